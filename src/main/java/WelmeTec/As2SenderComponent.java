/*
 * Keeps the AS2 sender's own options in private fields alongside the inherited As2Settings state.
 * Each setter stores the value exactly as passed, with no check, conversion or side effect, so the
 * order of calls doesn't matter and the last call for a field wins.
 */
package WelmeTec;

// The sender's own settings beside those of As2Settings; nothing here sends.
public class As2SenderComponent extends As2Settings {
	public boolean initializing;
	private boolean overwrite, useOaep, usePss;
	/**
	 * These are plain ints, and no range is checked when they are set.
	 */
	private int compressionFormat, firewallType;
	private String as2From, as2To, logDirectory, mdnTo, mdnOptions, receiptDeliveryOption, url, ediType, localHost, proxyServer, userAgent;

	/**
	 * Passes owner and syncObject unchanged to As2Settings; until a setter runs, every field here
	 * holds the Java default of false, 0 or null.
	 */
	public As2SenderComponent(Object owner, Object syncObject) {
		super(owner, syncObject);
	}

	public void setOverwrite(boolean value) { overwrite = value; }
	public void setAs2From(String value) { as2From = value; }
	public void setAs2To(String value) { as2To = value; }
	public void setCompressionFormat(int value) { compressionFormat = value; }
	public void setLogDirectory(String value) { logDirectory = value; }
	public void setMdnTo(String value) { mdnTo = value; }
	public void setMdnOptions(String value) { mdnOptions = value; }
	public void setReceiptDeliveryOption(String value) { receiptDeliveryOption = value; }
	public void setUrl(String value) { url = value; }
	public void setEdiType(String value) { ediType = value; }
	public void setFirewallType(int value) { firewallType = value; }
	public void setLocalHost(String value) { localHost = value; }
	public void setProxyServer(String value) { proxyServer = value; }
	public void setUseOaep(boolean value) { useOaep = value; }
	public void setUsePss(boolean value) { usePss = value; }
	public void setUserAgent(String value) { userAgent = value; }
}
