/*
 * Reads and changes cash-application rows in T_D_NS_CASH_APPLY through JDBC, with GeneralDao
 * supplying connections, cleanup helpers and the generic insert and update. The id-based instance
 * methods each open their own connection to move C_DV_AP_STATE between AP_ARR, AP_NON and AP_STOP,
 * to set N_MONEY_FACE, or to delete matching rows. When an application's C_DV_TRADE is "0", insert
 * and updateById first pass its org code through insertOrgan and its account through insertFundAcc
 * on the same connection, then store the resolved org code back on the bean. saveRela and
 * getArrCountByApply write and read T_D_NS_AT_REAL, and whether a link exists there decides which
 * state cancleApply restores.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.para.bi.org.dao.OrgDao;
import com.brabelor.para.bi.org.dao.OrgSqlBuilder;
import com.brabelor.para.fundacc.dao.FundAccDao;
import com.brabelor.para.fundacc.dao.FundAccSqlBuilder;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;

import dataservice.comm.pojo.FundAcc;
import dataservice.comm.pojo.Org;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundApplyDao extends GeneralDao {
	/**
	 * The constructor casts the builder it gets to this type, so passing any other SQLBuilder
	 * throws ClassCastException.
	 */
	private FundApplySqlBuilder buildSql;
	
	public FundApplyDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		buildSql = (FundApplySqlBuilder) sqlBuilder;
	}

	/**
	 * 申请停用
	 * 
	 * @param ids 
	 */
	public String stopApply(List<String> ids) {
	    Connection conn = null;
  	    PreparedStatement pstmt = null;
  	    ResultSet rs = null;
  	    try {
  	    	conn = loadNewConnection();
  	    	// Each id gets its own UPDATE. An id whose row is not in AP_ARR or AP_NON matches
  	    	// nothing and is passed over silently. An empty list opens and releases a connection,
  	    	// runs nothing and returns "".
  	    	for (String id : ids) {
		    	StringBuffer bufSql = new StringBuffer();
		    	String sql = "";
		    	bufSql.append(" update T_D_NS_CASH_APPLY t ");
				bufSql.append(" set t.C_DV_AP_STATE = 'AP_STOP' ");
				bufSql.append(" where t.c_iden = ?"); 
				bufSql.append(" and (t.C_DV_AP_STATE = 'AP_ARR'");
				bufSql.append(" or t.C_DV_AP_STATE = 'AP_NON')");
		    	sql = bufSql.toString();
		    	// This closes the statement from the previous iteration before pstmt is
		    	// reassigned. On the first pass pstmt is still null.
		    	closeStatementFinal(pstmt);
			    pstmt =  conn.prepareStatement(sql);
			    pstmt.setString(1, id);
			    pstmt.execute();
			    conn.setAutoCommit(true);
  	    	}
	    } catch (SQLException ex) {
	    	ex.printStackTrace();
	    	throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
	    } finally {
	    	closeResultSetFinal(rs);
	    	closeStatementFinal(pstmt);
	    	releaseConnection(conn);
	    }
		return "";
		
	}
	

	/**
	 * 取消申请停用
	 * 
	 * @param ids 主键数组
	 * @return
	 */
	@SuppressWarnings("resource")
	public String cancleApply(List<String> ids) {
		boolean flag = false ;
	    Connection conn = null;
  	    PreparedStatement pstmt = null;
  	    ResultSet rs = null;
  	    try {
  	    	conn = loadNewConnection();
  	    	for (String id : ids) {
		    	StringBuffer bufSql = new StringBuffer();
		    	String sql = "";
		    	// This check runs on a separate connection opened by getArrCountByApply, once per
		    	// id.
		    	flag = getArrCountByApply(id);
				
				// A linked row in T_D_NS_AT_REAL sends the application back to AP_NON, otherwise
				// back to AP_ARR. Only rows currently in AP_STOP change.
				if (flag) {
					bufSql.append(" update T_D_NS_CASH_APPLY t ");
					bufSql.append(" set t.C_DV_AP_STATE = 'AP_NON' ");
					bufSql.append(" where t.c_iden = ?"); 
					bufSql.append(" and t.C_DV_AP_STATE = 'AP_STOP'");
				} else {
					bufSql.append(" update T_D_NS_CASH_APPLY t ");
					bufSql.append(" set t.C_DV_AP_STATE = 'AP_ARR' ");
					bufSql.append(" where t.c_iden = ?"); 
					bufSql.append(" and t.C_DV_AP_STATE = 'AP_STOP'");
				}
				sql = bufSql.toString();
				closeStatementFinal(pstmt);
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, id);
				pstmt.execute();
			    conn.setAutoCommit(true);
  	    	}
	    } catch (SQLException ex) {
	    	ex.printStackTrace();
	    	throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
	    } finally {
	    	closeResultSetFinal(rs);
	    	closeStatementFinal(pstmt);
	    	releaseConnection(conn);
	    }
		return "";
	}

	/**
	 * 根据idenApply 判断关联表中是否存在对应记录
	 * 
	 * @param id 主键
	 * @return
	 */
	public boolean getArrCountByApply(String id){
		boolean flag = false ;
	    Connection conn = null;
  	    PreparedStatement pstmt = null;
  	    ResultSet rs = null;
  	    try {
  	    	conn = loadNewConnection();
  	    	conn.setAutoCommit(false);
	    	StringBuffer bufSql = new StringBuffer();
	    	String sql = "";
		    // The loop below only records whether at least one row exists. The selected columns
		    // are never read.
		    bufSql.append(" select t.* from T_D_NS_AT_REAL t ");
		    bufSql.append(" where t.C_IDEN_APPLY = ?");
		    sql = bufSql.toString();
		    pstmt =  conn.prepareStatement(sql);
		    pstmt.setString(1, id);
		    rs = pstmt.executeQuery();
		    while(rs.next()) {
		    	flag = true ;
			}
			return flag;
	    } catch (SQLException ex) {
	    	ex.printStackTrace();
	    	throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
	    } finally {
	    	closeResultSetFinal(rs);
	    	closeStatementFinal(pstmt);
	    	releaseConnection(conn);
	    }
	}
	
	/**
	 * 更改状态以及执行金额
	 * 
	 * @param id 主键
	 * @param executeMoney 执行金额
	 * @return
	 */
	@SuppressWarnings("resource")
	public String updateState(String id,BigDecimal executeMoney) {
	    Connection conn = null;
  	    PreparedStatement pstmt = null;
  	    ResultSet rs = null;
  	    try {
  	    	conn = loadNewConnection();
	    	StringBuffer bufSql = new StringBuffer();
	    	String sql = "";
	    	bufSql.append(" update T_D_NS_CASH_APPLY t ");
			bufSql.append(" set t.C_DV_AP_STATE = 'AP_NON' ");
			// The amount is written into the SQL text through BigDecimal.toString rather than
			// bound as a parameter. A null executeMoney produces the literal null.
			bufSql.append(" , t.N_MONEY_FACE = " + executeMoney);
			bufSql.append(" where t.c_iden = ?"); 
	    	sql = bufSql.toString();
		    pstmt =  conn.prepareStatement(sql);
		    pstmt.setString(1, id);
		    pstmt.execute();
		    conn.setAutoCommit(true);
	    } catch (SQLException ex) {
	    	throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
	    } finally {
	    	closeResultSetFinal(rs);
	    	closeStatementFinal(pstmt);
	    	releaseConnection(conn);
	    }
		return "";
	}
	

	/**
	 * Copies each bean's N_MONEY into N_MONEY_FACE for its C_IDEN, reusing one prepared statement
	 * inside a single transaction. Every bean must be a FundApply, or the cast fails.
	 */
	public String updateMoneyFace(List<BasePojo> pojoList) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "update T_D_NS_CASH_APPLY set N_MONEY_FACE = ? where C_IDEN = ?";
			pstmt = conn.prepareStatement(sql);

			for (BasePojo pojo : pojoList) {
				pstmt.setBigDecimal(1, ((FundApply)pojo).getN_MONEY());
				pstmt.setString(2, ((FundApply)pojo).getId());
				pstmt.executeUpdate();
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// Any failure, including a ClassCastException, calls endTransFinal with true before
			// the error is rethrown as DataAccessException.
			endTransFinal(conn, true);
			throw new DataAccessException("修改执行金额失败！" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return ""; 
	}




	/**
	 * 删除资金申请
	 * 
	 */
	public String deleteFundApply(String c_dv_trade, String dtCode, Date begin, Date end, String portCode, String orgCode, BigDecimal n_Money) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Only rows flagged Z, in AP_ARR, with C_DV_YC '1', and last updated by the current
			// user are removed. All other arguments must match exactly, including N_MONEY and both
			// dates.
			String sql = "delete from T_D_NS_CASH_APPLY t where " +
					"t.C_DATA_IDF = 'Z' and " +
					"t.C_DV_AP_STATE = 'AP_ARR' and " +
					"t.C_DV_TRADE = ? and " +
					"t.C_DV_YC = '1' and " +
					"t.C_DT_CODE = ? and " +
					"t.D_BEGIN = ? and " +
					"t.D_END = ? and " +
					"t.C_PORT_CODE = ? and " +
					"t.C_ORG_CODE = ? and " +
					"t.N_MONEY = ? and " +
					"t.C_UPDATE_BY = ?" ;
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_dv_trade);
			pstmt.setString(2, dtCode);
			// A null begin or end raises NullPointerException here. The catch below wraps it in
			// DataAccessException.
			pstmt.setDate(3, new java.sql.Date(begin.getTime()));
			pstmt.setDate(4, new java.sql.Date(end.getTime()));
			pstmt.setString(5, portCode);
			pstmt.setString(6, orgCode);
			pstmt.setBigDecimal(7, n_Money);
			pstmt.setString(8, YssContextFactory.getInstance().getUserCode());
			pstmt.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("删除资金申请失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// This method returns null, whereas the other update methods return "".
		return null;
	}

	@Override
	public <T extends BaseBean> String insert(T baseBean, Connection conn)
			throws DataAccessException {

		FundApply fundApply = (FundApply)baseBean;
		// For C_DV_TRADE "0" the org code field may hold an existing code, an existing org name or
		// a new name. It is replaced with the code insertOrgan resolves. A blank org code yields
		// an empty map, so the code becomes null and insertFundAcc does nothing.
		if("0".equals(fundApply.getC_DV_TRADE())){
			Map<String,String> orgMap = insertOrgan(conn,fundApply.getC_ORG_CODE());
			insertFundAcc(conn,fundApply.getC_OPEN_ACC_NO(),orgMap.get("C_ORG_NAME"),fundApply.getC_OPEN_ADDR(),orgMap.get("C_ORG_CODE"));
			((FundApply)baseBean).setC_ORG_CODE(orgMap.get("C_ORG_CODE"));
		}
		return super.insert(baseBean, conn);
	}

	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {

		Connection conn = null;
		// bTrans is true only while this method holds an uncommitted transaction. The finally
		// block hands that flag to endTransFinal.
		boolean bTrans = false;
		try {
			// A null or empty list fails at once, before any connection is opened. The exception
			// is then wrapped by the catch below.
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection(); 
			conn.setAutoCommit(bTrans);
			bTrans =true;

			for(int i =0;i<pojoList.size();i++){
				FundApply fundApply = (FundApply)pojoList.get(i);
				if("0".equals(fundApply.getC_DV_TRADE())){
					// Org and account rows are created on this method's connection.
					// super.updateById is called with the list alone, after the org codes on the
					// beans have been replaced.
					Map<String,String> orgMap = insertOrgan(conn,fundApply.getC_ORG_CODE());
					insertFundAcc(conn,fundApply.getC_OPEN_ACC_NO(),orgMap.get("C_ORG_NAME"),fundApply.getC_OPEN_ADDR(),orgMap.get("C_ORG_CODE"));
					fundApply.setC_ORG_CODE(orgMap.get("C_ORG_CODE"));
				}
			}
			super.updateById(pojoList);
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			ex.printStackTrace();

			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans); 

			releaseConnection(conn); 
		}
	}

	/**
	 * 按账号查询账户信息，不存在则生成账户信息
	 * @param conn
	 */
	public static void insertFundAcc(Connection conn,String c_OPEN_ACC_NO,String c_OPEN_ACC_Name,String c_OPEN_ADDR, String organCode){
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			// Nothing is created unless the account number, org code and opening address are all
			// non-blank.
			if(c_OPEN_ACC_NO == null || c_OPEN_ACC_NO.trim().length() == 0
					|| organCode == null || organCode.trim().length() == 0
					|| c_OPEN_ADDR == null || c_OPEN_ADDR.trim().length() == 0){	
				return ;
			}
			String sql = "select c_open_acc_no from T_C_CP_FUND_ACC where c_open_acc_no = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_OPEN_ACC_NO);
			rs = pstmt.executeQuery();
			// A new account is created only when no row has this account number. It runs from
			// today to 9998-12-31, is marked audited (state 1) by the current user, and is
			// inserted on the caller's connection without committing it here.
			if(!rs.next()){
				FundAcc fundAcc = new FundAcc();
				fundAcc.setC_HOLDER(organCode);
				fundAcc.setC_OPEN_ACC_NO(c_OPEN_ACC_NO);
				fundAcc.setC_OPEN_ACC_NAME(c_OPEN_ACC_Name);
				fundAcc.setC_OPEN_ADDR(c_OPEN_ADDR);
				fundAcc.setD_BEGIN(new Date());
				fundAcc.setD_END(DateUtil.toDate("9998-12-31"));
				//设置修改人和修改时间
				fundAcc.setModifier(ContextFactory.getContext().getUserCode());
				fundAcc.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				//设置审批人和审批时间
				fundAcc.setAuditState(1);
				fundAcc.setOperator(ContextFactory.getContext().getUserCode());
				fundAcc.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				FundAccDao fundAccDao = new FundAccDao(DbPoolFactory.getInstance().getPool(),new FundAccSqlBuilder()); 
				fundAccDao.insert(fundAcc, conn);
			}
		} catch (Exception ex) {
			throw new DataAccessException("生成关联机构账户失败！" + ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstmt);
		}
	}

	/**
	 * Returns a map with C_ORG_CODE and C_ORG_NAME, or an empty map for a blank input. The input
	 * is matched against both code and name, and the first matching row wins. For example, if the
	 * input "000123" exists, that code and its stored name come back. If "Some Bank" matches
	 * nothing, it becomes the name of a new ORG_QT organisation with a generated code such as
	 * "000042".
	 */
	public static Map<String,String> insertOrgan(Connection conn,String c_Org_Code){
		Map<String,String> resMap = new HashMap<String, String>();
		String c_Org_Name = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			if(c_Org_Code == null || c_Org_Code.trim().length() == 0){	
				return resMap;
			}
			String sql = "select * from T_P_BI_ORG where c_org_Code = ? or c_org_name = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_Org_Code);
			pstmt.setString(2, c_Org_Code);
			rs = pstmt.executeQuery();
			if(!rs.next()){
				Org org = new Org();
				c_Org_Name = c_Org_Code;
				// The caller's text is kept as the name before c_Org_Code is overwritten with the
				// generated code.
				c_Org_Code = generateMaxOrgCode(conn);
				org.setC_ORG_CODE(c_Org_Code);
				org.setC_ORG_NAME(c_Org_Name);
				org.setC_DV_ORG_TYPE("ORG_QT");
				//设置修改人和修改时间
				org.setModifier(ContextFactory.getContext().getUserCode());
				org.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				//设置审批人和审批时间
				org.setAuditState(1);
				org.setOperator(ContextFactory.getContext().getUserCode());
				org.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				OrgDao orgDao = new OrgDao(DbPoolFactory.getInstance().getPool(),new OrgSqlBuilder());
				orgDao.insert(org, conn);
			}else{
				c_Org_Name = rs.getString("c_org_name");
				c_Org_Code = rs.getString("c_org_code");
			}
			resMap.put("C_ORG_CODE", c_Org_Code);
			resMap.put("C_ORG_NAME", c_Org_Name);
		} catch (Exception ex) {
			throw new DataAccessException("生成关联机构失败！" + ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstmt);
		}
		return resMap;
	}
	/**
	 * 生成机构编码
	 * */
	public static  String generateMaxOrgCode(Connection conn){
		// Stays 0 if T_P_BI_ORG_MAXNO is empty. If it has several rows, the last one read wins.
		long maxTaskNo = 0;
		String maxOrgNo = "";
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			String sql = "select N_MAX_ORG_CODE from T_P_BI_ORG_MAXNO ";
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while(rs.next()){
				maxTaskNo = rs.getLong("N_MAX_ORG_CODE");
			}
			// The read's result set and statement are closed here because pst is reassigned below.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);

			// Example: a stored 41 gives "000042". If "000042" is already an org code, the loop
			// moves to "000043", and 43 is stored. The %06d pattern sets only a minimum width, so
			// 1000000 formats as seven digits.
			do {

				maxTaskNo += 1;
				//生成六位机构编码
				maxOrgNo = String.format("%06d", maxTaskNo);

			} while (isOrgCodeExists(conn, maxOrgNo));

			// The counter table is emptied and refilled with the number just used, leaving it a
			// single row. This happens on the caller's connection, with no commit in this method.
			sql = "delete from T_P_BI_ORG_MAXNO ";
			pst = conn.prepareStatement(sql);
			pst.executeUpdate();

			DbFun.closeStatementFinal(pst);

			sql = "insert into T_P_BI_ORG_MAXNO(N_MAX_ORG_CODE) values(?)";
			pst = conn.prepareStatement(sql);
			pst.setLong(1, maxTaskNo);
			pst.executeUpdate();

		} catch (Exception ex) {
			throw new DataAccessException("查询最大任务号失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return maxOrgNo;
	}
	/**
	 * 判断机构编码是否存在
	 * */
	public static boolean isOrgCodeExists(Connection conn, String orgCode) {
		boolean isExist = false;

		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String sql = "select c_org_code from T_P_BI_ORG where c_org_code = ?";
			pst = conn.prepareStatement(sql);
			pst.setString(1, orgCode);
			rs = pst.executeQuery();

			while (rs.next()) {
				isExist = true;
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询最大任务号失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return isExist;
	}
	@SuppressWarnings("resource")
	public String saveRela(String fundId) {
	    Connection conn= null;
	    PreparedStatement st = null;
	    
	    try{
	    	conn= loadNewConnection();
	    	conn.setAutoCommit(false);
	    	// The insert has no column list, so the three values fill T_D_NS_AT_REAL's columns in
	    	// their table order.
	    	String sql = "insert into T_D_NS_AT_REAL values (SEQU_D_NS_AT_REAL.NEXTVAL,?,?)";
	    	st = conn.prepareStatement(sql);
	    	String taskId = getSequenceNextNumber(conn,"SEQU_D_NS_CASH_TASK");
	    	// The number stored is one less than getSequenceNextNumber returns, e.g. 101 becomes
	    	// 100. A non-numeric value makes parseInt throw, and that is wrapped in
	    	// DataAccessException.
	    	taskId = String.valueOf(Integer.parseInt(taskId) - 1);
	    	st.setString(1, taskId);
	    	st.setString(2, fundId);
	    	st.execute();
	    	conn.commit();
			conn.setAutoCommit(true);

	    }catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(st);
			releaseConnection(conn);

		}
		return "";

	}
}
