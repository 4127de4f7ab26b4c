/*
 * Builds Oracle queries that gather distinct code lists for dynamic check rules, choosing the
 * selected column, joins and bound values from the rule code string. When a portfolio list is
 * given, it is bound as one array read through TABLE(?), and the rows are limited to codes related
 * to those portfolios. getImpDynamicDateList passes the stockholder ids it finds to
 * getMailCodeList, which maps them to mail codes. Each method borrows a pooled connection and
 * releases it in finally. On any exception the error is logged at debug level and the list built
 * so far is returned.
 */
package com.brabelor.uco.clear.dynamicRule.dao;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**      
*动态校验规则数据获取查询
 */
public class ImportDynamicRuleDao {

	/**
	 * Used only to log query failures at debug level.
	 */
	private Logger logger = LogManager.getLogger(getClass());
	
	/**
	 *	取期货公司代码仓位证券特殊校验项;取期货公司资金账号仓位证券特殊校验项
	 *@param portList
	 *@return 
	 */
	public List<String> getImpDynamicDateListByQhgs(String checkRule,List<String> portList){
		// Returned on both the success and the failure path, so a failed query gives the caller an
		// empty or partial list instead of an exception.
		List<String> resList = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pstmt = null;
	    Connection conn = null;
	    ResultSet rs = null;
	    try {
	    	buf.setLength(0);
	    	//1.取期货公司代码仓位证券特殊校验项
			if ("JYGZ_QHGSDM".equals(checkRule)) {
				buf.append(" SELECT DISTINCT A.C_TD_CHAN_CODE ");
			//2.取期货公司资金账号仓位证券特殊校验项
			} else if ("JYGZ_QHZJZH".equals(checkRule)) {
				buf.append(" SELECT DISTINCT B.C_CA_CODE ");	
			}
			
			buf.append(" FROM T_P_AB_TD_CHAN A ");
			// With portfolios, only channels related to them as RELA_QHGS are kept. The nvl
			// condition lets a relation row with no market code match the channel's own market.
			if (portList!=null && portList.size()!=0) {
				buf.append(" JOIN T_P_AB_PORT_RELA B ");
				buf.append("  ON (A.C_TD_CHAN_CODE = B.C_RELA_CODE) ");
				buf.append(" WHERE B.C_RELA_TYPE = 'RELA_QHGS' ");
			    buf.append("AND A.C_DV_CHAN_TYPE = 'CHAN_ORG' ");
			    buf.append(" and nvl(b.c_mkt_code, a.c_mkt_code) = a.c_mkt_code ");
			    buf.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			} else {
				// Without portfolios, every channel with check state of 0 or more and a non-null
				// code is taken; the left join does not drop any rows.
				buf.append(" LEFT JOIN (select * from T_P_BI_ORG where N_CHECK_STATE = 1) b ");
				buf.append(" on b.C_ORG_CODE = a.C_ORG_CODE ");				
				buf.append(" WHERE a.N_CHECK_STATE >= 0 ");
				buf.append(" AND A.C_TD_CHAN_CODE IS NOT NULL ");
			}
			String sql = buf.toString();
			conn = DbPoolFactory.getInstance().getPool().getConnection(); 	
	    	pstmt = conn.prepareStatement(sql);
	    	// The array is bound only when the SQL above holds the placeholder, so this condition
	    	// must match the one used when building it.
	    	if(portList!=null && portList.size()!=0){
		    	String[] ports = portList.toArray(new String[0]); 
		        // All port codes go in as one array parameter, which the TABLE(?) subquery reads
		        // as rows.
		        Array array = OraDbTool.newInstance().sqlOverLongCondition(ports, conn);
		        pstmt.setArray(1, array);
	    	}
		    
			rs = pstmt.executeQuery();
	    	while(rs.next()){
	    		String tdChanCode = null;
	    		// The column read must be the one selected for the same rule when the SQL was
	    		// built.
	    		if ("JYGZ_QHGSDM".equals(checkRule)) {
	    			tdChanCode = rs.getString("C_TD_CHAN_CODE");
				} else if ("JYGZ_QHZJZH".equals(checkRule)) {
					tdChanCode = rs.getString("C_CA_CODE");	 
				}
	    		// Null or empty codes are skipped, so the list holds only usable values.
	    		if (!StringUtil.IsNullOrEmpty(tdChanCode)) {
	    			resList.add(tdChanCode);
	    		}
	    		
	    	}
	    	return resList;
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		} finally {
			// Closed in reverse order of opening; the connection goes back to the pool even after
			// a failure.
			DbFun.closeResultSetFinal(rs);
		    DbFun.closeStatementFinal(pstmt);
		    DbFun.releaseConnection(conn);
		}
		return resList;
	}
	
	
	/**
	 *	取席位号数据;取席位号数据\股东号数据
	 *@param portList	组合
	 *@return
	 */
	public List<String> getImpDynamicDateList(String checkRule,List<String> portList){
		List<String> resList = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pstmt = null;
		Connection conn = null;
        ResultSet rs = null;
		try {			
			buf.setLength(0);
			//取股东号或席位号
			if(checkRule.equals("JYGZ_SZDQSBH")||checkRule.equals("JYGZ_SQSQSBH")||checkRule.equals("JYGZ_HGTQSBH")){
				buf.append(" SELECT DISTINCT VC_STOCKHOLDER_ID ");
            } else {
            	buf.append(" SELECT DISTINCT VC_REPORT_SEAT ");
            }
			buf.append(" FROM T_D_OD_TENTRUSTS t");
			// With portfolios, entrusts are joined to Shanghai shareholder accounts related to
			// those portfolios and the market condition sits in the ON clause; otherwise it is a
			// WHERE. Either way, exactly one market placeholder follows the optional port array.
			if (portList != null && portList.size() != 0) {
				buf.append(" JOIN  ");
				//获取组合所属沪市股东号
				buf.append(" (SELECT A.C_SH_ACC_CODE  FROM T_P_AB_SH_ACC A JOIN T_P_AB_PORT_RELA B ON A.C_SH_ACC_CODE = B.C_RELA_CODE  WHERE B.C_RELA_TYPE = 'RELA_SH_ACC'  AND B.C_PORT_CODE IN(SELECT * FROM TABLE(?)) AND A.c_mkt_code = 'XSHG') X ");
				buf.append(" ON t.VC_STOCKHOLDER_ID = x.C_SH_ACC_CODE ");
			    buf.append(" AND t.C_MARKET_NO = ? ");
			} else {
				buf.append(" where t.C_MARKET_NO = ? ");
			}
			// The business-class filter is left out for JYGZ_HGTQSBH and JYGZ_SZDQSBH. This must
			// stay in step with the binding further down, because it shifts the parameter
			// positions.
			if (!checkRule.equals("JYGZ_HGTQSBH") && !checkRule.equals("JYGZ_SZDQSBH")) {
				buf.append(" AND t.C_BUSIN_CLASS IN (SELECT * FROM TABLE(?)) ");
			}
			buf.append(" AND t.C_ENTRUST_STATUS IN (SELECT * FROM TABLE(?)) ");
		    String sql = buf.toString();
		    conn = DbPoolFactory.getInstance().getPool().getConnection(); 	
		    pstmt = conn.prepareStatement(sql);
		    Array array = null;
		    String[] type = null;
		    // i is the next placeholder index. The binding order is the port array, then the
		    // market, then the business classes if present, then the statuses. For example,
		    // JYGZ_JYXW with ports binds 1=ports, 2="1", 3={"1","6"} and 4={"6","7","8"}; without
		    // ports the same values fill 1 to 3.
		    int i = 1;
		    if(portList!=null && portList.size()!=0){
		    	String[] ports = portList.toArray(new String[0]); 
		        array = OraDbTool.newInstance().sqlOverLongCondition(ports, conn);
		        pstmt.setArray(i++, array);
	    	} 
		    // Each rule sets its market value and, where the SQL filters on business class, the
		    // class values.
		    if(checkRule.equals("JYGZ_JYXW")){
		    	type = new String[]{"1","6"};
		    	pstmt.setString(i++, "1");
		    } else if(checkRule.equals("JYGZ_JYXWGS")) {
		    	type = new String[]{"I"};
		    	pstmt.setString(i++, "1");
		    }else if(checkRule.equals("JYGZ_JYXWDZ")) {
		    	type = new String[]{"E"};
		    	pstmt.setString(i++, "1");
		    }else if(checkRule.equals("JYGZ_SQSQSBH")) {
		    	type = new String[]{"r"};
		    	pstmt.setString(i++, "3");
		    }else if(checkRule.equals("JYGZ_SZDQSBH")) {
		    	pstmt.setString(i++, "1");
		    }else if(checkRule.equals("JYGZ_HGTQSBH")) {
		    	pstmt.setString(i++, "n");
		    }
		    // The status values {"6","7","8"} are bound last in both branches, matching the filter
		    // that is always appended.
		    if (!checkRule.equals("JYGZ_SZDQSBH") && !checkRule.equals("JYGZ_HGTQSBH")) {
		    	array = OraDbTool.newInstance().sqlOverLongCondition(type, conn);
		        pstmt.setArray(i++, array);
			    type = new String[]{"6","7","8"};
		        array = OraDbTool.newInstance().sqlOverLongCondition(type,conn);
		        pstmt.setArray(i++,array);
			} else {
				type = new String[]{"6","7","8"};
				array = OraDbTool.newInstance().sqlOverLongCondition(type,conn);
				pstmt.setArray(i++,array);
			}
		    rs = pstmt.executeQuery();
		    // Stockholder ids are kept apart because they are converted, not returned as they are.
		    List<String> stockholderList = new ArrayList<String>();
			while (rs.next()) {
				if (checkRule.equals("JYGZ_SZDQSBH") || checkRule.equals("JYGZ_SQSQSBH")|| checkRule.equals("JYGZ_HGTQSBH")) {
					stockholderList.add(rs.getString("VC_STOCKHOLDER_ID"));
				} else {
					resList.add(rs.getString("VC_REPORT_SEAT"));
				}
			}
			// When stockholder ids were found, the result is replaced by getMailCodeList's list.
			// That method takes its own pooled connection while this one is still held.
			if (stockholderList.size() != 0 && stockholderList != null) {
			   resList = getMailCodeList(stockholderList, checkRule);
			}
			
			return resList;
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
		    DbFun.closeStatementFinal(pstmt);
		    DbFun.releaseConnection(conn);
		}
		return resList;
	}
	
	
	/**
	 * 根据股东号获取 C_MAIL_CODE 编号
	 *@param stockholderList
	 *@return 
	 */
	public List<String> getMailCodeList(List<String> stockholderList,String checkRule) {
		List<String> mailCodeList = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pstmt = null;
	    Connection conn = null;
	    ResultSet rs = null;
	    try {
	    	buf.setLength(0);
	    	// Returns each distinct non-null mail code of the given shareholder accounts.
	    	buf.append("select DISTINCT C_MAIL_CODE from T_P_AB_SH_ACC where C_SH_ACC_CODE in (SELECT * FROM TABLE(?)) and C_MAIL_CODE is not null");
		    String sql = buf.toString();
		    conn = DbPoolFactory.getInstance().getPool().getConnection(); 	
	    	pstmt = conn.prepareStatement(sql);
	    	// The caller passes only a non-empty list, so the array is bound in every call made
	    	// from this class.
	    	if (stockholderList != null && stockholderList.size() != 0) {
				String[] list = stockholderList.toArray(new String[0]);
				Array array = OraDbTool.newInstance().sqlOverLongCondition(list, conn);
				pstmt.setArray(1, array);
			}
	    	rs = pstmt.executeQuery();
	    	while(rs.next()){
	    		//每个编号分别加上 01_、02_、03_ 前缀
	    		if ("JYGZ_SZDQSBH".equals(checkRule)) {
	    			String [] pres = {"01_","02_","03_"};
	    			for(String pre : pres) {
	    				mailCodeList.add(pre+rs.getString("C_MAIL_CODE"));
	    			}
	    		} else {
	    			mailCodeList.add(rs.getString("C_MAIL_CODE"));
	    		}
	    	}
	    	return mailCodeList;
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
		    DbFun.closeStatementFinal(pstmt);
		    DbFun.releaseConnection(conn);
		}
		return mailCodeList;
	}

	
}
