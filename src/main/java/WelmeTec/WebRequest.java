/*
 * Each send builds a new HttpRequest from the URL's connection and sets the URL, method and body
 * from the stored parameters. It sends the request synchronously and passes the reply text, with
 * the parameters' request, to the handler. Without a handler the reply is dropped.
 */
package WelmeTec;

// Sends a request through the connection's HttpRequest and gives the reply to the handler.
public class WebRequest
{
	private final WebUrl oUrl;
	private final WebRequests.Parameters oParameters;
	private WebResponseHandler oHandler;

	public WebRequest(WebUrl oUrl, WebRequests.Parameters oParameters)
	{
		this.oUrl = oUrl;
		this.oParameters = oParameters;
	}

	public void setHandler(WebResponseHandler oHandler)
	{
		this.oHandler = oHandler;
	}

	public void send()
	{
		HttpRequest oHttp = ConnectionUtils.buildHttpRequest(oUrl.connection());
		oHttp.setUrl(oUrl.url());
		oHttp.setMethod(oParameters.method());
		oHttp.setBody(oParameters.body());
		String reply = oHttp.send();
		if (oHandler != null)
			oHandler.handle(reply, oParameters.request());
	}
}
