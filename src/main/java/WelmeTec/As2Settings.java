/*
 * Holds the settings for one AS2 message exchange and exposes them through typed setters and a
 * string-keyed configuration channel. Almost every setter forwards to a MessageSettings instance
 * created in the constructor, while the HTTP status code, expected version, response file name and
 * digest live here. Transferred headers and data build up in a TransferBuffer through the append
 * methods and are read back as configuration queries. handleConfig answers queries with a string,
 * applies sets, and hands names it does not know to the parent class; status events go to the
 * owning object when it is a StatusListener.
 */
package WelmeTec;

import java.util.Vector;

public class As2Settings extends ConfigurableComponent {
    private int sendMode = 0;
    private int retries = 1;
    private int httpStatusCode = 200;
    private TransferBuffer transferBuffer = null;
    /**
     * Starts as the shared empty array; the MessageDigest query reports it through
     * ByteFormat.format, so an unset digest formats an empty array.
     */
    private byte[] messageDigest = As2Settings.EMPTY_BYTES;
    /**
     * Stays null unless the owner passed to the constructor implements StatusListener, in which
     * case fireStatus forwards events to it.
     */
    private StatusListener listener = null;
    /**
     * Backing store for nearly all message settings; each setter below forwards to it, so checks
     * and EdiException failures come from MessageSettings.
     */
    private MessageSettings message = null;
    private int expectedVersion = 0;
    /**
     * Set only from the raw value of the responseToFile configuration entry, with no further
     * processing.
     */
    private String responseToFile = "";
    private boolean flagUnused = false;
    
    /**
     * The same syncObject goes to the parent constructor and to MessageSettings, so both are built
     * with one synchronization object. An owner that is not a StatusListener is accepted, but
     * status events are then dropped.
     */
    public As2Settings(final Object owner, final Object syncObject) {
        super(syncObject);
        this.transferBuffer = new TransferBuffer();
        this.message = new MessageSettings(syncObject);
        if (owner instanceof StatusListener) {
            this.listener = (StatusListener)owner;
        }
    }
    
    public String getSignatureAlgorithm() {
        return this.message.getSignatureAlgorithm();
    }
    
    public void setFromPartnerId(final String value) throws EdiException {
        this.message.setFromPartnerId(value);
    }
    
    public void setToPartnerId(final String value) throws EdiException {
        this.message.setToPartnerId(value);
    }
    
    public void setSubject(final String value) throws EdiException {
        this.message.setSubject(value);
    }
    
    public void setContentType(final String value) throws EdiException {
        this.message.setContentType(value);
    }
    
    public void setDispositionNotifyTo(final String value) throws EdiException {
        this.message.setDispositionNotifyTo(value);
    }
    
    public void setMessageId(final String value) throws EdiException {
        this.message.setMessageId(value);
    }
    
    public void setCharset(final String value) throws EdiException {
        this.message.setCharset(value);
    }
    
    public void setAuthUser(final String value) throws EdiException {
        this.message.setAuthUser(value);
    }
    
    public void setAuthPassword(final String value) throws EdiException {
        this.message.setAuthPassword(value);
    }
    
    public void setSignatureAlgorithm(final String value) throws EdiException {
        this.message.setSignatureAlgorithm(value);
    }
    
    public void setEncryptionAlgorithm(final String value) throws EdiException {
        this.message.setEncryptionAlgorithm(value);
    }
    
    public void setCompressionType(final String value) throws EdiException {
        this.message.setCompressionType(value);
    }
    
    public void setNormalizeCrlfFlag(final boolean enabled) throws EdiException {
        this.message.setNormalizeCrlfFlag(enabled);
    }
    
    public void setMdnSubject(final String value) throws EdiException {
        this.message.setMdnSubject(value);
    }
    
    public void setMdnText(final String value) throws EdiException {
        this.message.setMdnText(value);
    }
    
    public void setRequireMdn(final boolean enabled) throws EdiException {
        this.message.setRequireMdn(enabled);
    }
    
    public void setProxyHost(final String value) throws EdiException {
        this.message.setProxyHost(value);
    }
    
    public void setProxyUser(final String value) throws EdiException {
        this.message.setProxyUser(value);
    }
    
