/*
 * Manages cash tasks in T_D_NS_CASH_TASK: their links to fund applications in T_D_NS_AT_REAL, the
 * per-user distribution rules, and two balance views (cash attributes and bank accounts). A task
 * is generated from an application in stages. The executor and default columns come from the rule
 * joined on C_DT_CODE, the number comes from the per-day counter in generateMaxTaskNo, and after
 * the insert and link row commit, the summed task money is pushed back onto the application
 * through FundApplyDao. The balance view in getCashBalanceMoney fills eight CashAttr instance
 * fields that its private helpers and querySecBalance write into directly, so those fields must
 * exist before the helpers run. Public methods open and release their own connection. Helpers that
 * take a Connection leave it open and do not commit.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.BankAccInfo;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashAttr;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.CashTask;
import com.brabelor.uco.pool.cashmgr.cashtask.pojo.DistRule;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplyDao;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplySqlBuilder;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceDao;
import com.brabelor.uco.pool.flowability.dao.FlowAnalysisDao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection loading, paging, result mapping and the generic insert and update come from
 * GeneralDao. This class adds task-specific SQL and the links between tasks and applications.
 */
public class CashTaskDao extends GeneralDao {

	/**
	 * Same object as the sqlBuilder handed to the superclass, kept under its concrete type so the
	 * task-specific SQL methods can be called. Passing any other builder type makes the
	 * constructor throw ClassCastException.
	 */
	private CashTaskSqlBuilder buildSql;
	
	/**
	 * Used to write an application's execute money and state after its tasks change.
	 */
	private FundApplyDao fundApplyuDao = null;
	
	/**
	 * Application context for PoolActivator. Its user code scopes the distribution rules: it
	 * filters them in queryRuleData and is stored with each rule in savaTaskAlloRule.
	 */
	private Context context = null;

