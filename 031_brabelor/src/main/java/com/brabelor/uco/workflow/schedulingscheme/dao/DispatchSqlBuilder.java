/*
 * Builds Oracle SQL text for workflow dispatch plans stored in T_S_WF_DISPATCH, along with their
 * rows in T_S_WF_RELA, the user, port and function lookups, and the task event map. The class has
 * no fields. Each method returns a new string with ? placeholders, and callers bind values in the
 * order the placeholders appear. Table and log sequence names come from a DBNameResolver keyed by
 * DispatchTableName.tableInfo, while the hand-written statements name their tables directly. Rows
 * whose C_ITEM_CODE_P is '[root]' form the top level of a plan's function tree, and several
 * queries bind a collection of plan codes through Oracle's TABLE(?).
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class DispatchSqlBuilder implements SQLBuilder {

	/**
	 * The four generic statement builders return null, so every statement this class produces
	 * comes from the named methods below.
	 */
	@Override
	public String buildDeleteSql(DBNameResolver paramDBNameResolver) {
		return null;
	}

	@Override
	public String buildInsertSql(DBNameResolver paramDBNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver paramDBNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver paramDBNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver paramDBNameResolver,
			String paramString) {
		// The property name goes through DispatchColumnName.valueOf before the resolver maps it,
		// so it must be a name that lookup accepts.
		return paramDBNameResolver
				.getColumnName(DispatchColumnName.valueOf(paramString));
	}

	@Override
	public String getLogSequenceName(DBNameResolver paramDBNameResolver) {
		return paramDBNameResolver
				.getLogSequenceName(DispatchTableName.tableInfo);
	}

	@Override
	public String getQueryConditionCountSql(List<String> requireNames)
			throws Exception {
		// The count query and the row query share buildWhereSql, so both bind the same values. For
		// example, requireNames ["C_PLAN_CODE"] yields "SELECT COUNT(*) AS CNT from
		// T_S_WF_DISPATCH A  WHERE  A.C_PLAN_CODE = ? " with one value to bind. An empty list adds
		// no WHERE and counts every row.
		String queryCountSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer fieldValueBuf = new StringBuffer();
		try {
			buf.append("SELECT COUNT(*) AS CNT from T_S_WF_DISPATCH A ");

			buildWhereSql(fieldValueBuf, requireNames);
			if (fieldValueBuf.length() > 0) {
				buf.append(" WHERE ").append(fieldValueBuf);
			}
			// The string is taken before the finally block clears buf.
			queryCountSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}

		return queryCountSql;
	}

	@Override
	public String getQueryConditionSql(List<String> requireNames)
			throws Exception {
		String queryCountSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer fieldValueBuf = new StringBuffer();
		try {
			// The row query uses the same filter as the count query, so a count and its rows bind
			// identical values.
			buf.append("SELECT A.* from T_S_WF_DISPATCH A ");

			buildWhereSql(fieldValueBuf, requireNames);
			if (fieldValueBuf.length() > 0) {
				buf.append(" WHERE ").append(fieldValueBuf);
			}
			queryCountSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}

		return queryCountSql;
	}

	/**
	 * Only the entry "C_PLAN_CODE" adds a condition. Any other name is ignored, and a duplicate
	 * adds a second placeholder. A null list or element throws NullPointerException. Each
	 * condition ends in " AND ", and the buffer goes to StringUtil.delLastSplitMark with that
	 * separator only when something was written. An empty result therefore stays empty, and the
	 * caller omits WHERE.
	 */
	private void buildWhereSql(StringBuffer conBuf, List<String> requireNames) {
		for (String fieldednameString : requireNames) {
			if (fieldednameString.equals("C_PLAN_CODE")) {
				conBuf.append(" A.C_PLAN_CODE = ? AND ");
			}
		}
		if (conBuf.length() > 0) {
			StringUtil.delLastSplitMark(conBuf, " AND ");
		}
	}

	@Override
	public String getRecycleTableName(DBNameResolver paramDBNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver paramDBNameResolver) {
		// Resolves the physical name through the same tableInfo constant that the log sequence
		// uses.
		return paramDBNameResolver.getTableName(DispatchTableName.tableInfo);
	}

	/**
	 * 
	 * 功能说明： 初始化计划数据树
	 * 
	 * @return
	 */
	public String getPlanSql() {
		// The first branch emits plan nodes from C_DATA_IDF 'Z' rows. When C_PLAN_CODE_P is
		// '[root]', DECODE labels the node with C_PLAN_NAME and keeps '[root]' as its parent.
		// Otherwise it uses C_ITEM_NAME and the row's own plan code as parent. N_ORDER is fixed at
		// 0, so under the final ORDER BY a plan node sorts ahead of its functions that have a
		// positive N_ORDER.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT C_PLAN_CODE, ");
		buf.append(" DECODE(C_PLAN_CODE_P,'[root]',C_PLAN_NAME,C_ITEM_NAME) AS C_ITEM_NAME, ");
		buf.append(" DECODE(C_PLAN_CODE_P,'[root]',C_PLAN_CODE_P,C_PLAN_CODE) AS C_PLAN_CODE_P, ");
		buf.append(" N_PLAN_ORDER,C_PLAN_NAME,N_CHECK_STATE,0 as N_ORDER,C_HDAY_CODE,N_DAYS_OFFSET,C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH ");
		buf.append(" WHERE C_DATA_IDF = 'Z' ");
		buf.append(" UNION ALL ");
		// The second branch emits one node per top-level function, keyed by C_FUN_CODE. Under a
		// root plan its parent is the plan code; otherwise it is the function code. DISTINCT works
		// within each branch, and UNION ALL keeps repeats across branches.
		buf.append(" SELECT DISTINCT C_FUN_CODE AS C_PLAN_CODE, ");
		buf.append(" C_ITEM_NAME AS C_ITEM_NAME, ");
		buf.append(" DECODE(C_PLAN_CODE_P,'[root]',C_PLAN_CODE,C_FUN_CODE) AS C_PLAN_CODE_P, ");
		buf.append(" N_PLAN_ORDER,C_PLAN_NAME,N_CHECK_STATE,N_ORDER ,C_HDAY_CODE,N_DAYS_OFFSET,C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH ");
		buf.append(" WHERE C_DATA_IDF = 'Z' ");
		buf.append(" AND C_ITEM_CODE_P = '[root]' ");
		buf.append(" ORDER BY N_PLAN_ORDER,N_ORDER ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 通过计划编号集合，查询计划信息
	 * 
	 * @return
	 */
	public String getPlanByCodesSql() {

		// The single placeholder takes a collection of plan codes, which TABLE() unpacks so that
		// IN matches any of them.
		return "SELECT DISTINCT 0 AS C_IDEN, C_PLAN_CODE,"
				+ "C_PLAN_NAME, N_PLAN_ORDER,C_PLAN_CODE_P,N_CHECK_STATE FROM T_S_WF_DISPATCH where "
				+ "C_PLAN_CODE "
				+ "in(SELECT * FROM TABLE"
				+ "(?)) " + " ORDER BY N_CHECK_STATE,N_PLAN_ORDER,C_PLAN_CODE";
	}

	/**
	 * 
	 * 功能说明： 校验计划是否在启用状态
	 * 
	 * @return
	 */
	public String getEnablePlanSql() {

		// One placeholder, a user code. An enabled plan (N_CHECK_STATE 1) is listed if that user
		// last updated it or it is marked shared.
		return "SELECT DISTINCT 0 AS C_IDEN, C_PLAN_CODE,"
				+ "C_PLAN_NAME, N_PLAN_ORDER,C_UPDATE_BY,N_SHARED,C_PLAN_CODE_P,N_CHECK_STATE,N_DAYS_OFFSET,C_HDAY_CODE,C_APPLY_PORT FROM T_S_WF_DISPATCH  WHERE N_CHECK_STATE = 1  AND "
				+ "(C_UPDATE_BY = ? OR N_SHARED = 1) "
				+ " ORDER BY N_PLAN_ORDER,C_PLAN_CODE";
	}

	/**
	 * 
	 * 功能说明： 获取所有启用状态的计划
	 * 
	 * @return
	 */
	public String getAllEnablePlan() {

		// Visibility here comes from T_S_WF_RELA: the placeholder is a viewing user, and DISTINCT
		// collapses a plan's many relation rows.
		return "SELECT DISTINCT 0 AS C_IDEN, a.C_PLAN_CODE,"
				+ " a.C_PLAN_NAME, a.N_PLAN_ORDER,a.C_UPDATE_BY, a.C_PLAN_CODE_P,a.N_CHECK_STATE,a.C_HDAY_CODE,a.N_DAYS_OFFSET,C_APPLY_PORT FROM T_S_WF_DISPATCH a,"
				+ " t_s_wf_rela b  WHERE a.N_CHECK_STATE = 1 "
				+ " AND A.C_PLAN_CODE = B.C_PLAN_CODE  AND b.c_view_user = ? "
				+ " ORDER BY N_PLAN_ORDER,C_PLAN_CODE";
	}

	/**
	 * 
	 * 功能说明： 删除计划内容
	 * 
	 * @return
	 */
	public String getDelPlanSql() {

		return "DELETE FROM T_S_WF_DISPATCH WHERE C_PLAN_CODE = ? ";
	}

	/**
	 * 
	 * 功能说明： 获取删除计划相关的任务
	 * 
	 * @return
	 */
	public String getDelPlanRelaSql() {

		return "DELETE FROM T_S_WF_RELA WHERE C_PLAN_CODE = ? ";
	}

	/**
	 * 
	 * 功能说明： 校验计划是否被任务引用
	 * 
	 * @return
	 */
	public String getCheckPlanSql() {

		// Returns the plan updater's name only when relation rows point at this plan's dispatch
		// rows, so an empty result means no task references the plan. The left join yields a null
		// name when the updater has no user record.
		return "select DISTINCT c.c_user_name from t_s_wf_dispatch  A JOIN T_S_WF_RELA B"
				+ " ON A.C_IDEN = B.C_IDEN_RELA AND A.C_PLAN_CODE = B.C_PLAN_CODE"
				+ " left join t_s_user c on a.c_update_by = c.c_user_code WHERE A.C_PLAN_CODE = ? ";
	}

	/**
	 * 
	 * 功能说明： 校验计划是否被引用
	 * 
	 * @return
	 */
	public String getUsedPlanSql() {

		return "SELECT * FROM T_S_WF_DISPATCH WHERE C_PLAN_CODE = ? AND N_ENABLE = 1 AND N_CHECK_STATE = 1";
	}

	/**
	 * 
	 * 功能说明： 校验计划是否启用自动执行
	 * 
	 * @return
	 */
	public String getAutoExecuteSql() {

		return "SELECT C_ITEM_CODE, C_FUN_CODE, N_SHARED  FROM T_S_WF_DISPATCH WHERE C_PLAN_CODE = ? ORDER BY N_SHARED";
	}

	/**
	 * 
	 * 功能说明： 根据计划编码，获取计划明细
	 * 
	 * @return
	 */
	public String getDispatchItemByPlanCode() {

		return "SELECT *  FROM T_S_WF_DISPATCH WHERE C_PLAN_CODE = ? ORDER BY N_SHARED";
	}

	/**
	 * 
	 * 功能说明： 更新计划的数据状态
	 * 
	 * @return
	 */
	public String getUpdatePlanSql() {

		// Placeholders bind in order: check state, checking user, check time, plan code. Every row
		// of the plan is updated together.
		return "UPDATE T_S_WF_DISPATCH SET "
				+ "N_CHECK_STATE = ? , C_CHECK_BY = ? , C_CHECK_TIME = ? WHERE C_PLAN_CODE = ? ";
	}

	/**
	 * 
	 * 功能说明： 更新计划的数据状态
	 * 
	 * @return
	 */
	public String getUpdatePlanAutoExecuteSql() {

		// Placeholders bind in order: enable flag, auto-execute value, plan code. Every row of the
		// plan is updated.
		return "UPDATE T_S_WF_DISPATCH SET "
				+ "N_ENABLE = ? , C_AUTO_EXECUTE = ? WHERE C_PLAN_CODE = ? ";
	}

	/**
	 * 
	 * 功能说明： 初始化子任务下的任务明细
	 * 
	 * @return
	 */
	public String getSubPlanItem() {

		// The placeholder is a collection of plan codes. Top-level rows and rows with C_DATA_IDF
		// 'H' are both relabelled with the function code as item code and '[root]' as parent.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT B1.C_FUN_CODE AS C_ITEM_CODE, ");
		buf.append(" B1.c_Item_Name AS C_ITEM_NAME, ");
		buf.append(" '[root]' AS C_ITEM_CODE_P, ");
		buf.append(" B1.C_FUN_CODE, ");
		buf.append(" B1.C_DATA_IDF, ");
		buf.append(" B1.N_ORDER,B1.C_DESC, ");
		buf.append(" B1.N_SHARED ");
		buf.append(" ,B1.C_HDAY_CODE,B1.N_DAYS_OFFSET,B1.C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH B1 ");
		buf.append(" WHERE ");
		buf.append(" C_PLAN_CODE IN (SELECT * FROM TABLE(?)) ");
		buf.append(" AND (c_item_code_p = '[root]' OR C_DATA_IDF = 'H') ");
		buf.append(" ORDER BY N_SHARED,n_order ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 根据计划 明细信息。
	 * 
	 * @return
	 */
	public String getPlanInfo() {

		StringBuffer buf = new StringBuffer();
		buf.append("SELECT DISTINCT C_PLAN_CODE,");
		buf.append(" C_PLAN_NAME,C_PLAN_CODE_P,");
		buf.append(" N_ENABLE,C_AUTO_EXECUTE,");
		buf.append(" N_PLAN_ORDER,N_SHARED,");
		buf.append(" N_CHECK_STATE,C_UPDATE_BY,C_CHECK_BY ");
		buf.append(" ,N_DAYS_OFFSET,C_HDAY_CODE,C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH ");
		buf.append(" WHERE C_PLAN_CODE = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 根据C_FUN_CODE,获取任务方案的合并/不合并的子任务/明细任务。
	 * 
	 * @return
	 */
	public String getPlanSubDetailItems(String isCollection) {

		// Three placeholders bind in order: N_SHARED, the plan-code collection, the function code.
		// DECODE re-parents top-level rows under their function code. Those rows are kept only
		// when isCollection equals "collection"; otherwise only deeper items return. A null
		// isCollection throws NullPointerException.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT C_ITEM_CODE, ");
		buf.append(" C_ITEM_NAME, ");
		buf.append(" DECODE(C_ITEM_CODE_P, '[root]', ");
		buf.append(" A1.C_FUN_CODE, C_ITEM_CODE_P) AS C_ITEM_CODE_P, ");
		buf.append(" A1.C_FUN_CODE, ");
		buf.append(" A1.C_DATA_IDF, ");
		buf.append(" A1.N_ORDER ");
		buf.append(" ,A1.C_HDAY_CODE,A1.N_DAYS_OFFSET,A1.C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH A1 ");
		buf.append(" WHERE A1.n_shared = ? ");
		if (!isCollection.equals("collection")) {
			buf.append(" AND C_ITEM_CODE_P !='[root]' ");
		}
		buf.append(" AND C_PLAN_CODE IN(SELECT * FROM TABLE(?)) ");
		buf.append(" AND C_FUN_CODE = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 加载子任务下的子任务与明细任务
	 * 
	 * @return
	 */
	public String getSubItems() {

		// Six placeholders: N_SHARED, the plan-code collection and the function code for the child
		// branch, then the same three again for the function branch.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT C_ITEM_CODE, ");
		buf.append(" C_ITEM_NAME, ");
		buf.append(" DECODE(C_ITEM_CODE_P, '[root]', ");
		buf.append(" A1.C_FUN_CODE, C_ITEM_CODE_P) AS C_ITEM_CODE_P, ");
		buf.append(" A1.C_FUN_CODE, ");
		buf.append(" A1.C_DATA_IDF, ");
		buf.append(" A1.N_ORDER ");
		buf.append(" ,A1.C_HDAY_CODE,A1.N_DAYS_OFFSET,A1.C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH A1 ");
		buf.append(" WHERE A1.n_shared = ? ");
		buf.append(" AND C_ITEM_CODE_P !='[root]' ");
		buf.append(" AND C_PLAN_CODE IN(SELECT * FROM TABLE(?)) ");
		buf.append(" AND C_FUN_CODE = ? ");
		buf.append(" UNION ALL ");
		// The second branch adds one root node per function, named from v_s_fun. Because of the
		// left join, the name is null when the view has no matching code.
		buf.append(" SELECT DISTINCT B1.C_FUN_CODE AS C_ITEM_CODE, ");
		buf.append(" B2.C_FUN_NAME AS C_ITEM_NAME, ");
		buf.append(" '[root]' AS C_ITEM_CODE_P, ");
		buf.append(" B1.C_FUN_CODE, ");
		buf.append(" B1.C_DATA_IDF, ");
		buf.append(" B1.N_ORDER ");
		buf.append(" ,B1.C_HDAY_CODE,B1.N_DAYS_OFFSET,B1.C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH B1 ");
		buf.append(" LEFT JOIN v_s_fun B2 ");
		buf.append(" ON B1.C_FUN_CODE = B2.C_FUN_CODE ");
		buf.append(" WHERE B1.n_shared = ? ");
		buf.append(" AND C_PLAN_CODE IN (SELECT * FROM TABLE(?)) ");
		buf.append(" AND B1.C_FUN_CODE = ? ");
		buf.append(" ORDER BY N_ORDER, C_ITEM_CODE_P ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 获取计划中的功能代码。
	 * 
	 * @return
	 */
	public String getFunCodeByPlan() {

		StringBuffer buf = new StringBuffer();
		// Returns the plan's top-level functions in N_ORDER. C_FUN_NAME is null for a code missing
		// from v_s_fun.
		buf.append(" SELECT B.C_FUN_NAME, A.C_FUN_CODE ");
		buf.append(" FROM T_S_WF_DISPATCH A LEFT JOIN v_s_fun B ");
		buf.append(" ON A.C_FUN_CODE = B.C_FUN_CODE ");
		buf.append(" WHERE A.C_PLAN_CODE = ? ");
		buf.append(" AND A.c_item_code_p = '[root]' ");
		buf.append(" ORDER BY A.N_ORDER ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 获取所有启用的计划信息，包含明细。
	 * 
	 * @return
	 */
	public String getAllEnablePlanInfo() {

		StringBuffer buf = new StringBuffer();
		// Joins each dispatch row to its relation rows by identity and keeps those for the bound
		// viewing user. N_ENABLE is returned rather than filtered.
		buf.append(" SELECT DISTINCT A1.C_PLAN_CODE, ");
		buf.append(" A1.C_PLAN_NAME, ");
		buf.append(" A1.C_FUN_CODE, ");
		buf.append(" A1.N_PLAN_ORDER, ");
		buf.append(" A1.C_DATA_IDF, ");
		buf.append(" A1.C_ITEM_CODE, ");
		buf.append(" A1.C_ITEM_NAME, ");
		buf.append(" A1.N_ORDER, ");
		buf.append(" A1.N_SHARED, ");
		buf.append(" A1.N_ENABLE, ");
		buf.append(" A2.C_VIEW_USER ");
		buf.append(" ,A1.C_HDAY_CODE,A1.N_DAYS_OFFSET,A1.C_APPLY_PORT ");
		buf.append(" FROM T_S_WF_DISPATCH A1 ");
		buf.append(" join t_s_wf_rela A2 ");
		buf.append(" ON A1.C_IDEN = A2.C_IDEN_RELA ");
		buf.append(" where A2.C_VIEW_USER = ? ");
		buf
		.append(" ORDER BY A1.N_PLAN_ORDER ASC,A1.C_PLAN_CODE, A1.N_ORDER ASC ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 根据计划 明细信息获取 执行的操作员
	 * 
	 * @return
	 */
	public String getHandDispathItem() {

		StringBuffer buf = new StringBuffer();
		// Placeholders bind in order: plan code, function code, and the dispatch row identity held
		// in c_iden_rela.
		buf
		.append(" SELECT distinct c_exe_user,b.c_user_name FROM T_S_WF_rela a left join t_s_user b  on a.c_exe_user = b.c_user_code where a.c_plan_code = ? and a.c_fun_code = ? and c_iden_rela = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 根据任务信息获取 执行的操作员
	 * 
	 * @return
	 */
	public String getNotHandDispathItem() {

		StringBuffer buf = new StringBuffer();
		// Placeholders bind in order: plan code, function code, N_SHARED. The N_SHARED test in
		// WHERE drops relation rows that have no matching dispatch row.
		buf
		.append(" SELECT DISTINCT A.C_EXE_USER,c.c_user_name FROM T_S_WF_RELA A LEFT JOIN T_S_WF_DISPATCH B ON A.C_PLAN_CODE = B.C_PLAN_CODE AND A.C_IDEN_RELA = B.C_IDEN  ");
		buf
		.append(" left join t_s_user c on a.c_exe_user = c.c_user_code  WHERE A.C_PLAN_CODE = ? AND A.C_FUN_CODE = ? AND B.N_SHARED = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明：把计划与明细与操作员的对应关系，保存到任务关系表
	 * 
	 * @return
	 */
	public String insertDipacthRela() {

		StringBuffer buf = new StringBuffer();
		// c_iden comes from sequ_s_wf_rela. The seven placeholders follow the column list:
		// dispatch identity, port, plan, function, executing user, viewing user, business item
		// relation.
		buf
		.append(" insert into t_s_wf_rela(c_iden,c_iden_rela,c_port_code,c_plan_code,c_fun_code,c_exe_user,c_view_user,c_bizitem_rela)");
		buf
		.append(" values (sequ_s_wf_rela.nextval,?,?,?,?,?,?,?) ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 根据计划， 获取所有的组合类型
	 * 
	 * @return
	 */
	public String getPortCodeByPlan() {

		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT ");
		buf.append(" A2.C_PORT_CODE, ");
		buf.append(" A2.C_PORT_NAME ");
		buf.append(" FROM T_S_WF_RELA A1 ");
		buf.append(" LEFT join T_P_AB_PORT A2 ");
		buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
		// The not-null test drops relation rows whose port has no entry in T_P_AB_PORT.
		buf.append(" where A1.C_PLAN_CODE = ? and a2.c_port_code is not null ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 获取计划对应的任务查看人
	 * 
	 * @return
	 */
	public String getViewUserByPlan() {
		// A viewing user code with no T_S_USER row comes back with a null name.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT ");
		buf.append(" A1.C_VIEW_USER, ");
		buf.append(" A2.C_USER_NAME ");
		buf.append(" FROM T_S_WF_RELA A1 ");
		buf.append(" LEFT join T_S_USER A2 ");
		buf.append(" ON A1.C_VIEW_USER = A2.C_USER_CODE ");
		buf.append(" where A1.C_PLAN_CODE = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 获取计划的执行人
	 * 
	 * @return
	 */
	public String getExeUserStr() {
		StringBuffer buf = new StringBuffer();
		// Placeholders bind in order: plan code, N_SHARED, function code. The join on both
		// identity and plan code keeps only relation rows for this plan's own dispatch rows.
		buf.append(" select distinct b.c_exe_user ");
		buf.append(" from t_s_wf_dispatch a ");
		buf.append(" join t_s_wf_rela b ");
		buf.append(" on a.c_iden = b.c_iden_rela ");
		buf.append(" and a.c_plan_code = b.c_plan_code ");
		buf.append(" where a.c_plan_code = ? ");
		buf.append(" and a.n_shared = ? ");
		buf.append(" and a.c_fun_code = ? ");
		return buf.toString();
	}

	public String getExeUserByPlanAndFun() {
		// This is the getExeUserStr query without the N_SHARED filter, so it returns executors
		// across all N_SHARED values. Placeholders are plan code, then function code.
		StringBuffer buf = new StringBuffer();
		buf.append(" select distinct b.c_exe_user ");
		buf.append(" from t_s_wf_dispatch a ");
		buf.append(" join t_s_wf_rela b ");
		buf.append(" on a.c_iden = b.c_iden_rela ");
		buf.append(" and a.c_plan_code = b.c_plan_code ");
		buf.append(" where a.c_plan_code = ? ");
		buf.append(" and a.c_fun_code = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 获取计划信息
	 * 
	 * @return
	 */
	public String getPlanItemInfo() {
		StringBuffer buf = new StringBuffer();
		buf
		.append(" select distinct b.c_iden_rela,b.c_plan_code,b.c_exe_user,b.c_view_user,b.c_fun_code from t_s_wf_dispatch a join t_s_wf_rela b ");
		// Unlike the executor queries, this join uses only the identity, with the plan filter on
		// the dispatch side.
		buf.append(" on a.c_iden = b.c_iden_rela where a.c_plan_code = ? ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 保存端口方案的数据
	 * 
	 * @return
	 */
	public String savePortRela() {
		// Six placeholders bind in order: dispatch identity, port, plan, executing user, viewing
		// user, function code. The function code comes last here, unlike insertDipacthRela, and
		// c_bizitem_rela is not set.
		StringBuffer buf = new StringBuffer();
		buf.append(" insert into t_s_wf_rela(c_iden,c_iden_rela,c_port_code, ");
		buf.append(" c_plan_code,c_exe_user,c_view_user,c_fun_code)");
		buf.append(" values (sequ_s_wf_rela.nextval,?,?,?,?,?,?) ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 删除数据前的操作
	 * 
	 * @return
	 */
	public String getDelDetailItemSql() {
		StringBuffer buf = new StringBuffer();
		// Deletes only the non-top-level rows of one function and N_SHARED value, so the
		// function's '[root]' row stays.
		buf.append(" delete from T_S_WF_DISPATCH where C_PLAN_CODE = ? ");
		buf
		.append(" AND C_FUN_CODE = ? and n_shared = ? and c_item_code_p != '[root]' ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 删除前保存 自动执行内容
	 * 
	 * @return
	 */
	public String getAutoExecuteSql1() {
		StringBuffer buf = new StringBuffer();
		// Uses the same filter as getDelDetailItemSql, so running it first reads the auto-execute
		// and enable values of the rows that delete removes.
		buf
		.append("select DISTINCT C_AUTO_EXECUTE, N_ENABLE from T_S_WF_DISPATCH t where C_PLAN_CODE= ? ");
		buf
		.append(" AND C_FUN_CODE = ? and n_shared = ? and c_item_code_p != '[root]' ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明： 保存任务明细
	 * 
	 * @return
	 */
	public String insertDetailItems() {
		StringBuffer buf = new StringBuffer();
		// c_iden comes from sequ_s_wf_DISPATCH, and c_plan_code_p is fixed to '[root]'. The other
		// 21 columns each take a placeholder in list order: plan code, plan name, function code,
		// then c_item_code through c_apply_port.
		buf
		.append(" insert into T_S_WF_DISPATCH(c_iden,c_plan_Code,c_plan_name,c_plan_code_p,c_fun_code, ");
		buf.append(" c_item_code,c_item_name,c_item_code_p,N_ENABLE,N_ORDER,N_PLAN_ORDER,C_AUTO_EXECUTE, ");
		buf.append(" c_data_idf,c_desc,n_check_state,c_update_by,c_update_time,c_check_by,c_check_time,n_shared,c_hday_code,n_days_offset,c_apply_port) ");
		buf.append(" values (sequ_s_wf_DISPATCH.nextval,?,?,'[root]',?, ");
		buf.append(" ?,?,?,?,?,?,?, ");
		buf.append(" ?,?,?,?,?,?,?,?,?,?,?) ");
		return buf.toString();
	}

	/**
	 * 
	 * 功能说明：初始化定时任务。
	 * 
	 * @return
	 */

	public String initTimedTask() {
		// Selects enabled T_T_TASK rows with item id 'dispatchExecute' and matches them to plans
		// by C_CODE. Although the plan side is left-joined, the C_AUTO_EXECUTE test drops tasks
		// with no enabled plan holding a value other than null or a single space. A plan whose
		// enabled rows differ in these columns yields one row per combination.
		StringBuffer buf = new StringBuffer();
		buf.append(" select * FROM T_T_TASK a ");
		buf
				.append(" left join (select distinct C_PLAN_CODE,C_AUTO_EXECUTE,C_HDAY_CODE from T_S_WF_DISPATCH where N_ENABLE = 1) b ");
		buf.append(" on a.C_CODE = b.C_PLAN_CODE ");
		buf.append(" where a.C_ITEM_ID = 'dispatchExecute' ");
		buf.append(" and a.N_ENABLE = 1 ");
		buf
				.append(" and (C_AUTO_EXECUTE is not null and C_AUTO_EXECUTE <> ' ') ");
		return buf.toString();
	}
	
	public String getDispatchManagerByPlanCodeAndItemCode() {
		// Placeholders are plan code, then item code. Only top-level rows match.
		return "SELECT *  FROM T_S_WF_DISPATCH WHERE C_PLAN_CODE = ? and c_item_code = ? and c_item_code_p = '[root]' ORDER BY N_SHARED";
	}

	public String getSavePlanTaskEventSql() {
		// c_iden comes from SEQU_T_TASK_EVENT_MAP. Placeholders bind in order: plan code, event
		// code, enable flag.
		StringBuffer buf = new StringBuffer();
		buf
		.append(" insert into T_T_TASK_EVENT_MAP(c_iden,C_PLAN_CODE,C_EVENT_CODE,N_ENABLE) ");
		buf.append(" values (SEQU_T_TASK_EVENT_MAP.nextval,?,?,?) ");
		return buf.toString();
	}


	public String getDelPlanEventSql() {
		// Removes every event mapping of the plan, enabled or not, so running it before the
		// inserts replaces the mappings rather than adding to them.
		StringBuffer buf = new StringBuffer();
		buf.append(" delete from  T_T_TASK_EVENT_MAP where C_PLAN_CODE = ?");
		return buf.toString();
	}

	public String getEventTaskInfoSql() {
		// Returns the plans mapped to one event code, skipping disabled mappings. DISTINCT
		// collapses repeats.
		StringBuffer buf = new StringBuffer();
		buf
		.append(" select distinct m.c_plan_code from T_T_TASK_EVENT_MAP m ");
		buf.append(" where c_event_code = ? and m.n_enable = 1 ");
		return buf.toString();
	}

	public String getLinkedTaskEventInfoSql() {
		StringBuffer buf = new StringBuffer();
		// Lists all of a plan's event mappings with their enable flag, including disabled ones.
		buf
		.append(" select c_event_code,n_enable from T_T_TASK_EVENT_MAP where c_plan_code = ? ");
		return buf.toString();
	}

}
