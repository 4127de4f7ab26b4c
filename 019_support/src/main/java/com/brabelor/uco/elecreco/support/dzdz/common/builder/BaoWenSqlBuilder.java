package com.brabelor.uco.elecreco.support.dzdz.common.builder;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.common.IBaoWenSqlBuilder;

import java.util.List;

/**
 * 报文根数据取数sql: the file header (T_D_ER_FILE) with its transfer parameters (T_D_ER_PARA; a
 * row with C_ASS_CODE '*' serves every asset).
 */
public class BaoWenSqlBuilder implements IBaoWenSqlBuilder {

	/**
	 * Both root queries share this column list, so a file row maps the same way whichever query
	 * found it.
	 */
	private static final String COLUMNS = " SELECT f.C_SN,f.C_FILE_TYPE,f.C_RPT_TYPE,f.C_ASS_CODE,f.C_CERT_ID,"
			+ "f.D_START_DATE,f.D_END_DATE,f.C_DEPT_CODE,f.C_ERR_INFO,"
			+ "p.C_PARA_CODE,p.C_SRC_APP_LOGO,p.C_TARGET_USER_LOGO,p.C_COMM_TYPE,p.C_PKG_PASSWORD,"
			+ "p.C_TARGET_APP_LOGO,p.C_TARGET_USER,p.C_SECRETKEY,p.C_DV_SECRETTYPE,p.C_DV_CHARSET ";

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return dbNameResolver.getColumnName(BaoWenColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/**
	 * The file with the parameter row it names. Placeholders: asset code, C_SN, file type, asset
	 * code.
	 */
	@Override
	public String getRootSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(COLUMNS);
		buf.append(" FROM T_D_ER_FILE f JOIN T_D_ER_PARA p ON p.C_PARA_CODE = f.C_PARA_CODE ");
		// The file's own parameter row is used only if it belongs to this asset or to '*'. The
		// asset code is bound first because this placeholder comes before the WHERE clause.
		buf.append(" AND p.C_ASS_CODE IN (?, '*') ");
		buf.append(" WHERE f.C_SN = ? AND f.C_FILE_TYPE = ? AND f.C_ASS_CODE = ? ");
		return buf.toString();
	}

	/**
	 * As getRootSql, for a file whose report table holds rows of the report type bound fifth.
	 */
	@Override
	public String getRootSqlByReportType(String type) {
		// type is appended as a table name, not bound as a parameter. The report type is the fifth
		// placeholder, after the four of getRootSql.
		StringBuffer buf = new StringBuffer(getRootSql());
		buf.append(" AND EXISTS (SELECT 1 FROM ").append(type);
		buf.append(" d WHERE d.C_ASS_CODE = f.C_ASS_CODE AND d.C_SN = f.C_SN AND d.C_RPT_TYPE = ?) ");
		return buf.toString();
	}

	/**
	 * For a file without a usable parameter row of its own: the asset's parameter rows, or the
	 * '*' rows when the asset has none. Placeholders: asset code three times, C_SN, file type,
	 * asset code.
	 */
	@Override
	public String getDzParaSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(COLUMNS);
		buf.append(" FROM T_D_ER_FILE f, T_D_ER_PARA p ");
		// For example, with an asset that has no rows of its own, only the '*' rows match. With an
		// asset that has rows, the '*' rows are excluded.
		buf.append(" WHERE (p.C_ASS_CODE = ? OR (p.C_ASS_CODE = '*' ");
		buf.append(" AND NOT EXISTS (SELECT 1 FROM T_D_ER_PARA q WHERE q.C_ASS_CODE = ?))) ");
		// This query only yields rows when the file's C_PARA_CODE names no row for this asset or
		// '*'. It therefore never overlaps with getRootSql.
		buf.append(" AND NOT EXISTS (SELECT 1 FROM T_D_ER_PARA r WHERE r.C_PARA_CODE = f.C_PARA_CODE ");
		buf.append(" AND r.C_ASS_CODE IN (?, '*')) ");
		buf.append(" AND f.C_SN = ? AND f.C_FILE_TYPE = ? AND f.C_ASS_CODE = ? ");
		// Several parameter rows can match, and this ordering fixes which one comes first.
		buf.append(" ORDER BY p.C_PARA_CODE ");
		return buf.toString();
	}
}
