package WelmeTec;

public class CommandParameters
{
	// The parameters declared for the request's procedure (which runs the action command), with their values and other:filtername.
	public static Parameter[] forCommand(Request oRequest, String command)
	{
		ProcedureParameter[] oDeclared = oRequest.getDeclaredParameters();
		Parameter[] oResult = new Parameter[oDeclared.length];
		for (int i = 0; i < oDeclared.length; i++)
		{
			String name = oDeclared[i].getColumnName();
			oResult[i] = new Parameter(name, DataType.STRING, oRequest.getParameterValues().getValue(name));
			oResult[i].attributes.put("other:filtername", oDeclared[i].getAlias("other:filtername"));
		}
		return oResult;
	}
}
