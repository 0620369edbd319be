// A stand-in of Outreach's REST API (JSON:API under /api/v2) for the tests and the example; not the real service.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutreachServer {
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private static final Pattern FILTER = Pattern.compile("filter\\[(\\w+)\\](?:\\[(\\w*)\\])?");
	private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();

	// java stubs/OutreachServer.java PORT DATAFILE  (PORT 0 = a free port; the first line printed is "Listening on PORT")
	public static void main(String[] args) throws IOException {
		System.out.println("Listening on " + start(Integer.parseInt(args[0]), args[1]).getAddress().getPort());
	}

	// Data file lines: resource|id|name=value;name=value...
	public static HttpServer start(int port, String dataFile) throws IOException {
		OutreachServer stub = new OutreachServer();
		for (String line : Files.readAllLines(Path.of(dataFile))) {
			String[] f = line.split("\\|", 3);
			if (f.length < 3) continue;
			Map<String, String> record = new LinkedHashMap<>();
			record.put("id", f[1]);
			for (String pair : f[2].split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) record.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			stub.data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(record);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/v2/", stub::handle);
		server.start();
		return server;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().substring("/api/v2/".length()).split("/");
		List<Map<String, String>> records = data.get(path[0]);
		int status = 200;
		String body;
		try {
			// Only listing a resource and pausing a sequence state are served. A single record
			// fetched by id, as in GET /api/v2/prospects/1, gets 404 here, unlike the Outreach
			// API, which returns the record. No Authorization header is checked either, though the
			// Outreach API requires an OAuth access token on every request.
			if (records != null && path.length == 1 && ex.getRequestMethod().equals("GET")) {
				body = list(ex, path[0], records);
			} else if (records != null && path.length == 4 && path[0].equals("sequenceStates") && path[2].equals("actions")
					&& path[3].equals("pause") && ex.getRequestMethod().equals("POST")) {
				Map<String, String> record = records.stream().filter(r -> r.get("id").equals(path[1])).findFirst().orElse(null);
				if (record != null) record.put("state", "paused");
				body = record == null ? null : "{\"data\":" + json(path[0], record, null) + "}";
			} else {
				body = null;
			}
			if (body == null) {
				status = 404;
				body = error("resourceNotFound", "Not found: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = error("validationError", e.getMessage());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/vnd.api+json");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private String list(HttpExchange ex, String resource, List<Map<String, String>> records) {
		String raw = ex.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		Map<String, Set<String>> anyOf = new LinkedHashMap<>();
		List<String[]> ranges = new ArrayList<>();
		List<String[]> query = new ArrayList<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.add(new String[] {decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "", pair});
			params.put(query.get(query.size() - 1)[0], query.get(query.size() - 1)[1]);
		}
		boolean newSyntax = "true".equals(params.get("newFilterSyntax"));
		for (String[] q : query) {
			String value = q[1];
			Matcher m = FILTER.matcher(q[0]);
			if (!m.matches()) continue;
			String op = m.group(2);
			if (op == null || op.isEmpty()) anyOf.computeIfAbsent(m.group(1), k -> new HashSet<>()).addAll(op != null || newSyntax ? List.of(value) : List.of(value.split(",")));
			else if (op.equals("gte") || op.equals("lte")) ranges.add(new String[] {m.group(1), op, value});
			else throw new IllegalArgumentException("Unknown filter operator: " + op);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : records) {
			boolean ok = anyOf.entrySet().stream().allMatch(e -> e.getValue().stream().anyMatch(v -> compare(r.get(e.getKey()), v) == 0));
			for (String[] range : ranges) {
				String v = r.get(range[0]);
				ok &= v != null && (range[1].equals("gte") ? compare(v, range[2]) >= 0 : compare(v, range[2]) <= 0);
			}
			if (ok) rows.add(r);
		}
		Comparator<Map<String, String>> order = null;
		for (String s : params.getOrDefault("sort", "").split(",")) {
			if (s.isEmpty()) continue;
			String key = s.startsWith("-") ? s.substring(1) : s;
			Comparator<Map<String, String>> c = (a, b) -> compare(a.get(key), b.get(key));
			c = s.startsWith("-") ? c.reversed() : c;
			order = order == null ? c : order.thenComparing(c);
		}
		if (order != null) rows.sort(order);
		int size = Integer.parseInt(params.getOrDefault("page[size]", "50"));
		int offset = params.containsKey("page[offset]") ? Integer.parseInt(params.get("page[offset]"))
				: (Integer.parseInt(params.getOrDefault("page[number]", "1")) - 1) * size;
		StringBuilder sb = new StringBuilder("{\"data\":[");
		for (int i = offset; i < Math.min(rows.size(), offset + size); i++) sb.append(i > offset ? "," : "").append(json(resource, rows.get(i), params.get("fields[" + resource.replaceAll("s$", "") + "]")));
		sb.append("],\"links\":{");
		if (offset + size < rows.size()) {
			sb.append("\"next\":\"http://").append(ex.getRequestHeaders().getFirst("Host")).append(ex.getRequestURI().getPath()).append('?');
			for (String[] q : query) if (!q[0].equals("page[offset]") && !q[0].equals("page[number]")) sb.append(q[2]).append('&');
			sb.append("page%5Boffset%5D=").append(offset + size).append('"');
		}
		return sb.append("}}").toString();
	}

	private static int compare(String a, String b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		if (NUMBER.matcher(a).matches() && NUMBER.matcher(b).matches()) return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		java.time.Instant x = instant(a), y = instant(b);
		return x != null && y != null ? x.compareTo(y) : a.compareTo(b);
	}

	// date-times with Z, +00:00 or +0000 compare as instants
	private static java.time.Instant instant(String s) {
		try {
			return java.time.OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant();
		} catch (java.time.format.DateTimeParseException e) {
			return null;
		}
	}

	// fields: the attributes asked for (JSON:API fields[type]=a,b), or null for all
	private static String json(String resource, Map<String, String> record, String fields) {
		StringBuilder sb = new StringBuilder("{\"type\":\"" + resource.replaceAll("s$", "") + "\",\"id\":" + record.get("id") + ",\"attributes\":{");
		String sep = "";
		for (Map.Entry<String, String> e : record.entrySet()) {
			if (e.getKey().equals("id") || fields != null && !Arrays.asList(fields.split(",")).contains(e.getKey())) continue;
			sb.append(sep).append(quote(e.getKey())).append(':').append(NUMBER.matcher(e.getValue()).matches() ? e.getValue() : quote(e.getValue()));
			sep = ",";
		}
		return sb.append("}}").toString();
	}

	private static String error(String id, String detail) {
		return "{\"errors\":[{\"id\":" + quote(id) + ",\"title\":" + quote(id) + ",\"detail\":" + quote(detail) + "}]}";
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
