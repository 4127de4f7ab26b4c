package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step for income and expense carry-over trade settlement rows (T_D_AC_TRADE_SETT) for
 * the current date and config code, plus their period-info rows in T_P_AB_PERIOD_INFO.
 */
public class TradeSett extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	
	public String doSzjzYyszProcess() throws Exception {

		StringBuffer buf = new StringBuffer();

		PreparedStatement pst = null;

		
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		
		String[] type = new String[] { "YYSZ", "QTSZ", "JJYF_FY" };
		// One array holds the three income/expense codes and is bound to every TABLE(?) filter on
		// C_IE_CODE and C_DT_TYPE, so a new code added to the CASE expressions below must also be
		// added here.
		Array array = OraDbTool.newInstance().sqlOverLongCondition(type, conn);
		// Order matters: period info is deleted before the settlement rows it points to via
		// C_IDEN_RELA, and it is rebuilt only after the new settlement rows exist.
		try {
			//删除期间信息
			buf.append("DELETE FROM T_P_AB_PERIOD_INFO ");
			buf.append(" where c_iden_rela in ");
			// This delete is limited to portCode, while the settlement delete below covers every
			// port in R_D_CLR_PARAM.
			buf.append(" (select c_iden from T_D_AC_TRADE_SETT t where t.d_trade = ? and c_port_code = ? and c_cfg_code = ? ) ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, portCode);
			pst.setString(3, cfgCode);
			pst.executeUpdate();
			
			//删除收支结转交易结算表数据
			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setArray(1, array);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, cfgCode);
			pst.executeUpdate();
			
			//插入收支结转交易结算表数据
			buf.setLength(0);
			this.sqlbuilder.setFieldToMaps(hmReplace, "");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.*,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Prefers the payable balance from T_D_AI_STOCK, then the market value from
			// T_R_FR_ASTSTAT, then 0 when neither joins.
			buf.append(" NVL(nvl(b.N_ORIG_MONEY, c.N_ORIG_MV),0) AS N_MONEY_COP, 'Z' as c_data_idf, ' ' as c_dv_fee_type,' 'as c_net_code, ' 'as  c_port_cls_code, ' ' as  c_dv_var_dur, ' 'as c_ds_code,");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE, ");
			// This CASE must match the one for C_IE_CODE below, and its sub-type lists must match
			// the fee-code CASE. A sub-type outside the lists gives NULL.
			buf.append(" (case ");
			buf.append(" when C_DV_TYPE_SUB in ('40105', '90122') then ");
			buf.append("  'QTSZ' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('90123') THEN ");
			buf.append("  'JJYF_FY' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('40107','40108','40109','40110','73235','40120','72455') THEN ");
			buf.append("  'YYSZ' ");
			buf.append("   end) AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" (case ");
			buf.append(" when C_DV_TYPE_SUB in ('40105', '90122') then ");
			buf.append("  'QTSZ' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('90123') THEN ");
			buf.append("  'JJYF_FY' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('40107','40108','40109','40110','73235','40120','72455') THEN ");
			buf.append("  'YYSZ' ");
			buf.append("   end) AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" NVL(trim(A.C_DC_CODE),'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" 0 AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			// The whole trade amount is booked on the pay side; the account and receive columns
			// are fixed at 0.
			buf.append(" a.N_TD_MONEY AS N_MONEY_PAY, ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE, ");
			buf.append(" 'IC_TD' C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_DTA_CODE, C_SH_ACC_CODE, D_DATE, C_CFG_CODE,");
			buf.append(" (case  ");
			buf.append(" when C_DV_TYPE_SUB = '40105' then 'QTL_HKF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40107' THEN 'YYL_TGF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40108' THEN  'YYL_GLF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40109' THEN  'YTL_SJF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40110' THEN  'YFL_YJ' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '73235' THEN  'YYL_TZGWF'  ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40120' THEN  'YYL_ZHWHF_YH' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '72455' THEN  'YYL_QTFY' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '90122' THEN  'QTL_JSF_ZZD' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '90123' THEN  'ZQL_JSFWF_SQS' ");
			buf.append("  end) as C_FEE_CODE ");
			buf.append(" from R_D_OS_TRADE A ");
			buf.append(" WHERE C_DT_TYPE in (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(" LEFT JOIN (SELECT N_ORIG_MONEY, c_port_code, c_fee_code ");
			buf.append(" FROM (SELECT aaa.N_ORIG_MONEY, ");
			buf.append(" aaa.D_STOCK, ");
			buf.append(" aaa.c_port_code, ");
			buf.append(" aaa.c_fee_code, ");
			// rank() is partitioned only by fee code, so with several ports the earliest date
			// across all ports wins. Ties on the same date keep every tied row, which can
			// duplicate rows in the join.
			buf.append("   rank() over(partition BY c_fee_code order by aaa.d_stock) rk ");
			buf.append(" FROM T_D_AI_STOCK aaa ");
			buf.append(" WHERE aaa.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// The window covers the day before the trade date and the trade date itself. For a
			// date of 2 March it takes 1 and 2 March, and rk = 1 keeps the earlier one where it
			// exists.
			buf.append(" AND aaa.D_STOCK between ? - 1 and ? ");
			buf.append(" and aaa.c_dai_code like 'YFK%' ");  
			buf.append(" and aaa.c_fee_code in ('QTL_HKF','YYL_TGF','YYL_GLF','YTL_SJF','YFL_YJ','YYL_TZGWF','YYL_ZHWHF_YH','YYL_QTFY','QTL_JSF_ZZD','ZQL_JSFWF_SQS'))");
			buf.append(" WHERE rk = 1) b ");
			buf.append(" ON b.c_port_code = a.c_port_code ");
			buf.append(" and b.C_FEE_CODE = a.c_fee_code ");
			buf.append(" LEFT JOIN (SELECT N_ORIG_MV, c_port_code, c_fee_code ");
			buf.append(" FROM (SELECT aa.N_ORIG_MV, ");
			buf.append(" aa.D_ASTSTAT, ");
			buf.append(" aa.c_port_code, ");
			buf.append(" aa.c_fee_code, ");
			buf.append(" rank() over(partition BY c_fee_code order by aa.d_aststat) rk  ");
			buf.append(" FROM T_R_FR_ASTSTAT aa ");
			buf.append(" WHERE aa.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND aa.D_ASTSTAT between ? - 1 and ? ");
			buf.append(" and aa.c_dai_code like 'YFK%' ");
			buf.append(" and aa.c_fee_code in ('QTL_HKF','YYL_TGF','YYL_GLF','YTL_SJF','YFL_YJ' ,'YYL_TZGWF', 'YYL_ZHWHF_YH','YYL_QTFY','QTL_JSF_ZZD', 'ZQL_JSFWF_SQS')) ");
			buf.append(" WHERE rk = 1) c ");
			buf.append(" ON c.c_port_code = a.c_port_code ");
			buf.append(" and c.C_FEE_CODE =a.c_fee_code ");

			// 关联结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");
			// The builder must not bind this query's date and array values itself. The single
			// array here is TABLE(?), and the four dates fill the two pairs of BETWEEN ? - 1 AND ?
			// in order.
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// Parameters after the builder's own continue from the index it returns, so the order
			// must follow the order of the '?' marks in the text above.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setArray(index++, array);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			// This count is the number of rows written to the log. The period-info insert below is
			// not counted.
			int count = pst.executeUpdate();
			
			//插入期间信息
			buf.setLength(0);
			buf.append(" INSERT INTO T_P_AB_PERIOD_INFO ");
			buf.append(" SELECT SEQU_P_AB_PERIOD_INFO.NEXTVAL AS C_IDEN, sett.C_IDEN AS C_IDEN_RELA, ");
			// D_BEGIN is the earliest earlier trade date for the same port, fee and income code.
			// With none, it is 1 January of the processing year. D_END is the processing date.
			buf.append(" nvl(tt.D_TRADE, trunc(?, 'yyyy')) as D_BEGIN, ? as D_END ");
			buf.append(" FROM T_D_AC_TRADE_SETT sett");
			
			// rk = 1 keeps the earliest D_TRADE before the current date; ties on that date can
			// yield several rows per settlement row.
			buf.append(" left JOIN (select * from (select D_TRADE, c_fee_code, C_IE_CODE, c_port_code, rank() over(partition BY c_port_code, c_fee_code order by D_TRADE) rk from T_D_AC_TRADE_SETT ");
			buf.append(" where d_trade < ?");
			buf.append(" AND C_IE_CODE IN (SELECT * FROM TABLE(?)) AND C_CFG_CODE = ? ) ");
			buf.append("  where rk = 1) tt on tt.C_IE_CODE = sett.C_IE_CODE  and tt.c_fee_code = sett.c_fee_code and tt.c_port_code = sett.c_port_code ");
			// Port codes come from portCode through a second array, so only the current port's
			// rows get period info.
			buf.append("  where sett.d_trade = ? and sett.C_CFG_CODE = ? and sett.c_port_code IN (SELECT * FROM TABLE(?)) AND sett.C_IE_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append("  and sett.c_fee_code in ('QTL_HKF', 'YYL_TGF', 'YYL_GLF',  'YTL_SJF', 'YFL_YJ',  'YYL_TZGWF',  'YYL_ZHWHF_YH', 'YYL_QTFY',  'QTL_JSF_ZZD', 'ZQL_JSFWF_SQS') ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setArray(4, array);
			pst.setString(5, cfgCode);
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			// The numbers must follow the '?' order: three dates, the income-code array, the
			// config code, the date, the config code, the port array, then the income-code array.
			pst.setArray(8, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			pst.setArray(9, array);
			pst.executeUpdate();

			//存日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转数据");

			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			//存错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"  +"收支结转数据");
			SelfInfoType infotype = SelfInfoType.E006;
			loginBuilder.buildSelfInfo(infotype, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged first and then thrown as LogedException so callers stop the run
			// without logging it again.
			throw new LogedException("收支结转数据时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// An empty string is always returned; results are reported only through the log.
		return "";
	}

}
