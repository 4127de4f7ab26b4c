/*
 * Keeps JDBT trade data and its payment instructions. It inserts and deletes T_D_AC_TRADE_JDBT
 * rows by port code and day, checks t_c_cm_mgr for JJJY_JDBTBUY instructions on a day whose
 * flowstate is not 900, and deletes the ones still at 900. Each method opens its own connection,
 * commits its one statement, and releases the connection in finally. Failures are logged and
 * rethrown as DataAccessException, so callers get an exception instead of a failure string.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.JDBTData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class JDBTDataDao  extends GeneralDao{
    public JDBTDataDao(DbPool poDbPool, SQLBuilder poSQLBuilder) {
        super(poDbPool, poSQLBuilder);
    }
    
    /**
     * C_IDEN comes from sequ_D_AC_TRADE_JDBT, and the description, data flag, config code, check
     * state and audit columns are fixed in the SQL; only the 11 placeholders come from the pojo.
     */
    public String insertJDBTData(JDBTData pojo) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		String result="";
		try {
			sql.append("insert into T_D_AC_TRADE_JDBT (C_IDEN, C_PORT_CODE, D_TRADE_I, D_TRADE_O, C_CA_CODE, ");
			sql.append("N_PAY_MONEY, N_CHANGE_MONEY, N_TAX_MONEY, N_FEE_MONEY, N_PROFIT_MONEY ,  N_BASE_MONEY, ");
			sql.append("d_date, c_desc, c_data_idf, c_cfg_code,  ");
			sql.append("N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			sql.append("values (sequ_D_AC_TRADE_JDBT.nextval,?,to_date(?,'yyyy-mm-dd'),to_date(?,'yyyy-mm-dd'),?,");
			sql.append(" ?,?,?,?,?,?, ");
			sql.append(" to_date(?,'yyyy-mm-dd'),'','Z','JDBT', ");
			sql.append(" 0,'sys',to_char(sysdate,'yyyymmdd hh24:mi:ss'),'sys',to_char(sysdate,'yyyymmdd hh24:mi:ss') )");
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql.toString());

			
			pstmt.setString(1, pojo.getC_port_code());
			pstmt.setString(2, pojo.getTradeBeginDate());
			pstmt.setString(3, pojo.getTradeEndDate());
			pstmt.setString(4, pojo.getC_ca_code());
			// Each amount arrives as a string; a null or non-numeric value throws here and is
			// rethrown as DataAccessException.
			pstmt.setBigDecimal(5, new BigDecimal(pojo.getN_pay_money()));
			pstmt.setBigDecimal(6, new BigDecimal(pojo.getN_change_money()));
			pstmt.setBigDecimal(7, new BigDecimal(pojo.getN_tax_money()));
			pstmt.setBigDecimal(8, new BigDecimal(pojo.getN_fee_money()));
			pstmt.setBigDecimal(9, new BigDecimal(pojo.getN_profit_money()));
			pstmt.setBigDecimal(10, new BigDecimal(pojo.getN_base_money()));
			// Only the first 10 characters of the trade date are kept, which drops any time part
			// after the yyyy-mm-dd day; a shorter string throws.
			pstmt.setString(11, pojo.getTradeDate().substring(0, 10));
			
			pstmt.executeUpdate();
			
			
			conn.commit();
			conn.setAutoCommit(true);

			result="sccuess";
		} catch (Exception e) {
			logger.log("插入京东白条信息失败！",e);
			throw new DataAccessException("插入京东白条信息失败",e);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
    /**
     * Returns "yes" if at least one JJJY_JDBTBUY instruction for the port on that day has a
     * flowstate other than 900, otherwise "no"; the early return still runs finally.
     */
    public String queryJDBTZLConfirm(String c_PORT_CODE,String d_date){
    	Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	
		String sql="select c_iden from t_c_cm_mgr where C_PORT_CODE=? "  + 
				" and c_pay_type='JJJY_JDBTBUY' and flowstate<>'900'  and d_ord=to_date(?,'yyyy-MM-dd') ";
		
		String result ="no";
		try{
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			
			pstmt.setString(1, c_PORT_CODE);
			pstmt.setString(2, d_date);
			
			
			rs = pstmt.executeQuery();
			
			if(rs.next()){
				result ="yes";
				return result;
			}
						
		}catch(Exception e){
			logger.log("查询未确认的京东白条指令失败！", e);
			throw new DataAccessException("询未确认的京东白条指令失败",e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
    }
    /**
     * Removes the port's JJJY_JDBTBUY instructions for the day that are still at flowstate 900,
     * which are the rows queryJDBTZLConfirm does not count. The day is matched through to_char on
     * d_ord, so the time stored in d_ord does not matter.
     */
    public String deleteJDBTZL(String portCode,String d_date){
    	
		String result = "Fail";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		String sql = "delete from t_c_cm_mgr where c_pay_type = 'JJJY_JDBTBUY' "
		 + " and to_char(d_ord,'yyyy-MM-dd') = ? "
		 + " and flowstate='900' and c_port_code=?" ;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
					
			// Binding follows the SQL order, so the date is bound first even though portCode is
			// the first parameter.
			pstmt.setString(1, d_date);
			pstmt.setString(2, portCode);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			logger.log("删除未确认的京东白条指令失败", ex);
			throw new DataAccessException(
                    "删除未确认的京东白条指令失败", ex);
		} finally {
			
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	} 
    public String deleteJDBTData(JDBTData pojo){
		String result = "Fail";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		String sql = "delete from T_D_AC_TRADE_JDBT where C_PORT_CODE = ? "
		 + " and d_date = to_date(?,'yyyy-MM-dd') " ;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
					
			pstmt.setString(1,pojo.getC_port_code() );
			// Cutting to 10 characters gives the same day string that insertJDBTData writes to
			// d_date, so this removes rows inserted for the same port and trade day.
			pstmt.setString(2, pojo.getTradeDate().substring(0,10));
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			logger.log("删除重复的京东白条业务数据失败", ex);
			throw new DataAccessException(
                    "删除重复的京东白条业务数据失败", ex);
		} finally {
			
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
    }
}
