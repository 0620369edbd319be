package WelmeTec;

import java.sql.Types;
import java.util.List;

final class  CastFunction
	extends		SqlFunction
{
	private SqlTypeInfo cachedResult;

	// =======================================================================
	// Constructors

	// -----------------------------------------------------------------------
	/**
	 * Constructs a CastFunction with a given name and list of parameters.
	 */
	public CastFunction(QualifiedName name, List<Expression> params)
	{
		super(name, "CAST",params);
	}

	// -----------------------------------------------------------------------
	// Overriding functions

	// -----------------------------------------------------------------------
	@Override
	public SqlTypeInfo evaluate(EvaluationContext context)
		throws Exception
	{
		if (this.cachedResult == null)
		{

			int sqlType = 0;
			Object cLen = null;
			Object dPrec = null;
			Object dScale = null;


			// expr
			Object oExpr = null;
			Object oPrecision = null;

			int nParms = getParamCount();
			if (nParms >= 4)	//	3 parameters
			{
				oExpr = getParam(2).getValue(context, null);
				oPrecision = getParam(3).getValue(context, null);
			}
			else if (nParms >= 3) //  2 parameters
				oExpr = getParam(2).getValue(context, null);

			// datatype parameter
			if (nParms >= 2)
			{
				String  sFuncName = (String)getParam(1).getValue(context, null);

				if (StringUtil.sameText(sFuncName, "varchar")  || StringUtil.sameText(sFuncName, "string") ||
				StringUtil.sameText(sFuncName, "nvarchar") || StringUtil.sameText(sFuncName, "nchar") || StringUtil.sameText(sFuncName, "char"))
				{
					sqlType = Types.VARCHAR;
					cLen = oExpr;
				}
				else if (StringUtil.sameText(sFuncName, "tinyint"))
				{
					sqlType = Types.TINYINT;
					dPrec = oExpr;
				}
				else if (StringUtil.sameText(sFuncName, "short") || StringUtil.sameText(sFuncName, "smallint") || StringUtil.sameText(sFuncName, "int16"))
				{
					sqlType = Types.SMALLINT;
					dPrec = oExpr;
				}
				else if (StringUtil.sameText("int", sFuncName) || StringUtil.sameText("integer", sFuncName) || StringUtil.sameText("int32", sFuncName))
				{
					sqlType = Types.INTEGER;
					dPrec = oExpr;
				}
				else if (StringUtil.sameText(sFuncName, "long") || StringUtil.sameText(sFuncName, "bigint") || StringUtil.sameText(sFuncName, "int64"))
				{
					sqlType = Types.BIGINT;
					dPrec = oExpr;
				}
				else if (StringUtil.sameText(sFuncName, "real"))
				{
					sqlType = Types.REAL;
					dPrec = oExpr;
					dScale = oPrecision;
				}
				else if (StringUtil.sameText(sFuncName, "double") || StringUtil.sameText(sFuncName, "float"))
				{
					sqlType = Types.DOUBLE;
					dPrec = oExpr;
					dScale = oPrecision;
				}
				else if (StringUtil.sameText(sFuncName, "decimal") || StringUtil.sameText(sFuncName, "numeric") || StringUtil.sameText(sFuncName, "number"))
				{
					sqlType = Types.DECIMAL;
					dPrec = oExpr;
					dScale = oPrecision;

					// If we received a precision but no scale, set the scale to zero (0)
					if (dPrec != null && dScale == null)
						dScale = 0;
				}
				else if (StringUtil.sameText(sFuncName, "bool") || StringUtil.sameText(sFuncName, "boolean")|| StringUtil.sameText(sFuncName, "bit"))
				{
					sqlType = Types.BOOLEAN;
				}
				else if (StringUtil.startsWith(StringUtil.normalize(sFuncName), "datetime", true)|| StringUtil.sameText(sFuncName, "timestamp"))
				{
					sqlType = Types.TIMESTAMP;
					dScale = oExpr;
				}
				else if (StringUtil.startsWith(StringUtil.normalize(sFuncName), "date", true))
				{
					sqlType = Types.DATE;
					dScale = oExpr;
					
				}
				else if (StringUtil.sameText(sFuncName, "time"))
				{
					sqlType = Types.TIME;
					dScale = oExpr;
					
				}
				else if (StringUtil.sameText(sFuncName,"guid") || StringUtil.sameText(sFuncName,"uuid"))
				{
					sqlType = SqlTypeResolver.GUID;
					cLen = oExpr;
				}
				else if (StringUtil.sameText(sFuncName, "binary") || StringUtil.sameText(sFuncName, "varbinary") || StringUtil.sameText(sFuncName, "longvarbinary"))
				{
					throw ErrorFactory.create(
						"sql:function", 
						"{0} is not supported as a target type for CAST.", 
						new Object[] { sFuncName });
				}
				else
				{
					throw ErrorFactory.create(
						"sql:function", 
						"Unknown datatype: {0}.", 
						new Object[] { sFuncName });
				}

				DataConnection  con = context.getConnection();
				if (con instanceof SqlConnection)
				{
					// find out the connection's sql type characteristics
					SqlTypeInfo jtc = ((SqlConnection) con).getTypeMapper().resolveType(sqlType, cLen, dPrec, dScale);
					this.cachedResult = new SqlTypeInfo(sqlType, jtc.length, jtc.precision, jtc.scale);
				}
				else 
				{
					int[] rsqltc = SqlTypeResolver.resolve(con, sqlType, cLen == null ? null : cLen + "", dPrec == null ? null : dPrec + "", dScale == null ? null : dScale + "", false);
					this.cachedResult = new SqlTypeInfo(sqlType, rsqltc[0], rsqltc[1], rsqltc[2]);
				}
			}

			// Assert: A valid final result type must have been set by here!
			if (cachedResult == null)
				throw ErrorFactory.create(
					"Formula",
					"Invalid CASE expression.",
					new Object[] { });
		}
		return this.cachedResult;
	}
}
