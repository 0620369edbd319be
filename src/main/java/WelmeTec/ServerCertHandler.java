/*
 * Forwards a command to a remote URL. The handler builds a query string from the command's
 * parameter definitions and the request's values, then appends it to the request's "url" parameter
 * after putting the Id into it. It sends a web request there and sets status to "true" when the
 * response values carry a non-empty id. Finally it writes the output, and initialize does nothing.
 */
package WelmeTec;

/**
 * Command handler that sends the request's parameters to the request's URL.
 */
public class ServerCertHandler implements CommandHandler, RequestAware
{
	@Override
	public void process(SqlConnection oConnection, OutputWriter oOutput, Engine oEngine) throws CommandException
	{
		// Get the command.	
		Request oRequest = oEngine.getRequest();
		String csId = oRequest.getParameter("Id"); 
		String csCommand = oRequest.getParameter("_op");
		String csBaseUrl = "";
		String csParams = "";
		Parameter[] oParameters = CommandParameters.forCommand(oRequest, csCommand);
		
		csParams = buildQuery(oParameters, oRequest.getParameterValues());			
		
		csBaseUrl = oRequest.getParameter("url");
		csBaseUrl = StringUtil.replaceParameter(csBaseUrl,"id",csId);
		// buildQuery ends every pair with '+', so the last character is dropped, and an empty
		// query is appended unchanged.
		csBaseUrl += StringUtil.isEmpty(csParams) ? csParams : csParams.substring(0, csParams.length()-1);	//remove last '+'
			
		// Parse URL.
		WebUrl oUrl = WebRequests.parseUrl(oConnection, csBaseUrl);
				
		// Send web request
		WebRequest oWebRequest = new WebRequest(oUrl, WebRequests.buildParameters(oRequest, this, csCommand, null));
		oWebRequest.setHandler(new WebResponseHandler());
		oWebRequest.send();

		// Status is set only for a non-empty id; otherwise it is left as it was.
		if(!StringUtil.isEmpty(oRequest.getResponseValues().getValue("id")))
			oRequest.setValue("status","true");
		
		// Write output.
		oRequest.writeOutput();
	}
	
	
	private String buildQuery(Parameter[] oParameters, ParameterValues oParamValues) throws CommandException
	{
		StringBuilder csParams = new StringBuilder();		
		int iCount = 0;
						
		for (Parameter oParam : oParameters)
		{
			// Don't send Id
			if (StringUtil.matchesText(oParam.getName(), "id"))
				continue;
			
			// Empty values are skipped before iCount is incremented, so they never take the first
			// slot.
			if (StringUtil.isEmpty(oParamValues.getValue(oParam.getName())))
				continue;

			String csValue = oParamValues.getValue(oParam.getName());
			// The name sent is the other:filtername attribute, not the parameter's own name.
			String csName = oParam.getAttribute("other:filtername");
			
			// The first kept parameter opens the query; for example, filter names a and b with
			// values 1 and 2 give ?actionParams[a]=1+b=2+.
			if (iCount++ == 0)
				csParams.append("?actionParams").append("[").append(csName).append("]=").append(csValue).append("+");
			else
				csParams.append(csName).append("=").append(csValue).append("+");
				
		}
		
		return csParams.toString();		
	}
	
	@Override
	public void initialize(Request oRequest) throws CommandException
	{
		return;
	}
}
