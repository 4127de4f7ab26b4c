package com.brabelor.uco.dataintegration.support.trep.generate.biz;

import java.util.HashMap;

/**
 * The parameters an export calculation runs with (condition codes and their values, dates, ports),
 * handed from the generator to the data sources and the excel/xml extension services.
 */
public class CalculatorParamaters extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * The value of a parameter as text, or null when it is not set.
	 */
	public String getString(String key) {
		Object value = get(key);
		// HashMap.get gives null both for a missing key and for a key mapped to null. Other
		// values, such as numbers or dates, become their toString text.
		return value == null ? null : String.valueOf(value);
	}
}
