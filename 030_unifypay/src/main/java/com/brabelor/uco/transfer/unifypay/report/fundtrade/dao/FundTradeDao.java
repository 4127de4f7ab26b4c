/*
 * Reads, reshapes, edits and deletes fund trade rows in T_R_FUNDTRADE and per-day remarks in
 * T_R_FUNDTRADE_REMARK. queryByConditionPage runs the builder's paged condition query and adds one
 * synthetic row per security returned by FundBeginService. It then groups rows by portfolio and
 * security, folds each group into one row carrying date and amount arrays plus a zero-amount
 * remark row, and orders the result by audit state. updatePojo sends edited rows back:
 * remark-typed rows go to queryRemark, then updateRemark or insertRemark, and other rows go to an
 * amount update or a generic insert. Each method opens and releases its own connection, except
 * that updatePojo's amount updates share one connection and are committed once at the end.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service.impl.FundBeginService;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.pojo.FundTrade;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for the fund trade report, layered on GeneralDao's connection, insert and
 * name-resolution helpers.
 */
public class FundTradeDao extends GeneralDao{
	
	private FundTradeSqlBuilder sqlbuilder;
	
	public FundTradeDao (DbPool a_dbPool, SQLBuilder sqlbuilder) {
		super(a_dbPool, sqlbuilder);
		// The builder passed in must be a FundTradeSqlBuilder, or the cast throws
		// ClassCastException at construction.
		this.sqlbuilder = (FundTradeSqlBuilder) sqlbuilder;
	}
	
