/*
 * Runs one pretreatment query and stores its first-column values in a map owned by the caller.
 * ConfigAdmin calls setMap, then init with portfolio, code, date and connection, then doPretreat
 * with a name and SQL. HkzlUtil derives the executable text and a list of type-tab-value parameter
 * entries from that SQL.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 预处理实现类
 * */
public class DoPretreatment implements I_Pretreat {

	private String c_Port = "";
	private String c_Cfg = "";
	private Date d_Date;
	private Connection conn;
	/**
	 * This map belongs to the caller and must be set through setMap before doPretreat.
	 */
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

	/**
	 * The connection is borrowed from the caller, and nothing in this class closes it.
	 */
	public void init(String c_Port, String c_Cfg, Date d_Date, Connection conn) {
		this.c_Cfg = c_Cfg;
		this.c_Port = c_Port;
		this.d_Date = d_Date;
		this.conn = conn;
	}

	public void setMap(HashMap<String, Object> hmObject) {
		this.hmObject = hmObject;
	}

	private Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * 解析SQL参数
	 * @throws SQLException 
	 * */

	public void doPretreat(String key,String sql) throws YssException, SQLException {

		PreparedStatement pst = null;
		String excuteSql = "";
		List<String> values = null;
		ResultSet rs = null;
		List<String> resultLis = null;

		try {
			excuteSql = HkzlUtil.replaceStr(sql);
			values = HkzlUtil.subString(sql);
			pst = conn.prepareStatement(excuteSql);
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					// Each entry is a type, a tab, then a value, and its position gives the
					// parameter index, so entry 0 binds parameter 1. Any type other than String,
					// Date or Double binds nothing at that index.
					String[] aryValue = values.get(i).split("\t");
					if (aryValue[0].equalsIgnoreCase("String")) {
						pst.setString(i + 1, HkzlUtil.replace(aryValue[1]));
					}
					if (aryValue[0].equalsIgnoreCase("Date")) {
						pst.setDate(i + 1, YssFun.toSqlDate(HkzlUtil
								.replace(aryValue[1])));
					}
					if (aryValue[0].equalsIgnoreCase("Double")) {
						pst.setDouble(i + 1, YssFun.toDouble(HkzlUtil
								.replace(aryValue[1])));
					}
				}
			}
			logger.debug(excuteSql);
			rs = pst.executeQuery();
			while (rs.next()) {
				// The list is created on the first row, so a query with no rows stores null under
				// the key instead of an empty list.
				if (resultLis == null) {
					resultLis = new ArrayList<String>();
				}
				resultLis.add(rs.getString(1));
			}
			// A repeated key overwrites the earlier result in the shared map.
			hmObject.put(key, resultLis);
		} 
		catch (Exception ex) 
		{
			// Every failure, SQLException included, is rethrown as YssException carrying only the
			// message.
			throw new YssException(ex.getMessage());
		} 
		finally {
			// 异常时也关闭结果集和语句
			DbFun.closeResultSetFinal(rs);
			// The result set and statement are closed on success and failure alike.
			DbFun.closeStatementFinal(pst);
		}

	}
}
