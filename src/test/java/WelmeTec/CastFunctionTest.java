/*
 * Tests CAST type resolution: each type name maps to a JDBC type whose length, precision and scale
 * come from the arguments or the type's defaults. String types default to the connection's
 * DefaultColumnSize, or 2000 without one, results are cached per function, and binary or unknown
 * names are errors.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class CastFunctionTest {
	static CastFunction cast(Object... typeAndSizes) {
		List<Expression> params = new ArrayList<Expression>(List.of(new ColumnRef(null, "Score")));
		for (Object o : typeAndSizes) params.add(FilterQueryBuilderTest.lit(o));
		return new CastFunction(new QualifiedName("CAST"), params);
	}

	@Test
	void typeOfEachFamilyWithTheConnectionDefaults() throws Exception {
		HttpConnection conn = new HttpConnection(Map.of("DefaultColumnSize", "100"));
		// datetime2 with 6 sets the scale, not the length: the length stays 23 and the scale
		// becomes 6.
		Object[][] cases = {
			{ "nvarchar", 50, null, Types.VARCHAR, 50, 50, 0 }, { "string", null, null, Types.VARCHAR, 100, 100, 0 },
			{ "tinyint", null, null, Types.TINYINT, 3, 3, 0 }, { "smallint", null, null, Types.SMALLINT, 5, 5, 0 },
			{ "int", null, null, Types.INTEGER, 10, 10, 0 }, { "bigint", null, null, Types.BIGINT, 19, 19, 0 },
			{ "real", null, null, Types.REAL, 7, 7, 0 }, { "float", 10, 2, Types.DOUBLE, 10, 10, 2 },
			{ "decimal", 10, null, Types.DECIMAL, 10, 10, 0 }, { "numeric", null, null, Types.DECIMAL, 38, 38, 6 },
			{ "bit", null, null, Types.BOOLEAN, 1, 1, 0 }, { "datetime2", 6, null, Types.TIMESTAMP, 23, 23, 6 },
			{ "timestamp", null, null, Types.TIMESTAMP, 23, 23, 3 }, { "date", null, null, Types.DATE, 10, 10, 0 },
			{ "time", null, null, Types.TIME, 8, 8, 0 }, { "uuid", null, null, 66647, 36, 36, 0 } };
		for (Object[] c : cases) {
			// Keeps the type name and only the sizes that are given, so a null size is left out
			// rather than passed.
			Object[] args = Arrays.copyOf(c, c[2] != null ? 3 : c[1] != null ? 2 : 1);
			CastFunction f = cast(args);
			SqlTypeInfo t = f.evaluate(() -> conn);
			assertArrayEquals(new int[] { (int) c[3], (int) c[4], (int) c[5], (int) c[6] }, new int[] { t.type, t.length, t.precision, t.scale }, (String) c[0]);
			// A second evaluate returns the same object even with no connection source, so the
			// first result is cached.
			assertSame(t, f.evaluate(null));
			SqlTypeInfo r = cast(args).evaluate(() -> null);
			// Without a connection the results match, except for string, whose length came from
			// DefaultColumnSize 100 rather than 2000.
			if (!"string".equals(c[0])) assertArrayEquals(new int[] { t.length, t.precision, t.scale }, new int[] { r.length, r.precision, r.scale }, (String) c[0]);
		}
		assertEquals(2000, cast("char").evaluate(() -> null).length);
		assertEquals(20, conn.getTypeMapper().resolveType(Types.NVARCHAR, 20, null, null).length);
	}

	@Test
	void binaryAndUnknownTypesAreErrors() {
		assertEquals("varbinary is not supported as a target type for CAST.", assertThrows(DataException.class, () -> cast("varbinary").evaluate(() -> null)).getMessage());
		assertEquals("Unknown datatype: blob.", assertThrows(DataException.class, () -> cast("blob").evaluate(() -> null)).getMessage());
	}
}
