package WelmeTec;

public class WebRequests
{
	// What a WebRequest sends: the method, the body (or null), and the request whose response values the reply fills.
	public record Parameters(Request request, String method, String body)
	{
	}

	// A url not beginning with http:// or https:// is relative to the connection's URL.
	public static WebUrl parseUrl(SqlConnection oConnection, String url)
	{
		HttpConnection oHttp = (HttpConnection) oConnection;
		if (!url.matches("(?i)https?://.*"))
			url = StringUtil.defaultIfEmpty(oHttp.get("URL"), "").replaceAll("/+$", "") + (url.startsWith("/") ? "" : "/") + url;
		return new WebUrl(oHttp, url);
	}

	// An action command is sent with POST.
	public static Parameters buildParameters(Request oRequest, RequestAware oHandler, String command, String body)
	{
		// With no command the request is a GET.
		return new Parameters(oRequest, StringUtil.isEmpty(command) ? "GET" : "POST", body);
	}
}
