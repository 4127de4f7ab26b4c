package com.brabelor.uco.dataintegration.support.api.driver.xml.read.sax;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One element collected by SaxHandel: its name, its attributes and the text of the elements
 * nested in it, keyed by their slash-joined path below it (e.g. "Price/Close").
 */
public class DocData {

	private String name;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private Map<String, String> childDocDatas = new LinkedHashMap<String, String>();

	public DocData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void putAttributes(String attrName, String attrValue) {
		attributes.put(attrName, attrValue);
	}

	/**
	 * A path met again keeps its first non-null text.
	 */
	public void putChildDocDatas(String childName, String value) {
		// A null never replaces a stored entry. The first non-null text is kept: put("a", null),
		// put("a", "x"), put("a", "y") leaves "x".
		if (value == null && childDocDatas.containsKey(childName)) {
			return;
		}
		if (childDocDatas.get(childName) == null) {
			childDocDatas.put(childName, value);
		}
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, String> getChildDocDatas() {
		return childDocDatas;
	}

	/**
	 * Attribute value by name, case ignored; null when absent.
	 */
	public String getAttribute(String attrName) {
		return getIgnoreCase(attributes, attrName);
	}

	/**
	 * Text of a nested element by its path, case ignored; null when absent.
	 */
	public String getChildValue(String childPath) {
		return getIgnoreCase(childDocDatas, childPath);
	}

	private static String getIgnoreCase(Map<String, String> map, String key) {
		if (key == null) {
			return null;
		}
		// An exact key wins. Otherwise the first case-insensitive match in insertion order is
		// used.
		if (map.containsKey(key)) {
			return map.get(key);
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// Name followed by both maps, such as Security{code=F001}{Price/Close=1.5}.
		return name + attributes + childDocDatas;
	}
}
