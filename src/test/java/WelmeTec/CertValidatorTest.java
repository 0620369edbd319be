/*
 * Tests certificate checks against a fingerprint setting and the log text they produce, using two
 * self-signed EC certificates made once by the JDK's keytool in a shared temporary keystore. Setup
 * exports each certificate as DER, and the first also as PEM. It reads their SHA-1 and SHA-256
 * fingerprints from keytool's printout in export order, so index 0 is certificate a and index 1 is
 * certificate b.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertValidatorTest {
	@TempDir static Path dir;
	static byte[] derA, derB, pemA;
	static List<String> sha1 = new ArrayList<>(), sha256 = new ArrayList<>();

	static String keytool(String... args) throws Exception {
		// Runs the current JDK's keytool on the shared keystore; stderr is merged in so that a
		// non-zero exit fails showing keytool's own message.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool", "-keystore", dir.resolve("ks.p12").toString(), "-storepass", "changeit"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	static byte[] export(String alias, String... extra) throws Exception {
		// Naming the file by the count of extra options keeps the DER export of a (a0) and its
		// -rfc PEM export (a1) in separate files.
		Path f = dir.resolve(alias + extra.length);
		List<String> args = new ArrayList<>(List.of("-exportcert", "-alias", alias, "-file", f.toString()));
		args.addAll(List.of(extra));
		keytool(args.toArray(new String[0]));
		return Files.readAllBytes(f);
	}

	@BeforeAll
	static void makeCerts() throws Exception {
		keytool("-genkeypair", "-alias", "a", "-keyalg", "EC", "-dname", "CN=a", "-ext", "SAN=dns:a.example,ip:127.0.0.1");
		keytool("-genkeypair", "-alias", "b", "-keyalg", "EC", "-dname", "CN=b", "-ext", "SAN=dns:b.example");
		derA = export("a");
		derB = export("b");
		pemA = export("a", "-rfc");
		for (byte[] der : new byte[][] { derA, derB }) {
			// -printcert reads a file, so each DER is first written to one scratch file.
			Files.write(dir.resolve("c.der"), der);
			Matcher m = Pattern.compile("SHA(1|256): (\\S+)").matcher(keytool("-printcert", "-file", dir.resolve("c.der").toString()));
			while (m.find()) (m.group(1).equals("1") ? sha1 : sha256).add(m.group(2));
		}
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Test
	void trustedFingerprintsDecide() throws Exception {
		StringWriter out = new StringWriter();
		DiagnosticLog log = new DiagnosticLog(out, 4);
		byte[] both = concat(derA, derB);
		// A star accepts the certificate even though the passed result is false.
		assertTrue(CertValidator.validateCertificate("u1", "*", log, derA, false));
		// The semicolon list matches b's lower-case fingerprint in the a-then-b input, so letter
		// case is ignored and the second certificate is checked too.
		assertTrue(CertValidator.validateCertificate("u1", "00:11;" + sha1.get(1).toLowerCase(), log, both, false));
		assertTrue(CertValidator.validateCertificate("u1", sha256.get(0).replace(':', ' '), log, pemA, true));
		int logged = out.toString().length();
		// With no match the passed true is overridden, and the unchanged length shows that the
		// rejection logs nothing at level 4.
		assertFalse(CertValidator.validateCertificate("u1", sha1.get(1), log, derA, true));
		assertEquals(logged, out.toString().length());
		assertTrue(out.toString().contains("[Certificates|u1] Certificate validation complete. User Authorized SSL Cert: [*]"));
		// Parts minus one counts the phrase because split drops trailing empty strings; the three
		// accepted calls give three.
		assertEquals(3, out.toString().split("Accepted: true").length - 1);
		assertTrue(out.toString().contains("Server Certificate: [Subject: CN=a SubjectAltNames: a.example, 127.0.0.1"));
	}

	@Test
	void emptyOrTrustedSettingReturnsGivenResult() throws Exception {
		StringWriter out = new StringWriter();
		DiagnosticLog log = new DiagnosticLog(out, 2);
		// An empty setting and TRUSTED both hand back the passed result unchanged.
		assertTrue(CertValidator.validateCertificate("u1", "", log, derA, true));
		assertFalse(CertValidator.validateCertificate("u1", "TRUSTED", log, derA, false));
		assertTrue(out.toString().contains("Server Certificate: [Subject: CN=a SubjectAltNames: a.example, 127.0.0.1 Issuer: CN=a Expires: "));
		assertEquals(1, out.toString().split("Accepted: false").length - 1);
		// Neither path writes the User Authorized line.
		assertFalse(out.toString().contains("User Authorized"));
	}

	@Test
	void describesCertificate() throws Exception {
		CertStreamParser parser = new CertStreamParser();
		parser.setCertificate(pemA);
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(derA));
		String text = CertValidator.describeX509Certificate(cert);
		assertEquals(text, CertValidator.describeCert(parser));
		assertEquals("Subject: CN=a SubjectAltNames: a.example, 127.0.0.1 Issuer: CN=a Expires: " + cert.getNotAfter(), text);
		keytool("-genkeypair", "-alias", "odd", "-keyalg", "EC", "-dname", "CN=odd{1}name");	// a value holding a placeholder stays as it is
		parser.setCertificate(export("odd"));
		// With no SubjectAltName extension the value is empty, hence the two spaces before Issuer.
		assertTrue(CertValidator.describeCert(parser).startsWith("Subject: CN=odd{1}name SubjectAltNames:  Issuer: CN=odd{1}name Expires: "), CertValidator.describeCert(parser));
	}

	@Test
	void certListOnlyAtLevelFive() {
		ArrayList<byte[]> certs = new ArrayList<>(List.of(derA, derB));
		StringWriter out = new StringWriter();
		// At level 4 the list is not written at all.
		CertValidator.logCertList(new DiagnosticLog(out, 4), certs, true);
		assertEquals("", out.toString());
		CertValidator.logCertList(new DiagnosticLog(out, 5), certs, true);
		CertValidator.logCertList(new DiagnosticLog(out, 5), certs, false);
		String s = out.toString();
		// Each certificate is logged as hex under its index, with lines joined by CRLF; false
		// switches the labels to Client.
		assertTrue(s.contains("Server Certs:\r\nServer Cert0: [" + StringUtil.toHex(derA) + "]\r\nServer Cert1: [" + StringUtil.toHex(derB) + "]"));
		assertTrue(s.contains("Client Certs:\r\nClient Cert0: ["));
	}
}
