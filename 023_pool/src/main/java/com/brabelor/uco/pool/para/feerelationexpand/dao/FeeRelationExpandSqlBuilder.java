/*
 * Builds the SQL for fee relation data. queryRealtionSql produces the query that
 * FeeRelationExpandDao runs, with one placeholder for each map entry. getQueryConditionSql and its
 * count wrapper build a filtered SELECT from a list of field names. Table, column and log sequence
 * names are resolved through DBNameResolver using the two name enums.
 */
package com.brabelor.uco.pool.para.feerelationexpand.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class FeeRelationExpandSqlBuilder implements SQLBuilder {

	@Override
	public String getColumnNameByProperty(DBNameResolver nameResolver,
			String propertyName) {
		// Enum.valueOf throws IllegalArgumentException when the property name matches no
		// FeeRelationExpandColumnName constant.
		return nameResolver.getColumnName(FeeRelationExpandColumnName
				.valueOf(propertyName));
	}

	@Override
	public String getTableName(DBNameResolver nameResolver) {
		return nameResolver.getTableName(FeeRelationExpandTableName.userInfo);
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		// Wraps the condition query as a subquery, so the same filters return a single CNT row.
		return " select COUNT(*) AS CNT from (" + getQueryConditionSql(paraNameList) + ")";
	}

	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		String querySql = null;
		StringBuffer sqlBuffer = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {
			sqlBuffer.append("SELECT * FROM T_S_DF_FEE_RELA A ");
			// Clauses are joined with AND and the trailing AND removed; with no matching names the
			// query has no WHERE.
			setWhereSql(valueFieldbuf, paraNameList);
			if (valueFieldbuf.length() > 0) {// 构建参数
				sqlBuffer.append(" WHERE ").append(valueFieldbuf);
			}
			sqlBuffer.append(" ORDER BY A.N_ORDER,A.C_FEE_CODE ");
			querySql = sqlBuffer.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Clearing the buffers does not affect the result, because querySql already holds its
			// own String made by toString.
			StringUtil.clearStringBuffer(sqlBuffer);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		return querySql;
	}

	private void setWhereSql(StringBuffer buf, List<String> paraNameList) {
		// Only C_TD_TYPE, C_DEL_TIME_START and C_DEL_TIME_END add clauses, and other names are
		// skipped. Callers must bind values in the order of the recognised names only; for
		// example, [C_TD_TYPE, C_DEL_TIME_END] yields a type match followed by an upper bound on
		// the deletion time.
		for (String fieldedName : paraNameList) {
			if (fieldedName.equals(FeeRelationExpandColumnName.c_TD_TYPE
					.toString())) {// 将交易类型作为参数
				buf.append(" C_TD_TYPE = ? AND ");
			} else if (fieldedName.equals("C_DEL_TIME_START")) {// 删除时间
				buf.append(" a.C_DEL_TIME >= ? AND ");
			} else if (fieldedName.equals("C_DEL_TIME_END")) {
				buf.append(" a.C_DEL_TIME <= ? AND ");
			}
		}
		if (buf.length() > 0) {
			StringUtil.delLastSplitMark(buf, " AND ");
		}
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver nameResolver) {
		return nameResolver.getLogSequenceName(FeeRelationExpandTableName.userInfo);
	}

	public String queryRealtionSql(HashMap<String, Object> paraMap) {
		String queryDic = "";
		if (paraMap != null && !paraMap.isEmpty()) {
			// For example, a map with three entries yields "?,?,?" for the IN list.
			for (int i = 0; i < paraMap.size(); i++) {
				// 参数值通过绑定变量传入
				if (i == 0) {
					queryDic += "?";
				} else {
					queryDic += ",?";
				}
			}
		}
        StringBuffer buf = new StringBuffer();
        // rownum fills both c_iden and N_ORDER, so each row's id and its order both equal its
        // position in the result.
        buf.append(" select rownum as c_iden,c_fee_code,c_ie_code,c_td_type,rownum as N_ORDER,c_FEE_PARTY  from (");
        buf.append(" select distinct c.c_fee_code,c.c_ie_code,'ZCJY' as c_td_type, ");
        buf.append(" d.c_para_value as c_FEE_PARTY from ( ");
        // The innermost query picks relation IDs whose parameter value is one of the bound values.
        // The middle query attaches each fee's C_IE_CODE parameter, and the outer join adds the
        // fee party parameter row.
        buf.append(" select distinct a.c_fee_code,b.c_para_value as c_ie_code,a.c_iden ");
        buf.append(" from T_P_CO_NS_TD_FEE a left join T_P_CO_NS_TD_PARA b");
        buf.append(" on a.c_iden=b.c_iden_rela where c_para_code='C_IE_CODE' and  a.c_iden in( " );
        buf.append(" select c_iden_rela from T_P_CO_NS_TD_PARA "	);		
		buf.append(" where c_para_value in( " );
		buf.append(queryDic);
		buf.append(" )))" );
		buf.append(" c left join T_P_CO_NS_TD_PARA d on c.c_iden=d.c_iden_rela where d.c_para_code='CBox_FYSZF')");
		// A non-empty C_FEE_PARTY entry limits results to rows whose fee party is OTHERS_PARTY;
		// its value is not bound.
		if(paraMap.get("C_FEE_PARTY") != null && !"".equals(paraMap.get("C_FEE_PARTY"))){
			buf.append(" where c_FEE_PARTY='OTHERS_PARTY'");				
		}
		
		return buf.toString();
	}
}
