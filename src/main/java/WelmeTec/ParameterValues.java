/*
 * Backed by a TreeMap using CASE_INSENSITIVE_ORDER, so "URL" and "url" are one key and a null name
 * throws.
 */
package WelmeTec;

import java.util.Map;
import java.util.TreeMap;

// Named text values, read ignoring case.
public class ParameterValues
{
	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String getValue(String name)
	{
		return values.get(name);
	}

	public void setValue(String name, String value)
	{
		values.put(name, value);
	}
}
