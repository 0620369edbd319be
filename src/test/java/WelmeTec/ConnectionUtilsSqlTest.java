/*
 * Tests static helpers for connection settings and filter trees: finding terms and equality
 * values, turning comparisons into column and value pairs, collecting indexes, binding parameters,
 * naming expressions and mapping types. Trees are comparisons joined by LogicalExpression, and the
 * Prospects column set comes from a connection with no settings.
 */
package WelmeTec;

import static WelmeTec.ConnectionUtils.*;
import static WelmeTec.DataType.*;
import static WelmeTec.Operator.*;
import static WelmeTec.LogicalOperator.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.*;
import org.junit.jupiter.api.Test;

class ConnectionUtilsSqlTest {
	private static ParameterRef lit(Object value) {
		return new ParameterRef(new ParameterValue(value instanceof String ? STRING : NUMBER, value, ParameterDirection.Input));
	}

	private static ColumnRef col(String name) {
		return new ColumnRef(null, name);
	}

	@Test
	void settings() throws Exception {
		String cs = "A=1;B='x;y';Other='C=2;D=3';a=9;E";
		// Keys are lower-cased and quoted values keep their semicolons. The later duplicate a=9 is
		// ignored, and a bare E maps to an empty string.
		assertEquals(Map.of("a", "1", "b", "x;y", "other", "C=2;D=3", "e", ""), parseSettings(cs));
		// With true, the settings nested in Other are spread into the outer map and Other itself
		// is left out.
		assertEquals(Map.of("a", "1", "b", "x;y", "c", "2", "d", "3", "e", ""), parseSettings(cs, true));
		assertEquals("\"say \"\"hi\"\"=1\"", quoteValue("say \"hi\"=1"));
		assertEquals("p=\"q\";r", parseSettings("X=" + quoteValue("p=\"q\";r")).get("x"));
		assertTrue(isTrueValue(" YES ") && !isTrueValue("0") && !isTrueValue("maybe") && !isTrueValue(null));
	}

	@Test
	void conditionTrees() throws Exception {
		ColumnSet cols = getColumnSet(new HttpConnection(Map.of()), null, null, "Prospects");
		ColumnRef id = col("Id"), first = col("FirstName");
		Comparison eq = new Comparison(id, EQUAL, lit(5));
		Comparison in = new Comparison(first, IN, new ExpressionList(lit("a"), lit("b")));
		Comparison like = new Comparison(first, LIKE, lit("x%"));
		Expression title = new Comparison(col("Title"), EQUAL, lit("Dr"));
		// The tree is ((Id = 5 AND (Title = 'Dr' AND FirstName IN ('a','b'))) OR FirstName LIKE
		// 'x%').
		LogicalExpression and = new LogicalExpression(eq, And, new LogicalExpression(title, And, in));
		LogicalExpression or = new LogicalExpression(and, Or, like);

		List<String> terms = new ArrayList<String>();
		for(Node n : collectMatchingTerms(or, "firstname")) terms.add(n.getValue().asString(null));
		// The LIKE value comes before the IN values even though it sits later in the tree.
		assertEquals(List.of("x%", "a", "b"), terms);
		assertSame(in.getRight(), findFirstMatchingTerm(and, "FirstName", false));
		assertSame(like.getRight(), findFirstMatchingTerm(or, "FirstName", true));
		// With the flag set the IN term is passed over and only the LIKE term is found, so the and
		// tree, which holds no LIKE, yields null.
		assertNull(findFirstMatchingTerm(and, "FirstName", true));
		// Names match in any letter case, and the value is found even when the column is on the
		// right.
		assertEquals(List.of("5", "7"), List.of(findEqualityValue(and, "ID"), findEqualityValue(new Comparison(lit(7), EQUAL, id), "id")));
		assertNull(findEqualityValue(or, "Id"));

		ValueContext left = new ValueContext(), right = new ValueContext();
		assertTrue(applyComparison(eq, left, right, cols, new Operator[] { EQUAL }, "other:internalname"));
		// With the alias key the column comes back as id; without one, as below, it comes back as
		// Id.
		assertEquals("id", left.getValue());
		assertEquals(List.of(ValueType.NUMBER, "5"), List.of(right.getType(), right.getValue()));
		assertTrue(applyComparison(in, left = new ValueContext(), right = new ValueContext(), cols, new Operator[] { IN }, null));
		assertEquals(List.of(ValueType.LIST, List.of("a", "b")), List.of(right.getType(), right.getList()));
		assertFalse(applyComparison(new Comparison(lit(1), EQUAL, lit(1)), left, new ValueContext(), cols, new Operator[] { EQUAL }, null));
		Operator[] op = { BIGGER };
		assertTrue(applyComparison(new Comparison(lit(5), BIGGER, id), left = new ValueContext(), new ValueContext(), cols, op, null));
		// 5 > Id is turned round to Id < 5, and the swapped operator is written back into the
		// array.
		assertEquals(List.of("Id", SMALLER), List.of(left.getValue(), op[0]));

		HashMap fieldIndexes = new HashMap();
		Hashtable values = new Hashtable();
		collectConditionIndexes(fieldIndexes, cols, new FilterCondition(and), values, "other:filterable");
		// Only Id is indexed, and its equality value is stored under the same index 0.
		assertEquals(List.of(Map.of("id", 0), Map.of(0, "5")), List.of(fieldIndexes, values));
		assertTrue(hasCondition(new FilterCondition(and)));
		assertFalse(hasCondition(new OrderCondition(null)));

		HashMap fieldMap = new HashMap(Map.of("firstName", 1));
		mapColumnIndexes(fieldMap, cols, "other:internalname", false);
		// The key is renamed to firstname while its index is kept.
		assertEquals(Map.of("firstname", 1), fieldMap);
		Vector row = new Vector();
		fillVector(new HashMap(Map.of("id", 0, "firstname", 1, "score", 2)), row, new Hashtable(Map.of(1, "b")));
		// The row grows to the largest index plus one, and indexes with no value stay null.
		assertEquals(Arrays.asList(null, "b", null), row);
	}

