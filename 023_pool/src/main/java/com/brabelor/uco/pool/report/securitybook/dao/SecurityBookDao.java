/*
 * Loads the security ledger for one portfolio as of a business date and works out each holding's
 * share of the total. Both public methods follow the same path. They take the business date from
 * D_MKT or from today, ask AdmStockStats for the latest stock date on or before it, build the SQL
 * through SecurityBookSqlBuilder and bind values in the order of the parameter names. The listing
 * method also picks each row's asset amount and rewrites N_INVEST_DUTY as a ratio. Each method
 * opens its own connection and releases it in finally.
 */
package com.brabelor.uco.pool.report.securitybook.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.report.securitybook.pojo.SecurityBook;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SecurityBookDao extends GeneralDao {

	/**
	 * Holds the same builder that was passed to the superclass, kept under its concrete type so
	 * the report's own SQL methods can be called; the constructor's cast fails for any other
	 * SQLBuilder.
	 */
	private SecurityBookSqlBuilder sqlbuilder = null;
	
	public SecurityBookDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlbuilder = (SecurityBookSqlBuilder) sqlBuilder;
	}
	
	/**
	 * Returns null when portCode is absent. Otherwise it returns SecurityBook rows whose
	 * N_INVEST_DUTY is the row's asset amount divided by the sum of all nonzero amounts.
	 */
	public List<BasePojo> queryDataConditionById(HashMap<String, Object> paraMap){
		
		List<String> paraNameList=getParaName(paraMap); //获得参数名称集合
		String portCode = "";
		if(paraMap.get("portCode") == null){
			return null;
		}
		portCode = (String)paraMap.get("portCode");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		Date currDate = null; //当前日期
		// Parses D_MKT as a yyyy-MM-dd string for the stock-date lookup and the business date; the
		// raw string is what gets bound to the to_date(?) placeholder later.
		if (paraMap.get("D_MKT") == null) {
			currDate = new Date();	
		} else {
			String datestr = (String) paraMap.get("D_MKT");
			try {
				currDate = YssFun.toDate(datestr, "yyyy-MM-dd");
			} catch (YssException e) {
				e.printStackTrace();
			}
		}
		String date = "";
		double tradeMoney = 0;
		
		//Throw all SQL error exception into DataAccessException
		try {
			conn = this.loadNewConnection();
			
			// Uses the latest stock date as the holdings snapshot, with activity after it up to
			// the business date added by the SQL; it is written into the SQL text rather than
			// bound.
			java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn, portCode, currDate);
			if (recentDate != null) {
				Date d_date = new Date(recentDate.getTime());
				date = YssFun.formatDate(d_date, "yyyy-MM-dd");
			}
			conn.setAutoCommit(false);
			
			String sql = sqlbuilder.getMyQueryConditionSql(paraNameList,date, currDate);

			pstmt = conn.prepareStatement(sql);
			
			if(sql.indexOf("?")>-1){ // 参数设值
				int index = 1;
				Object paraValue = null ;

				// Placeholders come only from setWhereSql, which walks this same list in order, so
				// the index must advance in step; N_CHECK_STATE takes no index.
				for(String valueFieldName : paraNameList){
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					if(valueFieldName.startsWith("ARRAY_")){ // 进行SQL优化
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)),conn));
					}else{ 
						paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof Date){
							java.sql.Date dateValue = new java.sql.Date(((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index ++;
				}
			}

			rs = pstmt.executeQuery();
			while(rs.next()){
				String c_sec_code = rs.getString("C_SEC_CODE");
				String c_sec_name = rs.getString("C_SEC_NAME");
				// getDouble gives 0 for SQL NULL, so a security with no market row gets 0 as its
				// close price and as units times price.
				Double n_amount = rs.getDouble("N_AMOUNT");
				Double n_price_close = rs.getDouble("N_PRICE_CLOSE");
				String n_dv_pi_mod = rs.getString("C_DV_PI_MOD");
				String c_sec_var_code = rs.getString("C_SEC_VAR_CODE");
				Double n_asset_money = rs.getDouble("N_ASSET_MONEY");
				Double n_asset_money1 = rs.getDouble("N_ASSET_MONEY1");
				Double n_invest_duty = rs.getDouble("N_INVEST_DUTY");
				SecurityBook  pojo = new SecurityBook();
				pojo.setC_SEC_CODE(c_sec_code);
				pojo.setC_SEC_NAME(c_sec_name);
				pojo.setN_AMOUNT(n_amount);
				pojo.setN_PRICE_CLOSE(n_price_close);
				pojo.setN_INVEST_DUTY(n_invest_duty);
				// 净值估值的证券按数量乘收盘价计算资产额
				if ((n_dv_pi_mod != null) && (c_sec_var_code != null)
						&& ("NETWORTH").equals(n_dv_pi_mod)
						&& (c_sec_var_code.indexOf("HBX") < 0)) {
					// For NETWORTH securities whose variety code lacks HBX, the amount is units
					// times price, for example 1,000 units at 1.25 gives 1,250, instead of the
					// summed portfolio money.
					pojo.setN_ASSET_MONEY(n_asset_money1);
				} else {
					pojo.setN_ASSET_MONEY(n_asset_money);
				}
				double assetMoney = pojo.getN_ASSET_MONEY();
				
				// Only nonzero amounts are added into the total that the ratios below divide by.
				if (!"".equals(String.valueOf(assetMoney)) && assetMoney != 0) {
					tradeMoney += assetMoney;
				}
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
			
			// Runs as a second pass because each ratio needs the finished total: amounts of 300
			// and 100 sum to 400 and give 0.75 and 0.25. A zero total leaves the 0 that the SQL
			// selected.
			for (BasePojo obj : pojos) {
				SecurityBook securityObj = (SecurityBook)obj;
				double assetMoney = securityObj.getN_ASSET_MONEY();
				if (tradeMoney != 0) {
					double rate = assetMoney/tradeMoney;
					securityObj.setN_INVEST_DUTY(rate);
				}
			}
			return pojos;
		} catch (Exception ex) {
			throw new DataAccessException("查询费用余额失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Returns 0 without querying when portCode is absent; otherwise it returns the count query's
	 * first column.
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		String portCode = "";
		if (paraMap.get("portCode") == null) {
			return 0;
		}
		portCode = (String) paraMap.get("portCode");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int recCount = 0;
		Date currDate = null; //当前日期
		if (paraMap.get("D_MKT") == null) {
			currDate = new Date();
		} else {
			String datestr = (String) paraMap.get("D_MKT");
			try {
				currDate = YssFun.toDate(datestr, "yyyy-MM-dd");
			} catch (YssException e) {
				e.printStackTrace();
			}
		}
		String date = "";
		
		try {
			conn = this.loadNewConnection();
			java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn, portCode, currDate);
			if (recentDate != null) {
				Date d_date = new Date(recentDate.getTime());
				date = YssFun.formatDate(d_date, "yyyy-MM-dd");
			}
			
			List<String> paraNameList=getParaName(paraMap);
			sql=sqlbuilder.getMyQueryConditionCountSql(paraNameList,date,currDate);
			pstmt=conn.prepareStatement(sql);
			// Drops a trailing search-type entry before binding, so it takes no placeholder index.
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){ //判断search是否存在
				paraNameList.remove(paraNameList.size()-1); //移去最后一位
			}
			
			if(sql.indexOf("?")>-1){ // 参数设值
				int index = 1;
				Object paraValue = null;
				for(String valueFieldName : paraNameList){
					if("N_CHECK_STATE".equals(valueFieldName)){
						continue;
					}
					if(valueFieldName.startsWith("ARRAY_")){ // 进行SQL优化
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						paraValue = paraMap.get(valueFieldName); // 获取参数值；如果是时间，则非字符串
						if(paraValue instanceof Date){
							java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime()); // 转换为SQL类型日期
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			rs=pstmt.executeQuery();
			
			while (rs.next()) {
				recCount=rs.getInt(1);//第一个count量
			} 
			
			return recCount;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("条件查询失败：" + ex.getMessage(), ex);
		} finally { //避免资源以及连接的泄露
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