	public CashTaskDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.buildSql = (CashTaskSqlBuilder) sqlBuilder;
		// The field initialiser has already set this to null, so the conditional always creates a
		// new FundApplyDao on the same pool.
		fundApplyuDao = fundApplyuDao == null ? new FundApplyDao(pool,new FundApplySqlBuilder()) : fundApplyuDao;
		context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
	}

	/**
	 * 更新任务分配状态
	 * 
	 * @param cashTashList
	 * @param status
	 * @return
	 */
	public String updateTaskStatus(List<CashTask> cashTashList, String status) {
		// Sets every listed task to the same state in one transaction. One statement is reused
		// with both parameters rebound per task, so either all rows change or, on failure, the
		// rollback undoes them all. An empty list commits nothing and still returns the update-OK
		// message.
		Connection conn = null;
		PreparedStatement ps = null;
		String retInfo = "";
		try {
			conn = this.loadNewConnection();
			// Auto-commit is off so the per-row updates become visible together at the commit
			// below.
			conn.setAutoCommit(false);
			String sql = "update T_D_NS_CASH_TASK t set t.C_DV_TK_STATE = ? where t.C_IDEN = ?";
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < cashTashList.size(); i++) {
				ps.setString(1, status);
				ps.setString(2, cashTashList.get(i).getId());
				ps.executeUpdate();
			}
			conn.commit();
			conn.setAutoCommit(true);
			// Same module key as the save and delete-relation messages elsewhere in this class.
			retInfo = ReturnInfoGenerator.getUpdateOKStr("zcfz_zjgl_zjrwap");
			return retInfo;
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			throw new DataAccessException("操作失败！" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 自动生成任务，并在任务实例表和申请表建立实例关联，更新申请表的执行资金
	 * @param pojo 申请
	 */
	public String saveGeneratedTask(BasePojo pojo) {
		// Generates one task from an application and links them, in order. First it builds the
		// task from the application and rule. Then it inserts the task and the link row on one
		// connection and commits. After the commit it re-sums every task linked to the application
		// and stores that sum as the application's execute money. The sum runs on a separate
		// connection, so it must come after the commit for the new task to be counted.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// The application id has to be read here, because the next line replaces pojo with the
			// generated CashTask.
			String fundIden = ((FundApply) pojo).getId();
			pojo = createTaskArranges(conn, (FundApply) pojo);
			// Calls GeneralDao's insert directly, which bypasses this class's insert override. The
			// task number assigned in createTaskArranges therefore stays, and no organisation or
			// fund account is registered.
			String returnId = super.insert(pojo, conn);
			// The builder embeds the new task id and the application id into the SQL text, so the
			// statement is executed without bound parameters.
			String saveSql = buildSql.getInsertRelaSql(returnId, fundIden);
			ps = conn.prepareStatement(saveSql);
			ps.executeUpdate();
			retInfo = ReturnInfoGenerator.getSaveOKStr("zcfz_zjgl_zjrwap");
			conn.commit();
			conn.setAutoCommit(true);
			// Example: with earlier linked tasks of 300 and 200 and a new task of 500,
			// executeMoney becomes 1000.
			BigDecimal executeMoney = getExecuteMoney(fundIden);
			fundApplyuDao.updateState(fundIden,executeMoney);
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			throw new DataAccessException("保存失败！" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return retInfo;
	}
	
	/**
	 * 计算资金申请需要执行的金额
	 * @param fundIden 资金申请编号
	 * @return 执行资金
	 */
	private BigDecimal getExecuteMoney(String fundIden) {
		// Adds up N_MONEY over all tasks linked to the given application; ZERO when none are
		// linked. A linked task whose N_MONEY is null makes the add throw, which surfaces as
		// DataAccessException.
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CashTask pojo = null;
		BigDecimal retMoney = BigDecimal.ZERO;
		StringBuffer bufSql = new StringBuffer();
		// Maps each row onto a CashTask by column name, using a fresh task SQL builder for the
		// column resolution.
		ResultSetTools tool = new ResultSetTools(dbNameResolver,new CashTaskSqlBuilder());
		try {
			conn = this.loadNewConnection();
			bufSql.append(" select t.* ");
			bufSql.append(" from T_D_NS_CASH_TASK t ");
			bufSql.append(" left join T_D_NS_AT_REAL w ");
			bufSql.append(" on t.c_iden = w.c_iden_task ");
			// Filtering on the joined table's column drops unmatched rows, so this left join
			// returns only tasks that have a link row.
			bufSql.append(" where w.c_iden_apply = ? ");
			String sql = bufSql.toString();
			ps = conn.prepareStatement(sql);
			ps.setString(1, fundIden);
			rs = ps.executeQuery();
			while (rs.next()) {
				pojo = (CashTask)tool.ResultToBeanGeneric(rs, CashTask.class);
				list.add(pojo);
			}
			for(BasePojo bp : list){
				retMoney = retMoney.add(((CashTask)bp).getN_MONEY());
			}
			return retMoney;
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		
	}
	/**
	 * 计算任务关联资金申请的执行金额
	 * @param fundIden 资金任务主键
	 * @param ttmoney 新建的任务金额
	 * @return 总任务金额
	 */
	private BigDecimal getCastTastMoney(String fundIden,BigDecimal ttmoney) {
		// Despite its name, fundIden here is a task id. The query finds the application(s) linked
		// to that task, then all tasks linked to those applications except the task itself, and
		// sums their N_MONEY. It then adds ttmoney as the task's new amount. Example: application
		// A has T1 = 100 and T2 = 250. Calling this with T2 and ttmoney 300 gives 100 + 300 = 400.
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CashTask pojo = null;
		BigDecimal retMoney = BigDecimal.ZERO;
		StringBuffer bufSql = new StringBuffer();
		ResultSetTools tool = new ResultSetTools(dbNameResolver,new CashTaskSqlBuilder());
		try {	
			conn = this.loadNewConnection();
			bufSql.append(" select d.* from T_D_NS_CASH_TASK d ");
			bufSql.append(" right join ");
			bufSql.append(" (select a.c_iden_task as taskID ");
			bufSql.append(" from T_D_NS_AT_REAL a right join ");
			bufSql.append(" (select t.c_iden_apply as applyId ");
			bufSql.append(" from T_D_NS_AT_REAL t "); 
			bufSql.append(" where C_IDEN_TASK = ?) b ");
			bufSql.append(" on a.c_iden_apply = b.applyid) c "); 
			bufSql.append(" on d.c_iden = c.taskID ");
			// Excluding the task itself lets ttmoney replace its old amount instead of being added
			// on top. The filter also discards the null rows produced by the right joins.
			bufSql.append(" where d.c_iden <> ? ");
			String sql = bufSql.toString();
			ps = conn.prepareStatement(sql);
			ps.setString(1, fundIden);
			ps.setString(2, fundIden);
			rs = ps.executeQuery();
			while (rs.next()) {
				pojo = (CashTask)tool.ResultToBeanGeneric(rs, CashTask.class);
				list.add(pojo);
			}
			for(BasePojo bp : list){
				retMoney = retMoney.add(((CashTask)bp).getN_MONEY());
			}
			retMoney = retMoney.add(ttmoney);
			return retMoney;
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		
	}
	
	/**
	 * 分阶段执行申请总金额
	 * @param fundIden 任务主键
	 * @param ttmoney 任务总金额
	 */
	public void updateApplyExecuteMoney(String fundIden, BigDecimal ttmoney) {
		// The total must be computed with the new amount before the application is looked up. If
		// the task has no link row, ApplyID is null and is passed through to updateState as is.
		BigDecimal executeMoney = getCastTastMoney(fundIden,ttmoney);
		String ApplyID = searchApplyIdByRela(fundIden);
		fundApplyuDao.updateState(ApplyID,executeMoney);
	}
	
	/**
	 * 通过任务主键查询申请主键
	 * @param tastIden
	 * @return
	 */
	private String searchApplyIdByRela(String tastIden){
		// Returns the application id from the task's link rows. If there are several rows the last
		// one read wins; if there are none the result is null.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String applyId = null;
		try {
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			buf.append("select t.*  from  T_D_NS_AT_REAL t where " );
			buf.append(" C_IDEN_TASK = ?");
			sql = buf.toString();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, tastIden);
			rs = pstmt.executeQuery();
			while(rs.next()){
				applyId = rs.getString("C_IDEN_Apply");
			}
				return applyId;	
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * 根据资金申请，分配资金任务
	 * 
	 * @param conn
	 * @param fundApply
	 *            资金申请
	 * @return
	 */
	private CashTask createTaskArranges(Connection conn, FundApply fundApply) {
		// Builds an unsaved CashTask from the application row joined to its distribution rule.
		// Each row that is read draws a fresh task number, sets D_EXE to the day after the last
		// cash confirmation, and stamps the current user as modifier and operator with audit state
		// 1. The money is N_MONEY minus N_MONEY_FACE, with nulls counted as zero. Example: 1000
		// and 400 give 600. With several matching rules the last row is kept. With no application
		// row the result is null.
		PreparedStatement ps = null;
		ResultSet rs = null;
		CashTask pojo = null;
		ResultSetTools tool = new ResultSetTools(dbNameResolver,new CashTaskSqlBuilder());
		try {
			// Literal columns are aliased to CashTask property names so ResultToBeanGeneric fills
			// them; the state starts as WAIT_ALLOCT. The executor columns come from the rule, and
			// the application columns follow through t.*. The D_EXE computed here is overwritten
			// in the loop.
			String sql = "select t1.c_executor_type,t1.c_voc_name as \"C_EXECUTOR_NAME\",t1.c_user_code,t1.c_post_code,"
											+"/*任务时效*/'' as \"C_TASK_PERI\", "
											+"/*任务序号*/' ' as \"C_TASK_NO\","
											+"/*前置任务*/'' as \"C_TASK_NO_REL\","
											+"/*任务状态*/'WAIT_ALLOCT' as \"C_DV_TK_STATE\", "
											+"/*附件名称*/'' as \"C_FILE\","
											+"/*执行日期*/to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-mm-dd') as \"D_EXE\","
											+"/*指令类型*/'' as \"C_DV_MULT\","
											+"t.* from T_D_NS_CASH_APPLY t " 
											+"left join T_P_NS_DIST_RULE t1 on t.c_dt_code = t1.c_dt_code "
											+" where  t.c_iden = ?";

			ps = conn.prepareStatement(sql);
			ps.setString(1, fundApply.getId());
			rs = ps.executeQuery();
			while (rs.next()) {
				pojo = (CashTask)tool.ResultToBeanGeneric(rs, CashTask.class );
				// The overload that takes a connection never returns "null": it substitutes
				// today's date, so the parse always gets a "yyyy-MM-dd" string. For confirmation
				// day D, D_EXE becomes D + 1.
				String date = getMaxConfirmDate(conn, pojo.getC_PORT_CODE());
				pojo.setD_EXE(YssFun.addDay(DateUtil.stringtoDate(date, "yyyy-MM-dd"), 1));
				// Draws one number from today's counter on the caller's connection, so the counter
				// row commits with the task insert.
				pojo.setC_TASK_NO(String.valueOf(CashTaskDao.generateMaxTaskNo(conn, new Date(), 1)));
				pojo.setModifier(ContextFactory.getContext().getUserCode());
				pojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				pojo.setAuditState(1);
				pojo.setOperator(ContextFactory.getContext().getUserCode());
				pojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
			
			// Missing amounts are defaulted on the caller's FundApply object itself, so the caller
			// sees zero afterwards.
			if(fundApply.getN_MONEY_FACE()==null){
				fundApply.setN_MONEY_FACE(BigDecimal.ZERO);
			}
			if(fundApply.getN_MONEY()==null){
				fundApply.setN_MONEY(BigDecimal.ZERO);
			}
			BigDecimal newMoney = fundApply.getN_MONEY().subtract(fundApply.getN_MONEY_FACE());
			if(newMoney==null){		
				newMoney = BigDecimal.ZERO;
			}
			// No application row means no task. The null is returned and then handed to the insert
			// by saveGeneratedTask.
			if(pojo!=null){
				pojo.setN_MONEY(newMoney);
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
		}
		return pojo;
	}

	
	/**
	 * 自动核对视图查询
	 * 
	 * @param paraMap
	 */
	public String autoCheck(HashMap<String, Object> paraMap) {
		// The port codes come from the ARRAY_C_PORT_CODE entry through String.valueOf, so a
		// missing key binds the text "null". The count is read first, on its own connection, so
		// the method returns the check count as it stood before these updates. Three update steps
		// then run, and each commits on its own. A failure in a later step therefore leaves the
		// earlier steps in place.
		String portCode = String.valueOf(paraMap.get("ARRAY_C_PORT_CODE"));
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			String  count= autoCheckCount(portCode);
			conn.setAutoCommit(false);
			sql= buildSql.autoCheckSql();
			pstmt=conn.prepareStatement(sql);
			// sqlOverLongCondition turns the port-code string into one SQL array bound to the
			// single placeholder of the auto-check SQL.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			pstmt.executeUpdate();
			conn.commit();
			this.closeStatementFinal(pstmt);
			// Runs on a separate connection after the first commit, so it sees the auto-check
			// update.
			this.updateApplayOfExeMoney();
			//更新先进资金申请执行状态
			String sql2 = buildSql.updateApplayOfStateSql();
			pstmt = conn.prepareStatement(sql2);
		 	pstmt.executeUpdate();
		 	conn.commit();
		 	this.closeStatementFinal(pstmt);
		 	//更新资金任务明细
			String sql1 = buildSql.updateCashTaskState();
			pstmt = conn.prepareStatement(sql1);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo=count;
		} catch (Exception ex) {
			retInfo = "Fault";
			// Framework runtime exceptions propagate as DataAccessException. Anything else is
			// logged and wrapped with its message.
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;	
	}
	
	/**
	 * 更新先进资金任务，异常明细执行金额
	 */
	public void updateApplayOfExeMoney(){
		// For each (application id, amount) pair returned by the builder's query, writes the
		// amount to that application. It commits after every row, so rows updated before a failure
		// stay updated. The update SQL is rebuilt and re-prepared on each pass, and the statement
		// is closed before the next row.
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt3 = null;
		String sql = "";
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			sql = buildSql.queryApplyIdAndMoney();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String c_iden_apply = rs.getString("c_iden_apply");
				BigDecimal n_money = rs.getBigDecimal("n_money");
				String  sql3  = buildSql.updateApplyMoneySql();
				pstmt3= conn.prepareStatement(sql3);
				pstmt3.setBigDecimal(1, n_money);
				pstmt3.setString(2, c_iden_apply);
				pstmt3.executeUpdate();
				conn.commit();
				this.closeStatementFinal(pstmt3);
			}
		} catch (Exception ex) {
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt3);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			this.closeResultSetFinal(rs);
		}
	}
	/**
	 * 自动更新先进资金核对数
	 * @param portCode 组合代码
	 * @return
	 */
	public String  autoCheckCount(String portCode ) {
		// Returns the CHECKNUM column of the last row as text, or "0" when the query returns no
		// row. The port codes are bound as one array, as in autoCheck.
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		String count = "0";
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			sql = buildSql.autoCheckCountSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			rs = pstmt.executeQuery();
			while  (rs.next()) {
				 count = rs.getString("CHECKNUM");
			}
			return count;
		} catch (Exception ex) {
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			this.closeResultSetFinal(rs);
		}
	}
	
	/**
	 * 撤去关联手工清空T+0,T+1核对数
	 * @param cashId 资金任务主键
	 * @param bankId 银行账户编号
	 * @return
	 */
	public String deleteByCiden(String cashId,String bankId) {
		// Removes the manual link for the task and, when a bank account is given, puts the task
		// back to WAIT_CHECK; both happen in one transaction. A null or empty bankId only deletes
		// the link. Returns "Success" on commit.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			 sql = buildSql.deleteRealDataSql(cashId, bankId);
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		 	
			if(bankId !=null && !"".equals(bankId)){
				String sql1 = buildSql.updateDataSql(cashId, "WAIT_CHECK");
				pstmt1 = conn.prepareStatement(sql1);
				pstmt1.executeUpdate();
			}
			conn.commit();
			conn.setAutoCommit(true);
			retInfo  = "Success";
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			// pstmt1 exists only when the bank-id branch ran, so it is closed under the same test.
			if(bankId !=null && !"".equals(bankId)){
				this.closeStatementFinal(pstmt1);
			}
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;
	}
	/**
	 * 手工修改将数据置为起始状态
	 * @param cashId 资金任务主键
	 * @return
	 */
	public String updateCastTask(String cashId) {
		// Resets one task to WAIT_CHECK in its own transaction. It is the same as updateDataById
		// with that state.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.updateDataSql(cashId, "WAIT_CHECK");
			pstmt = conn.prepareStatement(sql);
		 	pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo  = "Success";
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;
	}
	/**
	 * 手工核对关联资金任务和申请关联表
	 * @param cashId 资金任务编号
	 * @param bankId 银行账户
	 * @return
	 */
	public String  InsertReal(String cashId,String bankId) {
		// Writes the manual link between the task and the bank account, then updates that task's
		// state, both in one transaction. Either both changes commit or neither does, and the
		// method returns "Success" after the commit.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql= buildSql.insertRealSql(cashId, bankId);
		 	pstmt = conn.prepareStatement(sql);
		 	pstmt.executeUpdate();
		 	String sql1 = buildSql.updateCashTaskState(cashId);
			pstmt1 = conn.prepareStatement(sql1);
			pstmt1.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo = "Success";
		 	
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.closeStatementFinal(pstmt1);
			this.releaseConnection(conn);
		}
		return retInfo;
	}
	
	
	
	/**
	 * 撤销任务-申请关联表
	 * 
	 * @param pojoList
	 *            删除的对象
	 * @return
	 */
	public String deleteRelaTable(List<BasePojo> pojoList) {
		// Deletes the link rows of every given task in one transaction; the tasks themselves are
		// not touched. A failure rolls back all deletions. An empty list still returns the
		// delete-OK message.
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "delete from T_D_NS_AT_REAL where C_IDEN_TASK = ?";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(sql);
			for (BasePojo pojo : pojoList) {
				ps.setString(1, pojo.getId());
				ps.execute();
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			throw new DataAccessException(ex.getMessage() + "删除任务-申请关联表失败！", ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return ReturnInfoGenerator.getDeleteOKSaveOkStr("zcfz_zjgl_zjrwap");
	}

	/**
	 * 通过查询条件分页查询数据
	 */
	public List<BasePojo> queryDataByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz,String postcode) {
		// Builds the condition SQL for the parameter names plus postcode, pages it, and binds the
		// values in name order. ARRAY_ names are bound as SQL arrays and java.util.Date values as
		// java.sql.Date. N_CHECK_STATE is skipped without using an index. Example: [C_PORT_CODE,
		// N_CHECK_STATE, D_EXE] binds C_PORT_CODE at 1 and D_EXE at 2. Rows must map to CashTask.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = buildSql.getQueryDataConditionSql(paraNameList,postcode);
			// Paging wraps the SQL before it is prepared. Placeholders added by the wrapper are
			// not bound here.
			sql = buildPagingSql(sql, page);
			pstmt = conn.prepareStatement(sql);
			// When SqlUtil reports a search-type value, the last name is dropped from the list
			// before binding.
			boolean res = SqlUtil.isSearchTypeValueExists(paraNameList);
			if (res) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			// Without any placeholder in the SQL, no value is bound.
			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					//组合对象的状态值不判断
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					} else {
	                    Object paraValue = paraMap.get(valueFieldName);
	                    if (paraValue instanceof java.util.Date) {
	                        java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
	                        pstmt.setDate(index, dateValue);
	                    }
	                    else {
	                    	pstmt.setObject(index, paraValue);
	                    }
	                }
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BasePojo t = (BasePojo) setResultSet(rsTools, rs, clazz);
				CashTask cashObj = (CashTask)t;
				// The query must return a C_GROUP_STAT column; if the column is missing, getString
				// throws SQLException.
				cashObj.setC_GROUP_STAT(rs.getString("C_GROUP_STAT"));
				getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return pojoList;
	}
	
	/** 
	 * 查询实例数据
	 * @param paraMap
	 * @param page
	 * @param clazz
	 * @return List<BasePojo>
	 */
	public List<BasePojo> queryRealDataByCondition(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		// Computes each row's relation state in Java. A row is YET_RELEVANCE if it has a link row,
		// or failing that a trade with its task number; otherwise it is NOT_RELEVANCE. Rows are
		// then filtered by the requested C_GROUP_STAT. Binding follows queryDataByConditionPage,
		// except that C_GROUP_STAT takes no index.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		String realState = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = buildSql.getQueryRealDataConditionSql(paraNameList);
			// 按关联状态过滤时先取全部数据，过滤后再分页
			boolean filterPage = "NOT_RELEVANCE".equals(paraMap.get("C_GROUP_STAT")) || "YET_RELEVANCE".equals(paraMap.get("C_GROUP_STAT"));
			if (!filterPage) {
				sql = buildPagingSql(sql, page);
			}
			pstmt = conn.prepareStatement(sql);
			boolean res = SqlUtil.isSearchTypeValueExists(paraNameList);
			if (res) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1) {
				int index = 1;
				Object paraValue = null;
				for (String valueFieldName : paraNameList) {
					//组合对象的状态值不判断
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
						index++;
						continue;
					} 
					// C_GROUP_STAT only records the filter and consumes no index. The binding
					// stays aligned only while the builder emits no placeholder for it.
					if ("C_GROUP_STAT".equals(valueFieldName)) {
						realState = (String)paraMap.get(valueFieldName);
						continue;
					}
					paraValue = paraMap.get(valueFieldName);
					if (paraValue instanceof java.util.Date) {
						java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
						pstmt.setDate(index, dateValue);
					} else {
						pstmt.setObject(index, paraValue);
					}
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BasePojo t = (BasePojo) setResultSet(rsTools, rs, clazz);
				CashTask cashObj = (CashTask)t;
				//判断是否关连
				String id = cashObj.getId();
				String taskId = cashObj.getC_TASK_NO();
				// Each row costs up to two extra queries, and each opens and releases its own
				// connection.
				String realId =queryRealId(id);
				if (realId != null && !"".equals(realId)) {
					cashObj.setC_GROUP_STAT("YET_RELEVANCE");
				}else{
					//根据任务编码判断
					String tradeId =queryTradeId(taskId);
					if (tradeId != null && !"".equals(tradeId)) {
						cashObj.setC_GROUP_STAT("YET_RELEVANCE");
					}else {
						cashObj.setC_GROUP_STAT("NOT_RELEVANCE");
					}
				}
				//根据选项过滤
				if(realState !=null && !"".equals(realState)){
					if("NOT_RELEVANCE".equals(realState) ){
						if( "NOT_RELEVANCE".equals(cashObj.getC_GROUP_STAT())){
							getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
							pojoList.add(t);
						}
					}else if ("YET_RELEVANCE".equals(realState)) {
						if( "YET_RELEVANCE".equals(cashObj.getC_GROUP_STAT())){
							getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
							pojoList.add(t);
						}
					}else{
						getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
						pojoList.add(t);
					}
					
				}else {
					getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
					pojoList.add(t);
				}	
			}
			if (filterPage && page != null && page.getPageSize() > 0) {
				// Page numbers below 1 count as 1, and the start is capped at the list size.
				// Example: page 3, size 10, 25 rows kept gives start 20 and end 25, so 5 rows.
				// Page 4 gives start 25 and an empty list.
				long start = Math.min((Math.max(page.getCurrPage(), 1) - 1L) * page.getPageSize(), pojoList.size());
				// Copied into a new ArrayList so the result does not stay a view of the full list.
				pojoList = new ArrayList<BasePojo>(pojoList.subList((int) start, (int) Math.min(start + page.getPageSize(), pojoList.size())));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return pojoList;
	}
	
	/**
	 * 查询关联资金任务申请表
	 * @param taskId
	 * @return String    
	 */
	public String queryRealId(String taskId) {
		// Returns C_IDEN_AT from the last row of the builder's link query for the task id, or null
		// when there is none. The id is placed in the SQL text by the builder.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String realId = null;
		try{
			conn = this.loadNewConnection();
			sql = buildSql.getRelaSql(taskId);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				realId = rs.getString("C_IDEN_AT");
			}
				return realId;	
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 查询资金任务和交易
	 * @return
	 */
	public String queryTradeId(String taskId) {
		// Returns c_task_no from the last row of the builder's trade query for the task number, or
		// null when there is none. queryRealDataByCondition treats a non-empty result as linked.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String realId = null;
		try{
			conn = this.loadNewConnection();
			sql = buildSql.getTradeSql(taskId);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				realId = rs.getString("c_task_no");
			}
			return realId;	
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	
	/**
	 * 手工清空T+0,T+1核对数
	 * @param cashId 资金任务主键
	 * @param state 任务状态
	 * @return
	 */
	public String updateDataById(String cashId,String state){
		// Writes any given state to one task in its own transaction and returns "Success". The
		// SQL, with both values in its text, comes from updateDataSql.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.updateDataSql(cashId, state);
			pstmt = conn.prepareStatement(sql);
		 	pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo  = "Success";
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;
	}
	
	/**
	 * 更新资金申请执行资金
	 * @param cashId 
	 * @param Money
	 * @param port
	 * @return
	 */
	public String updateApplay(String cashId,BigDecimal Money,String port ){
		// Updates an application's execute money through SQL text that the builder builds from the
		// id, amount and port. It runs in its own transaction and returns "Success" after the
		// commit.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql= buildSql.updateApplaySql(cashId, Money,port);
			pstmt = conn.prepareStatement(sql);
		 	pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo  = "Success";
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("更新失败："+ex.getMessage());
			throw new DataAccessException("更新失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;
	}
	/**
	 * 更新资金申请执行异常资金
	 * @param cashId 资金申请主键
	 * @param Money 异常金额
	 * @return
	 */
	public String updateApplayOfExeMoney(String cashId,BigDecimal Money) {
		// Single-application overload of the no-argument batch update. The application id and
		// amount go into the SQL text, and the change commits in one transaction.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql= buildSql.updateApplayOfExeMoneySql(cashId, Money);
			 pstmt = conn.prepareStatement(sql);
		 	pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			retInfo  = "Success";
		} catch (Exception ex) {
			retInfo = "Fault";
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("更新失败："+ex.getMessage());
			throw new DataAccessException("更新失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);	
		}
		return retInfo;
	}
	
	/**
	 * 更新先进资金申请执行状态
	 */
	public String updateApplayOfState(String cashId){
	// Single-application form of the state update that autoCheck runs without an id.
	String retInfo = "";
	Connection conn = null;
	PreparedStatement pstmt = null;
	String sql = "";
	try {
		conn = this.loadNewConnection();
		conn.setAutoCommit(false);
		sql= buildSql.updateApplayOfStateSql(cashId);
		 pstmt = conn.prepareStatement(sql);
	 	pstmt.executeUpdate();
		conn.commit();
		conn.setAutoCommit(true);
		retInfo  = "Success";
	} catch (Exception ex) {
		retInfo = "Fault";
		if(ex instanceof YssRuntimeException){
			throw (DataAccessException)ex;
		}
		logger.log("更新失败："+ex.getMessage());
		throw new DataAccessException("更新失败："+ex.getMessage(), ex);
	} finally {
		this.closeStatementFinal(pstmt);
		this.releaseConnection(conn);	
	}
	return retInfo;
}
	
	
	/**
	 * 查询系统默认的任务分配规则
	 * @return List<BasePojo>
	 */
	public List<BasePojo> queryRuleData() {
		// Lists every row of T_S_CT_MODE with the rule the current user saved for it. The left
		// join keeps modes that have no rule, with null rule fields, and every returned rule has
		// audit state 1.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DistRule rule = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// The C_UPDATE_BY test sits in the join condition, not in a WHERE clause, so other
			// users' rules blank out the rule columns but do not remove the mode row.
			String sql = "select a.C_CT_CODE,a.C_BUSI_TYPE,b.C_IDEN,b.C_EXECUTOR_TYPE,b.C_VOC_NAME,b.C_USER_CODE,b.C_POST_CODE from T_S_CT_MODE a left join T_P_NS_DIST_RULE b on a.C_CT_CODE = b.C_DT_CODE and b.C_UPDATE_BY = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, context.getUserCode());
			rs = ps.executeQuery();
			while (rs.next()) {
				rule = new DistRule();
				rule.setId(rs.getString("C_IDEN"));
				rule.setC_CT_CODE(rs.getString("C_CT_CODE"));
				rule.setC_BUSI_TYPE(rs.getString("C_BUSI_TYPE"));
				rule.setC_EXECUTOR_TYPE(rs.getString("C_EXECUTOR_TYPE"));
				rule.setC_VOC_NAME(rs.getString("C_VOC_NAME"));
				rule.setC_USER_CODE(rs.getString("C_USER_CODE"));
				rule.setC_POST_CODE(rs.getString("C_POST_CODE"));
				rule.setAuditState(1);
				pojos.add(rule);
			}
			conn.setAutoCommit(true);
			return pojos;
		} catch (Exception ex) {
			throw new DataAccessException(ex.getMessage() + "查询任务分配数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 删除系统默认分配任务规则
	 */
	public String deleteTaskRule() {
		// Deletes every distribution rule, for all users, and commits on its own connection.
		// Returns an empty string.
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "delete from T_P_NS_DIST_RULE";
			ps = conn.prepareStatement(sql);
			ps.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("删除任务数据失败！" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return "";
	}

	/**
	 * 新增系统默认规则的保存
	 * @param rules 分配规则
	 */
	public String savaTaskAlloRule(List<DistRule> rules) throws SQLException {
		// Replaces the rule table with the given rules. The delete runs and commits first on a
		// separate connection. A rollback after a failed insert therefore undoes only the inserts,
		// and the table is left empty. Each rule's id on the caller's object is cleared. Six
		// values are bound per rule, with the current user last.
		String retInfo = "";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			this.deleteTaskRule();
			String sql = buildSql.getInsertRulesSql();
			ps = conn.prepareStatement(sql);
			for (DistRule rule : rules) {
				rule.setId(null);
				ps.setString(1, rule.getC_CT_CODE());
				ps.setString(2, rule.getC_EXECUTOR_TYPE());
				ps.setString(3, rule.getC_VOC_NAME());
				ps.setString(4, rule.getC_USER_CODE());
				ps.setString(5, rule.getC_POST_CODE());
				ps.setString(6,context.getUserCode());
				ps.execute();
			}
			conn.commit();
			conn.setAutoCommit(true);
			retInfo = ReturnInfoGenerator.getSaveOKStr("zcfz_zjgl_zjrwzx");
			return retInfo;
		} catch (Exception ex) {
			conn.rollback();
			throw new DataAccessException("保存任务分配规则数据失败！" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
	/**
	 * 从资金申请的安排金额中扣除任务金额，并返回申请主键
	 * @param pojo
	 * @return
	 */
	public String updateArrangeMoney(BasePojo pojo){
		// Looks up the task's linked application and the task's N_MONEY, then subtracts that
		// amount from the application's N_MONEY_FACE and returns the application id. Example: a
		// face amount of 600 and a task of 200 leave 400. Without a link row, the update runs with
		// an empty id and zero and returns "".
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String fundIden = "";
		BigDecimal money = BigDecimal.ZERO;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "select t1.c_iden_apply, t.n_money from T_D_NS_CASH_TASK t "
					+ "inner join T_D_NS_AT_REAL t1 on t.c_iden = t1.c_iden_task where t.c_iden = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, pojo.getId());
			rs = ps.executeQuery();
			while (rs.next()) {
				fundIden = rs.getString("C_IDEN_APPLY");
				money = rs.getBigDecimal("N_MONEY");
			}
			// The first statement is closed before its variable is reused for the update. The
			// result set is closed only in the finally block.
			this.closeStatementFinal(ps);
			sql = "update T_D_NS_CASH_APPLY t set t.N_MONEY_FACE = t.N_MONEY_FACE - ? where t.C_IDEN = ?";
			ps = conn.prepareStatement(sql);
			ps.setBigDecimal(1, money);
			ps.setString(2, fundIden);
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			return fundIden;
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 判断更改申请表状态
	 * @param fundIden
	 * @return
	 */
	public String updateState(String fundIden){
		// Marks the application AP_ARR once its N_MONEY_FACE is exactly zero. compareTo ignores
		// scale, so 0.00 qualifies. The -1 starting value means a missing application row skips
		// the update. A null column leaves money null, and compareTo then throws, which is
		// wrapped. Returns "".
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "select N_MONEY_FACE from T_D_NS_CASH_APPLY where C_IDEN = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, fundIden);
			rs = ps.executeQuery();
			BigDecimal money = BigDecimal.valueOf(-1);
			while (rs.next()) {
				money = rs.getBigDecimal("N_MONEY_FACE");
			}
			if(money.compareTo(BigDecimal.ZERO) == 0){
				sql = "update T_D_NS_CASH_APPLY set C_DV_AP_STATE = 'AP_ARR' where C_IDEN = ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, fundIden);
				ps.executeUpdate();
				conn.commit();
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return "";
	}

	/**
	 * Working state for getCashBalanceMoney, shared across calls on this instance. The _xj fields
	 * get the cash-balance label and the _lc fields the 理财 label, for T + 0 and T + 1. The _tom
	 * fields repeat these for the following day. queryAccountCashBalance and querySecBalance add
	 * into these fields directly, so they must be created first.
	 */
	private CashAttr cashAttr0_xj = null;
	private CashAttr cashAttr0_lc = null;
	private CashAttr cashAttr1_xj = null;
	private CashAttr cashAttr1_lc = null;
	private CashAttr cashAttr0_xj_tom = null;
	private CashAttr cashAttr0_lc_tom = null;
	private CashAttr cashAttr1_xj_tom = null;
	private CashAttr cashAttr1_lc_tom = null;

	/**
	 * 获取现金属性余额
	 * 
	 * @param portCode
	 *            组合代码
	 * @return
	 */
	public List<BasePojo> getCashBalanceMoney(String portCode) {
		// Returns eight rows: T + 0 and T + 1 for both labels on begindDate, then the same for the
		// next day. Each balance is yesterday + freeze-in − freeze-out + exe-in − exe-out.
		// Example: 1000 + 200 − 50 + 30 − 80 = 1100. Each next-day row starts from the matching
		// first-day balance.
		Connection conn = null;
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		try {
			conn = this.loadNewConnection();

			cashAttr0_xj = new CashAttr();
			cashAttr0_lc = new CashAttr();
			cashAttr1_xj = new CashAttr();
			cashAttr1_lc = new CashAttr();
			pojoList.add(cashAttr0_xj);
			pojoList.add(cashAttr0_lc);
			pojoList.add(cashAttr1_xj);
			pojoList.add(cashAttr1_lc);
			cashAttr0_xj.setC_CASH_ATTR("T + 0");
			cashAttr0_lc.setC_CASH_ATTR("T + 0");
			cashAttr1_xj.setC_CASH_ATTR("T + 1");
			cashAttr1_lc.setC_CASH_ATTR("T + 1");
			
			// Null when the port has no cash confirmation. In that case begindDate becomes today,
			// and the movement window starts the day before.
			Date maxConfirmDate = FlowAnalysisDao.getMaxConfirmDate(conn, portCode);
			Date begindDate =null;
			if(maxConfirmDate == null){
				maxConfirmDate = new Date();
				cashAttr0_xj.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr1_xj.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr0_lc.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr1_lc.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				begindDate = maxConfirmDate;
				maxConfirmDate = DateUtil.nextDay(maxConfirmDate, -1);
			}else{
				cashAttr0_xj.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr1_xj.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr0_lc.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				cashAttr1_lc.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(maxConfirmDate) + ")");
				// When dayDiff reports a positive gap the window starts today; otherwise it starts
				// the day after the confirmation.
				if(DateUtil.dayDiff(maxConfirmDate, new Date()) >0){
					begindDate = new Date();
				}else{
					begindDate = DateUtil.nextDay(maxConfirmDate, 1);
				}
			}
			cashAttr0_xj.setD_DATE(begindDate);
			cashAttr0_lc.setD_DATE(begindDate);
			cashAttr1_xj.setD_DATE(begindDate);
			cashAttr1_lc.setD_DATE(begindDate);
			// Opening balances: account cash as of begindDate, and securities up to
			// maxConfirmDate. Both write into the shared T + 0 and T + 1 fields, not into
			// pojoList.
			this.queryAccountCashBalance(conn, pojoList, portCode, begindDate);
			this.querySecBalance(conn, pojoList, portCode, maxConfirmDate);
			// Task movements are counted with D_EXE after maxConfirmDate and up to begindDate
			// inclusive.
			this.getCashAttrBalance(conn, 0, portCode, cashAttr0_xj, maxConfirmDate, begindDate);
			this.getCashAttrBalance(conn, 1, portCode, cashAttr1_xj, maxConfirmDate, begindDate);
			this.getAssetLCBalance(conn, 0, portCode, cashAttr0_lc, maxConfirmDate, begindDate);
			this.getAssetLCBalance(conn, 1, portCode, cashAttr1_lc, maxConfirmDate, begindDate);
			cashAttr0_xj.setN_BALANCE(cashAttr0_xj.getN_YESTERDAY_BALANCE().add(cashAttr0_xj.getN_FREEZE_IN()).subtract(cashAttr0_xj.getN_FREEZE_OUT())
					.add(cashAttr0_xj.getN_EXE_IN().subtract(cashAttr0_xj.getN_EXE_OUT())));
			cashAttr0_lc.setN_BALANCE(cashAttr0_lc.getN_YESTERDAY_BALANCE().add(cashAttr0_lc.getN_FREEZE_IN()).subtract(cashAttr0_lc.getN_FREEZE_OUT())
					.add(cashAttr0_lc.getN_EXE_IN().subtract(cashAttr0_lc.getN_EXE_OUT())));
			cashAttr1_xj.setN_BALANCE(cashAttr1_xj.getN_YESTERDAY_BALANCE().add(cashAttr1_xj.getN_FREEZE_IN()).subtract(cashAttr1_xj.getN_FREEZE_OUT())
					.add(cashAttr1_xj.getN_EXE_IN().subtract(cashAttr1_xj.getN_EXE_OUT())));
			cashAttr1_lc.setN_BALANCE(cashAttr1_lc.getN_YESTERDAY_BALANCE().add(cashAttr1_lc.getN_FREEZE_IN()).subtract(cashAttr1_lc.getN_FREEZE_OUT())
					.add(cashAttr1_lc.getN_EXE_IN().subtract(cashAttr1_lc.getN_EXE_OUT())));
			
			cashAttr0_xj_tom = new CashAttr();
			cashAttr0_lc_tom = new CashAttr();
			cashAttr1_xj_tom = new CashAttr();
			cashAttr1_lc_tom = new CashAttr();
			pojoList.add(cashAttr0_xj_tom);
			pojoList.add(cashAttr0_lc_tom);
			pojoList.add(cashAttr1_xj_tom);
			pojoList.add(cashAttr1_lc_tom);
			cashAttr0_xj_tom.setC_CASH_ATTR("T + 0");
			cashAttr0_lc_tom.setC_CASH_ATTR("T + 0");
			cashAttr1_xj_tom.setC_CASH_ATTR("T + 1");
			cashAttr1_lc_tom.setC_CASH_ATTR("T + 1");
			
			
			// The second block uses the window after begindDate up to and including tomrrowDate.
			Date tomrrowDate = DateUtil.nextDay(begindDate, 1);
			// The label shows begindDate because these rows open from that day's computed balance,
			// while their D_DATE is the next day.
			cashAttr0_xj_tom.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(begindDate) + ")");
			cashAttr0_lc_tom.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(begindDate) + ")");
			cashAttr1_xj_tom.setC_BALANCE_TYPE("现金余额(" + YssFun.formatDate(begindDate) + ")");
			cashAttr1_lc_tom.setC_BALANCE_TYPE("理财余额(" + YssFun.formatDate(begindDate) + ")");
			cashAttr0_xj_tom.setD_DATE(tomrrowDate);
			cashAttr0_lc_tom.setD_DATE(tomrrowDate);
			cashAttr1_xj_tom.setD_DATE(tomrrowDate);
			cashAttr1_lc_tom.setD_DATE(tomrrowDate);
			
			cashAttr0_xj_tom.setN_YESTERDAY_BALANCE(cashAttr0_xj.getN_BALANCE());
			cashAttr0_lc_tom.setN_YESTERDAY_BALANCE(cashAttr0_lc.getN_BALANCE());
			cashAttr1_xj_tom.setN_YESTERDAY_BALANCE(cashAttr1_xj.getN_BALANCE());
			cashAttr1_lc_tom.setN_YESTERDAY_BALANCE(cashAttr1_lc.getN_BALANCE());			
			
			this.getCashAttrBalance(conn, 0, portCode, cashAttr0_xj_tom, begindDate, tomrrowDate);
			this.getCashAttrBalance(conn, 1, portCode, cashAttr1_xj_tom, begindDate, tomrrowDate);
			this.getAssetLCBalance(conn, 0, portCode, cashAttr0_lc_tom, begindDate, tomrrowDate);
			this.getAssetLCBalance(conn, 1, portCode, cashAttr1_lc_tom, begindDate, tomrrowDate);
			
			cashAttr0_xj_tom.setN_BALANCE(cashAttr0_xj_tom.getN_YESTERDAY_BALANCE().add(cashAttr0_xj_tom.getN_FREEZE_IN()).subtract(cashAttr0_xj_tom.getN_FREEZE_OUT())
					.add(cashAttr0_xj_tom.getN_EXE_IN().subtract(cashAttr0_xj_tom.getN_EXE_OUT())));
			cashAttr0_lc_tom.setN_BALANCE(cashAttr0_lc_tom.getN_YESTERDAY_BALANCE().add(cashAttr0_lc_tom.getN_FREEZE_IN()).subtract(cashAttr0_lc_tom.getN_FREEZE_OUT())
					.add(cashAttr0_lc_tom.getN_EXE_IN().subtract(cashAttr0_lc_tom.getN_EXE_OUT())));
			cashAttr1_xj_tom.setN_BALANCE(cashAttr1_xj_tom.getN_YESTERDAY_BALANCE().add(cashAttr1_xj_tom.getN_FREEZE_IN()).subtract(cashAttr1_xj_tom.getN_FREEZE_OUT())
					.add(cashAttr1_xj_tom.getN_EXE_IN().subtract(cashAttr1_xj_tom.getN_EXE_OUT())));
			cashAttr1_lc_tom.setN_BALANCE(cashAttr1_lc_tom.getN_YESTERDAY_BALANCE().add(cashAttr1_lc_tom.getN_FREEZE_IN()).subtract(cashAttr1_lc_tom.getN_FREEZE_OUT())
					.add(cashAttr1_lc_tom.getN_EXE_IN().subtract(cashAttr1_lc_tom.getN_EXE_OUT())));
			
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * 根据现金属性days，分别计算资金任务真假冻结金额、和实际执行金额
	 * 
	 * @param conn
	 *            连接
	 * @param n_days
	 *            现金属性
	 * @param portCode
	 *            组合代码
	 * @param cashAttr
	 *            现金属性对象
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */
	private void getCashAttrBalance(Connection conn, double n_days, String portCode, CashAttr cashAttr, Date beginDate, Date endDate) {
		// Runs two grouped queries over checked tasks for the port with D_EXE in (beginDate,
		// endDate]. The first covers tasks not yet in a final state, summing N_MONEY into freeze
		// in and out. The second covers EXE_SUCCEED tasks, summing N_MONEY_EXE into exe in and
		// out. Tasks join on cash-account code to 'cash' mappings with the given n_days. For
		// n_days 0 a union adds tasks with a blank cash-account code.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			// LDXJY_BUY counts as −1, LDXJY_SELL as +1, and other tasks use their own N_WAY.
			// Multiplying each group's sum by n_way makes the −1 total negative. Example: outflows
			// 100 and 50 give −150.
			sql.append("select n_way ,sum(n_money) * n_way as n_money from (");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then -1 when t.c_dt_code in ('LDXJY_SELL') then 1 else t.n_way end )as n_way,");
			sql.append(" t.n_money from T_D_NS_CASH_TASK t ");
			sql.append(" join (select a.n_days, b.c_code_real from T_P_NS_CASH_ATTR a ");
			sql.append(" join T_P_NS_CASH_ATTR_REAL b on a.c_cash_attr_code = b.c_cash_attr_code ");
			sql.append(" where a.n_check_state = 1 and b.c_real_type = 'cash' and a.n_days = ?) t1 ");
			sql.append(" on t.c_ca_code = t1.c_code_real where t.n_check_state = 1 ");
			sql.append(" and t.c_dv_tk_state not in('EXE_SUCCEED','EXE_FAIL','STOP','HANG_UP') and t.c_port_code = ? and t.d_exe > ? and t.d_exe <= ? ");
			if (n_days == 0) {
			sql.append(" union all ");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then -1 when t.c_dt_code in ('LDXJY_SELL') then 1 else t.n_way end )as n_way,");
			sql.append(" t.n_money from T_D_NS_CASH_TASK t ");
			sql.append(" where t.n_check_state = 1 and (t.c_ca_code is null or length(trim(t.c_ca_code))=0)");
			sql.append(" and t.c_dv_tk_state not in('EXE_SUCCEED','EXE_FAIL','STOP','HANG_UP') and t.c_port_code = ? and t.d_exe > ? and t.d_exe <= ? ");
			}
			sql.append(" ) group by n_way");
			pstmt = conn.prepareStatement(sql.toString());
			// Parameters 5 to 7 exist only when the union was appended. They repeat the port and
			// the window in the same order as 2 to 4.
			pstmt.setInt(1, (int) n_days);
			pstmt.setString(2, portCode);
			pstmt.setDate(3, YssFun.toSqlDate(beginDate));
			pstmt.setDate(4, YssFun.toSqlDate(endDate));
			if (n_days == 0) {
			pstmt.setString(5, portCode);
			pstmt.setDate(6, YssFun.toSqlDate(beginDate));
			pstmt.setDate(7, YssFun.toSqlDate(endDate));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Only n_way values of exactly 1 or −1 are used. A direction with no row leaves
				// its field as it was, and the setters replace the value, they do not add.
				if (rs.getDouble("n_way") == 1) {
					cashAttr.setN_FREEZE_IN(rs.getBigDecimal("n_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_money"));
				}
				if (rs.getDouble("n_way") == -1) {
					// The negative group total is turned positive. Example: −150 is stored as
					// FREEZE_OUT 150.
					cashAttr.setN_FREEZE_OUT(rs.getBigDecimal("n_money") == null ? BigDecimal.ZERO : BigDecimal.valueOf(rs.getBigDecimal("n_money").doubleValue() * -1));
				}

			}
			// The first cursor is released before the buffer and statement variable are reused for
			// the second query.
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			sql.delete(0, sql.length());

			sql.append("select n_way ,sum(n_money_exe) * n_way as n_money_exe from (");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then -1 when t.c_dt_code in ('LDXJY_SELL') then 1 else t.n_way end )as n_way,");
			sql.append(" t.n_money_exe from T_D_NS_CASH_TASK t ");
			sql.append(" join (select a.n_days, b.c_code_real from T_P_NS_CASH_ATTR a ");
			sql.append(" join T_P_NS_CASH_ATTR_REAL b on a.c_cash_attr_code = b.c_cash_attr_code ");
			sql.append(" where a.n_check_state = 1 and b.c_real_type = 'cash' and a.n_days = ?) t1 ");
			sql.append(" on t.c_ca_code = t1.c_code_real where t.n_check_state = 1 ");
			sql.append(" and t.c_dv_tk_state = 'EXE_SUCCEED' and t.c_port_code = ? and t.D_EXE > ? and t.d_exe <= ?");
			if (n_days == 0) {
			sql.append(" union all ");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then -1 when t.c_dt_code in ('LDXJY_SELL') then 1 else t.n_way end )as n_way,");
			sql.append(" t.n_money_exe from T_D_NS_CASH_TASK t ");
			sql.append(" where t.n_check_state = 1 and (t.c_ca_code is null or length(trim(t.c_ca_code))=0)");
			sql.append(" and t.c_dv_tk_state = 'EXE_SUCCEED' and t.c_port_code = ? and t.d_exe > ? and t.d_exe <= ? ");
			}
			sql.append(" )group by n_way");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, (int) n_days);
			pstmt.setString(2, portCode);
			pstmt.setDate(3, YssFun.toSqlDate(beginDate));
			pstmt.setDate(4, YssFun.toSqlDate(endDate));
			if (n_days == 0) {
			pstmt.setString(5, portCode);
			pstmt.setDate(6, YssFun.toSqlDate(beginDate));
			pstmt.setDate(7, YssFun.toSqlDate(endDate));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (rs.getDouble("n_way") == 1) {
					cashAttr.setN_EXE_IN(rs.getBigDecimal("n_money_exe") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_money_exe"));
				}
				if (rs.getDouble("n_way") == -1) {
					cashAttr.setN_EXE_OUT(rs.getBigDecimal("n_money_exe") == null ? BigDecimal.ZERO : BigDecimal.valueOf(rs.getBigDecimal("n_money_exe").doubleValue() * -1));
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
	}

	/**
	 * 获取理财属性余额
	 * 
	 * @param conn
	 *            连接
	 * @param n_days
	 *            现金属性
	 * @param portCode
	 *            组合代码
	 * @param cashAttr
	 *            理财属性对象
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */
	private void getAssetLCBalance(Connection conn, double n_days, String portCode, CashAttr cashAttr, Date beginDate, Date endDate) {
		// Mirrors getCashAttrBalance but covers only LDXJY_BUY and LDXJY_SELL tasks. Those tasks
		// join on the target security code against 'sec' mappings. The signs are reversed: a buy
		// counts +1 and a sell −1. Example: a pending buy of 500 gives FREEZE_IN 500 on the 理财
		// row. For n_days 0, tasks with a blank target security are added by a union.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select n_way ,sum(n_money) * n_way as n_money from (");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then 1 when t.c_dt_code in ('LDXJY_SELL') then -1 else t.n_way end )as n_way,");
			sql.append(" t.n_money from T_D_NS_CASH_TASK t ");
			sql.append(" join (select a.n_days, b.c_code_real from T_P_NS_CASH_ATTR a ");
			sql.append(" join T_P_NS_CASH_ATTR_REAL b on a.c_cash_attr_code = b.c_cash_attr_code ");
			sql.append(" where a.n_check_state = 1 and b.c_real_type = 'sec' and a.n_days = ?) t1 ");
			sql.append(" on t.c_sec_code_trg = t1.c_code_real where t.n_check_state = 1 and t.c_dt_code in('LDXJY_BUY','LDXJY_SELL')");
			sql.append(" and t.c_dv_tk_state not in('EXE_SUCCEED','EXE_FAIL','STOP','HANG_UP') and t.c_port_code = ? and t.d_exe > ? and t.d_exe <= ? ");
			if (n_days == 0) {
			sql.append(" union all ");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then 1 when t.c_dt_code in ('LDXJY_SELL') then -1 else t.n_way end )as n_way,");
			sql.append(" t.n_money from T_D_NS_CASH_TASK t ");
			sql.append(" where t.n_check_state = 1 and t.c_dt_code in('LDXJY_BUY','LDXJY_SELL')");
			sql.append(" and (t.c_sec_code_trg is null or length(trim(t.c_sec_code_trg)) = 0 )");
			sql.append(" and t.c_dv_tk_state not in('EXE_SUCCEED','EXE_FAIL','STOP','HANG_UP') and t.c_port_code = ? and t.d_exe > ? and t.d_exe <= ? ");
			}
			sql.append(") group by n_way");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, (int) n_days);
			pstmt.setString(2, portCode);
			pstmt.setDate(3, YssFun.toSqlDate(beginDate));
			pstmt.setDate(4, YssFun.toSqlDate(endDate));
			if (n_days == 0) {
			pstmt.setString(5, portCode);
			pstmt.setDate(6, YssFun.toSqlDate(beginDate));
			pstmt.setDate(7, YssFun.toSqlDate(endDate));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (rs.getDouble("n_way") == 1) {
					cashAttr.setN_FREEZE_IN(rs.getBigDecimal("n_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_money"));
				}
				if (rs.getDouble("n_way") == -1) {
					cashAttr.setN_FREEZE_OUT(rs.getBigDecimal("n_money") == null ? BigDecimal.ZERO : BigDecimal.valueOf(rs.getBigDecimal("n_money").doubleValue() * -1));
				}

			}
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			sql.delete(0, sql.length());

			sql.append("select n_way ,sum(n_money_exe) * n_way as n_money_exe from (");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then 1 when t.c_dt_code in ('LDXJY_SELL') then -1 else t.n_way end )as n_way,");
			sql.append(" t.n_money_exe from T_D_NS_CASH_TASK t ");
			sql.append(" join (select a.n_days, b.c_code_real from T_P_NS_CASH_ATTR a ");
			sql.append(" join T_P_NS_CASH_ATTR_REAL b on a.c_cash_attr_code = b.c_cash_attr_code ");
			sql.append(" where a.n_check_state = 1 and b.c_real_type = 'sec' and a.n_days = ?) t1 ");
			sql.append(" on t.c_sec_code_trg = t1.c_code_real where t.n_check_state = 1 ");
			sql.append(" and t.c_dt_code in('LDXJY_BUY','LDXJY_SELL')");
			sql.append(" and t.c_dv_tk_state = 'EXE_SUCCEED' and t.c_port_code = ? and t.D_EXE > ? and t.d_exe <= ? ");
			if (n_days == 0) {
			sql.append(" union all ");
			sql.append(" select (case when t.c_dt_code in('LDXJY_BUY') then 1 when t.c_dt_code in ('LDXJY_SELL') then -1 else t.n_way end )as n_way,");
			sql.append(" t.n_money_exe from T_D_NS_CASH_TASK t ");
			sql.append(" where t.n_check_state = 1 and t.c_dt_code in('LDXJY_BUY','LDXJY_SELL')");
			sql.append(" and (t.c_sec_code_trg is null or length(trim(t.c_sec_code_trg)) = 0 )");
			sql.append(" and t.c_dv_tk_state = 'EXE_SUCCEED' and t.c_port_code = ? and t.D_EXE > ? and t.d_exe <= ? ");
			}
			sql.append(")group by n_way");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, (int) n_days);
			pstmt.setString(2, portCode);
			pstmt.setDate(3, YssFun.toSqlDate(beginDate));
			pstmt.setDate(4, YssFun.toSqlDate(endDate));
			if (n_days == 0) {
			pstmt.setString(5, portCode);
			pstmt.setDate(6, YssFun.toSqlDate(beginDate));
			pstmt.setDate(7, YssFun.toSqlDate(endDate));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (rs.getDouble("n_way") == 1) {
					cashAttr.setN_EXE_IN(rs.getBigDecimal("n_money_exe") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_money_exe"));
				}
				if (rs.getDouble("n_way") == -1) {
					cashAttr.setN_EXE_OUT(rs.getBigDecimal("n_money_exe") == null ? BigDecimal.ZERO : BigDecimal.valueOf(rs.getBigDecimal("n_money_exe").doubleValue() * -1));
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询流动性资产买卖数据失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}

	}

	/**
	 * 获取银行账户信息
	 * 
	 * @param portCode
	 *            组合代码
	 * @return
	 */
	public List<BasePojo> getBankAccInfo(String portCode) {
		// Lists the checked fund accounts whose cash account belongs to the port, with balances
		// for the day after the last confirmation, or for today if there is none. The opening
		// balance sums every N_BALANCE row dated before that day for the account, with null
		// counted as zero. Each account then costs one flow query. Example: 5000 + 800 in − 300
		// out = 5500.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		try {
			conn = this.loadNewConnection();			
			Date maxConfirmDate = FlowAnalysisDao.getMaxConfirmDate(conn, portCode);			
			maxConfirmDate = maxConfirmDate == null ? new Date() : DateUtil.nextDay(maxConfirmDate, 1);
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("select a.c_open_acc_no as c_open_acc_no, b.n_BALANCE ");
			buffer.append("  from T_C_CP_FUND_ACC a ");
			buffer.append("  join (select c_ca_code from T_P_BI_CASH_ACC where C_PORT_CODE = ? and N_CHECK_STATE = 1) c ");
			buffer.append("    on a.c_ca_code = c.c_ca_code ");
			buffer.append("  left join (select t.C_OPEN_ACC_NO,max(d_cash),sum(t.N_BALANCE) as n_BALANCE ");
			buffer.append("               from T_D_AI_ACCOUNT_CASH t ");
			buffer.append("              where t.d_cash < ? ");
			buffer.append("                and t.C_PORT_CODE = ? ");
			buffer.append("              group by t.C_OPEN_ACC_NO) b ");
			buffer.append("    on a.c_open_acc_no = b.c_open_acc_no ");
			buffer.append(" where a.N_CHECK_STATE = 1");
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, portCode);
			pstmt.setDate(2, YssFun.toSqlDate(maxConfirmDate));
			pstmt.setString(3, portCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BankAccInfo bank = new BankAccInfo();
				bank.setD_DATE(maxConfirmDate);
				bank.setC_BANK_ACC(rs.getString("c_open_acc_no"));
				bank.setN_YESTERDAY_BALANCE(rs.getBigDecimal("n_BALANCE") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_BALANCE"));
				calculateInOut(conn, portCode, bank);
				bank.setN_BALANCE(bank.getN_YESTERDAY_BALANCE().add(bank.getN_IN()).subtract(bank.getN_OUT()));
				pojos.add(bank);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return pojos;
	}

	/**
	 * 计算银行账户的流入流出金额
	 * 
	 * @param conn
	 *            连接
	 * @param portCode
	 *            组合代码
	 * @param bank
	 *            银行账户对象
	 */
	private void calculateInOut(Connection conn, String portCode, BankAccInfo bank) {
		// Sums debits as inflow and credits as outflow for checked bank-flow rows of the account
		// whose trade date equals the bound date minus 1. The aggregate returns one row, and null
		// sums become zero.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			String sql = "select sum(t.n_debit) /*流入*/ as n_debit,sum(t.n_credit) /*流出*/ as n_credit from T_D_OD_BANK_FLOW t where t.N_CHECK_STATE = 1 and t.c_open_acc_no_i = ? and t.d_trade = ? - 1";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, bank.getC_BANK_ACC());
			pstmt.setDate(2, YssFun.toSqlDate(bank.getD_DATE()));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				bank.setN_IN(rs.getBigDecimal("n_debit") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_debit"));
				bank.setN_OUT(rs.getBigDecimal("n_credit") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_credit"));
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
	}

	/**
	 * Returns the last confirmation date as "yyyy-mm-dd". When the port has none, nvl yields the
	 * literal text "null"; unlike the overload below, it does not substitute a date.
	 */
	public String getMaxConfirmDate(String portCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String date = null;
		try {
			conn = this.loadNewConnection();
			String sql = "select nvl(to_char(max(D_CONFIRM_DATE),'yyyy-mm-dd'),'null') as maxDate  from T_D_AI_ACCOUNT_CASH_CONFIRM where C_PORT_CODE = ? ";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				date = rs.getString("maxDate");
			}
			return date;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * Same query on the caller's connection, which is left open. The "null" text is replaced by
	 * today's date as "yyyy-MM-dd", so callers always get a string that DateUtil can parse.
	 */
	public String getMaxConfirmDate(Connection conn,  String portCode) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String date = null;
		try {
			String sql = "select nvl(to_char(max(D_CONFIRM_DATE),'yyyy-mm-dd'),'null') as \"maxDate\" from T_D_AI_ACCOUNT_CASH_CONFIRM where C_PORT_CODE = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String s = rs.getString("maxDate");
				if ("null".equals(s)) {
					date = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
				}else {
					date = s;
				}
			}
			return date;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * 查询现金余额类型
	 */
	private void queryAccountCashBalance(Connection conn, List<BasePojo> pojoList, String portCode, Date currDate) {
		// Maps each checked cash-attribute code to its n_days. Cash codes are joined to the port's
		// account-cash balances on the date AssetBalanceDao returns. Balances are summed for
		// n_days 0 and 1 and added into cashAttr0_xj and cashAttr1_xj. Security mappings carry no
		// cash code, so they add nothing.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			java.sql.Date maxStockDate = AssetBalanceDao.getMaxAccountCashDate(conn, portCode, currDate);
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select aa.n_days,sum(bb.n_balance) as \"n_balance\" from ");
			sqlBuffer.append("(select b.n_days, ");
			sqlBuffer.append("    case when a.c_real_type = 'sec' then a.c_code_real end as c_sec_code, ");
			sqlBuffer.append("    case when a.c_real_type = 'cash' then a.c_code_real end as c_ca_code ");
			sqlBuffer.append("  from T_P_NS_CASH_ATTR_REAL a ");
			sqlBuffer.append("  join (select * from T_P_NS_CASH_ATTR) b ");
			sqlBuffer.append("  on a.c_cash_attr_code = b.c_cash_attr_code ");
			sqlBuffer.append("    where b.n_check_state = 1) aa ");
			sqlBuffer.append(" left join ");
			sqlBuffer.append(" (select c.c_ca_code,c.n_balance from T_D_AI_ACCOUNT_CASH c ");
			sqlBuffer.append("        where c.c_port_code = ? and c.d_cash = ? ");
			sqlBuffer.append(" )bb ");
			sqlBuffer.append(" on aa.c_ca_code = bb.c_ca_code ");
			sqlBuffer.append(" where aa.n_days in (0, 1) "); // 取T日、T+1日
			sqlBuffer.append(" group by aa.n_days order by aa.n_days");
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			pstmt.setString(1, portCode);
			pstmt.setDate(2, maxStockDate);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BigDecimal balanceBigDecimal = rs.getBigDecimal("n_balance")==null ? BigDecimal.ZERO : rs.getBigDecimal("n_balance");
				if (rs.getInt("n_days") == 0) {
					cashAttr0_xj.setN_YESTERDAY_BALANCE(cashAttr0_xj.getN_YESTERDAY_BALANCE().add(balanceBigDecimal));
				}else if (rs.getInt("n_days") == 1) {
					cashAttr1_xj.setN_YESTERDAY_BALANCE(cashAttr1_xj.getN_YESTERDAY_BALANCE().add(balanceBigDecimal));
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询现金昨日余额失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * 查询债券类型
	 */
	public void querySecBalance(Connection conn, List<BasePojo> pojoList, String portCode, Date currDate) {
		// Sums two parts per n_days 0 and 1 and adds them into cashAttr0_lc and cashAttr1_lc. The
		// first part is ZQTZ_CB holdings on the last stock date, excluding months ending "00",
		// times the item's fund way. The second adds ZQTZ_CB amounts checked after that date up to
		// currDate, times n_way and fund way. It writes the shared fields, so it needs
		// getCashBalanceMoney to have created them.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			java.sql.Date maxStockDate = AdmStockStats.getLastStockDate(conn, portCode, currDate); // 库存明细最大日期
			StringBuffer sql = new StringBuffer();
			sql.append("select aa.n_days, sum(bb.n_port_money) as n_port_money from ");
			sql.append("(select a.c_code_real, ");
			sql.append("       b.n_days, ");
			sql.append("       case when a.c_real_type = 'sec' then a.c_code_real end as c_sec_code, ");
			sql.append("       case when a.c_real_type = 'cash' then a.c_code_real end as c_ca_code ");
			sql.append("  from T_P_NS_CASH_ATTR_REAL a ");
			sql.append("  join (select * from T_P_NS_CASH_ATTR) b ");
			sql.append("    on a.c_cash_attr_code = b.c_cash_attr_code ");
			sql.append("   where b.n_check_state = 1) aa ");
			sql.append(" left join ");
			sql.append(" (select sum(n_port_money) as n_port_money,c_ca_code,c_sec_code from ");
			sql.append("    (select s.n_port_money * B.N_FUND_WAY as n_port_money, ");
			sql.append("         s.c_ca_code, ");
			sql.append("         s.c_sec_code ");
			sql.append("     from t_d_ai_stock s, T_S_DAI_ITEM B");
			sql.append("         where s.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB') ");
			sql.append("         and substr(s.c_year_month, -2, 2) <> '00' and s.C_DAI_CODE = B.C_DAI_CODE");
			sql.append("\t\t and d_stock = ? and c_port_code = ?");
			sql.append("   union all ");
			sql.append("     select v.n_port_money * v.n_way * B.N_FUND_WAY as n_port_money,v.c_ca_code,v.c_sec_code from t_d_ai_act_val v, T_S_DAI_ITEM B ");
			sql.append("           where v.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB')"); // 债券投资业务：“债券投资”
			sql.append("           and  v.C_DAI_CODE = B.C_DAI_CODE");
			sql.append("           and v.c_port_code = ? and v.d_chk_acc > ? and v.d_chk_acc <= ?");
			sql.append("         ) group by  c_ca_code,c_sec_code) bb on aa.c_sec_code = bb.c_sec_code ");
			sql.append(" where aa.n_days in (0, 1) ");
			sql.append(" group by aa.n_days order by aa.n_days");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setDate(1, maxStockDate);
			pstmt.setString(2, portCode);
			pstmt.setString(3, portCode);
			pstmt.setDate(4, maxStockDate);
			pstmt.setDate(5, YssFun.toSqlDate(currDate));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BigDecimal balanceBigDecimal = rs.getBigDecimal("n_port_money")==null ? BigDecimal.ZERO : rs.getBigDecimal("n_port_money");
				if (rs.getInt("n_days") == 0) {
					cashAttr0_lc.setN_YESTERDAY_BALANCE(cashAttr0_lc.getN_YESTERDAY_BALANCE().add(balanceBigDecimal));
				} else if (rs.getInt("n_days") == 1) {
					cashAttr1_lc.setN_YESTERDAY_BALANCE(cashAttr1_lc.getN_YESTERDAY_BALANCE().add(balanceBigDecimal));
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询库存余额失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
	}

	
	/**
	 * Task numbers are the yyyyMMdd prefix followed by a running sequence. The method takes the
	 * larger of the day's counter and the highest existing task number with that prefix, adds 1,
	 * stores a new counter and returns the number. Example: with prefix D and nothing stored, the
	 * result is D001. With counter D007 and existing D005, the result is D008. Nothing is
	 * committed here: the counter rows ride on the caller's connection and transaction.
	 */
	public static long generateMaxTaskNo(Connection conn, Date currDate,int taskCount) {
		long maxTaskNo = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String sql = "select sum(n_task_no) as n_task_no, sum(existNo)as existNo from (select nvl(n_task_no,0) as n_task_no, 0 as existNo from t_d_Ns_Cash_Task_No where d_date = ? "
					+ " union all select 0, to_number(nvl(max(C_TASK_NO),'0')) as existNo from t_d_Ns_Cash_Task where C_TASK_NO like ?)";
			pst = conn.prepareStatement(sql);
			pst.setDate(1, YssFun.toSqlDate(currDate));
			pst.setString(2, YssFun.formatDate(currDate, "yyyyMMdd") + "%");
			rs = pst.executeQuery();
			while(rs.next()){
				long genTaskNo = rs.getLong("n_task_no");
				long existNo = rs.getLong("existNo");
				maxTaskNo = genTaskNo > existNo ? genTaskNo : existNo;
			}
			// Closed early because pst and rs are reused by the delete and insert below.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(maxTaskNo == 0){
				maxTaskNo = Long.parseLong(YssFun.formatDate(currDate, "yyyyMMdd")+"000");
			}
			maxTaskNo += 1;
			long saveTaskNo = maxTaskNo;
			// With taskCount 3 and result D008, the counter is stored as D011. With taskCount 1 it
			// stores D008.
			if (taskCount >1 ){
				saveTaskNo = maxTaskNo + taskCount;
			}
			// Delete then insert keeps a single counter row per date, so the sum in the query
			// above reads just that row.
			sql = "delete from t_d_Ns_Cash_Task_No where d_date = ?";
			pst = conn.prepareStatement(sql);
			pst.setDate(1, YssFun.toSqlDate(currDate));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			sql = "insert into t_d_Ns_Cash_Task_No(d_date,n_task_no) values(?,?)";
			pst = conn.prepareStatement(sql);
			pst.setDate(1, YssFun.toSqlDate(currDate));
			pst.setLong(2, saveTaskNo);
			pst.executeUpdate();
			return maxTaskNo;
		} catch(Exception ex) {
			throw new DataAccessException("查询最大任务号失败："+ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * 对应银行账户和银行卡主键处理
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException {
		// Every insert through this method replaces the task number with a fresh one from today's
		// counter. When C_DV_TRADE is "0", the organisation and fund account are registered on the
		// same connection, and the org code is replaced by the one returned. saveGeneratedTask
		// calls the superclass insert directly and so bypasses this.
		long maxTaskNo = generateMaxTaskNo(conn, new Date(),1);
		((CashTask)baseBean).setC_TASK_NO(String.valueOf(maxTaskNo));
		CashTask cashTask = (CashTask)baseBean;
		if("0".equals(cashTask.getC_DV_TRADE())){
			Map<String, String> orgMap = FundApplyDao.insertOrgan(conn, cashTask.getC_ORG_CODE());
			FundApplyDao.insertFundAcc(conn, cashTask.getC_OPEN_ACC_NO(), orgMap.get("C_ORG_NAME"), cashTask.getC_OPEN_ADDR(), orgMap.get("C_ORG_CODE"));
			((CashTask)baseBean).setC_ORG_CODE(orgMap.get("C_ORG_CODE"));
		}
		return super.insert(baseBean, conn);
	}
	
	
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		// For each task with C_DV_TRADE "0", registers the organisation and fund account on this
		// connection's transaction and copies the returned org code into the task. The superclass
		// update receives only the list, not this connection. A null or empty list throws
		// InvalidParametersException, which the catch below wraps in DataAccessException.
		Connection conn = null;
        boolean bTrans = false;

        try {
            if ((pojoList != null) && (pojoList.size() != 0)){
            	conn = this.loadNewConnection();
            	/*关闭自动提交*/
       		 	conn.setAutoCommit(bTrans);
       		 	bTrans = true;
       		 	for(int i =0; i < pojoList.size(); i++){
       		 		CashTask cashTask = (CashTask)pojoList.get(i);
       		 		if("0".equals(cashTask.getC_DV_TRADE())){
       		 			Map<String, String> orgMap = FundApplyDao.insertOrgan(conn, cashTask.getC_ORG_CODE());
       		 			FundApplyDao.insertFundAcc(conn, cashTask.getC_OPEN_ACC_NO(), orgMap.get("C_ORG_NAME"), cashTask.getC_OPEN_ADDR(), orgMap.get("C_ORG_CODE"));
       		 			cashTask.setC_ORG_CODE(orgMap.get("C_ORG_CODE"));
       		 		}
       		 	}
       		 	super.updateById(pojoList);
       		 	conn.commit();
				/*恢复自动提交*/
			 	conn.setAutoCommit(bTrans);
			 	bTrans = false;
            }else{
                 throw new InvalidParametersException("baseBean数据实例不能为空");
            }
        }catch (Exception ex) {
        	 ex.printStackTrace();
             throw new DataAccessException("更新失败："+ex.getMessage(), ex);
        }finally {
        	endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
        }
	}
	
	/**
	 * 查询确款资金执行T+1数据
	 * @param cashtask
	 * @return String
	 */
	public  String  queryExeTTData(CashTask cashtask){
		// Returns "1" if the builder's query for the inbound account and D_EXE, formatted as
		// "yyyy-MM-dd", finds any row, otherwise "0". Both values go into the SQL text.
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		String flag = "0";
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String c_open_acc_no_i= cashtask.getC_OPEN_ACC_NO_I();
			Date d_trade =cashtask.getD_EXE();
			String date = YssFun.formatDate(d_trade, "yyyy-MM-dd");
			 
			sql = buildSql.queryExeTTDataSql(c_open_acc_no_i,date);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				flag = "1";		
			}
		return flag;
		} catch (Exception ex) {
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex;
			}
			logger.log("查询失败："+ex.getMessage());
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			this.closeResultSetFinal(rs);
		}		
	}
	/**
	 * 通过查询条件分页查询数据
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		// Generic paged condition query using the base builder's SQL. Binding follows
		// queryDataByConditionPage, except that C_SAME and C_DIFFER are also removed from the
		// names before binding. No C_GROUP_STAT column is read.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);
			pstmt = conn.prepareStatement(sql);
			boolean res = SqlUtil.isSearchTypeValueExists(paraNameList);
			if (res) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			
			// These two names are dropped from binding, so they must not map to placeholders in
			// the generated SQL.
			if(paraNameList.contains("C_SAME")){
				paraNameList.remove("C_SAME");
			}
			if(paraNameList.contains("C_DIFFER")){
				paraNameList.remove("C_DIFFER");
			}
			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					//组合对象的状态值不判断
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					} else {
	                    Object paraValue = paraMap.get(valueFieldName);
	                    if (paraValue instanceof java.util.Date) {
	                        java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
	                        pstmt.setDate(index, dateValue);
	                    }
	                    else {
	                    	pstmt.setObject(index, paraValue);
	                    }
	                }
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BasePojo t = (BasePojo) setResultSet(rsTools, rs, clazz);
				getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return pojoList;
	}
	
	/** 查询记录条数 */
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		// Counts rows using the same name removal and binding rules as queryByConditionPage, so
		// the count and the pages agree. Returns the first column of the last row, or 0 when no
		// row comes back.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int recCount = 0;
		try {
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryConditionCountSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			boolean res = SqlUtil.isSearchTypeValueExists(paraNameList);
			if (res) {
				paraNameList.remove(paraNameList.size() - 1);
			}	
			
			if(paraNameList.contains("C_SAME")){
				paraNameList.remove("C_SAME");
			}
			if(paraNameList.contains("C_DIFFER")){
				paraNameList.remove("C_DIFFER");
			}
			
			if (sql.indexOf("?") > -1) {
				int index = 1;
				Object paraValue = null;
				for (String valueFieldName : paraNameList) {
					//组合对象的状态值不判断
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					} else {
                        paraValue = paraMap.get(valueFieldName);
	                    if (paraValue instanceof java.util.Date) {
	                        java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
	                        pstmt.setDate(index, dateValue);
	                    }
	                    else {
	                    	pstmt.setObject(index, paraValue);
	                    }
	                }
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				recCount = rs.getInt(1);
			}
			return recCount;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("条件查询失败："+ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
}