	@Test
	void parameters() throws Exception {
		ParameterList params = new ParameterList();
		params.add(new Parameter("@Name", STRING, "Bob"));
		params.add(new Parameter("Id", NUMBER, 5));
		assertSame(params.get(1), findParameter(params, new ParameterRef("@id")));
		assertSame(params.get(0), findParameterByName(params, "name"));
		assertSame(params.get(1), findParameterByName(params, "@ID"));

		Query.Statement st = new Query.Statement();
		ParameterRef ref = new ParameterRef("@Id"), literal = lit("x");
		st.getParameters().addAll(List.of(ref, literal));
		Query q = new Query(null, st);
		bindParameters(q, params, ParameterDirection.Input);
		// The named reference takes the bound parameter's type and value, while the literal keeps
		// its own.
		assertEquals(List.of(NUMBER, 5), List.of(ref.getValue().getType(), ref.getValue().getValue()));
		assertEquals("x", literal.getValue().asString(null));
		// q holds st, so a reference added to st now is seen by the next bind.
		st.getParameters().add(new ParameterRef("@Missing"));
		DataException ex = assertThrows(DataException.class, () -> bindParameters(q, params, ParameterDirection.Input));
		assertTrue(ex.getMessage().contains("@Missing"));
	}

	@Test
	void namesAndTypes() throws Exception {
		assertEquals("195", checksumString("ab"));
		assertEquals("CAST_Score_int", buildExpressionName(new ExpressionNode("CAST", List.of(col("Score"), lit("int")))));
		ExpressionNode cast = new ExpressionNode("CAST", List.of(col("FirstName"), new Placeholder(), lit("varchar"), lit(10)));
		// The placeholder is dropped, and this longer name is replaced by a prefix plus its
		// checksum.
		assertEquals("rsbexpr" + checksumString("CAST_FirstName_varchar_10"), buildExpressionName(cast));
		assertEquals(42, parseIntOrFail("42"));
		assertThrows(DataException.class, () -> parseIntOrFail("4x"));
		assertEquals(List.of(NUMBER, DATETIME, STRING), List.of(toValueType(Types.INTEGER), toValueType(Types.DATE), toValueType(Types.BLOB)));
		assertEquals(List.of("int", "datetime", "binary"), List.of(javaTypeName(int.class), javaTypeName(Timestamp.class), javaTypeName(byte[].class)));
		assertEquals(List.of(TypeConstants.NUMERIC, 9, TypeConstants.VARCHAR), List.of(toTypeCode(Types.BIGINT, 9), toTypeCode(Types.TIMESTAMP, 9), toTypeCode(Types.BLOB, 9)));

		Query.Statement st = new Query.Statement();
		st.select = new Query.SelectClause(false, new ObjectList<Identifier>(List.of(col("Id"), col("Extra"))));
		QueryRequest request = new QueryRequest(new Query(null, st), 1, 10, 0);
		request.setExtra("x");
		QueryRequest mod = removeColumns(request, new ColumnSet(new Column[] { new Column(null, null, "Prospects", "extra", Map.of()) }));
		// removeColumns returns a new request without the Extra column, matched in any letter
		// case. The original keeps both columns, and extra and limit carry over.
		assertEquals(List.of(1, 2, "x", 10), List.of(mod.getQuery().getSelectClause().getColumns().size(),
			request.getQuery().getSelectClause().getColumns().size(), mod.getExtra(), mod.getLimit()));

		// An operator that is not recognised becomes CUSTOM.
		assertEquals(List.of(SMALLER_EQUAL, IS_NOT, CUSTOM), List.of(parseOperator("<="), parseOperator("is_not"), parseOperator("~")));
		assertTrue(containsOperator("=, >=", BIGGER_EQUAL) && containsOperator(null, LIKE));
		assertFalse(containsOperator("=,IN", LIKE));
		assertEquals(List.of(~0, 16, 7), List.of(parseQueryTypeMask("all", 0), parseQueryTypeMask("delete", 0), parseQueryTypeMask("bogus", 7)));
	}
}