    public void setProxyPassword(final String value) throws EdiException {
        this.message.setProxyPassword(value);
    }
    
    public void setAsyncMode(final boolean enabled) throws EdiException {
        this.message.setAsyncMode(enabled);
    }
    
    public void setReceiptUrl(final String value) throws EdiException {
        this.message.setReceiptUrl(value);
    }
    
    public void setCertStore(final String value) throws EdiException {
        this.message.setCertStore(value);
    }
    
    public void setCertStorePassword(final String value) throws EdiException {
        this.message.setCertStorePassword(value);
    }
    
    public void setSslCert(final String value) throws EdiException {
        this.message.setSslCert(value);
    }
    
    public void setUseSsl(final boolean enabled) throws EdiException {
        this.message.setUseSsl(enabled);
    }
    
    public void setSslCertPassword(final String value) throws EdiException {
        this.message.setSslCertPassword(value);
    }
    
    public void setSslCertSubject(final String value) throws EdiException {
        this.message.setSslCertSubject(value);
    }
    
    public void setSslCertStoreType(final String value) throws EdiException {
        this.message.setSslCertStoreType(value);
    }
    
    public void setSslCertStoreUrl(final String value) throws EdiException {
        this.message.setSslCertStoreUrl(value);
    }
    
    public void setSslCertStoreAlias(final String value) throws EdiException {
        this.message.setSslCertStoreAlias(value);
    }
    
    public void setSslCertStoreHash(final String value) throws EdiException {
        this.message.setSslCertStoreHash(value);
    }
    
    public void setTimeout(final int timeout) throws EdiException {
        this.message.setTimeout(timeout);
    }
    
    public void setOutboundFile(final String value) throws EdiException {
        this.message.setOutboundFile(value);
    }
    
    public void setOutboundData(final String value) throws EdiException {
        this.message.setOutboundData(value);
    }
    
    public void setInboundFile(final String value) throws EdiException {
        this.message.setInboundFile(value);
    }
    
    public void setInboundData(final String value) throws EdiException {
        this.message.setInboundData(value);
    }
    
    public void setIncludeHeaders(final boolean enabled) throws EdiException {
        this.message.setIncludeHeaders(enabled);
    }
    
    public void setHeaderFilter(final String value) throws EdiException {
        this.message.setHeaderFilter(value);
    }
    
    public void setFilePrefix(final String value) throws EdiException {
        this.message.setFilePrefix(value);
    }
    
    public void setFileSuffix(final String value) throws EdiException {
        this.message.setFileSuffix(value);
    }
    
    /**
     * Data is added to the transfer buffer, not swapped for it; the TransferredData query returns
     * what the buffer holds through ByteFormat.format.
     */
    public void appendTransferData(final byte[] data) {
        this.transferBuffer.addData(data);
    }
    
    public void appendTransferHeaders(final Vector headers) {
        this.transferBuffer.addHeaders(headers);
    }
    
    /**
     * Splits one header string into lines with HeaderList.parse and appends them through
     * appendTransferHeaders, so both header entry points reach the same buffer.
     */
    public void appendTransferHeader(final String headers) {
        final Vector lines = new Vector();
        HeaderList.parse(lines, headers);
        this.appendTransferHeaders(lines);
    }
    
