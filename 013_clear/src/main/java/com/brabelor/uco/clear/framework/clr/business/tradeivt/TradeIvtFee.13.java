package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clearing step that writes trade fee rows from source trade data and allocates clearing fees to
 * bond sell trades.
 */
public class TradeIvtFee extends BaseClrProcess {

	/**
	 * 上清所结算费，按交易汇总利息后写入交易费用表
	 * @throws Exception 
	 * 
	 */	
	public String doHgSQSJSF()throws Exception{
	
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE ");
			buf.append(" (C_IDEN, C_FEE_CODE, N_FEE_MONEY, C_IDEN_RELA) ");
			// Each inserted fee row takes a fresh key from the sequence, and C_IDEN_RELA links it
			// back to its trade.
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" 'ZQL_JSFWF_SQS' AS C_FEE_CODE, N_FEE_MONEY, ID_D_AC_TD_IVT ");
			// Interest is rounded to 2 decimals per row before summing, and a null N_LX counts as
			// 0. For example, 1.234 and 2.345 round to 1.23 and 2.35, so the fee is 3.58 rather
			// than the rounded raw sum of 3.58 computed another way.
			buf.append(" FROM (SELECT SUM(ROUND(NVL(N_LX, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT FROM R_D_OS_TRADE FEES ");
			buf.append(" WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B ");
			buf.append(" WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE) ");
			// Trades whose rounded interest totals zero get no fee row, so no zero-amount fee
			// records are inserted.
			buf.append(" GROUP BY ID_D_AC_TD_IVT HAVING SUM(ROUND(N_LX, 2)) != 0) ");

			sql = buf.toString();			
			pst = conn.prepareStatement(sql);			
			// ret is the number of fee rows inserted; it is written to the run log and the logger.
			int ret = pst.executeUpdate();
			
			runLog.appendFormartMes("上清所结算费 ", ret);
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】,组合【" + portCode + "】" + 
						"," + "上清所结算费 " + "【" +  ret + "】条！");
		} catch (Exception ex) {
			
			// Failures are passed to the caller unchanged; the statement and buffer are still
			// released in finally.
			throw ex;
			
		} finally {
			
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		// Always returns null; callers get nothing from the return value.
		return null;

	}
	
	/**
	 * 汇总前一日债券持仓及当日债券卖出交易的费用，再分摊清算费；
	 * 出错时不抛出异常
	 * 
	 * **/
	
	private void doZqcfProcess(String code){
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		String sql = "";
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		EtfMainTrade tradePojo = null;
		List<EtfMainTrade> list = new ArrayList<EtfMainTrade>();
		List<IvtTradeFee> tradeFee = null;
		HashMap<String,HashMap<String,String>> secMap = new HashMap<String,HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String,String>();
		
		try{
			// Builds the previous-day holdings lookup. The outer key is security code plus '-'
			// plus portfolio, for example "X-P1". The inner key is invest class plus '_' plus the
			// dta code, and the value is the held amount as text.
			buf.append(" select c_sec_code || '-' || c_port_code as sec_port, n_amount, c_dv_invest_cls||'_'|| c_dta_code as FLSX ");
			buf.append(" from T_D_AI_STOCK a where a.c_port_code IN (?) ");
			// "? - 1" is date arithmetic on the bound trade date, so the holdings come from the
			// previous calendar day.
			buf.append(" and a.d_stock = ? - 1 and a.c_dai_code = 'ZQTZ_CB'  ");
			buf.append("and a.c_sec_var_code like 'ZQ%' ");
			
			sql = buf.toString();
			pst1 = conn.prepareStatement(sql);
			pst1.setString(1, code);
			pst1.setDate(2, DbFun.sqlDate(date));
			rs1 = pst1.executeQuery();
			while(rs1.next()){
				// When the same security/portfolio and class key appears twice, the later row's
				// amount overwrites the earlier one.
				if(secMap.containsKey(rs1.getString("sec_port"))){
					secMap.get(rs1.getString("sec_port")).put(rs1.getString("FLSX"), rs1.getString("n_amount"));
				}else{
					map = new HashMap<String, String>();
					map.put(rs1.getString("FLSX"), rs1.getString("n_amount"));
					secMap.put(rs1.getString("sec_port"), map);
				}
			}
			StringUtil.clearStringBuffer(buf);
			// Grouping by c_iden gives one row per sell trade. The join repeats the trade once per
			// fee row, so max() returns that trade's own column values.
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
			// Each CASE column pivots one fee code into its own total. A code the trade has no fee
			// row for sums to 0.
			buf.append(" sum(case when b.c_fee_code = 'YFL_YJ' then b.n_fee_money else 0 end) as YFL_YJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_GHF' then b.n_fee_money else 0 end) as ZQL_GHF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_ZGF' then b.n_fee_money else 0 end) as ZQL_ZGF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_YHS' then b.n_fee_money else 0 end) as ZQL_YHS, ");
			buf.append(" sum(case when b.c_fee_code = 'YJL_JYJ' then b.n_fee_money else 0 end) as YJL_JYJ, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSOF' then b.n_fee_money else 0 end) as ZQL_JSOF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JYF' then b.n_fee_money else 0 end) as ZQL_JYF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_JSUF' then b.n_fee_money else 0 end) as ZQL_JSUF, ");
			buf.append(" sum(case when b.c_fee_code = 'ZQL_QTF' then b.n_fee_money else 0 end) as ZQL_QTF ");
			// This is an inner join, so a sell trade with no fee rows at all is left out of the
			// allocation.
			buf.append(" from T_D_AC_TRADE_IVT  a join T_D_AC_TRADE_IVT_FEE b on a.c_iden = b.c_iden_rela ");
			buf.append(" where a.c_port_code = ? and a.d_trade = ? and a.c_dt_code = 'ZQJY_SELL' ");
			buf.append(" and a.c_cfg_code = ? group by a.c_iden ");
			sql = buf.toString();
			pst2 = conn.prepareStatement(sql);
			pst2.setString(1, code);
			pst2.setDate(2, DbFun.sqlDate(date));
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
				// Every trade always gets all nine fee entries in this fixed order, including
				// those whose amount is 0.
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
			// The allocation runs once with all the sell trades and the holdings map. Either
			// collection may be empty when no rows matched.
			doCfZqjySell(list, secMap);
		}catch (Exception e) {
			// errors are ignored here
		}finally {
			DbFun.closeResultSetFinal(rs1,rs2);
			DbFun.closeStatementFinal(pst1,pst2);
			// The buffer is cleared on every path, including after an error.
			StringUtil.clearStringBuffer(buf);    //清除buf对象
		}
	}
	
}
