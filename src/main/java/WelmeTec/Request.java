package WelmeTec;

// A procedure call: its parameters (the call's values and the schema's url and _op), its declared parameters,
// the values of the web response, and the output values that writeOutput writes as one row.
public class Request
{
	private final ParameterValues oParameters;
	private final ProcedureParameter[] oDeclared;
	private final OutputWriter oOutput;
	private final ParameterValues oResponse = new ParameterValues();
	private final ParameterValues oValues = new ParameterValues();

	public Request(ParameterValues oParameters, ProcedureParameter[] oDeclared, OutputWriter oOutput)
	{
		this.oParameters = oParameters;
		this.oDeclared = oDeclared;
		this.oOutput = oOutput;
	}

	public String getParameter(String name)
	{
		return oParameters.getValue(name);
	}

	public ParameterValues getParameterValues()
	{
		return oParameters;
	}

	ProcedureParameter[] getDeclaredParameters()
	{
		return oDeclared;
	}

	public ParameterValues getResponseValues()
	{
		return oResponse;
	}

	public void setValue(String name, String value)
	{
		oValues.setValue(name, value);
	}

	public void writeOutput()
	{
		oOutput.writeRow(oValues);
	}
}
