/*
 * Reads and writes the new-share tables through connections taken from the pool given to
 * GeneralDao. Each method opens its own connection with loadNewConnection, does one job, and
 * closes the statement and releases the connection in finally, so calls share no state. insert
 * writes a detail row to T_D_OD_WXXGJY and a flow row to T_C_NF_OA. checkRepeat reads that flow
 * table to spot records already stored, and updateStock copies names from the detail table onto
 * the security table. Caught exceptions are logged rather than rethrown, so callers see them only
 * as "Fail" or as the boolean result.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.pojo.NewShareRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NewShareDao extends GeneralDao {

	public NewShareDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	public String delete(){
        String result = "Fail";
        Connection conn = null;
        PreparedStatement pst = null;
        boolean bTrans = true;
        try{
        	conn = loadNewConnection();
        	 //删除当日的数据
            String sql = "delete from T_D_OD_WXXGJY where C_CFG_CODE='fromOA' and D_YWRQ=to_date(sysdate)";
        	// The filter keeps to rows tagged 'fromOA', the same constant insert writes into
        	// C_CFG_CODE, and to D_YWRQ equal to to_date(sysdate), so rows from other sources or
        	// other days are untouched.
        	pst = conn.prepareStatement(sql);
            pst.executeUpdate();
            // bTrans turns false only after executeUpdate returns, so on any exception
            // endTransFinal receives true.
            bTrans = false;
            result = "Success";
        }
        catch (Exception ex) {
            logger.log(ex.getMessage());
        }
        finally {
            closeStatementFinal(pst);
            endTransFinal(conn,bTrans);
            releaseConnection(conn);
        }
        return result;
	} 
	
	public String insert(NewShareRecord pojo){
        String result = "Fail";
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        boolean bTrans = true;
        // flag records how far insert got and is logged on failure: 0 before the first insert, 15
        // after it, 16 once the second statement is bound, 100 after it runs and 111 after commit.
        // For example, an error from the second executeUpdate logs flag=16.
        int flag = 0;
        try{
            conn = loadNewConnection();
            //将新股数据保存到T_D_OD_WXXGJY
            pst = conn.prepareStatement("INSERT INTO T_D_OD_WXXGJY(C_JJDM,C_JJMC,c_GPDM,C_GPMC,N_HPSL,N_TKJE,N_ZQJE,N_SGSL,N_SGJE,C_GDZH,D_YWRQ,c_YWLB,C_ZQBZ,N_ZQJG,C_CFG_CODE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,'fromOA')");
           
            pst.setString(1, pojo.getJJDM());
            pst.setString(2, pojo.getJJMC());
            pst.setString(3, pojo.getGPDM());
            pst.setString(4, pojo.getGPMC());
            pst.setDouble(5, pojo.getHPSL());
            pst.setDouble(6, pojo.getTKJE());
            pst.setDouble(7, pojo.getZQJE());
            pst.setDouble(8, pojo.getSGSL());
            pst.setDouble(9, pojo.getSGJE());
            pst.setString(10, pojo.getGDZH());
            // If YssFun.toSqlDate throws here, the catch logs flag=0 and no statement has run yet.
            pst.setDate(11, YssFun.toSqlDate(pojo.getYWRQ()));
            pst.setString(12, pojo.getYWLB());
            pst.setString(13, pojo.getZQBZ());
            pst.setDouble(14, pojo.getZQJG());
            pst.executeUpdate();
            
            flag = 15;
            
            // The first statement is closed before pst is reused, because finally closes only the
            // last statement assigned to pst.
            closeStatementFinal(pst);
            //将流水保存到T_C_NF_OA
            pst = conn.prepareStatement("INSERT INTO T_C_NF_OA(fd_instanceid,fd_date,doc_create_time,Ywbh,C_data_type,C_iden_rela)VALUES(?,?,?,'','新股','')");
            pst.setString(1, pojo.getFd_instanceid());
            pst.setDate(2, YssFun.toSqlDate(pojo.getFd_date()));
            pst.setDate(3, YssFun.toSqlDate(pojo.getDoc_create_time()));
            flag = 16;
            pst.executeUpdate();
            
            flag = 100;
            //提交流水
            conn.commit();
            conn.setAutoCommit(true);
            bTrans = false;
            result = "Success";
            flag = 111;
        }
        catch (Exception ex) {
            logger.log("flag="+flag,ex);
            // On failure endTransFinal runs here with bTrans still true, not in finally; on
            // success it is not called at all.
            endTransFinal(conn,bTrans);
        }
        finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
        return result;
	}
	
	/**
	 * Runs select 1 from dual as a database check; the row is never read, and only the absence of
	 * a SQLException sets the success message.
	 */
	public String test(){
	    String result = "Fail";
	    Connection conn = null;
	    PreparedStatement pst = null;
	    ResultSet rs = null;
	    boolean bTrans = true;
    	try{
    		conn = loadNewConnection();
    		pst = conn.prepareStatement("select 1 from dual");
	        rs = pst.executeQuery();
	        result = "OA测试查询成功";
    	}catch (SQLException e) {
    		logger.log("OA新股测试数据库异常",e);
    	}
    	finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            endTransFinal(conn,bTrans);
            releaseConnection(conn);
        }
    	return result;
	}
	
	/**
	 * 检查重复fd_instanceid:标签里面的id
	 * @param pojo
	 * @return true为重复,false为不重复
	 */
    public boolean checkRepeat(NewShareRecord pojo){
    	// result starts true, so if the query throws it stays true and the caller treats the
    	// record as already stored and skips it.
    	boolean result = true;
    	Connection conn = null;
	    PreparedStatement pst = null;
	    ResultSet rs = null;
	    boolean bTrans = true;
    	try{
    		conn = loadNewConnection();
    		// A match needs the same fd_instanceid, the type '新股' that insert writes, and the same
    		// fd_date, so the same id on another date counts as new.
    		String sql = "select 1 from T_C_NF_OA where fd_instanceid = ? and C_data_type = '新股' and fd_date = ?";
		    pst = conn.prepareStatement(sql);
		    pst.setString(1, pojo.getFd_instanceid());
		    pst.setDate(2, YssFun.toSqlDate(pojo.getFd_date()));
		    rs = pst.executeQuery();
		    // Any returned row means a duplicate; an empty result is the only path to false.
		    if (!rs.next()) {
		        result = false;
		    } 
    	} catch (SQLException e) {
    	    logger.log("OA新股SQL异常",e);
    	    endTransFinal(conn,bTrans);
        } catch (YssException e) {
            logger.log("OA新股YssFun异常",e);
            endTransFinal(conn,bTrans);
        }
    	finally {
    	    closeResultSetFinal(rs);
    	    closeStatementFinal(pst);
            releaseConnection(conn);
        }
    	return result;
    }
	
	/**
	 * 修改品种的名称
	 * @return
	 */
    public String updateStock(){
        String result = "Fail";
        Connection conn = null;
        PreparedStatement pst = null;
        boolean bTrans = true;
        try{
        	conn = loadNewConnection();
            StringBuffer buf = new StringBuffer();
            // The EXISTS clause limits the update to 'GP%' rows that have a non-blank, different
            // name in the detail table; without it the scalar subquery would yield null for the
            // other rows and blank their names.
            buf.append("update t_p_sv_sec_base A  set c_sec_name =  (");
            buf.append("select distinct B.c_gpmc  from T_D_OD_WXXGJY B ");
            // DISTINCT still leaves one row per distinct name, so two different names for one code
            // make the subquery return several rows; the statement then fails, is logged, and the
            // method returns "Fail".
            buf.append("where B.c_Gpdm=A.c_Sec_Mkt_Code and trim(B.c_Gpmc) is not null and B.c_gpmc!=a.c_sec_name)");
            buf.append("where A.c_Sec_Var_Code like 'GP%'  and exists(");
            buf.append("select 1 from T_D_OD_WXXGJY C ");
            buf.append("where C.c_Gpdm=A.c_Sec_Mkt_Code and trim(C.c_Gpmc) is not null and c.c_gpmc!=a.c_sec_name)");
            String sql = buf.toString();
        	pst = conn.prepareStatement(sql);
        	pst.executeUpdate();
            bTrans = false;
            result = "Success";
        }catch(Exception ex){
        	logger.log("OA新股修改品种名称失败",new Object[]{ex.getMessage()});
        }
        finally {
        	closeStatementFinal(pst);
        	endTransFinal(conn,bTrans);
        	releaseConnection(conn);
        }
        return result;
	}
}
