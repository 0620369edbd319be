/*
 * Reads X.509 certificates with the platform certificate factory in two ways. parse decodes the
 * bytes set by setData or setPemData into one or more certificates and hands each one to the
 * handler, so the handler and the data must both be set before it runs. setCertificate instead
 * loads a single certificate, which the getters and fingerprints then read. reset clears both the
 * data and that certificate, and any getter called before setCertificate or after reset throws
 * NullPointerException.
 */
package WelmeTec;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CertStreamParser
{
	private CertificateHandler handler;
	private byte[] data;
	private X509Certificate cert;

	public CertStreamParser()
	{
	}

	public CertStreamParser(CertificateHandler handler)
	{
		this.handler = handler;
	}

	public void setHandler(CertificateHandler handler)
	{
		this.handler = handler;
	}

	// 9 (DER or PEM, one or several) is the only format used; the X.509 factory reads both
	public void setFormat(int format)
	{
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public void setPemData(String pem)
	{
		setData(pem.getBytes(StandardCharsets.US_ASCII));
	}

	public void reset()
	{
		data = null;
		cert = null;
	}

	public void parse() throws GeneralSecurityException
	{
		// generateCertificates decodes the whole stream before the loop starts, so any decode
		// error is thrown before the handler sees a single certificate.
		for (Certificate c : factory().generateCertificates(new ByteArrayInputStream(data)))
		{
			X509Certificate x = (X509Certificate) c;
			// isCa is true when getBasicConstraints does not return -1, which means the
			// certificate has the CA basic constraint.
			handler.addCert(x.getEncoded(), x.getType(), x.getSubjectX500Principal().toString(), x.getIssuerX500Principal().toString(), x.getBasicConstraints() >= 0);
		}
	}

	public void setCertificate(byte[] baCert) throws GeneralSecurityException
	{
		cert = (X509Certificate) factory().generateCertificate(new ByteArrayInputStream(baCert));
	}

	public String getSubject()
	{
		return cert.getSubjectX500Principal().toString();
	}

	public String getIssuer()
	{
		return cert.getIssuerX500Principal().toString();
	}

	public String getSubjectAltNames()
	{
		List<String> names = new ArrayList<String>();
		try
		{
			// Each entry is a two-item list of a name tag and a value; only values that come back
			// as strings, such as DNS names, e-mail addresses and URIs, are kept, and a
			// certificate without the extension yields an empty string.
			Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
			if (altNames != null)
				for (List<?> name : altNames)
					if (name.get(1) instanceof String)
						names.add((String) name.get(1));
		}
		catch (CertificateParsingException ex)
		{
			throw new DataException("Certificate", StringUtil.exceptionMessage(ex), ex);
		}
		return String.join(", ", names);
	}

	public String getExpires()
	{
		// Date.toString renders the expiry time in the JVM's default time zone.
		return cert.getNotAfter().toString();
	}

	public String getPrimaryFingerprint() throws GeneralSecurityException
	{
		return fingerprint("SHA-1");
	}

	public String getSecondaryFingerprint() throws GeneralSecurityException
	{
		return fingerprint("SHA-256");
	}

	private String fingerprint(String algorithm) throws GeneralSecurityException
	{
		// Hex digest of the DER encoding: SHA-1 for the primary fingerprint and SHA-256 for the
		// secondary one.
		return StringUtil.toHex(MessageDigest.getInstance(algorithm).digest(cert.getEncoded()));
	}

	private static CertificateFactory factory() throws GeneralSecurityException
	{
		return CertificateFactory.getInstance("X.509");
	}
}
