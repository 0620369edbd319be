/*
 * Decides whether a numbered feature can be used, partly from the software name reported by the
 * current server. Two feature codes depend on whether that name marks the RSSBus Desktop Server.
 */
package WelmeTec;

public class FeatureSupport
{
  /**
   * True only when a current server exists and its SERVER_SOFTWARE variable starts with the RSSBus
   * Desktop Server prefix.
   */
  static boolean isRssBusDesktop()
  {
    ServerInstance server = ServerRegistry.current();
    if ((server != null) && (server.getEnvironment().getVariable("SERVER_SOFTWARE").startsWith("RSSBus Desktop Server")))
    {
      return true;
    }
    
    return false;
  }
  

  static boolean isFeatureAvailable(int feature)
  {
    boolean available = false;
    
    // Codes 2, 3, 4, 5, 7, 8, 10 and 12 are always available. Code 9 is available only on the
    // desktop server and code 1 only off it. Every other code, including 6 and 11, is unavailable.
    switch (feature)
    {







    case 8: 
    case 10: 
    case 12: 
      available = true;
      break;
    case 9: 
      if (isRssBusDesktop()) {
        available = true;
      } else {
        available = false;
      }
      break;
    case 1: 
      if (isRssBusDesktop()) {
        available = false;
      } else {
        available = true;
      }
      break;
    case 5: 
      available = true;
      break;
    case 4: 
      available = true;
      break;
    case 3: 
      available = true;
      break;
    case 7: 
      available = true;
      break;
    case 2: 
      available = true;
      break;
    
    default: 
      available = false;
    }
    
    return available;
  }
}
