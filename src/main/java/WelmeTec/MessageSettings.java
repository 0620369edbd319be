/*
 * Keeps every message setting as an entry in one map keyed by its name, so each setter is a put
 * and each getter a lookup through the same two private methods. Both take the lock on the object
 * given to the constructor, which the owner can also hold around several calls. Text getters cast
 * the entry to String and pass it to TextUtil.valueOf, and flag getters count only a stored true.
 * Attachments live apart in their own list.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The message values behind As2Settings, by name, guarded by the component's sync object.
class MessageSettings {
	/**
	 * Supplied by the owner so these values share its lock rather than one of their own.
	 */
	private final Object syncObject;
	/**
	 * A plain HashMap, read and written only inside put and get while the lock is held.
	 */
	private final Map<String, Object> values = new HashMap<>();
	/**
	 * get returns null for an index below zero or at or past size() instead of throwing; other
	 * list methods behave as in ArrayList.
	 */
	private final List<Attachment> attachments = new ArrayList<>() {
		@Override
		public Attachment get(int index) {
			return index >= 0 && index < size() ? super.get(index) : null;
		}
	};

	MessageSettings(Object syncObject) {
		this.syncObject = syncObject;
	}

	/**
	 * Replaces any earlier value under the name.
	 */
	private void put(String name, Object value) {
		synchronized (syncObject) {
			values.put(name, value);
		}
	}

	/**
	 * A name never set yields null.
	 */
	private Object get(String name) {
		synchronized (syncObject) {
			return values.get(name);
		}
	}

	/**
	 * Only names written by String setters may be read here, since the entry is cast to String.
	 */
	private String text(String name) {
		return TextUtil.valueOf((String) get(name));
	}

	/**
	 * A name never set, or set to false, reads as false; the boolean setters box their value to
	 * Boolean, which Boolean.TRUE.equals accepts.
	 */
	private boolean flag(String name) {
		return Boolean.TRUE.equals(get(name));
	}

	/**
	 * The list itself is returned, so callers add and read attachments directly.
	 */
	List<Attachment> getAttachments() { return attachments; }
	String getParsedServiceHeader() { return text("ParsedServiceHeader"); }

	void setSignatureAlgorithm(String value) { put("SignatureAlgorithm", value); }
	String getSignatureAlgorithm() { return text("SignatureAlgorithm"); }

	void setAttachmentOutputPath(String value) { put("AttachmentOutputPath", value); }
	String getAttachmentOutputPath() { return text("AttachmentOutputPath"); }
	void setGlobalProcessCode(String value) { put("GlobalProcessCode", value); }
	String getGlobalProcessCode() { return text("GlobalProcessCode"); }
	void setFromPartnerClassificationCode(String value) { put("FromPartnerClassificationCode", value); }
	String getFromPartnerClassificationCode() { return text("FromPartnerClassificationCode"); }
	void setToPartnerClassificationCode(String value) { put("ToPartnerClassificationCode", value); }
	String getToPartnerClassificationCode() { return text("ToPartnerClassificationCode"); }
	void setTransactionCode(String value) { put("TransactionCode", value); }
	String getTransactionCode() { return text("TransactionCode"); }
	void setTransactionId(String value) { put("TransactionId", value); }
	String getTransactionId() { return text("TransactionId"); }
	/**
	 * Before this is called isContentIdWithBrackets is false; after setContentIdWithBrackets(true)
	 * it is true.
	 */
	void setContentIdWithBrackets(boolean value) { put("ContentIdWithBrackets", value); }
	boolean isContentIdWithBrackets() { return flag("ContentIdWithBrackets"); }
	void setIncludePrologueAndDtd(boolean value) { put("IncludePrologueAndDtd", value); }
	boolean isIncludePrologueAndDtd() { return flag("IncludePrologueAndDtd"); }
	void setAllowDifferentContentType(boolean value) { put("AllowDifferentContentType", value); }
	boolean isAllowDifferentContentType() { return flag("AllowDifferentContentType"); }
	void setRequireEncryption(boolean value) { put("RequireEncryption", value); }
	boolean isRequireEncryption() { return flag("RequireEncryption"); }
	void setRequireSignature(boolean value) { put("RequireSignature", value); }
	boolean isRequireSignature() { return flag("RequireSignature"); }

	void setFromPartnerId(String value) { put("FromPartnerId", value); }
	void setToPartnerId(String value) { put("ToPartnerId", value); }
	void setSubject(String value) { put("Subject", value); }
	void setContentType(String value) { put("ContentType", value); }
	void setDispositionNotifyTo(String value) { put("DispositionNotifyTo", value); }
	void setMessageId(String value) { put("MessageId", value); }
	void setCharset(String value) { put("Charset", value); }
	void setAuthUser(String value) { put("AuthUser", value); }
	void setAuthPassword(String value) { put("AuthPassword", value); }
	void setEncryptionAlgorithm(String value) { put("EncryptionAlgorithm", value); }
	void setCompressionType(String value) { put("CompressionType", value); }
	/**
	 * Stores under NormalizeCrlf, the key isNormalizeCrlf reads, despite the setter's longer name.
	 */
	void setNormalizeCrlfFlag(boolean value) { put("NormalizeCrlf", value); }
	boolean isNormalizeCrlf() { return flag("NormalizeCrlf"); }
	void setMdnSubject(String value) { put("MdnSubject", value); }
	void setMdnText(String value) { put("MdnText", value); }
	void setRequireMdn(boolean value) { put("RequireMdn", value); }
	void setProxyHost(String value) { put("ProxyHost", value); }
	void setProxyUser(String value) { put("ProxyUser", value); }
	void setProxyPassword(String value) { put("ProxyPassword", value); }
	void setAsyncMode(boolean value) { put("AsyncMode", value); }
	void setReceiptUrl(String value) { put("ReceiptUrl", value); }
	void setCertStore(String value) { put("CertStore", value); }
	void setCertStorePassword(String value) { put("CertStorePassword", value); }
	void setSslCert(String value) { put("SslCert", value); }
	void setUseSsl(boolean value) { put("UseSsl", value); }
	void setSslCertPassword(String value) { put("SslCertPassword", value); }
	void setSslCertSubject(String value) { put("SslCertSubject", value); }
	void setSslCertStoreType(String value) { put("SslCertStoreType", value); }
	void setSslCertStoreUrl(String value) { put("SslCertStoreUrl", value); }
	void setSslCertStoreAlias(String value) { put("SslCertStoreAlias", value); }
	void setSslCertStoreHash(String value) { put("SslCertStoreHash", value); }
	/**
	 * Stored as a boxed Integer, not as text.
	 */
	void setTimeout(int value) { put("Timeout", value); }
	void setOutboundFile(String value) { put("OutboundFile", value); }
	void setOutboundData(String value) { put("OutboundData", value); }
	void setInboundFile(String value) { put("InboundFile", value); }
	void setInboundData(String value) { put("InboundData", value); }
	void setIncludeHeaders(boolean value) { put("IncludeHeaders", value); }
	void setHeaderFilter(String value) { put("HeaderFilter", value); }
	void setFilePrefix(String value) { put("FilePrefix", value); }
	void setFileSuffix(String value) { put("FileSuffix", value); }
}
