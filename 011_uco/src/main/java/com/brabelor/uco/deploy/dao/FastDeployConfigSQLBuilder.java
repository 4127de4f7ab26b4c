/*
 * Supplies fixed Oracle SQL for T_S_DEPLOY_CONFIG to FastDeployAdminDao. Every SQLBuilder
 * interface method returns null, so only the five table-specific getters produce usable
 * statements.
 */
package com.brabelor.uco.deploy.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class FastDeployConfigSQLBuilder implements SQLBuilder {
	/**
	 * Like the other interface methods below, this returns null, and FastDeployAdminDao never
	 * calls it.
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String s) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> list) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> list) throws Exception {
		return null;
	}

	public String getDeleteByTypesSql(){
		// TABLE(?) turns the bound collection parameter into rows, so any number of type codes
		// fits in a single placeholder.
		String sql = "DELETE FROM T_S_DEPLOY_CONFIG WHERE C_TYPE_CODE IN (SELECT * FROM TABLE(?)) ";
		return sql;
	}

	public String getInsertConfigSql(){
		// C_IDEN comes from SEQU_S_DEPLOY_CONFIG.NEXTVAL, so only seven placeholders are bound:
		// type code, type name, right code, right code P, impl class, store path and service mark,
		// in that order.
		String sql = "INSERT INTO T_S_DEPLOY_CONFIG (C_IDEN,C_TYPE_CODE,C_TYPE_NAME,C_RIGHT_CODE,C_RIGHT_CODE_P,C_IMPL_CLASS,C_STORE_RELA_PATH,C_SERVICE_MARK) " +
				"VALUES (SEQU_S_DEPLOY_CONFIG.NEXTVAL,?,?,?,?,?,?,?)";
		return sql;
	}

	public String queryAllConfig(){
		// SELECT * must keep returning the column names that toConfig reads.
		String sql = "SELECT * FROM T_S_DEPLOY_CONFIG";
		return sql;
	}

	public String queryByClassImplSQL(){
		// Exact match on the class name; if several rows match, the DAO keeps the last one
		// returned.
		String sql = "SELECT * FROM T_S_DEPLOY_CONFIG WHERE C_IMPL_CLASS = ? ";
		return sql;
	}

	public String queryByTypeSQL(){
		String sql = "SELECT * FROM T_S_DEPLOY_CONFIG WHERE C_TYPE_CODE = ? ";
		return sql;
	}


}
