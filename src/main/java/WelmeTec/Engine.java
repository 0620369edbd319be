/*
 * Holds a handler's request and builds one for a named procedure: the declared parameters and the
 * schema row come from the connection, the caller's values are joined by the schema's url and _op,
 * and the handler's rows land in an OutputWriter built from the outputs list.
 */
package WelmeTec;

import java.util.Map;

// Runs a command handler on a request.
public class Engine
{
	private final Request oRequest;

	public Engine(Request oRequest)
	{
		this.oRequest = oRequest;
	}

	public Request getRequest()
	{
		return oRequest;
	}

	// Runs a schema procedure (url, _op, declared parameters, outputs) through ServerCertHandler: its output rows.
	public static ResultData runProcedure(HttpConnection oConnection, String procedure, Map<String, String> params) throws Exception
	{
		ProcedureParameter[] oDeclared = ConnectionUtils.listProcedureParameters(oConnection, null, null, procedure);
		// Uses only the first listed procedure; an empty list throws.
		TableResult oSchema = oConnection.listProcedures(null, null, procedure)[0];
		ParameterValues oValues = new ParameterValues();
		params.forEach(oValues::setValue);
		oValues.setValue("url", oSchema.getProperty("url"));
		oValues.setValue("_op", oSchema.getProperty("_op"));
		OutputWriter oOutput = new OutputWriter(StringUtil.splitTrimmed(oSchema.getProperty("outputs"), true, ','));
		Request oRequest = new Request(oValues, oDeclared, oOutput);
		CommandHandler oHandler = new ServerCertHandler();
		if (oHandler instanceof RequestAware)
			((RequestAware) oHandler).initialize(oRequest);
		oHandler.process(oConnection, oOutput, new Engine(oRequest));
		return oOutput.result;
	}
}
