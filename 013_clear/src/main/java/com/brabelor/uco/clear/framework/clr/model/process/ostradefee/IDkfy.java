/*
 * One-method contract taking dknr, a fee code and a date, returning a string.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

public interface IDkfy {
	public String calcDkfy(String dknr, String sFeeCode, String date) throws Exception;
}
