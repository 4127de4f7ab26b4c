/*
 * Supplies SQL text for BusOperInfoDao on the business-operation table, plus the table and column
 * name lookups that ResultSetTools uses through the SQLBuilder interface. Several interface
 * methods return null or empty text, so only the insert, the two selects and the delete here
 * produce SQL.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * <li>文件描述: 业务操作信息SQL拼接</li>
 */
@SuppressWarnings("rawtypes")
public class BusOperInfoSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_WF_BUS_OPER ");
		buf.append("(C_FUN_CODE,C_FUN_NAME,C_FUN_CODE_P,C_DV_OPER_TYPE,C_DV_OPER_NAME,C_IDEN) ");
		// C_IDEN is filled from a sequence, so callers bind only the first five placeholders, in
		// the listed column order.
		buf.append("VALUES (?,?,?,?,?,SEQU_S_WF_BUS_OPER.NEXTVAL)");
		return buf.toString();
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
		// clIndex resolves the live table; getRecycleTableName below resolves the recycle table.
		return dbNameResolver.getTableName(BusOperInfoTableName.clIndex);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// valueOf throws IllegalArgumentException for a property name with no matching
		// BusOperInfoColumnName constant.
		return dbNameResolver.getColumnName(BusOperInfoColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(BusOperInfoTableName.recycle);
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT T.C_FUN_CODE, ");
		buf.append("    T.C_FUN_NAME, ");
		buf.append("    T.C_FUN_CODE_P, ");
		buf.append("    T.C_DV_OPER_TYPE, ");
		buf.append("    T.C_DV_OPER_NAME, ");
		buf.append("    T.C_IDEN, ");
		// DECODE gives rows whose parent code is '[root]' node type '0', and all others '1'.
		buf.append("    DECODE(T.C_FUN_CODE_P, '[root]', '0', '1') C_NODE_TYPE ");
		buf.append(" FROM T_S_WF_BUS_OPER T ");
		return buf.toString();
	}

	/**
	 * para must be a ready placeholder list such as "?,?" and is spliced in unchanged. Rows come
	 * from the system-function table, aliased to the business-operation column names the DAO
	 * reads.
	 */
	public String getQueryConditionSqlWithFunCode(String para) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT t.c_fun_code C_FUN_CODE,t.c_operation_name C_FUN_NAME,-1 C_FUN_CODE_P,t.c_operation_id C_DV_OPER_TYPE,T.c_operation_id C_DV_OPER_NAME,1 c_Node_type");
		sb.append(" FROM t_s_Wf_Sysfun T ");
		sb.append(" WHERE (T.c_fun_code||'-'||T.c_operation_id) IN (");
		sb.append(para);
		sb.append(")");

		return sb.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return "";
	}

	/**
	 * <li>方法名称: getBatchDeleteBusOperSql</li>
	 * <li>方法描述: 返回批量删除业务操作信息sql</li>
	 * 
	 * @return
	 */
	public String getBatchDeleteBusOperSql() {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" delete from T_S_WF_BUS_OPER ");
		// Removes every row sharing the bound fun code, not a single record.
		sqlBuff.append(" where c_fun_code = ?");
		return sqlBuff.toString();
	}
}
