/*
 * Supplies shared byte and string constants plus base state for components: logging, error slots,
 * a readiness flag and a synchronization object. A static block fills the CR/LF arrays and reads
 * the line and file separators, and it turns off native I/O when running on the Dalvik VM. The
 * constructor needs a non-null synchronization object and then passes the default-locale code to
 * the event log.
 */
package WelmeTec;

import java.io.File;
import java.util.Locale;

public class ComponentBase
{
  private static boolean isDalvik = false;
  

  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final char[] EMPTY_CHARS = new char[0];
  /**
   * Filled in the static block, with CR as 13 and LF as 10; CRLF_BYTES and DOUBLE_CRLF_BYTES
   * repeat that pair once and twice.
   */
  public static final byte[] CR_BYTES = new byte[1];
  
  public static final byte[] LF_BYTES = new byte[1];
  

  public static final byte[] CRLF_BYTES = new byte[2];
  

  public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];
  
  public static final String LINE_SEPARATOR;
  
  public static final byte[] LINE_SEPARATOR_BYTES;
  
  public static final String FILE_SEPARATOR;
  
  public static boolean useNativeIo = true;
  
  public static boolean debugMode;
  
  public boolean verbose = false;
  
  protected EventLog eventLog = new EventLog(false);
  
  protected ComponentException lastError = null;
  
  protected ComponentException pendingError = null;
  
  protected boolean ready = false;
  
  protected Object syncLock = null;
  
  protected boolean initialized = false;
  
  static
  {
    CR_BYTES[0] = 13;
    LF_BYTES[0] = 10;
    CRLF_BYTES[0] = 13;
    CRLF_BYTES[1] = 10;
    
    DOUBLE_CRLF_BYTES[0] = 13;
    DOUBLE_CRLF_BYTES[1] = 10;
    DOUBLE_CRLF_BYTES[2] = 13;
    DOUBLE_CRLF_BYTES[3] = 10;
    
    // Falls back to CR LF when the line.separator property is not set.
    LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
    
    LINE_SEPARATOR_BYTES = CharsetUtil.toBytes(LINE_SEPARATOR);
    
    FILE_SEPARATOR = File.separator;
    
    String vmName = System.getProperty("java.vm.name");
    if ((vmName != null) && (vmName.equalsIgnoreCase("Dalvik")))
    {
      isDalvik = true;
      // A JVM that reports itself as Dalvik has native I/O turned off for every component, since
      // useNativeIo is static.
      useNativeIo = false;
    }
    
    debugMode = false;
  }
  
  protected ComponentBase(Object syncObject)
  {
    // The null check runs first, so an object is never built without a lock; the event log field
    // is already set up before the locale code reaches it.
    setSyncObject(syncObject);
    setLocaleCode(getLocaleCode());
  }
  
  public void setSyncObject(Object syncObject)
  {
    if (syncObject == null)
    {
      // Error code 202 marks a missing synchronization object, both in the constructor and in
      // later calls.
      throw new ComponentException(202, "Synchronization object cannot be null.");
    }
    syncLock = syncObject;
  }
  
  // 1 for a Japanese default locale, otherwise 0
  protected int getLocaleCode()
  {
    Locale locale = Locale.getDefault();
    return (locale.equals(Locale.JAPAN)) || (locale.equals(Locale.JAPANESE)) ? 1 : 0;
  }
  
  public void setTrace(boolean enabled) throws ComponentException {}
  
  public void setLocaleCode(int localeCode)
  {
    eventLog.setLocaleCode(localeCode);
  }
  
  public void setLogFile(String fileName)
  {
    eventLog.setFile(fileName);
  }
}
