/*
 * Keeps the factory, configuration, context and property table for a session source, and creates
 * one session from the factory when it is constructed. getSession returns that same session each
 * time.
 */
package WelmeTec;

import java.util.Hashtable;

abstract class SessionBase
  implements SessionSource
{
  protected Session session;
  protected SessionFactory factory;
  protected Configuration config;
  protected Object context;
  protected Hashtable properties;
  
  protected SessionBase(SessionFactory factory, Configuration config, Object context, Hashtable properties)
  {
    this.config = config;
    this.context = context;
    this.properties = properties;
    this.factory = factory;
    // Uses this.factory, so the factory has to be assigned before this call.
    session = this.factory.createSession();
  }
  
  public Session getSession()
  {
    return session;
  }
}
