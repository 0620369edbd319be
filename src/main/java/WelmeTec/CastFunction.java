/*
 * Resolves the result type of a SQL CAST from its parameters: index 1 holds the type name, index 2
 * an optional size and index 3 an optional scale. The name picks a java.sql.Types code and decides
 * whether the size means length, precision or scale. The connection in the evaluation context then
 * fills in the final length, precision and scale, either through its type mapper or through
 * SqlTypeResolver. The result is computed on the first evaluate call and cached.
 */
package WelmeTec;

import java.sql.Types;
import java.util.List;

final class  CastFunction
	extends		SqlFunction
{
	/**
	 * Set on the first evaluate that finds a type; later calls return it without reading the
	 * parameters or the context again, so an evaluation under another connection gets the first
	 * result.
	 */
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


			// size and scale
			Object oSize = null;
			Object oScale = null;

			// With fewer than two parameters no type is chosen, cachedResult stays null and the
			// check after this block throws.
			int nParms = getParamCount();
			// E.g. CAST(x, 'decimal', 10) has three parameters, so oSize is 10 and oScale stays
			// null; scale is read only when a fourth parameter exists.
			if (nParms >= 4)	//	3 parameters
			{
				oSize = getParam(2).getValue(context, null);
				oScale = getParam(3).getValue(context, null);
			}
			else if (nParms >= 3) //  2 parameters
				oSize = getParam(2).getValue(context, null);

			// datatype parameter
			if (nParms >= 2)
			{
				// The type name must evaluate to a String; any other value fails this cast with a
				// ClassCastException.
				String  sTypeName = (String)getParam(1).getValue(context, null);

				if (StringUtil.sameText(sTypeName, "varchar")  || StringUtil.sameText(sTypeName, "string") ||
				StringUtil.sameText(sTypeName, "nvarchar") || StringUtil.sameText(sTypeName, "nchar") || StringUtil.sameText(sTypeName, "char"))
				{
					// Every character type name maps to VARCHAR, and the size becomes its length.
					sqlType = Types.VARCHAR;
					cLen = oSize;
				}
				else if (StringUtil.sameText(sTypeName, "tinyint"))
				{
					sqlType = Types.TINYINT;
					dPrec = oSize;
				}
				else if (StringUtil.sameText(sTypeName, "short") || StringUtil.sameText(sTypeName, "smallint") || StringUtil.sameText(sTypeName, "int16"))
				{
					sqlType = Types.SMALLINT;
					dPrec = oSize;
				}
				else if (StringUtil.sameText("int", sTypeName) || StringUtil.sameText("integer", sTypeName) || StringUtil.sameText("int32", sTypeName))
				{
					sqlType = Types.INTEGER;
					dPrec = oSize;
				}
				else if (StringUtil.sameText(sTypeName, "long") || StringUtil.sameText(sTypeName, "bigint") || StringUtil.sameText(sTypeName, "int64"))
				{
					sqlType = Types.BIGINT;
					dPrec = oSize;
				}
				else if (StringUtil.sameText(sTypeName, "real"))
				{
					sqlType = Types.REAL;
					dPrec = oSize;
					dScale = oScale;
				}
				else if (StringUtil.sameText(sTypeName, "double") || StringUtil.sameText(sTypeName, "float"))
				{
					sqlType = Types.DOUBLE;
					dPrec = oSize;
					dScale = oScale;
				}
				else if (StringUtil.sameText(sTypeName, "decimal") || StringUtil.sameText(sTypeName, "numeric") || StringUtil.sameText(sTypeName, "number"))
				{
					// E.g. decimal with size 10 and no scale resolves with precision 10 and scale
					// 0 because of the default below.
					sqlType = Types.DECIMAL;
					dPrec = oSize;
					dScale = oScale;

					// If we received a precision but no scale, set the scale to zero (0)
					if (dPrec != null && dScale == null)
						dScale = 0;
				}
				else if (StringUtil.sameText(sTypeName, "bool") || StringUtil.sameText(sTypeName, "boolean")|| StringUtil.sameText(sTypeName, "bit"))
				{
					sqlType = Types.BOOLEAN;
				}
				else if (StringUtil.startsWith(StringUtil.normalize(sTypeName), "datetime", true)|| StringUtil.sameText(sTypeName, "timestamp"))
				{
					// The datetime prefix is tested before the date prefix because any name
					// starting with datetime also starts with date; in the reverse order it would
					// resolve to DATE. For temporal types the size is passed as scale.
					sqlType = Types.TIMESTAMP;
					dScale = oSize;
				}
				else if (StringUtil.startsWith(StringUtil.normalize(sTypeName), "date", true))
				{
					sqlType = Types.DATE;
					dScale = oSize;
					
				}
				else if (StringUtil.sameText(sTypeName, "time"))
				{
					sqlType = Types.TIME;
					dScale = oSize;
					
				}
				else if (StringUtil.sameText(sTypeName,"guid") || StringUtil.sameText(sTypeName,"uuid"))
				{
					// GUID uses a code from SqlTypeResolver rather than from java.sql.Types, and
					// the size becomes its length.
					sqlType = SqlTypeResolver.GUID;
					cLen = oSize;
				}
				else if (StringUtil.sameText(sTypeName, "binary") || StringUtil.sameText(sTypeName, "varbinary") || StringUtil.sameText(sTypeName, "longvarbinary"))
				{
					// Binary names are recognised but rejected; any name not matched above falls
					// to the Unknown datatype error.
					throw ErrorFactory.create(
						"sql:function", 
						"{0} is not supported as a target type for CAST.", 
						new Object[] { sTypeName });
				}
				else
				{
					throw ErrorFactory.create(
						"sql:function", 
						"Unknown datatype: {0}.", 
						new Object[] { sTypeName });
				}

				DataConnection  con = context.getConnection();
				if (con instanceof SqlConnection)
				{
					// find out the connection's sql type characteristics
					SqlTypeInfo jtc = ((SqlConnection) con).getTypeMapper().resolveType(sqlType, cLen, dPrec, dScale);
					// Only length, precision and scale come from the mapper; the type code stays
					// the one chosen above.
					this.cachedResult = new SqlTypeInfo(sqlType, jtc.length, jtc.precision, jtc.scale);
				}
				else 
				{
					// The fallback resolver takes the values as strings, null where unset, and its
					// array is read as length, precision and scale at indexes 0, 1 and 2.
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
