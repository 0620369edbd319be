/*
 * Tests connection helpers end to end against settings parsed from text. It covers HTTP options, a
 * real request to a local server, log lines, metadata lookups, URL templates, paging choices,
 * time-check columns, digests, foreign keys and context lookups. connect turns a settings string
 * into an HttpConnection, and tests that need files use the per-test temporary directory.
 */
package WelmeTec;

import static WelmeTec.ConnectionUtils.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpConnectionTest {
	@TempDir
	Path dir;

	static HttpConnection connect(String settings) throws Exception {
		return new HttpConnection(parseSettings(settings));
	}

	@Test
	void httpSettings() throws Exception {
		HttpSettings h = new HttpSettings();
		// The doubled backslashes leave a literal backslash-r backslash-n in the setting, which
		// splits it into two headers.
		applyConnectionSettings(h, connect("ProxyServer=px;FirewallType=socks5;HttpInBufferSize=1024;"
			+ "Cookies='a=1; b=2';CustomHeaders='X-A: 1\\r\\nX-B:2';IntConfigFoo=bar"));
		// Cookies and headers are stored by index and the header value is trimmed. FirewallType is
		// upper-cased, and the IntConfig suffix becomes a lower-case name=value entry.
		assertEquals(List.of("px", "SOCKS5", "1024", "b", "2", "X-B", "1", "foo=bar"), Arrays.asList(h.get("proxy_server"), h.get("firewall_type"),
			h.get("HttpInBufferSize"), h.get("cookiename", 1), h.get("cookievalue", 1), h.get("header:name", 1), h.get("header:value", 0), h.get("internalconfig")));
		assertTrue(h.get("sensitiveurlparams").contains("access_token"));
		assertThrows(DataException.class, () -> applyConnectionSettings(new HttpSettings(), connect("IntConfigFoo=")));
	}

	@Test
	void httpRequest() throws Exception {
		List<String> got = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got.add(ex.getRequestURI().toString());
			// Records the path and query, then four headers in order, for comparison after the
			// call.
			for (String n : new String[] { "X-Test", "Cookie", "User-Agent", "Authorization" }) got.add(ex.getRequestHeaders().getFirst(n));
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/";
			// The leading quote closes the quoted URL value begun in the call, so its = and ? stay
			// inside that value.
			String rest = "';CustomHeaders='X-Test: yes';Cookies='c1=v1; c2=v2';UserAgent=Agent;AuthScheme=Basic;User=u;Password=p";
			assertEquals("ok", buildHttpRequest(connect("URL='" + base + "prospects?x=1" + rest)).send());
			assertEquals(List.of("/api/v2/prospects?x=1", "yes", "c1=v1; c2=v2", "Agent", "Basic dTpw"), got);
		} finally {
			server.stop(0);
		}
		assertThrows(DataException.class, () -> buildHttpRequest(connect("URL=ftp://host/x")));
	}

	@Test
	void queryLogging() throws Exception {
		Path log = dir.resolve("log.txt");
		HttpConnection conn = connect("Logfile=" + log + ";Verbosity=2");
		Query.Statement st = new Query.Statement();
		st.select = new Query.SelectClause(true, null);
		st.table = new TableName("Prospects");
		long start = System.currentTimeMillis();
		logExecutingQuery(conn, "SELECT 1", QueryModes.SCHEMA_ONLY);
		logExecutedQuery(conn, new Query(null, st), QueryModes.KEY_INFO, 3, start);
		logPageSuccess(conn, "page2", 5, start);
		String text = Files.readString(log);
		assertTrue(text.contains("Executing query: [SELECT 1] Mode: [Schema Only]"), text);
		// The select with no column list is rendered with a star.
		assertTrue(text.contains("Executed query: [SELECT * FROM [Prospects]] Mode: [Key Info] Success: 3 results"), text);
		assertTrue(text.contains("Page successful: 5 results") && text.contains("NextPage: [page2]"), text);
	}

	@Test
	void metadata() throws Exception {
		HttpConnection conn = connect("Catalog=CData;Schema=Outreach;QueryFullMetadata=Prospects");
		Column created = listColumns(conn, null, null, "prospects")[6];
		// Name and type code are compared as one string; the column at index 6 of prospects is
		// CreatedAt.
		assertEquals("CreatedAt" + Types.TIMESTAMP, created.getColumnName() + created.getDataType());
		MetadataSource source = new MetadataSource(conn);
		assertEquals("id", listProcedureParameters(source, "PauseSequenceState")[0].getAlias("other:filtername"));
		assertThrows(DataException.class, () -> listProcedureParameters(source, "Prospects"));
		ColumnSet set = getColumnSet(conn, new TableName("SequenceStates"));
		assertEquals("ProspectId", findColumnByName("sequencestates", "prospectid", set).getColumnName());
		assertTrue(assertThrows(DataException.class, () -> findColumnByName("Nope", set)).getMessage().contains("[SequenceStates]"));
		assertEquals("Prospects", listTables(conn, "PROSPECTS", false).getName());
		// true looks for a view: the procedure name fails here, and Keys below, typed VIEW, is
		// found only with true.
		assertThrows(DataException.class, () -> listTables(conn, "PauseSequenceState", true));
		assertTrue(containsFullMetadata(conn, "prospects"));
		// The file in Location defines a view Keys whose key columns A and B each give a row of
		// its primary-key index.
		Files.writeString(dir.resolve("keys.properties"), "name=Keys\ntype=VIEW\ncolumns=A,B,C\nA.key=true\nB.key=true\n");
		HttpConnection local = connect("Location=" + dir);
		assertEquals("Keys", listTables(local, "keys", true).getName());
		assertThrows(DataException.class, () -> listTables(local, "keys", false));
		IndexInfo[] indexes = listIndexes(local, null, null, "Keys");
		// There are two rows; B is at ordinal 1, and the index is named after the upper-cased
		// table.
		assertEquals("2 B 1 KEYS_PRIMARYKEY_INDEX", indexes.length + " " + indexes[1].columnName + " " + indexes[1].ordinal + " " + indexes[1].indexName);

		// With no TableType yet the source counts as a view; after TABLE, a later lower-case view
		// entry makes it one again.
		assertTrue(isViewType(source));
		source.add("TableType", "TABLE");
		assertFalse(isViewType(source));
		source.add("TableType", "view");
		assertTrue(isViewType(source));
	}

	@Test
	void urlTemplates() throws Exception {
		UrlParam id = new UrlParam("Id", "id", "5 6"), state = new UrlParam("State", "st", "a/b"), extra = new UrlParam("X", "x", "1");
		List<UrlParam> fields = new ArrayList<UrlParam>(List.of(id, state));
		// Both fields fit the longer template, a space becomes + and / becomes %2F, and the fields
		// used are removed from the list.
		assertEquals("/s/5+6/a%2Fb", expandTemplate(fields, new String[] { "/s/{id}", "/s/{id}/{state}" }, true, true));
		assertTrue(fields.isEmpty());
		fields = new ArrayList<UrlParam>(List.of(id, extra));
		// The first template needs st, which is absent, so the next one is used; the extra flags
		// encode a space as %20 and leave X in the list.
		assertEquals("/s/5%206", expandTemplate(fields, new String[] { "/s/{id}/{st}", "/s/{id}" }, false, true, true, true));
		assertEquals(List.of(extra), fields);
		String[] templates = { "/a/{id}", "/b/{st}" };
		assertEquals("At least ST, or ID should be specified in this SQL statement.",
			assertThrows(DataException.class, () -> expandTemplate(new ArrayList<UrlParam>(), templates, true, true)).getMessage());
		assertEquals("?Id=5+6&X=1", buildQueryString(List.of(id, extra), true));
		assertEquals("Id=5%206", buildQueryString(List.of(id), true, false, true));
		assertEquals("http://h/api/s", WebRequests.parseUrl(connect("URL=http://h/api/"), "s").url());
	}

	@Test
	void paging() throws Exception {
		HttpConnection plain = connect(""), streaming = connect("Streaming=true");
		Query text = new Query("SELECT 1", null);
		// A query with neither text nor statement needs paging when streaming; text SQL and a
		// plain connection's statement do not.
		assertTrue(needsPaging(new QueryRequest(new Query(null, null), 1, 0, 0), streaming));
		assertFalse(needsPaging(new QueryRequest(text, 1, 0, 0), streaming));
		assertFalse(needsPaging(new QueryRequest(new Query(null, new Query.Statement()), 1, 0, 0), plain));
		assertFalse(canStreamPage(streaming, new QueryRequest(text, 0, 0, 0)));
		assertTrue(canStreamPage(plain, new QueryRequest(new Query(null, new Subquery(text)), 1, 0, 0)));
	}

	@Test
	void timeCheckColumns() throws Exception {
		HttpConnection conn = connect("Catalog=CData;Schema=Outreach;ReplicationTimeCheckColumns='colA,Table1=colB;colC'");
		assertArrayEquals(new String[] { "colB", "colC" }, getReplicationTimeCheckColumns(conn, new TableName("Table1"), null));
		// T2 has no entry, so the default colA follows the leading s.
		assertArrayEquals(new String[] { "s", "colA" }, collectTimeCheckColumns(conn, new TableName("T2"), null, "s", "colA,Table1=colB"));
		String setting = "x,CData.Outreach.T=full,Outreach.T=schema";
		// A catalog.schema.table entry beats a schema.table one, which in turn beats the bare
		// default.
		assertEquals(List.of("full"), parseTimeCheckColumns(setting, "CData", "Outreach", "T", ','));
		assertEquals(List.of("schema"), parseTimeCheckColumns(setting, "Other", "Outreach", "T", ','));
		assertEquals(List.of("x"), parseTimeCheckColumns(setting, "CData", "Other", "T", ','));
	}

	@Test
	void digestsAndBytes() throws Exception {
		String[] vectors = { "MD5", "90015098", "SHA-1", "A9993E36", "SHA-224", "23097D22", "SHA-256", "BA7816BF", "SHA-384", "CB00753F",
			"SHA-512", "DDAF35A1", "SHA3-224", "E642824C", "SHA3-256", "3A985DA7", "SHA3-384", "EC014982", "SHA3-512", "B751850B" };
		for (int i = 0; i < vectors.length; i += 2) {
			// Each pair is an algorithm name and the start of its hex digest of abc.
			assertTrue(StringUtil.toHex(hashDigest(vectors[i], "abc".getBytes())).startsWith(vectors[i + 1]), vectors[i]);
		}
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", StringUtil.toHex(md5Digest(new byte[0])));
		assertThrows(DigestException.class, () -> hashDigest("NONE", new byte[0]));
		// Only the low three bytes are kept, most significant first.
		assertArrayEquals(new byte[] { 0x34, 0x56, 0x78 }, encodeIntBytes(0x12345678));
	}

	@Test
	void keyColumns() throws Exception {
		Column prospectId = getColumnSet(connect(""), new TableName("SequenceStates")).getColumnByName("ProspectId");
		Hashtable<String, Short> names = new Hashtable<String, Short>();
		KeyColumn key = buildKeyColumns(prospectId, names)[0];
		assertEquals("Prospects.Id", key.pkTable + "." + key.pkColumn);
		Column owner = new Column(null, null, "Tasks", "OwnerId", Map.of("references", "Owner=CData.Outreach.Prospects.Id, Users.Id"));
		// Two comma-separated targets give two keys; the first key's pk name is its qualified
		// target with dots replaced by underscores.
		KeyColumn[] keys = buildKeyColumns(owner, names);
		assertEquals(2, keys.length);
		assertEquals("CData_Outreach_Prospects_Id Users", keys[0].pkName + " " + keys[1].pkTable);
		// names is shared, so building the same keys again raises keySeq to 2.
		assertEquals(2, buildKeyColumns(owner, names)[0].keySeq);
		Column email = new Column(null, null, "Tasks", "OwnerEmail", Map.of("references", "Users.Email"));
		// Without a named constraint, the fk name is FK, the table, the referenced table and the
		// column joined by underscores.
		assertEquals("FK_Tasks_Users_Email", buildKeyColumns(email, names)[0].fkName);
	}

	@Test
	void contextLookups() throws Exception {
		HttpConnection conn = connect("Logfile=" + dir.resolve("l.txt"));
		MetadataSource source = new MetadataSource(conn);
		assertSame(conn.getContext().get("fileutil"), getFileUtil(conn));
		assertSame(conn.getContext().get("statestore"), getStateStore(source));
		assertSame(conn.getLogger(), getLogger(source));
		assertEquals(System.getenv("PATH"), getEnvironmentValue("PATH", null, null));
	}
}
