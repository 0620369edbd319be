/*
 * Receives certificate data: whole certificates with their names and CA flag, certificate parts by
 * offset and length, and coded events.
 */
package WelmeTec;

public interface CertificateHandler
{
	void onCertPart(byte[] baCert, String sType, String sSubjectName, String sIssuerName, int iOffset, int iLength);

	void addCert(byte[] baCert, String sType, String sSubjectName, String sIssuerName, boolean isCa);

	void onCertEvent(int iCode, String sMessage, String sDetail);
}
