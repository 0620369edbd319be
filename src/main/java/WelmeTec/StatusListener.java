/*
 * Callback for a status code and its text; As2Settings forwards status to it.
 */
package WelmeTec;

public interface StatusListener {
	void fireStatus(int code, String text);
}
