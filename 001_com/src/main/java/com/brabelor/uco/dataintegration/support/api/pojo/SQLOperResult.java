/*
 * Holds a single package-private string, finalSQL, which starts out empty.
 */
package com.brabelor.uco.dataintegration.support.api.pojo;

public class SQLOperResult {

	String finalSQL = "";

}
