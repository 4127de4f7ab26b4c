/*
 * Builds Oracle SQL text for cash tasks in T_D_NS_CASH_TASK, their links to bank flows
 * (T_D_NS_TB_REAL) and to cash applications (T_D_NS_AT_REAL, T_D_NS_CASH_APPLY), and for
 * distribution rules. The query-page methods share private filter builders that turn a list of
 * parameter names into AND-joined conditions with ? markers, so callers must bind values in list
 * order. The automatic-check statements repeat one join between tasks and bank flows, and each of
 * them selects only tasks still in WAIT_CHECK, so the statements that read that set must run
 * before updateCashTaskState() moves those tasks to YET_MATCH. The single-row maintenance methods
 * put ids straight into quoted literals through escapeLiteral rather than using placeholders.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;

import java.math.BigDecimal;
import java.util.List;

/**
 * Has no fields, so each method builds a new string only from its arguments, the current context
 * user, or constants.
 */
public class CashTaskSqlBuilder implements SQLBuilder {

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildDeleteSql(DBNameResolver dbnameresolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildInsertSql(DBNameResolver dbnameresolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildSelectSql(DBNameResolver dbnameresolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildUpdateSql(DBNameResolver dbnameresolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
	 */
	public String getColumnNameByProperty(DBNameResolver dbnameresolver, String propertyName) {
		// C_GROUP_STAT is only ever produced as a literal or decode alias in the selects below, so
		// it has no table column; an empty name is returned instead of asking the resolver.
		if("c_GROUP_STAT".equals(propertyName)){
			return "";
		}else
		return dbnameresolver.getColumnName(CashTaskColumnName.valueOf(propertyName));
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String getRecycleTableName(DBNameResolver dbnameresolver) {
		return dbnameresolver.getTableName(CashTaskTableName.recycle);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbnameresolver) {
		// The log sequence in getLogSequenceName resolves from the same DYHTJY key, so both stay
		// tied to the same table.
		return dbnameresolver.getTableName(CashTaskTableName.DYHTJY);
	}
	
	/**
	 * 获取查询页面查询信息总数
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		
		// The filter is built first because whether it is empty decides whether WHERE is added;
		// with an empty list and no check-state text, every row is counted.
		setWhereSql(valueFieldbuf, paraNameList);	
	    // Uses alias A so that the A.-qualified conditions from setWhereSql apply unchanged.
	    buf.append(" select COUNT(*) AS CNT from T_D_NS_CASH_TASK A ");
		
		// The filter built by setWhereSql ends with an order by clause, which is left out here
		// because a count has no rows to sort.
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf.toString().replace(" order by A.C_DV_TK_STATE", ""));
		}
		return buf.toString();
	}
	
	/**
	 * 获取查询页面查询信息
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		
		setWhereSql(valueFieldbuf, paraNameList);	
		//分组状态统一指定为未核对
		buf.append(" select A.*,'未核对' as C_GROUP_STAT from T_D_NS_CASH_TASK ");
	    buf.append(" A ");
		
		if (valueFieldbuf.length() > 0) {
			// The filter already ends with its order by clause, so nothing may be appended after
			// it here.
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	
	/**
	 * 获取（现金任务作业）个人资金任务信息查询SQL
	 * @param paraNameList
	 * @param postcode
	 * @return
	 * @throws Exception
	 */
	public String getQueryDataConditionSql(List<String> paraNameList,String postcode) 
													throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		// Read at call time from the framework context, so a context with a user must be in place
		// before this is called.
		String user = ContextFactory.getContext().getUserCode();
		setExeWhereSql(valueFieldbuf, paraNameList);
		
		// In Oracle the empty string is NULL and decode treats NULL as equal to NULL, so a task
		// with no linked flow (B.C_IDEN_BF null after the left join) or a blank link gets 未匹配, and
		// any other task gets 已匹配.
		buf.append(" select distinct A.*,decode(trim(B.C_IDEN_BF),'','未匹配','已匹配') as C_GROUP_STAT " +
		  		   "from T_D_NS_CASH_TASK A");
		// One task can have several T_D_NS_TB_REAL rows; distinct folds them into one row when
		// every selected value is the same.
		buf.append(" left join T_D_NS_TB_REAL B on A.C_IDEN=B.c_Iden_Task ");
		buf.append("   where A.C_DV_TK_STATE in('WAIT_CHECK','EXE_SUCCEED','EXE_FAIL','WAIT_DEAL','YET_MATCH') ");
		// A task is shown if its user code contains the current user, if its post code contains
		// postcode, or if both codes are null, making unassigned tasks visible to everyone.
		buf.append("  and ( A.c_user_code like '%").append(escapeLiteral(user)).append("%' or ");
		buf.append(" A.c_post_code like '%").append(escapeLiteral(postcode)).append("%'");
		buf.append(" or(A.c_user_code is null and A.c_post_code is null ) )");
	
		if (valueFieldbuf.length() > 0) {
			// The execution filter has no order by, so it can be joined to the fixed state
			// condition with a plain AND.
			buf.append(" and ").append(valueFieldbuf);
		}
		return buf.toString();	
	}
	
	/**
	 * 获取（现金任务作业）实扎相符任务信息查询SQL
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	public String getQueryRealDataConditionSql(List<String> paraNameList) 
													throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		
		setRealWhereSql(valueFieldbuf, paraNameList);
			
		// Every row gets the fixed group state NOT_RELEVANCE, and the same five task states as the
		// execution query restrict the result.
		buf.append(" select A.*,'NOT_RELEVANCE' as C_GROUP_STAT " +
		  		   "from T_D_NS_CASH_TASK A ");
		buf.append(" where A.C_DV_TK_STATE in('WAIT_CHECK','EXE_SUCCEED','EXE_FAIL','WAIT_DEAL','YET_MATCH') ");
		
		if (valueFieldbuf.length() > 0) {
			buf.append(" and ").append(valueFieldbuf);
		}
		return buf.toString();	
	}	
	
	/**
	 * 拼装现金任务作业执行筛选之Sql语句
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setExeWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		
		// 审核状态
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
			
		// Names not listed are ignored, and a repeated name adds its condition twice; the ?
		// markers follow the order of the names in paraNameList, after anything the check-state
		// clause adds.
		for (String fieldedName : paraNameList) {
			// 组合类型筛选
			if(fieldedName.equals("ARRAY_C_PORT_CODE")){
				// TABLE(?) reads a collection bound as a single parameter, so the portfolio codes
				// come in as one array rather than one marker per code.
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
				// 开始日期
			} else if("D_BEGIN_DATE".equals(fieldedName)){
				valueFieldbuf.append("A.D_EXE >= to_date(?,'yyyy-MM-dd') AND ");
				//流转状态
			} else if("EXE_TASK_STATE".equals(fieldedName)){
				valueFieldbuf.append("A.C_DV_TK_STATE = ? " + " AND ");
			}
		}
		// Trimming runs only when something was written, so an empty filter stays empty and the
		// caller adds no extra AND.
		if (valueFieldbuf.length() > 0) {
			 StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}	
	
	/**
	 * 拼装现金任务作业实扎相符筛选之Sql语句
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setRealWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
				
		// 审核状态
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
			
		for (String fieldedName : paraNameList) {
			// 组合类型筛选
			if(fieldedName.equals("ARRAY_C_PORT_CODE")){
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
				// 开始日期
			} else if("D_BEGIN_DATE".equals(fieldedName)){
				// Unlike the other two filters, the begin date here is matched exactly rather than
				// as a lower bound.
				valueFieldbuf.append("A.D_EXE = to_date(?,'yyyy-MM-dd') AND ");
				// 分组状态
			} else if("C_GROUP_STAT".equals(fieldedName)){	
				// The group state is a derived value with no column, so the name is skipped and
				// adds neither a condition nor a marker.
				continue;
				// 金融工具代码
			} else if("C_DT_CODE".equals(fieldedName)){
				valueFieldbuf.append("A.C_DT_CODE = ? AND ");
			}
		}
	
		if (valueFieldbuf.length() > 0) {
			 StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}	
	
	/**
	 * 拼装查询筛选之Sql语句
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
				
		// 审核状态
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
			
		// Same scheme as setExeWhereSql, with more names; C_SAME and C_DIFFER add conditions with
		// no ? marker, so they take no bound value.
		for (String fieldedName : paraNameList) {
			// 组合类型筛选
			if(fieldedName.equals("ARRAY_C_PORT_CODE")){
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
				// 开始日期
			} else if("D_BEGIN_DATE".equals(fieldedName)){
				valueFieldbuf.append("A.D_EXE >= to_date(?,'yyyy-MM-dd') AND ");
				//截至日期
			} else if("D_END_DATE".equals(fieldedName)){
				valueFieldbuf.append("A.D_EXE <= to_date(?,'yyyy-MM-dd') AND ");
				// 资金任务编号
			} else if("C_TASK_NO".equals(fieldedName)){
				valueFieldbuf.append("A.C_TASK_NO = ? AND ");
				//资金品种代码
			} else if("C_DT_CODE".equals(fieldedName)){
				valueFieldbuf.append("A.C_DT_CODE = ? AND ");
				//组合代码
			} else if("C_PORT_CODE".equals(fieldedName)){
				valueFieldbuf.append("A.C_PORT_CODE = ? AND ");
				//流转状态
			} else if("Task_state".equals(fieldedName)){
				valueFieldbuf.append("A.C_DV_TK_STATE = ? AND ");
				//前续任务是否完成
			} else if("PREV_TASK_NO".equals(fieldedName)){
				// Matches tasks already in WAIT_DEAL or in the one state bound to the marker, for
				// example WAIT_DEAL or EXE_SUCCEED.
				valueFieldbuf.append("A.C_DV_TK_STATE in ('WAIT_DEAL' ,?) AND ");
				//导入任务
			} else if("CREATE_BY".equals(fieldedName)){
				valueFieldbuf.append("A.C_UPDATE_BY = ? AND ");
			} else if("ARRAY_TASK_STATE".equals(fieldedName)){
				valueFieldbuf.append("A.c_dv_tk_state IN (SELECT * FROM TABLE(?)) AND ");
			}else if("C_SAME".equals(fieldedName)){
				// Compares the planned and executed amounts on the same row; a row where either is
				// null matches neither C_SAME nor C_DIFFER.
				valueFieldbuf.append("A.n_money = A.n_money_exe AND ");
			} else if("C_DIFFER".equals(fieldedName)){
				valueFieldbuf.append("A.n_money != A.n_money_exe AND ");
			}
		}
	
		if (valueFieldbuf.length() > 0) {
			 StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
			 // The order by is added only to a non-empty filter, so a query with no conditions is
			 // unordered; getQueryConditionCountSql removes this exact text, so its wording must
			 // stay the same in both places.
			 valueFieldbuf.append(" order by A.C_DV_TK_STATE");
		}
	}
	
	/**
	 * 获取日志序列名
	 * @param dbNameResolver
	 * @return
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		
		return dbNameResolver.getLogSequenceName(CashTaskTableName.DYHTJY);
	}
	
	/**
	 * 自动核对SQL
	 * @return
	 */
	public String autoCheckSql() {
		// Inserts one link row per new task–flow pair and needs one bound value, the array of
		// portfolio codes; the pairs are taken from a select that keeps only tasks still in
		// WAIT_CHECK.
		StringBuffer buf = new StringBuffer();
		buf.append(" insert into T_D_NS_TB_REAL(C_IDEN,C_IDEN_TASK,C_IDEN_BF)");
		buf.append(" select sequ_D_NS_TB_REAL.Nextval as C_IDEN ,c_iden_task,c_iden_bf from( ");
		buf.append(" select distinct ");
		buf.append(" c.c_iden_task,c.c_iden_bf From (");	
		buf.append(" select a.c_iden as C_IDEN_TASK,b.c_iden as C_IDEN_BF,a.c_port_code, ");
		buf.append(" b.d_trade,b.c_open_acc_no_i,b.c_open_acc_no,");
		// money is the non-zero side of the flow: with debit 0 and credit 500 it is 500, with
		// debit 300 it is 300.
		buf.append(" decode(b.n_debit,0,b.n_credit,b.n_debit) as money");
		buf.append(" from T_D_NS_CASH_TASK a left join  ");
		// N_WAY gives the flow a direction that must equal the task's n_way: a zero debit yields
		// -1 (a credit flow), any other debit yields 1.
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way=b.n_way");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no and ( a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT ) ");
		// Requiring b.c_iden to be non-null turns the left join into an inner match, so only tasks
		// with a flow on the same accounts, date, direction and amount remain.
		buf.append("  where a.c_iden is not null and b.c_iden is not null ");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null ");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append("  and a.n_money is not null ");
		buf.append(" ) c ");
		// The portfolio filter is applied to the outer pair set only; the exclusion and max
		// subqueries below look at all portfolios.
		buf.append(" where c.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
		// Pairs already present in T_D_NS_TB_REAL are removed, so running the statement again
		// inserts no duplicate links.
		buf.append(" and (c.c_iden_task,c.c_iden_bf) not in(");
		buf.append(" select distinct ");
		buf.append(" c.c_iden_task,c.c_iden_bf From (");	
		buf.append(" select a.c_iden as C_IDEN_TASK,b.c_iden as C_IDEN_BF ");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way=b.n_way");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no and ( a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT ) ");
		buf.append("  where a.c_iden is not null and b.c_iden is not null ");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null ");
		buf.append("  and a.n_money is not null ");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append(" ) c ");
		buf.append(" left join T_D_NS_TB_REAL d on c.c_iden_task=d.c_iden_task");
		buf.append(" and c.c_iden_bf=d.c_iden_bf");
		buf.append(" where d.c_iden_task is not null and d.c_iden_bf is not null ) ");
		buf.append(" and  c.C_IDEN_BF in(");
		//每组（日期、账户、金额）只取标识最大的一条流水
		buf.append(" select max(f.c_iden) as C_IDEN_BF from (");
		buf.append("  select distinct b.d_trade,b.c_open_acc_no_i,b.c_open_acc_no,");
		buf.append(" decode(b.n_debit,0,b.n_credit,b.n_debit) as money,b.c_iden ");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i = b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no = b.c_open_acc_no");
		buf.append(" and a.n_way=b.n_way");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append(" and a.d_exe=b.d_trade where a.c_iden is not null");
		buf.append(" and b.c_iden is not null and a.c_open_acc_no_i is not null");
		buf.append(" and a.c_open_acc_no is not null and a.n_money is not null");
		buf.append(" and a.c_dv_tk_state = 'WAIT_CHECK'  ");
		// For example, two flows dated the same day on the same accounts for 500 with c_iden 7 and
		// 9 form one group, and only flow 9 can be linked.
		buf.append("  )f group by f.d_trade,f.c_open_acc_no,f.c_open_acc_no_i,f.money)");
		buf.append(" )");
		return buf.toString();
	}
	
	/**
	 * 自动核对成功的记录数SQL
	 * @return
	 */
	public String autoCheckCountSql() {
		// Counts the same pair set that autoCheckSql inserts, with the same single array marker;
		// it has to run before the insert, because afterwards those pairs are in T_D_NS_TB_REAL
		// and the exclusion gives zero.
		StringBuffer buf = new StringBuffer();
		buf.append(" select count(*) as CHECKNUM from( ");
		buf.append(" select distinct ");
		buf.append(" c.c_iden_task,c.c_iden_bf From (");	
		buf.append(" select a.c_iden as C_IDEN_TASK,b.c_iden as C_IDEN_BF,a.c_port_code ");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i ");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no ");
		buf.append(" and a.n_way=b.n_way");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null ");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null ");
		buf.append("  and a.n_money is not null ");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append(" ) c ");
		buf.append(" where c.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
		buf.append(" and (c.c_iden_task,c.c_iden_bf) not in(");
		buf.append(" select distinct ");
		buf.append(" c.c_iden_task,c.c_iden_bf From (");	
		buf.append(" select a.c_iden as C_IDEN_TASK,b.c_iden as C_IDEN_BF ");
		buf.append(" from T_D_NS_CASH_TASK a left join  ");
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i ");
		buf.append(" and a.n_way=b.n_way");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no  ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null ");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null ");
		buf.append("  and a.n_money is not null ");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append(" ) c ");
		buf.append(" left join T_D_NS_TB_REAL d on c.c_iden_task=d.c_iden_task");
		buf.append(" and c.c_iden_bf=d.c_iden_bf");
		buf.append(" where d.c_iden_task is not null and d.c_iden_bf is not null ) ");
		buf.append(" and  c.C_IDEN_BF in(");
		buf.append(" select max(f.c_iden) as C_IDEN_BF from (");
		buf.append("  select distinct b.d_trade,b.c_open_acc_no_i,b.c_open_acc_no,");
		buf.append(" decode(b.n_debit,0,b.n_credit,b.n_debit) as money,b.c_iden ");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*, decode(g.n_debit, 0, -1,1) as N_WAY from T_D_OD_BANK_FLOW g ) b");
		buf.append(" on a.c_open_acc_no_i = b.c_open_acc_no_i");
		buf.append(" and a.n_way=b.n_way");
		buf.append(" and a.c_open_acc_no = b.c_open_acc_no");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append(" and a.d_exe=b.d_trade where a.c_iden is not null");
		buf.append(" and b.c_iden is not null and a.c_open_acc_no_i is not null");
		buf.append(" and a.c_open_acc_no is not null and a.n_money is not null");
		buf.append(" and a.c_dv_tk_state = 'WAIT_CHECK'  ");
		buf.append("  )f group by f.d_trade,f.c_open_acc_no,f.c_open_acc_no_i,f.money)");
		buf.append(")");
		return buf.toString();
	}
	
