/*
 * Named values for metadata lookups: names are matched in lower case, and every value added under
 * a name is kept in order. The constructor adds the connection under "connection" first and then
 * each context entry, so a context key "Connection" becomes the second value under that name.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataSource {
	private final Map<String, List<Object>> values = new HashMap<String, List<Object>>();

	public MetadataSource(HttpConnection connection) {
		add("connection", connection);
		for (Map.Entry<String, Object> e : connection.getContext().entrySet()) add(e.getKey(), e.getValue());
	}

	public void add(String name, Object value) {
		values.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<Object>()).add(value);
	}

	public Object get(String name) {
		// Returns the first value under the name, or null when there is none.
		return getCount(name) == 0 ? null : values.get(name.toLowerCase()).get(0);
	}

	public int getCount(String name) {
		List<Object> list = values.get(name.toLowerCase());
		return list == null ? 0 : list.size();
	}

	public String getValue(String name, int index) {
		// index must be below getCount(name); an absent name throws NullPointerException, and a
		// null value gives the text "null".
		return String.valueOf(values.get(name.toLowerCase()).get(index));
	}
}
