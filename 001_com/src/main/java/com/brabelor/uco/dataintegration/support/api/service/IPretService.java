/*
 * Declares one step that runs against a single JDBC connection.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import java.sql.Connection;

public interface IPretService {

	public void doPretMethod(Connection conn) throws Exception;
}
