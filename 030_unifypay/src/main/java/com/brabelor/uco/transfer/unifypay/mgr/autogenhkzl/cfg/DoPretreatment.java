/*
 * Runs one configured pretreatment query and records its first-column values in a map supplied by
 * the caller. init must provide the connection and setMap the target map before doPretreat(key,
 * sql) is called; the typed values are bound, the query runs, and the result list is stored under
 * the key.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util.HkzlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DoPretreatment implements I_Pretreat {
	private String c_Port = "";
	private String c_Cfg = "";
	private Date d_Date;
	private Connection conn;
	HashMap<String, Object> hmObject;

	public String getC_Port() {
		return c_Port;
	}

	public void setC_Port(String c_Port) {
		this.c_Port = c_Port;
	}

	public String getC_Cfg() {
		return c_Cfg;
	}

	public void setC_Cfg(String c_Cfg) {
		this.c_Cfg = c_Cfg;
	}

	public Date getD_Date() {
		return d_Date;
	}

	public void setD_Date(Date d_Date) {
		this.d_Date = d_Date;
	}

	public void doPretreat() throws YssException {

	}

	public void init(String c_Port, String c_Cfg, Date d_Date,
			Connection conn) {
		this.c_Cfg = c_Cfg;
		this.c_Port = c_Port;
		this.d_Date = d_Date;
		this.conn = conn;
	}

	public void setMap(HashMap<String, Object> hmObject) {
		this.hmObject = hmObject;
	}
	
	private Logger logger = LogManager.getLogger(this.getClass());
	
	public void doPretreat(String key,String sql) throws YssException, SQLException {
		PreparedStatement pst = null;
		String excuteSql = "";
		List<String> values = null;
		ResultSet rs = null;
		List<String> resultLis = null;
		try {
			// replaceStr yields the executable text and subString the parameter values, both read
			// from the same sql; each value is a type and a text separated by a tab, and the i-th
			// value binds placeholder i+1.
			excuteSql = HkzlUtil.replaceStr(sql);
			values = HkzlUtil.subString(sql);
			pst = conn.prepareStatement(excuteSql);			
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {					
					String[]aryValue = values.get(i).split("\t");					
					// Only the String, Date and Double types are bound, ignoring case; any other
					// type leaves its placeholder unset.
					if(aryValue[0].equalsIgnoreCase("String"))
					{
						pst.setString(i + 1, HkzlUtil.replace(aryValue[1]));
					}
					if(aryValue[0].equalsIgnoreCase("Date"))
					{
						pst.setDate(i + 1,
								YssFun.toSqlDate(HkzlUtil.replace(aryValue[1])));
					}
					if(aryValue[0].equalsIgnoreCase("Double"))
					{							
						pst.setDouble(i+1,
								YssFun.toDouble(HkzlUtil.replace(aryValue[1])));
					}
				}
			}
			logger.debug(excuteSql);						
			rs = pst.executeQuery();
			
			while(rs.next())
			{
				// The list is created on the first row, so a query with no rows stores null under
				// the key rather than an empty list.
				if(resultLis == null)
				{
					resultLis = new ArrayList<String>();
				}
				resultLis.add(rs.getString(1));
			}			
			hmObject.put(key, resultLis);
		} catch (Exception ex) {
			throw new YssException(ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
}
