/*
 * Supplies SQL for dispatch execution history: a list query and a count over t_t_job joined with
 * t_t_task_his, a child-task query over root rows of T_S_WF_DISPATCH_HIS, and a batch update of
 * root rows. Filters come from a list of parameter names, each recognized name adding one
 * condition with its placeholder in list order, so callers must bind values in that same order.
 * The generic SQLBuilder build methods return null.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class DispatchHisSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(DispatchTableName.Dispatch_His);
	}

	/**
	 * valueOf needs the exact constant name, so c_PLAN_CODE resolves while C_PLAN_CODE throws and
	 * yields an empty string.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,String name) {
		try {
			return dbNameResolver.getColumnName(DispatchHisColumnName
					.valueOf(name));
		} catch (Exception e) {
			return "";
		}
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	/**
	 * 按条件查询调度执行历史
	 *
	 * @return
	 */
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		// Plan and item columns both come from b.c_code and b.c_name, and the text column
		// C_END_TIME is converted with to_date into d_ENDTIME.
		StringBuffer sql = new StringBuffer(
				"select b.c_code c_plan_code,b.c_name c_plan_name,"
				+ "b.c_code C_ITEM_CODE,b.c_name C_ITEM_NAME,"
				+ "t.c_execute_oper_code")
				.append(" , C_EXECUTE C_EXECUTE_STATE ,")
				.append("D_EXECUTE_DATE ,C_USER_CODE,")
				.append("C_EXEC_TYPE,")
				//业务开始时间、业务结束时间
				.append("D_BIZ_START_TIME,D_BIZ_END_TIME,C_REMARKS,")
				.append("to_date(t.C_END_TIME,'yyyy-MM-dd HH24:mi:ss') d_ENDTIME ")
				.append(" from t_t_job t inner join t_t_task_his  b ")
				.append("on t.c_task_id = b.c_task_id and t.c_execute_oper_code = b.c_execute_oper_code");

		StringBuffer whereSqlBuf = new StringBuffer();

		// 处理查询条件
		setWhereSQL(whereSqlBuf, paraNameList);

		// WHERE is added only when at least one name produced a condition.
		if (whereSqlBuf.length() > 0) {
			sql.append(" where ").append(whereSqlBuf);
		}
		
		sql.append(" order by D_EXECUTE_DATE desc");
		return sql.toString();
	}
	
	/**
	 * 查询总数量
	 * 
	 * @return
	 */
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {

		// Uses the same join and setWhereSQL conditions as getQueryConditionSql, without ordering,
		// so the count matches that list query.
		StringBuffer sql = new StringBuffer("select count(1) ")
				.append(" from t_t_job t inner join t_t_task_his  b ")
				.append(" on t.c_task_id = b.c_task_id and t.c_execute_oper_code = b.c_execute_oper_code ");
		StringBuffer whereSqlBuf = new StringBuffer();

		// 处理查询条件
		setWhereSQL(whereSqlBuf, paraNameList);

		if (whereSqlBuf.length() > 0) {
			sql.append(" where ").append(whereSqlBuf);
		}
		return sql.toString();
	}
	
	/**
	 * 查询子任务执行历史列表
	 * 
	 * @return
	 */
	public String getSubTask(List<String> paraNameList)
			throws Exception {
		StringBuffer sql = new StringBuffer(
				"select  t.c_plan_code,t.c_plan_name,"
				//子节点的显示编号名称
				+ "t.c_item_code,t.c_item_name ,"
				+ "t.c_execute_oper_code,")
				.append("t.C_EXECUTE_STATE,D_EXECUTE_DATE ,"
				+ "C_USER_CODE, d_ENDTIME,")
				.append("C_EXEC_TYPE,")
				//业务开始时间、业务结束时间
				.append("D_BIZ_START_TIME,D_BIZ_END_TIME,C_REMARKS ")
				.append(" from   T_S_WF_DISPATCH_HIS t where t.c_item_code_p = "
						+ "'[root]' ");
		StringBuffer whereSqlBuf = new StringBuffer();

		// 处理查询条件
		setSubItemWhereSQL(whereSqlBuf, paraNameList);
				
		if (whereSqlBuf.length() > 0) {
			// The base query already has a WHERE on the root parent code, so further conditions
			// join with AND.
			sql.append(" AND ").append(whereSqlBuf);
		}

		// Leading space keeps "order" apart from the where clause or the base filter.
		sql.append(" order by D_EXECUTE_DATE DESC,n_order asc");

		return sql.toString();
	}
	
	// ========================================================================
	//
	//  SQL 拼接
	//
	// ========================================================================
	/**
	 * 拼接子节点条件
	 */
	private StringBuffer setSubItemWhereSQL(StringBuffer whereSqlBuf,
			List<String> paraNameList) {

		for (String fieldedName : paraNameList) {
			// Names not handled here, such as c_EXECUTE_OPER_CODE or N_CHECK_STATE, add nothing,
			// which is why the DAO skips them when binding.
			if (fieldedName.equals("ExecCodes")) {
				whereSqlBuf
						.append("t.c_execute_oper_code in (select * from table(?)) AND ");

			} else if (fieldedName.equals("D_EXECUTE_DATE_BEGIN")) {
				// With begin and end on the same day d, the two date filters select d 00:00 up to
				// but not including d+1 00:00, covering that whole day.
				whereSqlBuf
						.append("D_EXECUTE_DATE >= TO_DATE(?,'yyyy-mm-dd') AND ");
			} else if (fieldedName.equals("D_EXECUTE_DATE_END")) {
				// 加1天
				whereSqlBuf
						.append("D_EXECUTE_DATE < TO_DATE(?,'yyyy-mm-dd')+1  AND ");
			} else if (fieldedName.equals("ARRAY_PLAN_CODE")) {
				// Oracle's table() takes a collection, so the DAO converts the plan code string
				// with OraDbTool before binding it here.
				whereSqlBuf
						.append("t.C_PLAN_CODE in (select * from table(?))  AND ");
			}else if (fieldedName.equals("C_FUN_CODE")) {
				whereSqlBuf
						.append("t.C_ITEM_CODE =? AND ");
			}
			 
		}

		if (whereSqlBuf.length() > 0) {
			// Every condition ends with AND, so the last one is removed to leave valid SQL.
			StringUtil.delLastSplitMark(whereSqlBuf, " AND ");
		}
		return whereSqlBuf;
	}
	
	/**
	 * 与父节点连接
	 * 
	 * @param whereSqlBuf
	 * @param paraNameList
	 *            参数名称
	 * @return
	 */
	public StringBuffer setWhereSQL(StringBuffer whereSqlBuf,
			List<String> paraNameList) {

		for (String fieldedName : paraNameList) {
			// Both spellings of the operator code name give the same filter.
			if (fieldedName.equals("c_EXECUTE_OPER_CODE")
					|| fieldedName.equals("C_EXECUTE_OPER_CODE")) {
				whereSqlBuf.append("t.c_execute_oper_code = ?").append(" AND ");
			} else if (fieldedName.equals("D_EXECUTE_DATE_BEGIN")) {
				whereSqlBuf
						.append("D_EXECUTE_DATE >= TO_DATE(?,'yyyy-mm-dd') AND ");
			} else if (fieldedName.equals("D_EXECUTE_DATE_END")) {
				// 加1天
				whereSqlBuf
						.append("D_EXECUTE_DATE < TO_DATE(?,'yyyy-mm-dd')+1  AND ");
			} else if (fieldedName.equals("ARRAY_PLAN_CODE")) {
				whereSqlBuf.append("C_CODE in (select * from table(?)) AND ");
			}else if (fieldedName.equals("C_FUN_CODE")) {
				// Keeps join rows whose plan has a root row in T_S_WF_DISPATCH_HIS with the given
				// item code.
				whereSqlBuf.append(" EXISTS (SELECT 1 FROM T_S_WF_DISPATCH_HIS"
						+ " WHERE C_PLAN_CODE = C_CODE AND C_ITEM_CODE = ?"
						+ " AND c_item_code_p = '[root]')  "
						+ " AND ");
			}
			
		}

		if (whereSqlBuf.length() > 0) {
			StringUtil.delLastSplitMark(whereSqlBuf, " AND ");
		}
		return whereSqlBuf;
	}
	
	public String updateSubItemStateAndRemark() throws Exception {
		
		// Placeholders in order are state, remarks, end time, operator code, plan code, item code,
		// and only rows whose parent item code is the literal '[root]' are updated.
		StringBuffer sql = new StringBuffer(
				" update T_S_WF_DISPATCH_HIS set C_EXECUTE_STATE =?,"
				+ " C_REMARKS =? ,D_ENDTIME = ? ")
				.append(" where   c_item_code_p = '[root]' ")
				.append(" and   c_execute_oper_code=? and c_plan_code = ? "
						+ "and   c_item_code = ?");
		return sql.toString();
	}
	
}
