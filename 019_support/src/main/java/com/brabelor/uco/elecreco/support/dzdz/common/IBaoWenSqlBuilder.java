/*
 * Declares the queries for a message root, a root chosen by report type, and reconciliation
 * parameters.
 */
package com.brabelor.uco.elecreco.support.dzdz.common;

import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * @description 获取基金报文的sql
 */
public interface IBaoWenSqlBuilder  extends SQLBuilder {
	String getRootSql();
	String getRootSqlByReportType(String type);
	String getDzParaSql();
}
