package WelmeTec;

// Where to record the HTTP exchanges (GenerateHTTPTestFile) and with which parameters.
public class TestFileGenerator {
	public final String file;
	public final String params;

	private TestFileGenerator(String file, String params) {
		this.file = file;
		this.params = params;
	}

	public static TestFileGenerator create(String file, String params) {
		return new TestFileGenerator(file, params);
	}
}
