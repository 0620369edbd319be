package WelmeTec;

public class Messages {
	public static String format(String message, Object... args) {
		if (message == null || args == null) return message;
		String result = message;
		for (int i = 0; i < args.length; i++) {
			result = result.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return result;
	}

	public static String getMessage(int code) {
		switch (code) {
			case 131: return "The compressed data packet has no data to write.";
			default: return "Error " + code + ".";
		}
	}

	public static String getCompressionName(int method) {
		switch (method) {
			case 0: return "Uncompressed";
			case 1: return "ZIP";
			case 2: return "ZLIB";
			case 3: return "BZip2";
			default: return "Unknown (" + method + ")";
		}
	}

	public static void appendHex(byte[] data, int length, DataElement.Text text) {
		text.append(StringUtil.toHex(java.util.Arrays.copyOf(data, length)));
	}
}
