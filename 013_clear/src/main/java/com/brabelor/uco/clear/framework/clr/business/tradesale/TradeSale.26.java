package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {


	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist=null;
	
	/**
	 * Builds one INSERT ... SELECT that copies subscription confirmation rows into the trade
	 * table, logs the inserted row count, and returns null. On any failure the error is logged and
	 * rethrown as LogedException.
	 */
	public String CWSSRGQR() throws Exception {
		// 申赎认购确认流水 写入交易表
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 申赎认购确认业务数据
			// 申赎认购确认流水信息 d_date --交易日期
			buf.append(sqlbuilder.buildInsSql());
			// 记录字段有
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_CWSS_RGQR");
			// 记录字段各自的值
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( ");
			buf.append("   SELECT ");
			buf.append("     qr.C_PORT_CODE,qr.C_SEC_CODE,qr.C_SEC_VAR_CODE,qr.C_DC_CODE,qr.C_MKT_CODE,qr.C_DV_INVEST_CLS,qr.D_TRADE AS D_TRADE, \t");
			buf.append("     qr.D_SETT AS D_SETT_DUE,qr.D_SETT_FACT AS D_SETT_FACT,qr.C_CA_CODE_SETT_DUE,qr.N_TD_AMOUNT AS N_AMOUNT,qr.C_SH_ACC_CODE,");
			// Settlement amount due is the request money minus the confirmed money minus the fee,
			// with null treated as 0. For example, 1000 requested, 990 confirmed and 5 fee gives
			// 5.
			buf.append("     qr.N_TD_MONEY AS N_MONEY,sq.c_iden AS C_IDEN_SUB,nvl(sq.N_TD_MONEY,0) - nvl(qr.N_TD_MONEY,0) - nvl(qr.N_JYFY,0) AS N_SETT_MONEY_DUE,qr.C_TD_CHAN_CODE \t");
			buf.append("    FROM(SELECT xx.C_PORT_CODE, xx.C_SEC_CODE, xx.C_SEC_VAR_CODE,xx.C_MKT_CODE, xx.C_DC_CODE, C_DV_INVEST_CLS, D_SETT, N_TD_AMOUNT,  \t\t");
			buf.append(" \t NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due,xx.N_JYFY, \t\t");
			buf.append("     xx.C_TD_CHAN_CODE, D_TRADE, D_SETT_FACT, N_TD_MONEY, C_SH_ACC_CODE, d_date FROM R_D_OS_TRADE xx ");
			// 关联结算账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("xx", "SETTCA"));
			buf.append("     WHERE C_DT_TYPE = 'CWSS_RGQR') qr \t\t\t\t\t\t");// 交易数据
			// Inner join, so a confirmation with no matching request row is not inserted. Several
			// matching requests give one row per request.
			buf.append("     JOIN(SELECT C_PORT_CODE, C_SEC_CODE, D_TRADE, C_TD_CHAN_CODE, N_TD_MONEY, c_iden FROM T_D_AC_TRADE_SALE  \t\t\t\t");// 申赎认购申请数据，交易关联申赎认购申请是为了取份额对应的金额
			buf.append("     WHERE C_DT_CODE = 'CWSS_RGSQ') sq ON(qr.C_PORT_CODE = sq.C_PORT_CODE AND qr.C_SEC_CODE = sq.C_SEC_CODE AND  \t\t\t");
			// The confirmation's d_date is matched to the request's trade date, not the
			// confirmation's own D_TRADE.
			buf.append("     qr.C_TD_CHAN_CODE = sq.C_TD_CHAN_CODE AND qr.d_date = sq.D_TRADE) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// Binds parameters from index 0; any placeholders in the built insert are filled here
			// before execution.
			sqlbuilder.setStatement(pst, 0);
			int count = pst.executeUpdate();

			// 成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开放申赎认购确认业务数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);

			// 判断如果交易表里有数据，就插入场外手续费流水
			if (count > 0) {
				// 申赎认购确认业务数据类型dataType（交易表），认购金额对应的字段表达式、费用代码
				CWSSFEE("CWSS_RGQR");
			}

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎认购确认业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开放申赎认购确认业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎认购确认业务数据", ex);
		} finally {
			// Runs on both paths, so the statement is closed even when the insert or logging
			// throws.
			DbFun.closeStatementFinal(pst);
			// 清除BUF的字符串
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
