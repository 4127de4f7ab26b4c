/*
 * Collects the open account numbers of the direct-sales, clearing and fund-raising fund accounts
 * for the bank-account query job. The single public method opens its own connection, runs one
 * hierarchical Oracle query and joins the returned account numbers into a comma-separated string.
 * The query builds a two-level tree: dictionary rows for the requested type codes form the roots,
 * and checked account rows hang beneath them. Because the result holds root labels as well as
 * account numbers, the caller has to strip those labels out.
 */
package com.brabelor.uco.transfer.unifypay.timejob.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class BankAccQueryTimerDao extends GeneralDao {

	public BankAccQueryTimerDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
	
	/**
	 * Returns a comma-joined list such as "label1,label2,6222,6223", or "" when no row matches.
	 * Any failure, including a connection failure, is rethrown as a DataAccessException carrying
	 * the original message.
	 */
	public String getDataListByAccType(String[] types)throws Exception{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String accStr = "";
		String sql = "";
		
		try {
			// A fresh connection is taken for each call and is released in the finally block even
			// when the query fails.
			conn = loadNewConnection();
			sql = getDataListByAccTypeSql();
			pstmt = conn.prepareStatement(sql);
			// The SQL has two TABLE(?) markers, so the same code array is bound twice. The first
			// filters the dictionary root rows and the second filters the account rows; leaving
			// either unset makes execution fail.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition_Defult("", types, conn));
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition_Defult("", types, conn));
			logger.debug(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// The name C_OPEN_ACC_NO resolves because the first UNION branch sets the column
				// aliases, which also covers the unaliased trim(c_open_acc_no) in the second
				// branch. Rows come back in level order, so root labels precede account numbers.
				accStr = accStr + rs.getString("C_OPEN_ACC_NO") + ",";
			}

		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// 去掉末尾多余的逗号
		if(accStr.contains(",")){
			accStr = accStr.substring(0, accStr.length()-1);
		}
		
		return accStr;
	}
	
	/**
	 * Builds the tree query as an inline view of two UNION ALL branches that must keep the same
	 * column count and order, wrapped in START WITH / CONNECT BY.
	 */
	private String getDataListByAccTypeSql(){
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT level, c.* ");
        // Root branch: the dictionary code goes into c_open_acc_name and the dictionary name into
        // c_open_acc_no, so child rows can link to a root by name. The constant columns only pad
        // the branch to the width of the account branch.
        buf.append("  from (select '[root]' as C_ACCOUNT_TYPE, ");
        buf.append("               c.c_dv_code as c_open_acc_name,");
        buf.append("               c_dv_name as c_open_acc_no, ");
        buf.append("               ' ' as C_CHECK_TIME, ");
        buf.append("               1 as N_CHECK_STATE, ");
        buf.append("               '' as c_iden,");
        buf.append("               '' as c_port_code,");
        buf.append("               '' as c_ca_code, ");
        buf.append("               '' as c_dc_code, ");
        buf.append("               '' as c_open_addr, ");
        buf.append("               '' as c_sys_code,  ");
        buf.append("               '' as c_usage, ");
        buf.append("               '' as c_desc, ");
        buf.append("               date'2014-12-09' as d_begin, ");
        buf.append("               date'9998-12-31' as d_end, ");
        buf.append("               '' as c_update_by, ");
        buf.append("               '' as c_update_time, ");
        buf.append("               '' as c_check_by, ");
        buf.append("               '' as c_org_code, ");
        buf.append("               '' as c_holder, ");
        buf.append("               '' as c_ass_code, ");
        buf.append("               '' as c_haveused ");  
        buf.append("          from v_s_dv_voc c ");
        buf.append("         where c.c_dv_code IN (SELECT * FROM TABLE(?)) ");
        buf.append("        union all ");
        // Maps each type code to the label a root row carries as its c_open_acc_no. A code outside
        // the three listed gives NULL, and that row then never joins a tree.
        buf.append("        SELECT case when C_ACCOUNT_TYPE = 'CPZH_ZXH' then '直销账户' ");
        buf.append("         \t    \twhen C_ACCOUNT_TYPE = 'CPZH_ZQSH' then '清算账户' ");
        buf.append("         \t    \twhen C_ACCOUNT_TYPE = 'CPZH_MJZH' then '募集账户' ");
        buf.append("         \t    \tend as C_ACCOUNT_TYPE, ");
        buf.append("               c_open_acc_name,");
        buf.append("               trim(c_open_acc_no), ");
        buf.append("               ' ' as C_CHECK_TIME, ");
        buf.append("               1 as N_CHECK_STATE, ");
        buf.append("               c_iden,");
        buf.append("               c_port_code,");
        buf.append("               c_ca_code, ");
        buf.append("               c_dc_code, ");
        buf.append("               c_open_addr, ");
        buf.append("               c_sys_code,  ");
        buf.append("               c_usage, ");
        buf.append("               c_desc, ");
        buf.append("               d_begin, ");
        buf.append("               d_end, ");
        buf.append("               c_update_by, ");
        buf.append("               c_update_time, ");
        buf.append("               c_check_by, ");
        buf.append("               c_org_code, ");
        buf.append("               c_holder, ");
        buf.append("               c_ass_code, ");
        buf.append("               c_haveused ");
        buf.append("          FROM T_C_CP_FUND_ACC ");
        // Only accounts of the requested types with n_check_state = 1 are included.
        buf.append("         WHERE C_ACCOUNT_TYPE IN (SELECT * FROM TABLE(?)) ");
        buf.append("           and n_check_state = 1) c ");
        buf.append("start with c.C_ACCOUNT_TYPE = '[root]' ");
        // A child is attached when its translated type label equals a root's c_open_acc_no.
        // NOCYCLE keeps a self-matching row from aborting the query.
        buf.append("connect by nocycle prior  c.c_open_acc_no = c.C_ACCOUNT_TYPE ");
        // Level 1 (the roots) sorts first, and within each level rows sort by account number.
        buf.append("order by level asc, c_open_acc_no ");
        
        return buf.toString();
	}

}
