/*
 * A RequestHandler that only holds another handler and returns it.
 */
package WelmeTec;

public class HandlerWrapper implements RequestHandler {
	private final RequestHandler handler;

	public HandlerWrapper(RequestHandler handler) {
		this.handler = handler;
	}

	public RequestHandler getHandler() {
		return handler;
	}
}
