package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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

/**
 * Builds and runs the repo (HGJY) clearing inserts for one interface config; which SQL fragments
 * get used depends on cfgCode.
 */
public class TradeIvt extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	public String doHGProcess() throws Exception {
		// 回购股票业务表回购关系接口特殊处理
		if ("INFI_GPZYGXJK_HG".equals(cfgCode)) {
			// For the stock-pledge relation interface, the relation rows go in first and the tag
			// rows after them, and the method returns early. None of the generic repo insert below
			// runs for this config.
			doHgjyGpGxjkBusinessPorcess();
			doHgjyGpTagInsertProcess();
			return null;
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String whereSql = "";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// 取费用代码
			feeCodes = DbFun.sqlIn("ZQL_JSOF,YJL_JYJ");

			// 根据转换规则获取字段名字
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// For INFI_JY_JJJY_GF the first settlement date is offset by the security's
			// C_DV_VAR_DUR from T_P_SV_SEC_BASE, and every other config uses TRADE.N_RATE. The
			// SECBASE alias is joined only for this config, so these branches must stay aligned
			// with the join near the end.
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SECBASE.C_DV_VAR_DUR, ");
				buf.append(" 'DW') AS D_SETT_FIRST, ");
			} else {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" TRADE.N_RATE, ");
				buf.append(" 'DW') AS D_SETT_FIRST, ");
			}

			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" TRADE.C_SETT_MODE as C_AUX_SIGN, ");
			} else {
				buf.append(" TRADE.C_AUX_SIGN, ");
			}

			buf.append(" TRADE.C_DV_PLAT, ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				// A non-blank C_BUSI_TYPE takes priority as the offset. When no settle-days row
				// matched, the source D_SETT is kept unchanged.
				buf.append(" (CASE WHEN TRIM(TRADE.C_BUSI_TYPE) IS NOT NULL THEN ");
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, TRADE.C_BUSI_TYPE, 'W') ");
				buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_SETT ");
				buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') END ");
				buf.append(" ) AS D_SETT_DUE, ");
			} else if ("INFI_JY_QSMXNEW".equals(cfgCode) || "INFI_JY_GH_SH".equals(cfgCode)) {
				// Bulk-platform trades without a configured settle-day count keep the source
				// settlement date. All other trades are shifted by N_SETT_DAYS working days.
				buf.append(" CASE WHEN TRADE.C_DV_PLAT='PLAT_BULK' and trim(SETTDAY.N_SETT_DAYS) is null THEN  TRADE.D_SETT  ");
				buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') end  AS D_SETT_DUE, ");
			} else {
				buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
				buf.append(" TRADE.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, ");
				buf.append(" 'W') AS D_SETT_DUE, ");
			}

			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");

			// 按成交序号取结算机构，取不到时用银行间成交对应的结算机构
			buf.append(" NVL(NVL((CASE WHEN TRIM(TRADE.C_TD_CJ_NO) = 1 THEN 'ZZD' WHEN TRIM(TRADE.C_TD_CJ_NO) = 2 THEN 'SQS' ELSE '' END) ,IVT2.C_SETT_ORG_M), ' ') AS C_SETT_ORG, ");
			buf.append(" TRADE.C_CXS_NAME as C_ORG_CODE, ");
			buf.append(" IVT2.C_TD_NO AS C_TD_NO, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" NVL(TRADE.N_JSOF, 0) AS N_JSOF, ");
			buf.append(" NVL(TRADE.N_JYJ, 0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR,");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
			buf.append(" FROM (");

			buf.append("SELECT A.*,");
			buf.append(" C.N_GHF, ");
			buf.append(" C.N_YHS, ");
			buf.append(" C.N_JSOF, ");
			buf.append(" C.N_ZGF, ");
			buf.append(" C.N_JZF, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY,");
			buf.append(" C.N_DKFMR ");
			buf.append(" FROM ( ");

			// Pledge-stock repos (HGJY_GP) and HGJY_BJ business types are excluded here.
			// inBusinessKey is concatenated in as a ready-made IN list, so it must never be empty,
			// or the SQL becomes invalid.
			whereSql = new StringBuilder(" WHERE A1.C_TD_TYPE = 'HGJY' ")
					.append(" /*AND A1.C_DV_TYPE_SUB ='HGJY_SQ'*/").append(" AND  A1.C_DT_TYPE IN (").append(inBusinessKey)
					.append(") AND A1.C_DT_TYPE <> 'HGJY_GP' AND A1.C_BUSI_TYPE != 'HGJY_BJ' ").toString();
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));

			buf.append(" ) A ");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// 关联银行间回购成交，取成交编号和结算机构
			buf.append(" LEFT JOIN (SELECT TRADE.ID_D_AC_TD_IVT, TRADE.C_TD_NO, TRADE.D_TRADE AS D_TRADE_M, IVT.C_SETT_ORG AS C_SETT_ORG_M FROM R_D_OS_TRADE TRADE ");
			buf.append(" JOIN T_D_AC_TRADE_IVT IVT ON IVT.C_SEC_CODE = TRADE.C_SEC_CODE AND IVT.D_TRADE = TRADE.D_TRADE ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO AND IVT.C_TD_TYPE = 'HGJY' AND IVT.C_MKT_CODE = 'XCFE' WHERE TRIM(TRADE.C_TD_NO) IS NOT NULL) IVT2 ");
			buf.append(" ON IVT2.ID_D_AC_TD_IVT = TRADE.ID_D_AC_TD_IVT ");
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" LEFT JOIN T_P_SV_SEC_BASE SECBASE ");
				buf.append(" ON TRADE.C_SEC_CODE = SECBASE.C_SEC_CODE ");
			}
			// Closes the derived table opened after SELECT; the outer field list from
			// buildFieldAsSql reads from it.
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			// Binds the builder's parameters starting at index 0. The placeholder order is set by
			// the builder, not by this method.
			index = sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生回购交易数据【" + rowCount + "】条！");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产生回购交易数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// 回购到期数据处理
			deleteHgDqData();
			doHgDqProcess();

			// 质押物回购逻辑
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				doHgYhjTagInsertProcess();
			}

		} catch (Exception e) {
			// An error already logged further down is rethrown unchanged so the error table gets
			// only one entry for it.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("回购交易业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产生回购交易数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("回购交易业务执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 回购交易质押物信息 tag
	 */
	public void doHgYhjTagInsertProcess() {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		try {
			buf = new StringBuffer();
			buf.append(" INSERT INTO T_D_AC_TRADE_ZYW (C_IDEN, C_IDEN_RELA, C_SEC_CODE, C_SEC_CODE_TAG, N_TD_AMOUNT, C_TD_TYPE) ");
			buf.append(" select SEQU_D_AC_TRADE_ZYW.NEXTVAL,B.ID_D_AC_TD_IVT,C_SEC_CODE,C_SEC_CODE_TAG,N_TD_AMOUNT,C_TD_TYPE ");
			buf.append(" from T_D_AC_TRADE_ZYW zyw JOIN");
			// 获取回购交易成交数据
			buf.append(" (select ID_D_AC_TD_IVT,IVT2.C_IDEN,IVT2.C_PORT_CODE from R_D_OS_TRADE A1 ");
			buf.append(" JOIN (SELECT C_IDEN,D_TRADE AS D_TRADE_M,C_TD_NO AS C_TD_NO_M,C_PORT_CODE FROM T_D_AC_TRADE_IVT  ");
			buf.append(" WHERE C_TD_TYPE = 'HGJY' AND C_MKT_CODE = 'XCFE') IVT2 ");
			// Matching is by trade date and deal number only, so one deal number may map to
			// several trades and copy the collateral to each of them.
			buf.append(" ON IVT2.D_TRADE_M = A1.D_TRADE AND IVT2.C_TD_NO_M = A1.C_TD_NO) B ");
			buf.append(" ON zyw.C_IDEN_RELA = B.C_IDEN ");
			buf.append(" WHERE EXISTS (select 1 from T_P_AB_PORT WHERE C_PORT_CODE = B.C_PORT_CODE AND C_DV_PORT_CODE = 'PORT_LAYER') ");
			pst = this.conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			runLog.appendFormartMes("质押回购 质押物信息", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "质押回购 质押物信息业务数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("质押回购 质押物信息业务数据");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "质押回购 质押物信息业务数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Unlike doHGProcess there is no LogedException check here. Any failure is logged once
			// and wrapped.
			throw new LogedException("质押回购 质押物信息处理时失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

	}

}
