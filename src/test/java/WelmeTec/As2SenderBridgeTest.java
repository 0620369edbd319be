/*
 * Tests the AS2 sender bridge and its helpers: settings written as name=value read back by
 * lower-cased name, unknown names and bad numbers throw, transfer data and headers accumulate,
 * each event reaches a listener in order, and numbered file parts read as one stream. A reflection
 * Proxy records each listener call as a string so the order can be compared.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class As2SenderBridgeTest {
	@Test
	void configSetsAndReadsBackEachSetting() {
		As2SenderBridge bridge = new As2SenderBridge(recorder(new ArrayList<>()));
		String[][] settings = {{"HTTPStatusCode", "404"}, {"NormalizeCRLF", "true"}, {"GlobalProcessCode", "gp"},
			{"AttachmentOutputPath", "/out"}, {"ExpectedVersion", "2"}, {"TransactionId", "t1"}, {"TransactionCode", "tc"},
			{"FromPartnerClassificationCode", "f"}, {"ToPartnerClassificationCode", "t"}, {"ContentIdWithBrackets", "true"},
			{"IncludePrologueAndDTD", "true"}, {"AllowDifferentContentType", "true"}, {"RequireEncryption", "true"},
			{"RequireSignature", "true"}, {"responseToFile", " r.txt"}};
		for (String[] s : settings) {
			// Setting returns an empty string; reading back under a lower-cased name shows names
			// match without case, and " r.txt" comes back with its leading space.
			assertEquals("", bridge.config(s[0] + "=" + s[1]));
			assertEquals(s[1], bridge.config(s[0].toLowerCase()), s[0]);
		}
		// An unknown setting surfaces as an unchecked EdiRuntimeException wrapping the checked
		// EdiException.
		EdiRuntimeException e = assertThrows(EdiRuntimeException.class, () -> bridge.config("NoSuchSetting=1"));
		assertInstanceOf(EdiException.class, e.getCause());
		// A non-numeric status code is rejected and leaves the earlier 404 in place.
		assertThrows(EdiRuntimeException.class, () -> bridge.config("HTTPStatusCode=abc"));
		assertEquals("404", bridge.config("HTTPStatusCode"));
	}

	@Test
	void settingsAreOneValueForBothNames() throws EdiException {
		As2SenderBridge bridge = new As2SenderBridge();
		// Reads as sha-256 before any setting is made.
		assertEquals("sha-256", bridge.config("SignatureAlgorithm"));
		bridge.config("SignatureAlgorithm=sha1");
		assertEquals("sha1", bridge.config("signaturealgorithm"));
		As2Settings settings = new As2Settings(null, new Object());
		// A flag set directly on As2Settings reads back through config as "true".
		settings.setNormalizeCrlfFlag(true);
		assertEquals("true", settings.config("NormalizeCRLF"));
	}

	@Test
	void transferRecordReadsBackThroughConfig() throws EdiException {
		As2SenderComponent component = new As2SenderComponent(null, new Object());
		// Bytes read back as ISO-8859-1, so 0xE9 becomes é.
		component.appendTransferData("abc".getBytes(StandardCharsets.ISO_8859_1));
		component.appendTransferData(new byte[] {(byte) 0xE9});
		// Header text is parsed line by line: the doubled space after Name: collapses to one, and
		// the line without a colon is dropped.
		component.appendTransferHeader("Name:  value\r\nOther: x\r\nnot a header\r\n");
		assertEquals("abc\u00e9", component.config("TransferredData"));
		assertEquals("Name: value\r\nOther: x\r\n", component.config("TransferredHeaders"));
		// An attachment index with no attachment reads as an empty string.
		assertEquals("", component.config("AttachmentFilename[0]"));
	}

	@Test
	void eventsReachListener() {
		List<String> calls = new ArrayList<>();
		As2SenderBridge bridge = new As2SenderBridge(recorder(calls));
		byte[] data = {1};
		boolean[] accept = {false};
		// Fires each event once in a fixed order; byte and boolean arrays are recorded by their
		// contents.
		fireAll(bridge, data, accept);
		assertEquals(List.of("fireConnected[1, c]", "fireDisconnected[2, d]", "fireEndTransfer[3]", "fireError[4, e]",
			"fireHeader[f, v]", "fireLog[info, [1]]", "fireCertificateInfo[s, i, n, [1]]",
			"fireSslServerAuthentication[[1], s, i, ok, [false]]", "fireSslStatus[m]", "fireStartTransfer[5]",
			"fireTransfer[6, 7, 8, [1]]"), calls);
		fireAll(new As2SenderBridge(), data, accept);

		List<String> statuses = new ArrayList<>();
		StatusListener owner = (code, text) -> statuses.add(code + " " + text);
		new As2Settings(owner, new Object()).fireStatus(9, "done");
		// Status reaches the owner only when it is a StatusListener; a plain Object owner drops
		// it, so only "9 done" is recorded.
		new As2Settings(new Object(), new Object()).fireStatus(9, "lost");
		assertEquals(List.of("9 done"), statuses);
	}

	@Test
	void sequencedFilesReadAsOneStream(@TempDir Path dir) throws Exception {
		// The ??? pattern takes the parts in sequence from 000, and reading stops at the first
		// gap, so part004 after the missing part003 is not read.
		Files.writeString(dir.resolve("part000.edi"), "abc");
		Files.writeString(dir.resolve("part001.edi"), "def");
		Files.writeString(dir.resolve("part002.edi"), "g");
		Files.writeString(dir.resolve("part004.edi"), "skipped");
		try (SequencedFileInputStream in = new SequencedFileInputStream(dir + "/part???.edi")) {
			assertEquals("abcdefg", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
		}
		try (SequencedFileInputStream in = new SequencedFileInputStream(dir.resolve("part004.edi").toString())) {
			assertEquals("skipped", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
		}
		// A missing file, and a pattern whose parts are all missing, both fail with code 4.
		EdiException e = assertThrows(EdiException.class, () -> new SequencedFileInputStream(dir + "/missing.edi"));
		assertEquals(4, e.getCode());
		assertEquals(4, assertThrows(EdiException.class, () -> new SequencedFileInputStream(dir + "/none???.edi")).getCode());
	}

	private static void fireAll(As2SenderEvents events, byte[] data, boolean[] accept) {
		events.fireConnected(1, "c");
		events.fireDisconnected(2, "d");
		events.fireEndTransfer(3);
		events.fireError(4, "e");
		events.fireHeader("f", "v");
		events.fireLog("info", data);
		events.fireCertificateInfo("s", "i", "n", data);
		events.fireSslServerAuthentication(data, "s", "i", "ok", accept);
		events.fireSslStatus("m");
		events.fireStartTransfer(5);
		events.fireTransfer(6, 7L, 8, data);
	}

	private static As2SenderListener recorder(List<String> calls) {
		return (As2SenderListener) Proxy.newProxyInstance(As2SenderListener.class.getClassLoader(),
			new Class<?>[] {As2SenderListener.class}, (proxy, method, args) -> {
				List<String> shown = new ArrayList<>();
				for (Object a : args) {
					shown.add(a instanceof byte[] ? Arrays.toString((byte[]) a)
						: a instanceof boolean[] ? Arrays.toString((boolean[]) a) : String.valueOf(a));
				}
				calls.add(method.getName() + shown);
				return null;
			});
	}
}