	/**
	 * 自动核对后更改此次涉及的现金任务状态为已匹配（YET_MATCH）
	 * @return
	 */
	public String updateCashTaskState(){
		// Marks every WAIT_CHECK task that has a matching flow as YET_MATCH, with no portfolio
		// filter and no check against T_D_NS_TB_REAL; the application statements select the same
		// WAIT_CHECK set, so they must run before this one.
		StringBuffer buf = new StringBuffer();
		buf.append(" update T_D_NS_CASH_TASK a  set a.c_dv_tk_state='YET_MATCH',");
		buf.append(" a.n_money_exe=a.n_money"); //现金任务执行金额更新为任务金额
		buf.append(" where a.c_iden in(select a.c_iden");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*,decode(g.n_debit, 0, -1, 1) as N_WAY from T_D_OD_BANK_FLOW g) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way = b.n_way");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append("  and a.n_money is not null )");
		return buf.toString();
	}
	
	/**
	 * 自动核对后更改此次涉及的资金申请状态
	 * @return
	 */
	public String updateApplayOfStateSql() {
		// Compares the executed amount with the requested amount, so it belongs after the executed
		// amount is raised: with n_money 1000 and N_MONEY_EXE 1000 the state is AP_END, with 800
		// it is AP_NON.
		StringBuffer buf = new StringBuffer();
		buf.append(" update T_D_NS_CASH_APPLY set C_DV_AP_STATE=");
		buf.append(" case when N_MONEY_EXE>=n_money then ");
		buf.append(" 'AP_END' else 'AP_NON' end ");
		buf.append(" where  c_iden in(");
		buf.append(" select c_iden_apply from T_D_NS_AT_REAL where c_iden_task in(");
		buf.append(" select a.c_iden");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*,decode(g.n_debit, 0, -1, 1) as N_WAY from T_D_OD_BANK_FLOW g) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way = b.n_way");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append("  and a.n_money is not null ");
		buf.append("))");
		return buf.toString();
	}
	
	/**
	 * 更新资金申请执行金额
	 * @return
	 */
	public String updateApplayOfExeMoneySql() {
		StringBuffer buf = new StringBuffer();
		// The scalar subquery sums, once per task, the amounts of the matching tasks linked to the
		// row being updated; only applications linked to such a task are updated.
		buf.append(" update T_D_NS_CASH_APPLY set N_MONEY_EXE=N_MONEY_EXE+(");
		// The subquery is correlated on T_D_NS_CASH_APPLY.c_iden, so each application adds only
		// the amounts of its own linked matching tasks.
		buf.append(" select sum(x.n_money) from (select distinct a.c_iden,a.n_money");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*,decode(g.n_debit, 0, -1, 1) as N_WAY from T_D_OD_BANK_FLOW g) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way = b.n_way");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append("  and a.n_money is not null ");
		buf.append(" ) x where x.c_iden in(select c_iden_task from T_D_NS_AT_REAL where c_iden_apply=T_D_NS_CASH_APPLY.c_iden)");
		// This outer condition limits the update to applications whose subquery has rows; others
		// keep their N_MONEY_EXE unchanged.
		buf.append(" )where c_iden in( ");
		buf.append(" select c_iden_apply from T_D_NS_AT_REAL where c_iden_task in(");
		buf.append(" select a.c_iden");
		buf.append(" from T_D_NS_CASH_TASK a left join ");
		buf.append(" (select g.*,decode(g.n_debit, 0, -1, 1) as N_WAY from T_D_OD_BANK_FLOW g) b");
		buf.append(" on a.c_open_acc_no_i=b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no=b.c_open_acc_no ");
		buf.append("  and a.d_exe=b.d_trade");
		buf.append(" and a.n_way = b.n_way");
		buf.append("  and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null");
		buf.append("  and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null");
		buf.append(" and a.c_dv_tk_state='WAIT_CHECK'");
		buf.append("  and a.n_money is not null ");
		buf.append("))");
		return buf.toString();
	}
	
	/**
	 * 获取被自动核对成功的涉及的流水的现金任务的申请编号以及作业金额
	 */
	public String queryApplyIdAndMoney(){
		StringBuffer buf = new StringBuffer();
		// Returns one row per application with the summed amount of its matching WAIT_CHECK tasks,
		// each task counted once; c_iden_apply and n_money fit the two markers of
		// updateApplyMoneySql.
		buf.append(" select r.c_iden_apply,sum(t.n_money)as n_money from T_D_NS_AT_REAL r");
		buf.append(" join (select distinct a.n_money,a.c_iden as c_iden_task from T_D_NS_CASH_TASK a");
		buf.append(" left join (select g.*, decode(g.n_debit, 0, -1, 1) as N_WAY");
		buf.append(" from T_D_OD_BANK_FLOW g) b on a.c_open_acc_no_i = b.c_open_acc_no_i");
		buf.append(" and a.c_open_acc_no = b.c_open_acc_no and a.d_exe = b.d_trade");
		buf.append(" and a.n_way = b.n_way and (a.n_money = b.N_DEBIT or a.n_money = b.N_CREDIT)");
		buf.append("  where a.c_iden is not null and b.c_iden is not null");
		buf.append(" and a.c_open_acc_no_i is not null and a.c_open_acc_no is not null");
		buf.append(" and a.c_dv_tk_state = 'WAIT_CHECK' and a.n_money is not null)");
		buf.append("  t on r.c_iden_task = t.c_iden_task group by c_iden_apply");
		return buf.toString();
	}
	
	/**
	 * 更新资金申请的执行金额
	 */
	public String updateApplyMoneySql(){
		StringBuffer buf = new StringBuffer();
		// Binds the amount to add first and the application id second; the amount is added, not
		// set.
		buf.append("  update T_D_NS_CASH_APPLY set N_MONEY_EXE = N_MONEY_EXE + ? where c_iden= ? ");
		return buf.toString();
	}
	
	/**
	 * 更新现金任务状态为已匹配
	 * @param cashId
	 * @return
	 */
	public String updateCashTaskState(String cashId){
		StringBuffer buf = new StringBuffer();
		// Sets only the state; unlike updateCashTaskState(), it leaves n_money_exe as it is.
		buf.append(" update T_D_NS_CASH_TASK  set c_dv_tk_state='YET_MATCH'");
		buf.append(" where c_iden ='"+ escapeLiteral(cashId)+"'");
		return buf.toString();
	}
	/**
	 * 删除实扎相符信息SQL
	 * @param cashId
	 * @param bankId
	 * @return
	 */
	public String deleteRealDataSql(String cashId,String bankId){
		StringBuffer buf = new StringBuffer();
		buf.append(" delete from T_D_NS_TB_REAL where c_iden_task='"+escapeLiteral(cashId)+"'");
		// With bankId null or empty, every flow link of the task is removed; otherwise only the
		// one pair.
		if(bankId!=null&&!"".equals(bankId)){
			buf.append(" and C_IDEN_BF='"+escapeLiteral(bankId)+"'");
		}
		return buf.toString();
	}
	
	/**
	 * 将现金任务状态更新为待核对
	 * @param cashId
	 * @return
	 */
	public String updateCashTaskDataSql(String cashId){
		StringBuffer buf = new StringBuffer();
		// Puts the task back into the state that the automatic-check statements select.
		buf.append(" update T_D_NS_CASH_TASK a set a.c_dv_tk_state='WAIT_CHECK'  where a.c_iden='"
					+escapeLiteral(cashId)+"'");
		return buf.toString();
	}	
	
	/**
	 * 新增实扎相符信息
	 * @return
	 */
	public String insertRealSql(String cashId, String bankId){
		StringBuffer buf = new StringBuffer();
		buf.append("insert into T_D_NS_TB_REAL(C_IDEN,C_IDEN_TASK,C_IDEN_BF) ");
		// The id comes from sequence sequ_D_NS_TB_REAL, the same one autoCheckSql uses, so manual
		// and automatic links share one id series.
		buf.append(" values(sequ_D_NS_TB_REAL.Nextval,'"+escapeLiteral(cashId)+"','"+escapeLiteral(bankId)+"')");
		return buf.toString();
	}
	
	/**
	 * 插入任务与申请关系信息
	 * @param taskId
	 * @param applyId
	 * @return
	 */
	public String getInsertRelaSql(String taskId,String applyId){
		StringBuffer buf = new StringBuffer();
		buf.append("insert into T_D_NS_AT_REAL(C_IDEN,C_IDEN_TASK,C_IDEN_APPLY)");
		// Links a task to an application; the application-side statements above find tasks only
		// through this table.
		buf.append(" values(SEQU_D_NS_AT_REAL.NEXTVAL,'"+escapeLiteral(taskId)+"','"+escapeLiteral(applyId)+"')");
		return buf.toString();
	}
	
	/**
	 * 更新现金任务状态
	 * @param cashId
	 * @param state
	 * @return
	 */
	public String updateDataSql(String cashId,String state){
		StringBuffer buf = new StringBuffer();
		// The state string is written as given, so it must be one of the state codes used above,
		// such as WAIT_DEAL or YET_MATCH.
		buf.append(" update T_D_NS_CASH_TASK a set a.c_dv_tk_state='");
		buf.append(escapeLiteral(state)+"'");
		buf.append(" where a.c_iden='"+escapeLiteral(cashId)+"'");
		return buf.toString();
	}
	
	/**
	 * 更新资金申请信息中的金额
	 * @param cashId
	 * @param money
	 * @param port
	 * @return
	 */
	public String updateApplaySql(String cashId,BigDecimal money,String port){
		StringBuffer buf = new StringBuffer();
		buf.append(" update T_D_NS_CASH_APPLY set N_MONEY_FACE=N_MONEY_FACE-");
		// The amount is written using BigDecimal's string form and subtracted from N_MONEY_FACE,
		// not from the executed amount.
		buf.append(money);
		buf.append(" where c_iden in(");
		buf.append(" select a.c_iden_apply from  T_D_NS_AT_REAL a left join T_D_NS_CASH_TASK b ");
		// The task must both have cashId and belong to port; with the wrong port no application is
		// selected and no row changes.
		buf.append(" on a.c_iden_task=b.c_iden where b.c_iden='");
		buf.append(escapeLiteral(cashId));				
		buf.append("' and b.c_port_code='"+escapeLiteral(port));
		buf.append("')");
		return buf.toString();
	}
	
	/**
	 * 更新资金申请执行金额
	 * @param cashId
	 * @param money
	 * @return
	 */
	public String updateApplayOfExeMoneySql(String cashId,BigDecimal money) {
		StringBuffer buf = new StringBuffer();
		buf.append(" update T_D_NS_CASH_APPLY set N_MONEY_EXE=");
		// Overwrites N_MONEY_EXE with money for every application linked to the task, unlike the
		// no-argument variant, which adds to it.
		buf.append(money);
		buf.append(" where c_iden in( ");
		buf.append(" select c_iden_apply from T_D_NS_AT_REAL where c_iden_task='");
		buf.append(escapeLiteral(cashId)+"')");
		return buf.toString();
	}
	
	/**
	 * 更新资金申请状态
	 * @param cashId
	 * @return
	 */
	public String updateApplayOfStateSql(String cashId) {
		StringBuffer buf = new StringBuffer();
		// Same AP_END/AP_NON rule as the no-argument variant, limited to the applications linked
		// to one task.
		buf.append(" update T_D_NS_CASH_APPLY set C_DV_AP_STATE=");
		buf.append(" case when N_MONEY_EXE>=n_money then ");
		buf.append(" 'AP_END' else 'AP_NON' end ");
		buf.append(" where  c_iden in(");
		buf.append(" select c_iden_apply from T_D_NS_AT_REAL where c_iden_task='");
		buf.append(escapeLiteral(cashId)+"')");
		return buf.toString();
	}
	
	/**
	 * 新增分配规则SQL
	 * @return
	 */
	public String getInsertRulesSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("insert into T_P_NS_DIST_RULE(C_IDEN,C_DT_CODE,C_EXECUTOR_TYPE,");
		buffer.append("C_VOC_NAME,C_USER_CODE,C_POST_CODE,C_UPDATE_BY,N_CHECK_STATE) ");
		// Six markers in column order: C_DT_CODE, C_EXECUTOR_TYPE, C_VOC_NAME, C_USER_CODE,
		// C_POST_CODE, C_UPDATE_BY; N_CHECK_STATE is always written as 1.
		buffer.append("values(SEQU_P_NS_DIST_RULE.NEXTVAL,?,?,?,?,?,?,1)");
		return buffer.toString();
	}
	
	/**
	 * 修改分配规则SQL
	 * @return
	 */
	public String getUpdateRulesSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("update T_P_NS_DIST_RULE t set t.C_EXECUTOR_TYPE = ?,");
		buffer.append("t.C_VOC_NAME = ?,t.C_USER_CODE = ?,t.C_POST_CODE = ? ");
		// Four value markers, then the rule id as the fifth; C_DT_CODE and the check state are not
		// changed.
		buffer.append("where t.C_IDEN = ?");
		return buffer.toString();
	}
	
	/**
	 * 判断现金任务是否与已存在申请关联的SQL
	 * @param taskId
	 * @return
	 */
	public String getRelaSql(String taskId) {
		StringBuffer buf = new StringBuffer();
		// Reads T_D_NS_TT_REAL, not the T_D_NS_AT_REAL table used by the other application
		// statements; a returned row means the task is already linked.
		buf.append("select C_IDEN_AT  from  T_D_NS_TT_REAL where ");
		buf.append(" C_IDEN_TASK='"+escapeLiteral(taskId)+"'");
		return buf.toString();
	}
	
	/**
	 * 判断此任务编号是否已存在于交易表
	 * @param taskNo
	 * @return
	 */
	public String getTradeSql(String taskNo) {
		StringBuffer buf = new StringBuffer();
		// Any returned row means the task number already exists in T_D_NS_TRADE.
		buf.append(" select c_task_no from T_D_NS_TRADE where ");
		buf.append(" c_task_no='"+escapeLiteral(taskNo)+"'");
		return buf.toString();
	}

	/**
	 * 导入调拨任务时，查询出对象交易数据
	 */
	public String queryExeTTDataSql(String c_open_acc_no_i,String date) {
		StringBuffer buf =new StringBuffer();
		buf.append("select *from  T_D_AI_ACCOUNT_CASH_CONFIRM ");
		buf.append(" where c_port_code in(");
		// Finds portfolio codes by linking the fund account's cash-account code to the
		// cash-account table.
		buf.append(" select b.c_port_code from T_C_CP_FUND_ACC a left join T_P_BI_CASH_ACC b");
		buf.append(" on a.c_ca_code=b.c_ca_code");
		buf.append(" where a.c_open_acc_no='"+escapeLiteral(c_open_acc_no_i)+"'");
		// date must be text in yyyy-MM-dd form for to_date to read it.
		buf.append(") and d_confirm_date=to_date('"+escapeLiteral(date)+"','yyyy-MM-dd')");
		return buf.toString();
	}

	/**
	 * 将值转义为SQL字符串字面量内容（单引号加倍）
	 * @param value
	 * @return
	 */
	private static String escapeLiteral(String value) {
		// Doubling each quote keeps the value inside its literal, e.g. a'b becomes a''b; a null
		// value returns null, which the callers' concatenation writes as the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}
}
