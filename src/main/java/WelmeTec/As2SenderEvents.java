/*
 * Declares the callbacks a sender raises: connect and disconnect with a status, transfer start,
 * progress and end by direction, headers, log data, certificate and SSL details, and errors; the
 * boolean array lets an implementation write its accept choice back to the caller.
 */
package WelmeTec;

public interface As2SenderEvents {
	void fireConnected(int statusCode, String description);
	void fireDisconnected(int statusCode, String description);
	void fireEndTransfer(int direction);
	void fireError(int errorCode, String description);
	void fireHeader(String field, String value);
	void fireLog(String logType, byte[] data);
	void fireCertificateInfo(String subject, String issuer, String serialNumber, byte[] encoded);
	void fireSslServerAuthentication(byte[] certificate, String subject, String issuer, String status, boolean[] accept);
	void fireSslStatus(String message);
	void fireStartTransfer(int direction);
	void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
