/*
 * Serves as a base for request lookups bound to one target and one entry resolver. Subclasses
 * supply the handler and build the result. execute prepares the target through the executor with
 * the handler wrapped, then hands the prepared value to createResult.
 */
package WelmeTec;

public abstract class BaseLookupHandler
{
  private EntryResolver resolver;
  private RequestTarget target;
  
  protected BaseLookupHandler(RequestTarget target, EntryResolver resolver)
  {
    this.resolver = resolver;
    this.target = target;
  }
  
  protected abstract RequestHandler createHandler(RequestTarget target)
    throws Exception;
  
  protected abstract ExecutionResult createResult(RequestExecutor executor, RequestTarget target, boolean prepared)
    throws Exception;
  
  /**
   * Returns null for any node that is not an EntryNode, and for any entry the resolver does not
   * find or that is not available.
   */
  protected ResolvedEntry lookupEntry(Node node)
    throws Exception
  {
    if (!(node instanceof EntryNode)) {
      return null;
    }
    ResolvedEntry entry = resolver.resolve((EntryNode)node);
    if ((entry != null) && (entry.isAvailable())) {
      return entry;
    }
    return null;
  }
  
  protected boolean isReusable(ResolvedEntry entry)
  {
    // A TemporaryEntry never counts as reusable, even if it reports itself reusable.
    return (entry != null) && (entry.isReusable()) && (!(entry instanceof TemporaryEntry));
  }
  
  public ExecutionResult execute(RequestExecutor executor)
    throws Exception
  {
    RequestHandler handler = createHandler(target);
    if (handler == null) {
      // With no handler, nothing is prepared and the result is null.
      return null;
    }
    // The last argument is always true here.
    return createResult(executor, executor.prepare(target, new HandlerWrapper(handler), null, null), true);
  }
}
