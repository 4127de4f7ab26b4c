package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clearing step that turns settlement data into fund-transfer rows in the trade settlement table.
 * It relies on conn, cfgCode, date and runLog from BaseClrProcess.
 */
public class TradeSett extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;

	private String buildFxSqlForPtHT() {
		   StringBuffer buf = new StringBuffer();
		   buf.append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
		   buf.append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,");
		   buf.append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
		   buf.append(" N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
		   buf.append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");
		   buf.append(" when c_dt_type in ('RZFX','RZFXZC') then  N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN', 'RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE");
		   buf.append(" from R_D_OS_TRADE ");
		   buf.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
		   buf.append(" and c_cfg_code = ? ");
		   buf.append(" union all");
		   buf.append(" select c_port_code,");
		   buf.append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
		   buf.append(" c_mkt_code, c_sh_acc_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
		   buf.append(" when c_dt_type in ('RQFXZC') then N_SETT_MONEY_S else 0  end as n_money_pay /*支付*/,");
		   buf.append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
		   buf.append(" case when c_dt_type in ('RQFX','RQFXZC') then  N_SETT_MONEY_S else 0 end as n_money_cop /*应付*/,D_DATE");
		   buf.append("  from R_D_OS_TRADE ");
		   buf.append(" where c_dt_type in  ('RQFX','RQFXZC')");
		   buf.append(" and c_cfg_code = ? ");
		   return  buf.toString();
	}
	
	public String doSzjzProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Loads the "HSQSSZJZ" field mapping, so buildInsSql yields a column list that the
			// VALUES clause below has to match one for one, in the same order.
			sqlbuilder.setFieldToMaps(map, "HSQSSZJZ");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" VALUES ");
			// Each "?" is numbered by its position, so adding or removing a placeholder here
			// shifts every setXxx index in the loop below.
			bufSql.append(" ( SEQU_D_AC_TRADE_SETT.NEXTVAL, "); 
			bufSql.append("	  ?, "); //C_PRO_CODE
			bufSql.append("	  'ZFJZ', ");
			bufSql.append("	  ?, "); //D_AD_DATE
			bufSql.append("	  ' ', ' ', ' ', ' ', ");
			bufSql.append("	  ?, "); //port class code
			bufSql.append("	  'HBZJ', ");
			bufSql.append("	  ?, "); //account type code
			bufSql.append("	  ' ', ");
			bufSql.append("	  ?, "); //fee code
			bufSql.append("	  ' ', ' ', ' ', ");
			bufSql.append("	  ?, "); //cash account
			bufSql.append("	  ' ', ");
			bufSql.append("	  ' ', ");
			bufSql.append("	  ?, "); //c_rela_code
			bufSql.append("	  'CNY', ");
			bufSql.append("	  ?, "); //money
			bufSql.append("	  'Z', ");
			bufSql.append("	  ' ', ");
			bufSql.append("	  '1', ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  0, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ? ,");
			bufSql.append(" ' ', ");
			bufSql.append(" ' ' ,");
			bufSql.append(" ' ')");
			// One statement serves every source row. Parameters are overwritten for each row and
			// each addBatch snapshots the current values, so a parameter left unset for a row
			// carries over the previous row's value.
			pst = conn.prepareStatement(bufSql.toString());
			List<Map<String, Object>> hsqsData  = new ArrayList<Map<String,Object>>();
			queryHsqs(hsqsData);
			Map<String ,String> CashAccMap = new HashMap<String,String>();
			queryCashAcc(CashAccMap);
			for (Map<String, Object> hsqsMap : hsqsData) {
				String AccCode = AccCode((String)hsqsMap.get("C_AD_TYPE"));
				String feeCode = feeCode((String)hsqsMap.get("C_AD_TYPE"));
				String ieCode = ieCode((String)hsqsMap.get("C_AD_TYPE"));
				Date bDate = (Date) hsqsMap.get("D_BDATE");  
				pst.setString(1, (String)hsqsMap.get("C_PRO_CODE"));
				pst.setDate(2, (java.sql.Date)hsqsMap.get("D_AD_DATE"));
				pst.setString(4, AccCode);
				pst.setString(6, CashAccMap.get(AccCode));
				pst.setString(7, (String)hsqsMap.get("C_Rela_Code"));
				// User and timestamp are read on every iteration; a batch that spans a second
				// boundary gets differing times.
				String user = YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode();
				String time = YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss");
				pst.setString(9, user);
				pst.setString(10, time);
				pst.setString(11,  user);
				pst.setString(12, time);
				pst.setString(16, cfgCode);
				pst.setDate(17, (java.sql.Date)hsqsMap.get("D_DATE"));
				// without a usable base date, use the balance of the previous day
	 			if (bDate == null || "1900-01-01".equals(bDate.toString()) || "".equals(bDate.toString())) {
					List<Map<String, Object>> getkmye =  getkmye((String)hsqsMap.get("C_PRO_CODE"), DbFun.sqlDate(YssFun.addDay(date, -1)), "HBZJ", feeCode);
					Map<String, Object> processKmye = processKmye(getkmye, false,(Double) hsqsMap.get("N_MONEY"));
					if (processKmye !=null) {
						pst.setString(3, (String)processKmye.get("C_PORT_CLS_CODE"));
						pst.setString(5, (String)processKmye.get("C_FEE_CODE"));
						// A zero or negative balance still books the full amount. The listed fee
						// types then get 0 in parameter 15 and every other type gets the full
						// amount.
						if (  0 >= (Double)processKmye.get("N_PORT_MONEY")) {
	 						pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							if("印刷费支付,开户费支付,审计费支付,银行间账户维护费支付,法律顾问费支付,其他费用支付,银行汇划手续费".contains((String)hsqsMap.get("C_AD_TYPE"))){
								pst.setDouble(15, 0);
					    	}else{
					    		pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
					    	}
							pst.addBatch();
							continue;
						} else if ((Double)processKmye.get("N_PORT_MONEY")>=(Double)hsqsMap.get("N_MONEY")) {
	 						pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13,ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
							pst.addBatch();
							continue;
						} else if ((Double)processKmye.get("N_PORT_MONEY")<(Double)hsqsMap.get("N_MONEY") && (Double)processKmye.get("N_PORT_MONEY")>=0) {
							pst.setDouble(8, (Double)processKmye.get("N_PORT_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)processKmye.get("N_PORT_MONEY"));
							pst.addBatch();
							// Uses the same parameter slots as the first row, which is already in
							// the batch, so overwriting them here does not change that row.
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY")-(Double)processKmye.get("N_PORT_MONEY"));
							pst.setString(13, "QTSZ");
							pst.setDouble(14, (Double)hsqsMap.get("N_MONEY")-(Double)processKmye.get("N_PORT_MONEY"));
							pst.setDouble(15, 0);
							pst.addBatch();
							continue;
						}
					} else {
						
						// If processKmye returned null with no balance rows at all, the row is
						// still booked, with a blank class code and the mapped fee code. When
						// balance rows exist but none was chosen, the row is skipped.
						if (getkmye.size()==0) {
							pst.setString(3, " ");
							pst.setString(5, feeCode);
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							if("印刷费支付,开户费支付,审计费支付,银行间账户维护费支付,法律顾问费支付,其他费用支付,银行汇划手续费".contains((String)hsqsMap.get("C_AD_TYPE"))){
								pst.setDouble(15, 0);
					    	}else{
					    		pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
					    	}
							pst.addBatch();
							continue;
						}
					}
	 			} 
				else {
					// With a usable base date, a row is written only when the chosen balance
					// equals the amount exactly (double ==). Any other case produces no row.
					List<Map<String, Object>> getkmye =  getkmye((String)hsqsMap.get("C_PRO_CODE"), bDate, "HBZJ", feeCode);
					Map<String, Object> processKmye = processKmye(getkmye, true,(Double) hsqsMap.get("N_MONEY"));
					if (processKmye ==null) {
						continue;
					} else {
						double d1 = (Double)processKmye.get("N_PORT_MONEY");
						double d2 = (Double)hsqsMap.get("N_MONEY");
						if (d1==d2) {
							pst.setString(3, (String) processKmye.get("C_PORT_CLS_CODE"));
							pst.setString(5, (String)processKmye.get("C_FEE_CODE"));
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
							pst.addBatch();
							continue;
						}
					}
				}
			}
			
			// All rows are sent in one round trip. The log counts batch entries, and a split
			// payment counts as two.
			int[] rowCount = pst.executeBatch(); 
			pst.clearBatch();
			runLog.appendFormartMes("资金结转业务 ", rowCount.length);
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	// Picks the balance row to settle against; performance-fee rows (YYL_YJBCF, YYL_TZGWYJBCF) are also collected by code
	public Map<String, Object> processKmye(List<Map<String, Object>> getkmye,boolean falg,Double nMoney) {
		List<Map<String, Object>> list = null;
		List<Map<String, Object>> list2  = null;
		Map<String, Object> map = null;
		double d2 = nMoney;
		if (getkmye.size()==0) {
			return null;
		}
		if (getkmye.size()==1) {
			return getkmye.get(0);
		}
		StringBuffer buf = null;
		buf = new StringBuffer();
		list = new ArrayList<Map<String,Object>>();
		list2 = new ArrayList<Map<String,Object>>();
		for (int i=0; i<getkmye.size(); i++) {
			if ("YYL_YJBCF".equals(getkmye.get(i).get("C_FEE_CODE")) || "YYL_TZGWYJBCF".equals(getkmye.get(i).get("C_FEE_CODE"))) {
				if (buf.length()>0) {
					buf.append(",");
				}
				buf.append(getkmye.get(i).get("C_FEE_CODE"));
				if (getkmye.get(i).get("C_PORT_CLS_CODE")!=null && !" ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
					map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
					map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
					list.add(map);
				} else {
					map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
					map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
					list2.add(map);
				}
				continue;
			}
			// Never true, because the block above already continued on the same condition.
			if ("YYL_YJBCF".equals(getkmye.get(i).get("C_FEE_CODE")) || "YYL_TZGWYJBCF".equals(getkmye.get(i).get("C_FEE_CODE"))) {
				continue;
			}
 			if (getkmye.get(i).get("C_PORT_CLS_CODE")!=null && !" ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
				map = new HashMap<String,Object>();
				map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
				map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
				map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
				list.add(map);
			} else if (getkmye.get(i).get("C_PORT_CLS_CODE")==null || " ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
				map =  new HashMap<String,Object>();
				map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
				map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
				map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
				list2.add(map);
			}
		}
		// Previous-day mode: if both performance-fee codes are present, no row is chosen. With
		// exactly one classified row, that row is returned.
		if (!falg) {
 			if (buf.toString().contains("YYL_YJBCF") && buf.toString().contains("YYL_TZGWYJBCF")) {
				return null;
			} else if (list.size()==0) {
				return null;
			} else if (list.size()==1) {
				return list.get(0);
			} else {
				// Several classified rows are merged. The sum covers all input rows, including
				// unclassified ones, and the fee code is taken from the last row. Example:
				// balances 10, 20 and 5 give 35.
				map = new HashMap<String, Object>();
				Double portMoney = 0.0;
				String feeCode = "";
				for (Map<String, Object> map1 : getkmye) {
					portMoney = portMoney+(Double)map1.get("N_PORT_MONEY");
					feeCode =  (String)map1.get("C_FEE_CODE");
				}
				map.put("N_PORT_MONEY", portMoney);
				map.put("C_FEE_CODE", feeCode);
				map.put("C_PORT_CLS_CODE", " ");
				return map;
			}
		} else {
			// Base-date mode: a row is returned only when there is exactly one classified row, its
			// balance equals nMoney, and every unclassified row has a zero balance.
			if (buf.toString().contains("YYL_YJBCF") && buf.toString().contains("YYL_TZGWYJBCF")) {
				return null;
			} else {
				int index = 0;
				double d3  = 0;
				for (Map<String, Object> map2 : list2) {
					d3 = (Double)map2.get("N_PORT_MONEY");
					if (d3!=0) {
						index++;
					}
				}
				if (list.size()==1) {
					double d1 = (Double)list.get(0).get("N_PORT_MONEY");
					if (d1== d2 && index == 0) {
						return list.get(0);
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		}
	}
	

	/**
	 * "券商佣金支付" maps to account type "16" and everything else to "01". The value is also the key
	 * into the cash-account map.
	 */
	private String AccCode(String adType) {
		String code = "";
		if ("券商佣金支付".equals(adType)) {
			code = "16";
		} else {
			code = "01";
		}
		return code;
	}
	
	/**
	 * Unmatched types give an empty string, which is then passed to getkmye as the fee code.
	 */
	private String feeCode(String adType) {
		String code = "";
		if("管理费支付".equals(adType)) {
			code = "YYL_GLF";
		}else if("托管费支付".equals(adType)) {	
			code = "YYL_TGF";
		}else if("运营服务费支付".equals(adType)) {	
			code = "YYL_YYFWF";
		}else if("销售服务费支付".equals(adType)  ) {	
			code = "YYL_XSF";
		}else if("指数使用费支付".equals(adType))  {	
			code = "YYL_ZSSYF";
		}else if("财务顾问费支付".equals(adType)) {	
			code = "YYL_CWGWF";
		}else if("咨询服务费支付".equals(adType) ) {	
			code = "YYL_ZXFWF";
		}else if("投资顾问费支付".equals(adType) ) {	
			code = "YYL_TZGWF";
		}else if("印刷费支付".equals(adType) ) {	
			code = "YYL_ZLYSF";
		}else if("银行汇划手续费".equals(adType) ) {	
			code = "ZQL_YHSXF";
		}else if("开户费支付".equals(adType) ) {	
			code = "QTL_KHF";
		}else if("客户服务费支付".equals(adType) ) {	
			code = "QTL_KHFWF";
		}else if("券商佣金支付".equals(adType) ) {	
			code = "JYL_JYJ";
		}else if("信息披露费支付".equals(adType)) {	
			code = "YTL_XXPLF";
		}else if("审计费支付".equals(adType) ) {	
			code = "YTL_SJF";
		}else if("银行间账户维护费支付".equals(adType) ) {	
			code = "YYL_ZHWHF_YH";
		}else if("营业税支付".equals(adType) ) {	
			code = "SFL_YYS";
		}else if("赎回费支付".equals(adType) ) {	
			code = "XSL_SHF";
		}else if("业绩报酬支付".equals(adType)) {	
			code = "YYL_YJBCF";
		}
		return code; 
	}
}
