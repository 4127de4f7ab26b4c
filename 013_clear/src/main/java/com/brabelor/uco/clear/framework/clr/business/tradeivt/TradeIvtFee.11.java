package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeIvtFee extends BaseClrProcess {

	/**
	 * Builds the SQL that sums fee detail per trade for one fee code; whereSql is appended
	 * verbatim and must start with AND or be empty, since the WHERE clause and " AND A1.N_FEE <>
	 * 0" sit on either side of it.
	 */
	private String buildTradeSGTFeeSql(String feeCode,String feeField,String whereSql,String calcFeeType) throws Exception{
		StringBuffer bufSql = new StringBuffer();

		// An empty feeField yields SUM(0), so N_FEE_MONEY_D is 0 and the inner query selects no
		// extra sum column.
		bufSql.append("SELECT SUM(").append(StringUtil.IsNullOrEmpty(feeField) ? "0" : feeField).
		append(") AS N_FEE_MONEY_D,");
		// Per-trade types round each fee before summing, while summary types round only the total;
		// for 0.004 + 0.004 the first gives 0.00 and the second 0.01.
		if("FMC_MX".equalsIgnoreCase(calcFeeType) || "PMCG_MX".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType) || "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)|| "FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)){
			//如果是逐笔计算手续费 那么汇总的时候需要按照分次汇总取整
			bufSql.append("SUM(ROUND(A1.N_FEE,2))");
		}else if("FMC_HZ".equalsIgnoreCase(calcFeeType) || "PMCG_HZ".equalsIgnoreCase(calcFeeType)
		|| "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType) || "PMCG_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)){
			//如果是汇总计算手续费 那么直接汇总
			bufSql.append("ROUND(SUM(A1.N_FEE),2)");
		}
		//费用币种
		if(cfgCode.equals("INFI_JY_QDII_GG")){
			// Only the INFI_JY_QDII_GG configuration reports fees in HKD; every other cfgCode
			// reports CNY.
			bufSql.append(" AS N_FEE_MONEY,A1.C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'HKD' AS C_DC_CODE,");
		}else{
			bufSql.append(" AS N_FEE_MONEY,A1.C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'CNY' AS C_DC_CODE,");
		}
		bufSql.append("A1.C_CFG_CODE,A2.D_TRADE,A1.C_PORT_CODE "); 
		//费用明细表关联交易表
		bufSql.append(" FROM R_D_OS_TRADE_FEE A1 JOIN (SELECT ");
		// The trade table is summed per ID_D_AC_TD_IVT and D_TRADE first, so the join to the fee
		// rows does not multiply them.
		bufSql.append(StringUtil.IsNullOrEmpty(feeField) ? "" : "SUM(" + feeField + ") AS " + feeField + ",").
		append("ID_D_AC_TD_IVT,D_TRADE "); //加总所有价格因子形成成交基数
		bufSql.append(" FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT,D_TRADE) A2 ");
		bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");//关联交易表
		bufSql.append(" WHERE A1.C_FEE_CODE = '").append(feeCode).append("' ").
		append(whereSql); //调用方传入的附加条件
		//过滤手续费为0的记录
		bufSql.append(" AND A1.N_FEE <> 0"); 
		// Grouping matches the non-aggregated select columns; adding a select column requires
		// adding it here as well.
		bufSql.append(" GROUP BY A1.ID_D_AC_TD_IVT,A1.C_CFG_CODE,A2.D_TRADE, ");
		bufSql.append(" A1.C_PORT_CODE,A1.C_FEE_CODE ");
		return bufSql.toString();
	}
	
	public void getGpjySellData() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		EtfMainTrade tradePojo = null;
		List<EtfMainTrade> list = new ArrayList<EtfMainTrade>();
		List<IvtTradeFee> tradeFee = null;
		HashMap<String,HashMap<String,String>> secMap = new HashMap<String, HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String, String>();
		List<String> portList = new ArrayList<String>();
		HashMap<String,List<String>> mcsxMap = new HashMap<String,List<String>>();
		try{
			//获取组合的拆分股票卖出转持生效参数
			buf.append(" select c_port_code,c_dv_params_value from t_P_AO_PARAMS t ");
			buf.append(" where  t.c_dsp_code = 'CO_SBGPMCSX' AND t.N_CHECK_STATE = 1 ");
			buf.append(" AND ? BETWEEN t.D_BEGIN AND t.D_END  ");
			buf.append(" AND t.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setDate(1,DbFun.sqlDate(date));
			pst.setArray(2,OraDbTool.newInstance().sqlOverLongCondition(portCode,conn));
			rs = pst.executeQuery();
			while(rs.next()){
				// Ports whose parameter is GPMCSX_NO are skipped, so only ports with the setting
				// enabled get a sell-order list and take part in the later queries.
				if(!"GPMCSX_NO".equals(rs.getString("c_dv_params_value"))){
					List<String> sellOrders = new ArrayList<String>();
					sellOrders.add(rs.getString("c_dv_params_value").substring(0,8));
					// The parameter value must be at least 26 characters: three 8-character codes
					// at offsets 0, 9 and 18, each followed by a one-character separator (for
					// example "AAAAAAAA,BBBBBBBB,CCCCCCCC"); a shorter value throws
					// StringIndexOutOfBoundsException, which is logged and rethrown below.
					sellOrders.add(rs.getString("c_dv_params_value").substring(9,17));
					sellOrders.add(rs.getString("c_dv_params_value").substring(18,26));
					mcsxMap.put(rs.getString("c_port_code"),sellOrders);
					portList.add(rs.getString("c_port_code"));
				}
			}
			// With no enabled port there is nothing to split, so the method returns before running
			// the stock and trade queries.
			if(portList.size()==0){
				return;
			}
			String[] array = portList
		            .toArray(new String[portList.size()]);
			StringUtil.clearStringBuffer(buf);
			//获取组合昨日的股票库存数量
			buf.append(" select c_sec_code || '-' || c_port_code as sec_port, n_amount, c_dv_invest_cls||'_'|| c_dta_code as FLSX ");
			buf.append(" from T_D_AI_STOCK a where a.c_port_code IN (SELECT * FROM TABLE(?)) ");
			// The date parameter minus 1 selects the previous day's stock snapshot, so holdings
			// are taken as they stood before today's sells.
			buf.append(" and a.d_stock = ? - 1 and a.c_dai_code = 'ZQTZ_CB' ");
			buf.append(" and a.c_sec_var_code like 'GP%' ");
			buf.append(" and (A.c_dv_invest_cls = 'IC_FS' AND a.c_dta_code = 'ZC' OR ");
			buf.append(" A.c_dv_invest_cls = 'IC_FS' AND a.c_dta_code = 'PT' OR ");
			buf.append(" A.c_dv_invest_cls = 'IC_TD' AND a.c_dta_code = 'PT') ");
			sql = buf.toString();
			pst1 = conn.prepareStatement(sql);
			pst1.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(array,conn));
			pst1.setDate(2,DbFun.sqlDate(date));
			rs1 = pst1.executeQuery();
			while(rs1.next()){
				// One security in one port can hold several classification rows (IC_FS/ZC,
				// IC_FS/PT, IC_TD/PT), so rows are merged into one inner map instead of replacing
				// it.
				if(secMap.containsKey(rs1.getString("sec_port"))){
					secMap.get(rs1.getString("sec_port")).put(rs1.getString("FLSX"), rs1.getString("n_amount"));
				}else{
					map = new HashMap<String,String>();
					map.put(rs1.getString("FLSX"), rs1.getString("n_amount"));
					secMap.put(rs1.getString("sec_port"), map);
				}
				
			}
			StringUtil.clearStringBuffer(buf);
			// Grouping by c_iden with the fee table joined gives one row per trade; MAX only
			// collapses the trade columns repeated once per fee row, while the fee columns are
			// pivoted by SUM.
			buf.append(" select a.c_iden,max(a.c_sec_code) c_sec_code,max(a.n_td_amount) n_amount, ");
			buf.append(" max(a.c_dv_invest_cls) c_dv_invest_cls,max(a.c_dta_code) c_dta_code,max(a.n_td_money) n_td_money, ");
			buf.append(" max(a.c_td_type) c_td_type,max(a.c_dv_type_sub) c_dv_type_sub,max(a.c_port_code) c_port_code, ");
			buf.append(" max(a.c_sec_var_code) c_sec_var_code,max(a.c_dc_code) c_dc_code,max(a.c_dv_plat) c_dv_plat, ");
			buf.append(" max(a.c_mkt_code) c_mkt_code,max(a.c_dv_issue_mode) c_dv_issue_mode,max(a.d_trade) d_trade, ");
			buf.append(" max(a.c_td_chan_code) c_td_chan_code,max(a.c_sh_acc_code) c_sh_acc_code, ");
			buf.append(" max(a.n_td_price) n_td_price,max(a.n_income) n_income,max(a.d_sett_first) d_sett_first, ");
			buf.append(" max(a.n_sett_money_first) n_sett_money_first,max(a.n_sett_money_due) n_sett_money_due, ");
			buf.append(" max(a.d_sett_due) d_sett_due,max(a.d_sett_fact) d_sett_fact,max(a.c_dv_state) c_dv_state, ");
			buf.append(" max(a.c_data_idf) c_data_idf,max(a.c_cfg_code) c_cfg_code,max(a.d_date) d_date, ");
			buf.append(" max(a.c_update_by) c_update_by,max(a.c_update_time) c_update_time,max(a.c_check_by) c_check_by, ");
			buf.append(" max(a.c_check_time) c_check_time,max(a.d_td_back) d_td_back,max(a.n_interest) n_interest, ");
			buf.append(" max(a.n_sett_money_fact) n_sett_money_fact,max(a.n_rate) n_rate, ");
			buf.append(" max(a.n_td_money_port) n_td_money_port,max(a.d_ins_begin) d_ins_begin, ");
			buf.append(" max(a.n_check_state) n_check_state,max(a.c_dt_code) c_dt_code,max(a.C_CA_CODE_SETT_DUE) C_CA_CODE_SETT_DUE, ");
			// Each fee code becomes its own column, and a code absent for a trade sums to 0 rather
			// than NULL.
			buf.append(" sum(case when b.c_fee_code = 'YFL_YJ' then b.n_fee_money else 0 end) as YFL_YJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_GHF' then b.n_fee_money else 0 end) as ZQL_GHF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_ZGF' then b.n_fee_money else 0 end) as ZQL_ZGF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_YHS' then b.n_fee_money else 0 end) as ZQL_YHS, ");
			buf.append(" sum(case when b.c_fee_code = 'YJL_JYJ' then b.n_fee_money else 0 end) as YJL_JYJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSOF' then b.n_fee_money else 0 end) as ZQL_JSOF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JYF' then b.n_fee_money else 0 end) as ZQL_JYF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSUF' then b.n_fee_money else 0 end) as ZQL_JSUF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_QTF' then b.n_fee_money else 0 end) as ZQL_QTF ");
			// The inner join drops any trade that has no fee rows at all, so such trades never
			// reach doCfGpjySell.
			buf.append(" from T_D_AC_TRADE_IVT  a join T_D_AC_TRADE_IVT_FEE b on a.c_iden = b.c_iden_rela ");
			buf.append(" where a.c_port_code IN (SELECT * FROM TABLE(?)) and a.d_trade = ? and a.c_dt_code = 'GPJY_SELL' ");
			buf.append(" and a.c_cfg_code = ? group by a.c_iden ");
			sql = buf.toString();
			pst2 = conn.prepareStatement(sql);
			pst2.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(array,conn));
			pst2.setDate(2,DbFun.sqlDate(date));
			pst2.setString(3, cfgCode);
			rs2 = pst2.executeQuery();
			while(rs2.next()){
				tradePojo = new EtfMainTrade();
				tradePojo.setId(rs2.getString("c_iden"));
				tradePojo.setC_SEC_CODE(rs2.getString("c_sec_code"));
				tradePojo.setN_TD_AMOUNT(rs2.getString("n_amount"));
				tradePojo.setC_DV_INVEST_CLS(rs2.getString("c_dv_invest_cls"));
				tradePojo.setC_DTA_CODE(rs2.getString("c_dta_code"));
				tradePojo.setN_TD_MONEY(rs2.getString("n_td_money"));
				tradePojo.setC_TD_TYPE(rs2.getString("c_td_type"));
				tradePojo.setC_DV_TYPE_SUB(rs2.getString("c_dv_type_sub"));
				tradePojo.setC_PORT_CODE(rs2.getString("c_port_code"));
				tradePojo.setC_SEC_VAR_CODE(rs2.getString("c_sec_var_code"));
				tradePojo.setC_DC_CODE(rs2.getString("c_dc_code"));
				tradePojo.setC_DV_PLAT(rs2.getString("c_dv_plat"));
				tradePojo.setC_MKT_CODE(rs2.getString("c_mkt_code"));
				tradePojo.setC_DV_ISSUE_MODE(rs2.getString("c_dv_issue_mode"));
				tradePojo.setD_TRADE(rs2.getString("d_trade"));
				tradePojo.setC_TD_CHAN_CODE(rs2.getString("c_td_chan_code"));
				tradePojo.setC_SH_ACC_CODE(rs2.getString("c_sh_acc_code"));
				tradePojo.setN_TD_PRICE(rs2.getString("n_td_price"));
				tradePojo.setN_INCOME(rs2.getString("n_income"));
				tradePojo.setD_SETT_FIRST(rs2.getString("d_sett_first"));
				tradePojo.setN_SETT_MONEY_FIRST(rs2.getString("n_sett_money_first"));
				tradePojo.setN_SETT_MONEY_DUE(rs2.getString("n_sett_money_due"));
				tradePojo.setD_SETT_DUE(rs2.getString("d_sett_due"));
				tradePojo.setD_SETT_FACT(rs2.getString("d_sett_fact"));
				tradePojo.setC_DV_STATE(rs2.getString("c_dv_state"));
				tradePojo.setC_DATA_IDF(rs2.getString("c_data_idf"));
				tradePojo.setC_CFG_CODE(rs2.getString("c_cfg_code"));
				tradePojo.setD_DATE(rs2.getString("d_date"));
				tradePojo.setModifier(rs2.getString("c_update_by"));
				tradePojo.setModifyDate(rs2.getString("c_update_time"));
				tradePojo.setOperator(rs2.getString("c_check_by"));
				tradePojo.setAuditDate(rs2.getString("c_check_time"));
				tradePojo.setD_TD_BACK(rs2.getString("d_td_back"));
				tradePojo.setN_INTEREST(rs2.getString("n_interest"));
				tradePojo.setN_SETT_MONEY_FACT(rs2.getString("n_sett_money_fact"));
				tradePojo.setN_RATE(rs2.getString("n_rate"));
				tradePojo.setN_TD_MONEY_PORT(rs2.getString("n_td_money_port"));
				tradePojo.setD_INS_BEGIN(rs2.getString("d_ins_begin"));
				tradePojo.setAuditState(rs2.getInt("n_check_state"));
				tradePojo.setC_DT_CODE(rs2.getString("c_dt_code"));
				tradePojo.setC_CA_CODE_SETT_DUE(rs2.getString("C_CA_CODE_SETT_DUE"));
				// Every trade always carries all nine fee codes in this fixed order, zero amounts
				// included.
				IvtTradeFee fee = new IvtTradeFee();
				tradeFee = new ArrayList<IvtTradeFee>();
				fee.setN_FEE_MONEY(rs2.getString("YFL_YJ"));
				fee.setC_FEE_CODE("YFL_YJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_GHF"));
				fee.setC_FEE_CODE("ZQL_GHF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_ZGF"));
				fee.setC_FEE_CODE("ZQL_ZGF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_YHS"));
				fee.setC_FEE_CODE("ZQL_YHS");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("YJL_JYJ"));
				fee.setC_FEE_CODE("YJL_JYJ");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSOF"));
				fee.setC_FEE_CODE("ZQL_JSOF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JYF"));
				fee.setC_FEE_CODE("ZQL_JYF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_JSUF"));
				fee.setC_FEE_CODE("ZQL_JSUF");
				tradeFee.add(fee);
				fee = new IvtTradeFee();
				fee.setN_FEE_MONEY(rs2.getString("ZQL_QTF"));
				fee.setC_FEE_CODE("ZQL_QTF");
				tradeFee.add(fee);
				tradePojo.setTradeFee(tradeFee);
				list.add(tradePojo);
			}
			// Called even when the trade query returns no rows, in which case the list is empty.
			this.doCfGpjySell(list, secMap, mcsxMap);
		}catch(Exception e){
			// An exception already logged is rethrown as is, so the error table gets only one
			// entry per failure.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			} else {
				LogInfoBuilder lb = new LogInfoBuilder();
				InfoPlaceHolder selfInfo = new InfoPlaceHolder();
				selfInfo.setFunCodeId(FunEnum.assetclear);
				selfInfo.setAnything("拆分股票卖出转持交易数据");
				lb.setBusiItemName("[" + this.getBusPrefixName() + "]" + "拆分股票卖出转持交易数据");
				lb.buildSelfInfo(SelfInfoType.E006, selfInfo, ClearActivator.class, e);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(lb);
				throw new LogedException("拆分股票卖出转持交易数据时失败!", e);
			}
		}finally{
			// Close calls run whether the method returns early, succeeds or throws; null
			// statements and result sets from an early exit are passed in as well.
			DbFun.closeResultSetFinal(rs,rs1,rs2);
			DbFun.closeStatementFinal(pst,pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