    @Override
    protected String handleConfig(final ConfigEntry entry) throws EdiException {
        if (entry.is("AttachmentOutputPath")) {
            if (entry.isQuery()) {
                return this.message.getAttachmentOutputPath();
            }
            this.message.setAttachmentOutputPath(entry.getValue());
        }
        else if (entry.is("MessageDigest") && entry.isQuery()) {
            return ByteFormat.format(this.messageDigest);
        }
        else if (entry.is("SignatureAlgorithm")) {
            if (entry.isQuery()) {
                return this.getSignatureAlgorithm();
            }
            this.message.setSignatureAlgorithm(entry.getValue());
        }
        else if (entry.is("NormalizeCRLF")) {
            if (entry.isQuery()) {
                return "" + this.message.isNormalizeCrlf();
            }
            this.message.setNormalizeCrlfFlag(entry.getBooleanValue());
        }
        else if (entry.is("ContentIdWithBrackets")) {
            if (entry.isQuery()) {
                return "" + this.message.isContentIdWithBrackets();
            }
            this.message.setContentIdWithBrackets(entry.getBooleanValue());
        }
        else if (entry.is("IncludePrologueAndDTD")) {
            if (entry.isQuery()) {
                return "" + this.message.isIncludePrologueAndDtd();
            }
            this.message.setIncludePrologueAndDtd(entry.getBooleanValue());
        }
        else if (entry.is("TransferredHeaders")) {
            // Headers and data in the transfer buffer can only be queried; a set of either name
            // matches its branch and does nothing.
            if (entry.isQuery()) {
                return this.transferBuffer.getHeaders().toString();
            }
        }
        else if (entry.is("TransferredData")) {
            if (entry.isQuery()) {
                return ByteFormat.format(this.transferBuffer.getData());
            }
        }
        else if (entry.is("HTTPStatusCode")) {
            if (entry.isQuery()) {
                return "" + this.httpStatusCode;
            }
            // Held here rather than in MessageSettings, so the value is reported back as it was
            // set.
            this.httpStatusCode = entry.getIntValue();
        }
        else if (entry.is("GlobalProcessCode")) {
            if (entry.isQuery()) {
                return this.message.getGlobalProcessCode();
            }
            this.message.setGlobalProcessCode(entry.getValue());
        }
        else if (entry.is("FromPartnerClassificationCode")) {
            if (entry.isQuery()) {
                return this.message.getFromPartnerClassificationCode();
            }
            this.message.setFromPartnerClassificationCode(entry.getValue());
        }
        else if (entry.is("ToPartnerClassificationCode")) {
            if (entry.isQuery()) {
                return this.message.getToPartnerClassificationCode();
            }
            this.message.setToPartnerClassificationCode(entry.getValue());
        }
        else if (entry.is("TransactionCode")) {
            if (entry.isQuery()) {
                return this.message.getTransactionCode();
            }
            this.message.setTransactionCode(entry.getValue());
        }
        else if (entry.is("TransactionId")) {
            if (entry.isQuery()) {
                return this.message.getTransactionId();
            }
            this.message.setTransactionId(entry.getValue());
        }
        else if (entry.is("ExpectedVersion")) {
            if (entry.isQuery()) {
                return "" + this.expectedVersion;
            }
            this.expectedVersion = entry.getIntValue();
        }
        else if (entry.is("AllowDifferentContentType")) {
            if (entry.isQuery()) {
                return "" + this.message.isAllowDifferentContentType();
            }
            this.message.setAllowDifferentContentType(entry.getBooleanValue());
        }
        else if (entry.is("RequireEncryption")) {
            if (entry.isQuery()) {
                return "" + this.message.isRequireEncryption();
            }
            this.message.setRequireEncryption(entry.getBooleanValue());
        }
        else if (entry.is("RequireSignature")) {
            if (entry.isQuery()) {
                return "" + this.message.isRequireSignature();
            }
            this.message.setRequireSignature(entry.getBooleanValue());
        }
        else {
            // A name with a lowercase first letter, matched by entry.is like the others; the set
            // path keeps the raw value rather than the one from getValue.
            if (entry.is("responseToFile")) {
                if (entry.isQuery()) {
                    return "" + this.responseToFile;
                }
                this.responseToFile = entry.getRawValue();
            }
            else {
                if (entry.is("ParsedServiceHeader")) {
                    if (entry.isQuery()) {
                        return "" + this.message.getParsedServiceHeader();
                    }
                    // A set of ParsedServiceHeader is accepted and ignored.
                    return "";
                }
                else if (entry.is("AttachmentFilename") && entry.isQuery()) {
                    final Attachment attachment = this.message.getAttachments().get(entry.getIndex());
                    return (attachment == null) ? "" : attachment.getFilename();
                }
                // Names not matched above, together with MessageDigest and AttachmentFilename
                // sets, are passed to the parent class.
                return super.handleConfig(entry);
            }
        }
        return "";
    }
    
    @Override
    public void fireStatus(final int code, final String text) {
        if (this.listener != null) {
            this.listener.fireStatus(code, text);
        }
    }
}
