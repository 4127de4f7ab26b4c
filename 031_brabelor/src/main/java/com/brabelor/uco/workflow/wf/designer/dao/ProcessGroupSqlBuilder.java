/*
 * Builds the SQL for workflow process groups and the processes inside them. The query builders
 * return SQL with positional placeholders, and each adds conditions in a fixed order that the
 * caller's binds must follow. getProcessGroupA joins the group table and the process table into
 * one parent–child list. The count query walks the group hierarchy with Oracle's START WITH /
 * CONNECT BY. Table and column names come from ProcessGroupTableName and ProcessGroupColumnName.
 * Other methods return fixed statements for deleting, listing and checking groups.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 流程组SQLBuilder
 */
public class ProcessGroupSqlBuilder implements SQLBuilder {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com
	 * .yss.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com
	 * .yss.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com
	 * .yss.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com
	 * .yss.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.
	 * yss.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// The group table name comes from the resolver, using the clIndex constant.
		return dbNameResolver.getTableName(ProcessGroupTableName.clIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty
	 * (com.brabelor.framework.api.mvc.dao.sql.DBNameResolver,
	 * java.lang.String)
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// The name must match a ProcessGroupColumnName constant exactly. For example, "id" works
		// but "C_IDEN" throws IllegalArgumentException.
		return dbNameResolver.getColumnName(ProcessGroupColumnName
				.valueOf(name));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName
	 * (com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ProcessGroupTableName.recycle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName
	 * (com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionSql
	 * (java.util.List)
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		// Nothing is appended, so this always returns an empty string.
		StringBuffer buf = new StringBuffer();

		return buf.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {

			// Only the two group code names, in any letter case, add conditions; all other names
			// are ignored. Conditions appear in list order, so binds must follow that order.
			for (String fieldName : paraNameList) {
				if ("C_GROUP_CODE_P".equalsIgnoreCase(fieldName)) {
					valueFieldbuf.append(" A.C_GROUP_CODE_P = ? AND ");
				} else if ("C_GROUP_CODE".equalsIgnoreCase(fieldName)) {
					valueFieldbuf.append(" A.C_GROUP_CODE = ? AND ");
				}
			}
			if (valueFieldbuf.length() > 0) {
				// Removes the trailing " AND ". For example, ["C_GROUP_CODE"] leaves "
				// A.C_GROUP_CODE = ? ".
				StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
			}

			buf.append(" select count(*) AS CNT ");
			buf.append(" from T_V_D_GROUP_DETAIL b join (SELECT C_GROUP_CODE_P,C_GROUP_CODE FROM T_V_D_GROUP A ");
			// With conditions, the hierarchy starts at the matching groups and follows each child
			// whose C_GROUP_CODE_P equals its parent's C_GROUP_CODE. Without conditions, the
			// subquery takes every group and the count covers every joined detail row.
			if (valueFieldbuf.length() > 0) {
				buf.append(" START WITH ").append(valueFieldbuf);
				buf.append(" connect by prior a.C_GROUP_CODE = a.C_GROUP_CODE_P ");
			}
			buf.append(") C ON B.C_GROUP_CODE = C.C_GROUP_CODE  ");

			retSql = buf.toString();
		} catch (Exception ex) {
			// Rethrows unchanged; the finally block still clears the buffer, which is safe because
			// retSql has already been copied out.
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return retSql;
	}
	
	/**
	 * Returns one list of groups and processes. Group rows get an empty process code and deploy
	 * state -1. Process rows use the process code as their own code and their group code as the
	 * parent, so each process hangs under its group. decode turns deploy state 0 or 1 into a
	 * label; any other value gives null.
	 */
	public String getProcessGroupA(List<String> paraNameList,List<String> processCodes)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select t.c_process_group_code,t.c_process_group_name,t.c_process_group_parent,t.n_check_state,  ");
		buf.append(" t.c_update_by,t.c_update_time,t.c_check_by,t.c_check_time,t.c_iden, '' as c_process_code,  ");
		buf.append(" -1 as n_deploy_state,'' as c_deploy_state_text from T_S_WF_PROCESS_GROUP t union  ");
		buf.append(" select a.c_process_code       as c_process_group_code,a.c_process_name  as c_process_group_name,  ");
		buf.append(" a.c_process_group_code as c_process_group_parent,a.n_check_state,a.c_update_by,a.c_update_time, ");
		buf.append(" a.c_check_by,a.c_check_time,a.c_iden,a.c_process_code,a.n_deploy_state,decode(a.n_deploy_state,0,'停用',1,'启用') as c_deploy_state_text ");
		buf.append(" from T_S_WF_PROCESS_INFO a left join T_S_WF_PROCESS_GROUP b on a.c_process_group_code = b.c_process_group_code  where 1=1 ");
		// These filters go after "where 1=1" and so apply only to the process half of the union;
		// group rows are never filtered. Binds follow this order: deploy state, process type, then
		// the process codes.
		if(paraNameList.contains("N_DEPLOY_STATE")) {
			buf.append(" AND a.N_DEPLOY_STATE = ? ");
		}
		if(paraNameList.contains("C_PROCESS_TYPE")) {
			buf.append(" AND a.C_PROCESS_TYPE = ? ");
		}
		if(processCodes != null && processCodes.size()>0) {
			buf.append(" AND a.c_process_code in ( ");
			// One placeholder per code. For three codes, " ? ,  ? ,  ? , " is built and the last "
			// , " is stripped, leaving three placeholders separated by commas.
			for(String code : processCodes) {
				buf.append(" ? , ");
			}
			StringUtil.delLastSplitMark(buf," , ");
			buf.append(" ) ");
		}
		// Leaves out processes that appear in T_T_AUTO_PROCESS or t_s_Wf_Navigation.
		buf.append("  AND (a.c_process_code not in (select c_process_code from T_T_AUTO_PROCESS) and a.c_process_code not in (select c_process_code from t_s_Wf_Navigation)) ");
		// Applies to the whole union, so groups and processes are sorted together by parent.
		if(paraNameList.contains("OrderByParent")) {
			buf.append(" order by c_process_group_parent desc");
		}
		return buf.toString();
	}
	
	/**
	 * 获取流程组所有数据
	 * 
	 * @return String 流程组SQL
	 */
	public String getAllProcessGroupSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" select * from T_S_WF_PROCESS_GROUP ");

		return sb.toString();
	}


