package WelmeTec;

// Names of URL and body parameters whose values are masked in logs.
public class SensitiveParams {
	private static final String[] URL_PARAMS = { "access_token", "api_key", "code" };
	private static final String[] BODY_PARAMS = { "client_secret", "refresh_token", "password" };

	public static String[] getUrlParams() {
		return URL_PARAMS.clone();
	}

	public static String[] getBodyParams() {
		return BODY_PARAMS.clone();
	}
}
