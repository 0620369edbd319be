/*
 * Keeps settings as lists of strings keyed by lower-cased name, so "Header" and "HEADER" share one
 * list. put replaces or appends, putIndexed writes at a position, and get reads by position.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Settings of an HTTP component; a name may hold several values, and a name ending in '#' adds one.
public class HttpSettings {
	private final Map<String, List<String>> values = new HashMap<String, List<String>>();

	public void put(String name, String value) {
		// put("Header#","a") then put("HEADER#","b") gives ["a","b"]; a later put("Header","c")
		// leaves ["c"].
		if (name.endsWith("#")) {
			list(name.substring(0, name.length() - 1)).add(value);
		} else {
			List<String> list = list(name);
			list.clear();
			list.add(value);
		}
	}

	public void putIndexed(String name, String value, int index) {
		List<String> list = list(name);
		while (list.size() <= index) list.add(null);
		list.set(index, value);
	}

	public String get(String name) {
		return get(name, 0);
	}

	public String get(String name, int index) {
		List<String> list = list(name);
		// An absent name or a position past the end gives null; the lookup still creates an empty
		// list for the name.
		return index < list.size() ? list.get(index) : null;
	}

	private List<String> list(String name) {
		return values.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<String>());
	}
}
