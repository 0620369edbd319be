/*
 * Prepares and returns a RequestTarget from a target, handler, parameters and options.
 */
package WelmeTec;

public interface RequestExecutor {
	RequestTarget prepare(RequestTarget target, RequestHandler handler, Object parameters, Object options) throws Exception;
}
