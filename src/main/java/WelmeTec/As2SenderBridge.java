/*
 * Adapts an AS2 sender component to an optional listener. The constructor builds the component
 * with this bridge as its event sink and gives it default settings while its initializing flag is
 * set. Each fire method the component calls is passed on unchanged to the listener, or dropped
 * when no listener was given. config passes a setting request straight to the component.
 */
package WelmeTec;

public class As2SenderBridge implements As2SenderEvents
{
  /**
   * Created in the constructor and used by config; it calls back into this bridge's fire methods.
   */
  private As2SenderComponent component = null;
  /**
   * May be null, so every fire method checks it before forwarding.
   */
  private As2SenderListener listener = null;
  
  public As2SenderBridge()
  {
    // Same as passing a null listener and a null sync object.
    this(null);
  }
  
  public As2SenderBridge(As2SenderListener listener)
  {
    this(listener, null);
  }
  
  /**
   * The sync object defaults to this bridge when null, so the component always gets a non-null
   * lock or owner object.
   */
  public As2SenderBridge(As2SenderListener listener, Object syncObject) {
    this.listener = listener;
    try {
      // Passing this makes the bridge the receiver of every event the component raises.
      component = new As2SenderComponent(this, syncObject == null ? this : syncObject);
      // Defaults are applied with initializing set to true and cleared once they are all set, so
      // the component can tell setup from later changes.
      component.initializing = true;
      component.setOverwrite(false);
      component.setAs2From("");
      component.setAs2To("");
      component.setSubject("");
      component.setCompressionFormat(0);
      component.setEncryptionAlgorithm("3DES");
      component.setLogDirectory("");
      component.setMessageId("");
      component.setMdnTo("");
      component.setMdnOptions("signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, sha-256");
      component.setReceiptDeliveryOption("");
      component.setUrl("");
      component.setEdiType("");
      component.setSignatureAlgorithm("sha-256");
      component.setFirewallType(0);
      component.setLocalHost("");
      component.setTimeout(60);
      component.setProxyServer("");
      component.setUseOaep(false);
      component.setUsePss(false);
      component.setUserAgent("IPWorks EDI AS2Sender Component - www.component-vendor.example");
    }
    catch (EdiException e) {}
    
    component.initializing = false;
  }
  

  public String config(String setting)
  {
    try
    {
      return component.config(setting);
    }
    catch (EdiException e)
    {
      // The checked EdiException is wrapped so callers need no throws clause.
      throw new EdiRuntimeException(e);
    }
  }
  

  @Override
  public void fireConnected(int statusCode, String description)
  {
    if (listener != null) {
      listener.fireConnected(statusCode, description);
    }
  }
  

  @Override
  public void fireDisconnected(int statusCode, String description)
  {
    if (listener != null) {
      listener.fireDisconnected(statusCode, description);
    }
  }
  

  @Override
  public void fireEndTransfer(int direction)
  {
    if (listener != null) {
      listener.fireEndTransfer(direction);
    }
  }
  

  @Override
  public void fireError(int errorCode, String description)
  {
    if (listener != null) {
      listener.fireError(errorCode, description);
    }
  }
  

  @Override
  public void fireHeader(String field, String value)
  {
    if (listener != null) {
      listener.fireHeader(field, value);
    }
  }
  

  @Override
  public void fireLog(String logType, byte[] data)
  {
    if (listener != null) {
      listener.fireLog(logType, data);
    }
  }
  

  @Override
  public void fireCertificateInfo(String subject, String issuer, String serialNumber, byte[] encoded)
  {
    if (listener != null) {
      listener.fireCertificateInfo(subject, issuer, serialNumber, encoded);
    }
  }
  

  @Override
  public void fireSslServerAuthentication(byte[] certificate, String subject, String issuer, String status, boolean[] accept)
  {
    if (listener != null) {
      listener.fireSslServerAuthentication(certificate, subject, issuer, status, accept);
    }
  }
  

  @Override
  public void fireSslStatus(String message)
  {
    if (listener != null) {
      listener.fireSslStatus(message);
    }
  }
  

  @Override
  public void fireStartTransfer(int direction)
  {
    if (listener != null) {
      listener.fireStartTransfer(direction);
    }
  }
  

  @Override
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
  {
    if (listener != null) {
      listener.fireTransfer(direction, bytesTransferred, percentDone, text);
    }
  }
}