	/**
	 * 取得流程组
	 * 
	 * @param paraNameList
	 *            List<String>所有参数集合
	 * @return Sql语句
	 */
	public String getProcessGroupData(List<String> paraNameList)
			throws Exception {
		// paraNameList is not used; all groups are returned, sorted by code and then name.
		StringBuffer buf = new StringBuffer();
		buf.append(" select t.c_process_group_code,t.c_process_group_name,t.c_process_group_parent,t.n_check_state, ");
		buf.append("    t.c_update_by,t.c_update_time,t.c_check_by,t.c_check_time,t.c_iden ");
		buf.append("    from T_S_WF_PROCESS_GROUP t  order by t.c_process_group_code,t.c_process_group_name ");
		return buf.toString();
	}

	/**
	 * 验证分组是否禁用时，当前分组是否有绑定流程
	 * 
	 * @param paraMap
	 *            input
	 * @return sql
	 * @throws Exception
	 */
	public String verifyHasProcess(HashMap<String, Object> paraMap) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select count(*) count from t_s_wf_process_group a left join t_s_wf_process_info b  ");
		buf.append(" on a.c_process_group_code=b.c_process_group_code");
		// Without the key, the count covers every row of the group-to-process join. With the key,
		// it counts only processes in that group. A null value becomes '' and a quote is doubled,
		// so O'X becomes 'O''X'.
		if(paraMap.containsKey("C_PROCESS_GROUP_CODE")) {
		String valueString = paraMap.get("C_PROCESS_GROUP_CODE")==null?"":(String) paraMap.get("C_PROCESS_GROUP_CODE");
			// 转义单引号，防止拼接SQL被注入
			buf.append(" where b.C_PROCESS_GROUP_CODE = "+ "'"+valueString.replace("'", "''")+"'");
		}
		return buf.toString();
	}

	/**
	 * 设置where条件的sql
	 * 
	 * @param valueFieldbuf
	 *            StringBuffer
	 * @param paraNameList
	 *            List<String>
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,
			List<String> paraNameList) {
		// The check-state clause from SqlUtil for alias A goes first, then one condition for each
		// recognized group code name; the last " AND " is then removed.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));

		for (String fieldedName : paraNameList) {
			if (fieldedName.equalsIgnoreCase("C_GROUP_CODE")) {
				valueFieldbuf.append(" A.C_GROUP_CODE = ?  AND ");
			} else if (fieldedName.equalsIgnoreCase("C_GROUP_CODE_P")) {
				valueFieldbuf.append(" A.C_GROUP_CODE_P = ?  AND ");
			}
		}
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	/**
	 * 生成触发执行计划组的计划-组合关联 执行的sql语句
	 * 
	 * @return String 返回生成sql
	 */
	public String getPlanRelaPortGroupAddSql() {
		// Selects checked groups (state 1) that have no plan relation of the given plan type and
		// code whose date range overlaps the new one. There are six binds: plan type, plan code,
		// then four yyyy-MM-dd strings. The third and fourth dates cover the case where an
		// existing range lies wholly inside the new one.
		StringBuffer buf = new StringBuffer();

		buf.append(" select B.* FROM t_p_Ab_Group B WHERE B.N_CHECK_STATE = 1 ");
		buf.append(" AND NOT EXISTS (SELECT 1 FROM T_E_EXEC_PLAN_RELA A ");
		buf.append(" WHERE A.N_CHECK_STATE >= 0 AND A.C_PORT_CODE = B.C_GROUP_CODE ");
		buf.append(" AND A.C_PLAN_TYPE = ? AND C_PLAN_CODE = ? ");
		// 日期重叠部分
		buf
				.append(" AND ((TO_DATE(?, 'yyyy-MM-dd') BETWEEN D_BEGIN AND D_END) OR ");

		buf
				.append(" (TO_DATE(?, 'yyyy-MM-dd') BETWEEN D_BEGIN AND D_END) OR ");
		buf
				.append(" (TO_DATE(?, 'yyyy-MM-dd') < D_BEGIN AND ");
		buf
				.append(" TO_DATE(?, 'yyyy-MM-dd') > D_END))) ");

		return buf.toString();
	}
	
	 /**
     * 根据分组code删除数据
     * @return
     */
    public String delGroupByGroupCode() {
    	// One placeholder: the process group code.
    	return "delete from t_s_wf_process_group where c_process_group_code = ?";
    }
    
    
    /**
     * 根据流程code删除数据
     * @return
     */
    public String delWorkFlowByCode() {
    	// One placeholder: the process code; only T_S_WF_PROCESS_INFO is affected.
    	return "delete from t_s_wf_process_info where c_process_code = ?";
    }
}
