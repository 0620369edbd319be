/*
 * Tests how filter comparisons and sort orders turn into query-string parameters for the prospects
 * table, which parts addFilters hands back untranslated, and how build encodes the result. The
 * helpers build string literals, comparisons and left-folded AND chains.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class FilterQueryBuilderTest {
	static Expression cmp(String column, Operator op, Object value) {
		// A Node array becomes the list on the right of an IN.
		return new Comparison(new ColumnRef(null, column), op, value instanceof Node[] ? new ExpressionList((Node[]) value) : lit(value));
	}

	static ParameterRef lit(Object value) {
		return new ParameterRef(new ParameterValue(DataType.STRING, value, ParameterDirection.Input));
	}

	static Expression and(Expression... e) {
		Expression r = e[0];
		for (int i = 1; i < e.length; i++) r = new LogicalExpression(r, LogicalOperator.And, e[i]);
		return r;
	}

	static FilterQueryBuilder builder() throws Exception {
		HttpConnection conn = new HttpConnection(Map.of());
		return new FilterQueryBuilder(conn, new TableSchema(conn, "prospects"));
	}

	@Test
	void comparisonsAndOrderByBecomeQueryParameters() throws Exception {
		FilterQueryBuilder b = builder();
		Expression title = cmp("Title", Operator.EQUAL, "x"), email = cmp("Email", Operator.LIKE, "a%");
		Expression or = new LogicalExpression(cmp("Id", Operator.EQUAL, 1), LogicalOperator.Or, cmp("Id", Operator.EQUAL, 2));
		List<Expression> rest = b.addFilters(and(cmp("FirstName", Operator.EQUAL, "Ann"), cmp("Score", Operator.BIGGER_EQUAL, 5),
			cmp("Score", Operator.SMALLER, 10), cmp("Id", Operator.SMALLER_EQUAL, 9), cmp("Id", Operator.BIGGER, 1),
			cmp("CreatedAt", Operator.BIGGER, "2024-01-31T23:59:59.999Z"), cmp("BirthDate", Operator.SMALLER, "1990-03-01"), title, email, or));
		// The Title equality, the LIKE and the OR cannot be expressed and are returned in the
		// order given.
		assertEquals(List.of(title, email, or), rest);
		OrderCondition order = new OrderCondition(null);
		order.add(new ConditionItem(new ColumnRef(null, "FirstName"), false));
		order.add(new ConditionItem(new ColumnRef(new TableName("Prospects"), "Score"), true));
		assertTrue(b.addSortOrders(order));
		// Exclusive bounds become inclusive ones: Score < 10 gives lte 9, Id > 1 gives gte 2, a
		// time after 23:59:59.999 moves one millisecond into the next day, and a date before
		// 1990-03-01 gives 1990-02-28. A sort item marked true is descending.
		assertEquals("filter[firstName]=Ann&filter[score][gte]=5&filter[score][lte]=9&filter[id][lte]=9&filter[id][gte]=2"
			+ "&filter[createdAt][gte]=2024-02-01T00:00:00.000+0000&filter[birthDate][lte]=1990-02-28&sort=firstName,-score"
			+ "&newFilterSyntax=true&fields[prospect]=firstName,lastName,email,title,score,createdAt,birthDate",
			URLDecoder.decode(b.build(), StandardCharsets.UTF_8));
	}

	@Test
	void listsGoToTheNewFilterSyntaxEscaped() throws Exception {
		FilterQueryBuilder b = builder();
		assertTrue(b.addFilters(and(cmp("LastName", Operator.IN, new Node[] { lit("Lee"), lit("Ng") }), cmp("FirstName", Operator.IN, new Node[] { lit("Al") }))).isEmpty());
		// Each IN list adds its own newFilterSyntax flag and one filter[name][] entry per value.
		assertTrue(b.build().startsWith("newFilterSyntax=true&filter%5BlastName%5D%5B%5D=Lee&filter%5BlastName%5D%5B%5D=Ng&newFilterSyntax=true&filter%5BfirstName%5D%5B%5D=Al&fields%5Bprospect%5D="));
		b = builder();
		assertTrue(b.addFilters(cmp("FirstName", Operator.EQUAL, "Ann,Bo")).isEmpty());
		// An equality on a comma-separated value is split into a list the same way.
		assertTrue(b.build().startsWith("newFilterSyntax=true&filter%5BfirstName%5D%5B%5D=Ann&filter%5BfirstName%5D%5B%5D=Bo&"));
		OrderCondition order = new OrderCondition(null);
		order.add(new ConditionItem(new ColumnRef(null, "Email"), false));
		// Email is not accepted as a sort column.
		assertFalse(b.addSortOrders(order));
		b = builder();
		b.addFilters(cmp("FirstName", Operator.EQUAL, "a%20b&id=1"));
		// The value is escaped once more, so its percent, & and = cannot start new parameters.
		assertTrue(b.build().startsWith("filter%5BfirstName%5D=a%2520b%26id%3D1&"));
	}
}