	/**
	 * Handles each row by its type and modify date. A row with the escaped type literal is
	 * upserted as a remark. A row with a modify date other than "1900-01-01" updates n_port_money
	 * in place. Any other row is inserted as a new FUNDCAL_JJJY row. A non-remark row with a null
	 * modify date throws NullPointerException at the flag check.
	 */
	public void updatePojo(List<BasePojo> pojoList) throws ParseException {	
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			//变应更新Sql字符串buffer
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			for (BasePojo pojo : pojoList) {
				StringBuffer bufSql  = new StringBuffer();
				String sql = "";
				FundTrade obj = (FundTrade)pojo;
				String flag = obj.getModifyDate();
				// The same escaped literal is assigned to the remark rows built in
				// queryByConditionPage, so those rows come back here. The remark methods commit on
				// their own connections, independently of the shared one.
				if("\u5206\u7ea2\u4fe1\u606f".equals(obj.getC_TD_TYPE())){//分红批注【暂不限定类型】
					if(queryRemark(obj.getC_PORT_CODE(),obj.getC_SEC_CODE(),obj.getD_TRADE())!=0){//验证是否已存在批注
						updateRemark(obj.getC_PORT_CODE(),obj.getC_SEC_CODE(),obj.getD_TRADE(),obj.getRemark());//修改批注
					}else{
						insertRemark(obj.getC_PORT_CODE(),obj.getC_SEC_CODE(),obj.getD_TRADE(),obj.getRemark());//插入批注
					}
				}else{//非分红信息
					if(!flag.equals("1900-01-01")){//修改交易金额
						bufSql.append(" update  T_R_FUNDTRADE a  ");
						bufSql.append(" set a.n_port_money = ?");
						bufSql.append(" where a.c_port_code = ?");
						bufSql.append(" and a.c_sec_code = ?");
						bufSql.append(" and a.c_dv_busi = ?");
						bufSql.append(" and a.d_trade = to_date(?,'YYYY-MM-DD')");
						sql = bufSql.toString();
						//所有更新共用一个连接，最后统一提交
						if(conn == null){
							conn = loadNewConnection();
						}
						// Closes the previous row's statement first, so only one statement stays
						// open on the shared connection.
						closeStatementFinal(pstmt);
						pstmt = conn.prepareStatement(sql);
						pstmt.setBigDecimal(1, obj.getN_PORT_MONEY());
						pstmt.setString(2, obj.getC_PORT_CODE());
						pstmt.setString(3, obj.getC_SEC_CODE());
						pstmt.setString(4, obj.getC_DV_BUSI());
						// The date is formatted to match the to_date pattern, so only the day part
						// is compared.
						pstmt.setString(5, df.format(obj.getD_TRADE()));
						pstmt.executeUpdate();
					}else{
						List<BasePojo> buffer = new ArrayList<BasePojo>();
						// The type is rewritten before inserting so that the new row reads back as
						// a fund trade when queryByConditionPage groups rows.
						obj.setC_TD_TYPE("FUNDCAL_JJJY");
						buffer.add(pojo);
						super.insert(buffer);
					}
				}
			}
			// Commits only when at least one amount update ran. An SQLException mid-loop skips
			// this commit and leaves it to releaseConnection.
			if(conn != null){
				conn.commit();
				conn.setAutoCommit(true);
			}
			
		} catch (SQLException ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("\u66f4\u65b0\u5931\u8d25\uff1a" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	
	/**
	 * 按条件查询
	 * @param paraMap
	 *            Map 
	 * @param page
	 *            PageInation 页面对象
	 * @return List
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap,
			PageInation page, Class<?> aClass) {
		// pojoList collects raw query rows plus synthetic rows; list holds the folded rows that
		// are returned.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		List<BasePojo> list = new ArrayList<BasePojo>();
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);
			pstmt = conn.prepareStatement(sql);
			// The search-type marker is the last parameter name and has no placeholder, so it is
			// dropped before binding.
			if (SqlUtil.isSearchTypeValueExists(paraNameList)){//获取查询方式后，删除掉该参数
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1){
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// index is not advanced for these names, so the following values keep their
					// placeholder positions; C_CC_STATE is applied in memory further down.
					if ("N_CHECK_STATE".equals(valueFieldName) || "C_CC_STATE".equals(valueFieldName)) {//check状态不是sql语句
						continue;
					}
					if(valueFieldName.startsWith("ARRAY_")){
						// ARRAY_ parameters hold a comma-separated string that is turned into a
						// SQL array for use with TABLE(?).
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof Date) {//java.util.Date类型不能加入字段，需要转换为java.sql.Date
							java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index ++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BasePojo t = setResultSet(rsTools, rs, aClass);
				getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				pojoList.add(t);
			}
			FundBeginService fbService = new FundBeginService();
			// D_ORD_START and ARRAY_C_PORT_CODE are required; if either is missing, the resulting
			// NullPointerException is rethrown as DataAccessException. D_ORD_END defaults to the
			// start date.
			Date sDate = YssFun.toDate(paraMap.get("D_ORD_START").toString());
			Date eDate = paraMap.get("D_ORD_END") == null?sDate:YssFun.toDate(paraMap.get("D_ORD_END").toString());
			HashMap<String, String> secMap = fbService.getSecMap(paraMap.get("ARRAY_C_PORT_CODE").toString(), sDate, eDate);
			Iterator<String> secMapIt = secMap.keySet().iterator();
			while(secMapIt.hasNext()){
				String secCode = secMapIt.next();
				FundTrade tmp = new FundTrade();
				tmp.setC_SEC_CODE(secCode);
				// Each map value is "name,amount". For example, "Fund A,1000.00" gives the name
				// "Fund A" and the amount 1000.00.
				tmp.setC_SEC_NAME(secMap.get(secCode).split(",")[0]);
				tmp.setN_PORT_MONEY(YssFun.toDecimal(secMap.get(secCode).split(",")[1]));
				tmp.setC_TD_TYPE("FUNDCAL_JJJY");
				tmp.setD_TRADE(sDate);
				// Audit state 0 makes this row's amount eligible as the opening holding in the
				// grouping loop.
				tmp.setAuditState(0);//0待审核，1已审核
				pojoList.add(tmp);
			}
			if(pojoList.size() != 0){
				//根据组合代码^证券代码分组
				HashMap<String, List<FundTrade>> map = new HashMap<String, List<FundTrade>>();
				for (BasePojo bp : pojoList) {
					FundTrade ft = (FundTrade)bp;
					// Synthetic rows have no portfolio code, so their key becomes "null^" plus the
					// security code, which keeps them apart from real portfolio rows.
					String key = ft.getC_PORT_CODE() + "^" + ft.getC_SEC_CODE();
					if (!map.containsKey(key)) {
						map.put(key, new ArrayList<FundTrade>());
					}
					map.get(key).add(ft);
				}
					
				Object startDate = paraMap.get("D_ORD_START");
				//根据类型再分组
				for (List<FundTrade> list2 : map.values()) {
					BigDecimal stockt = new BigDecimal(0);
					List<FundTrade> tradeList = new ArrayList<FundTrade>();
					List<FundTrade> djpxList = new ArrayList<FundTrade>();
					for (BasePojo basePojo : list2) {
						FundTrade pojo = (FundTrade)basePojo;
						if(pojo.getC_TD_TYPE() == null){//过滤掉类型为空的记录
							continue;
						}
						// A stock row supplies the opening amount only when its trade date, as
						// yyyy-MM-dd, equals the D_ORD_START text exactly.
						if(pojo.getC_TD_TYPE().equals("FUNDCAL_STOCK")){
							if(!map.containsKey(pojo.getC_PORT_CODE() + "-" + pojo.getC_SEC_CODE())
									&&DateUtil.dateToString(pojo.getD_TRADE(), "yyyy-MM-dd").equals(startDate.toString().toString())){
								stockt = pojo.getN_PORT_MONEY();//取期初持仓金额
							}
						}else if(pojo.getC_TD_TYPE().equals("FUNDCAL_JJJY")){//基金交易，只取总投资
							tradeList.add(pojo);
							//添加【待定派息】
							FundTrade pojo1 = new FundTrade();
							pojo1.setC_SEC_CODE(pojo.getC_SEC_CODE());
							pojo1.setC_SEC_NAME(pojo.getC_SEC_NAME());
							pojo1.setC_PORT_CODE(pojo.getC_PORT_CODE());
							pojo1.setN_ORIG_MONEY(BigDecimal.ZERO);//交易数量恒为0
							pojo1.setC_TD_TYPE("\u5206\u7ea2\u4fe1\u606f");
							pojo1.setD_TRADE(pojo.getD_TRADE());
							pojo1.setAuditState(pojo.getAuditState());
							djpxList.add(pojo1);
							if(pojo.getAuditState() == 0){//只取未审核的期初持仓
								stockt = pojo.getN_PORT_MONEY();
							}
						}
					}
					// With C_CC_STATE set to HB_YCC, a group with stockt 0 is dropped. With
					// HB_WCC, only groups with stockt 0 are kept. With any other value or none,
					// every group is kept.
					if((paraMap.get("C_CC_STATE") == null || !paraMap.get("C_CC_STATE").toString().equals("HB_YCC") || stockt.compareTo(BigDecimal.ZERO) != 0)//HB_YCC时只保留持仓金额非0的
							&&(paraMap.get("C_CC_STATE") == null || !paraMap.get("C_CC_STATE").toString().equals("HB_WCC")	|| stockt.compareTo(BigDecimal.ZERO) == 0)){//HB_WCC时只保留持仓金额为0的
						if(tradeList.size()>0){
							// Trade rows are folded with the opening amount; remark rows are
							// folded with zero.
							list.add(getFundTrade(tradeList, stockt));
						}
						if(djpxList.size()>0){
							list.add(getFundTrade(djpxList, BigDecimal.ZERO));
						}
					}
				}//根据组合^证券分组结束
				
				//再根据证券代码分组
				map.clear();
				for (BasePojo basePojo : list) {
					FundTrade pojo = (FundTrade)basePojo;
					String key = pojo.getC_SEC_CODE();
					if (!map.containsKey(key)) {
						map.put(key, new ArrayList<FundTrade>());
					}
					map.get(key).add(pojo);
				}
				list.clear();
				for (List<FundTrade> list2 : map.values()) {
					list.addAll(list2);
				}
				
				//按审批状态排序
				Collections.sort(list, new Comparator<BasePojo>() {
					public int compare(BasePojo o1, BasePojo o2) {
						FundTrade ft1 = (FundTrade)o1;
						FundTrade ft2 = (FundTrade)o2;
						return ft1.getAuditState() - ft2.getAuditState();
					}
				});
			}//pojoList非空结束

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("\u67e5\u8be2\u5931\u8d25\uff1a" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return list;
	}
	
	/**
	 * 按条件进行查询结果条数.
	 * 
	 * @param paraMap
	 *            HashMap
	 * @return int 
	 */
	@SuppressWarnings("rawtypes")
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		// Binds parameters under the same rules as queryByConditionPage, but against the builder's
		// count SQL. The result reflects the raw query rows, not the folded list.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int recCount = 0;

		try {
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			sql = sqlbuilder.getQueryConditionCountSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			if (SqlUtil.isSearchTypeValueExists(paraNameList)){//获取查询方式后，删除掉该参数
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1){
				int index = 1;
				Object paraValue = null;
				for (String valueFieldName : paraNameList) {
					if ("N_CHECK_STATE".equals(valueFieldName) || "C_CC_STATE".equals(valueFieldName)) {//check状态不是sql语句
						continue;
					}
					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof Date) {//java.util.Date类型不能加入字段，需要转换为java.sql.Date
							java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index ++;
				}
			}
			rs = pstmt.executeQuery();
			
			while (rs.next()) {
				// If several rows come back, the last row's first column wins; if none do, the
				// count stays 0.
				recCount = rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("\u6761\u4ef6\u67e5\u8be2\u5931\u8d25\uff1a" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return recCount;
	}
	
	/**
	 * Mutates and returns the first element of a non-empty list, setting N_ORIG_MONEY to stockt.
	 * It appends every element's date and amount to the first element's arrays, itself included.
	 * For example, rows dated d1, d2 and d3 with amounts 100, 200 and 300 give [d1,d2,d3] and
	 * [100,200,300].
	 */
	private FundTrade getFundTrade(List<FundTrade> list2, BigDecimal stockt) {
		FundTrade fundTrade = list2.get(0);
		fundTrade.setN_ORIG_MONEY(stockt);
		
		fundTrade.getN_ARRAY_TRADE().add(fundTrade.getD_TRADE());
		fundTrade.getN_ARRAY_MONEY().add(fundTrade.getN_PORT_MONEY());
		
		if(list2.size()>1){
			for(int i = 1; i<list2.size();i++){
				fundTrade.getN_ARRAY_TRADE().add(list2.get(i).getD_TRADE());
				fundTrade.getN_ARRAY_MONEY().add(list2.get(i).getN_PORT_MONEY());
			}
			return fundTrade;
		}else{
			return fundTrade;
		}
	}

	/**
	 * Deletes every row of the listed portfolios from the start of D_ORD_START's day through
	 * 23:59:59 of D_ORD_END's day. Both dates must be yyyy-MM-dd strings. It returns "Success"
	 * when it finishes; any failure is thrown as DataAccessException.
	 */
	public String deleteData(HashMap<String, Object> paraMap) {
		String result = "";
		Connection conn = null;
		PreparedStatement ps = null;
		
		try{
			StringBuffer sql = new StringBuffer("DELETE FROM T_R_FUNDTRADE A WHERE ");
			sql.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			sql.append(" A.D_TRADE >= to_date( ?  || ' 00:00:00','YYYY-MM-DD HH24:MI:SS') AND ");
			sql.append(" A.D_TRADE <= to_date( ?  || ' 23:59:59','YYYY-MM-DD HH24:MI:SS') ");

			conn = loadNewConnection();
			ps = conn.prepareStatement(sql.toString());
			// The port codes are split on commas into an array that the query reads through
			// TABLE(?).
			ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("ARRAY_C_PORT_CODE").toString().split(","), conn));
			ps.setString(2, paraMap.get("D_ORD_START").toString());
			ps.setString(3, paraMap.get("D_ORD_END").toString());
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception ex) {
			result ="Failed";
			throw new DataAccessException("\u5220\u9664\u5931\u8d25" + ex.getMessage(), ex);
		}finally{
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		result ="Success";
		return result;
	}
	
	/**
	 * 获取日期并进行判断该日期是否为节假日
	 * 
	 * @param date
	 *            开始日期
	 * @param offset
	 *            往后时间
	 * @param hdayCode
	 *            节假日代码
	 * @param hdayType
	 *            节假日类型
	 * @return String
	 */
	public String getDay(String date, String offset, String hdayCode,
			String hdayType) {
		// Asks the database function getDay_HDay for the date offset from the given date under the
		// holiday code and type. Errors are only logged; on an error or an empty result, null is
		// passed to YssFun.formatDate.
		java.sql.Date curDate = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = "select getDay_HDay(?,?,?,?) as D_DATE from dual";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, hdayCode);
			pstmt.setDate(2, YssFun.toSqlDate(date));
			// offset arrives as text and is converted to int before binding.
			pstmt.setInt(3, YssFun.toInt(offset));
			pstmt.setString(4, hdayType);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				curDate = rs.getDate("D_DATE");
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return YssFun.formatDate(curDate);
	}

	/**
	 * 获取批注信息
	 * @param paraMap
	 *            查询条件
	 * @return HashMap
	 */
	public HashMap<String, String> getRemarksInfo(HashMap<String, String> paraMap) {
		// Returns a map from portfolio code, security code and yyyy-MM-dd date joined without
		// separators to the remark text. For example, "P1", "S1" and a day give "P1S1" followed by
		// that day. BETWEEN includes both end dates, and a duplicate key keeps the last row.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buff = new StringBuffer();
		try {
			//条件
			String portCodes = paraMap.get("ARRAY_C_PORT_CODE");
			String beginDate = paraMap.get("D_ORD_START");
			String endDate = paraMap.get("D_ORD_END");
			buff.append(" select c_port_code || c_sec_code || to_char(d_trade,'yyyy-MM-dd'),c_remark from T_R_FUNDTRADE_REMARK ");
			buff.append(" where c_port_code in (select * from table(?)) and d_trade between ? and ? ");

			conn = loadNewConnection();
			pst = conn.prepareStatement(buff.toString());
			//设置参数
			pst.setArray(1, sqlOverLongCondition(portCodes));
			pst.setDate(2, YssFun.toSqlDate(beginDate));
			pst.setDate(3, YssFun.toSqlDate(endDate));
			//执行查询
			rs = pst.executeQuery();
			//处理结果
			while(rs.next()){
				resultMap.put(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			logger.log("\u67e5\u8be2\u8d27\u5e01\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", e);
			throw new DataAccessException("\u67e5\u8be2\u8d27\u5e01\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return resultMap;
	}
	
	/**
	 * Sets the remark on every row matching portfolio, security and date, then commits. It returns
	 * "Success" even when no row matched; failures are thrown.
	 */
	public String updateRemark(String portCode,String secCode,Date date,String remark){
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		String result = "Failed";
		try{
			conn = loadNewConnection();
			sql = "update T_R_FUNDTRADE_REMARK set c_remark = ? where c_port_code = ? and c_sec_code = ? and d_trade = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, remark);
			pstmt.setString(2, portCode);
			pstmt.setString(3, secCode);
			pstmt.setDate(4, YssFun.toSqlDate(date));
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		}catch(Exception ex){
			logger.log("\u66f4\u65b0\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
			throw new DataAccessException("\u66f4\u65b0\u8d27\u5e01\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Inserts a remark unless one already exists for that key.
	 */
	public String insertRemark(String portCode,String secCode,Date date,String remark){
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		String result  ="Failed";
		try{
			// An existing remark makes this return "Failed" without throwing. The check runs on a
			// separate connection, so it is not atomic with the insert.
			if(queryRemark(portCode,secCode,date)!=0){//已存在，禁止插入
				return result;
			}
			conn = loadNewConnection();
			sql = "insert into T_R_FUNDTRADE_REMARK (c_port_code,c_sec_code,d_trade,c_remark) values(?,?,?,?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			pstmt.setString(2, secCode);
			pstmt.setDate(3, YssFun.toSqlDate(date));
			pstmt.setString(4, remark);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		}catch(Exception ex){
			logger.log("\u63d2\u5165\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
			throw new DataAccessException("\u63d2\u5165\u8d27\u5e01\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Counts remark rows for the exact portfolio, security and date; callers treat any non-zero
	 * count as "exists".
	 */
	public int queryRemark(String portCode,String secCode,Date date){
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;
		int result = 0;
		try{
			conn = loadNewConnection();
			sql = "select count(1) from T_R_FUNDTRADE_REMARK where c_port_code = ? and c_sec_code = ? and d_trade = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			pstmt.setString(2, secCode);
			pstmt.setDate(3, YssFun.toSqlDate(date));
			rs = pstmt.executeQuery();
			if(rs.next()){
				result = rs.getInt(1);
			}
		}catch(Exception ex){
			logger.log("\u67e5\u8be2\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
			throw new DataAccessException("\u67e5\u8be2\u8d27\u5e01\u57fa\u91d1\u5206\u7ea2\u6279\u6ce8\u51fa\u9519", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
}//This is the end of FundTradeDao
