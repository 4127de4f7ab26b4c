package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlAssistant sqlAssist_tradeIvt = null;

	/**
	 * 将股票质押回购业务交易数据插入T_D_AC_TRADE_IVT表
	 */
	public void doHgjyGpGxjkBusinessPorcess() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			bufSql.append(" INSERT INTO T_D_AC_TRADE_IVT NOLOGGING");
			bufSql.append(" (C_IDEN,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_TYPE_SUB,C_DT_CODE,C_DC_CODE,C_SH_ACC_CODE,");
			bufSql.append(" C_TD_CHAN_CODE,D_TRADE,D_SETT_FACT,D_SETT_DUE,C_CA_CODE_SETT_DUE,N_TD_MONEY,N_INCOME,N_TD_PRICE,N_SETT_MONEY_DUE,C_TD_NO,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,N_CHECK_STATE,D_DATE,D_SETT_FIRST)");
			// Code 53 maps to HGJY_CSHG, and codes 84, 85 and 86 all map to HGJY_GHJY. Any other
			// code falls through the CASE and yields NULL.
			bufSql.append(" SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE,  A.C_PORT_CODE,  A.C_SEC_CODE, A.C_MKT_CODE, A.C_SEC_VAR_CODE,  CASE  WHEN C_DV_TYPE_SUB = 53 THEN");
			bufSql.append("  'HGJY_CSHG'  WHEN C_DV_TYPE_SUB = 84 THEN 'HGJY_GHJY'");
			bufSql.append(" WHEN C_DV_TYPE_SUB = 85 THEN  'HGJY_GHJY' WHEN C_DV_TYPE_SUB = 86 THEN 'HGJY_GHJY'  END AS C_DV_TYPE_SUB, A.C_DT_TYPE AS C_DT_CODE,");
			bufSql.append(" A.C_DC_CODE, A.C_SH_ACC_CODE,  A.C_TD_CHAN_CODE,  A.D_TRADE,");
			// The actual settlement date is shifted by the days from the SETTDAY join. With no
			// matching row, NVL gives a shift of 0.
			bufSql.append("  A.D_SETT_FACT + NVL(SETTDAY.N_SETT_DAYS, 0) AS D_SETT_FACT,");
			bufSql.append(" A.D_SETT AS D_SETT_DUE,");
			// When no settlement account is found, a single space is stored instead of NULL.
			bufSql.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,");
			bufSql.append(" N_TD_MONEY,  N_INCOME, N_TD_PRICE,");
			bufSql.append(" CASE WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 53 THEN N_TD_MONEY");
			// For HGJY_ZHG, the due amount is trade money net of the settlement fee (JSF) and the
			// pledge registration fee (ZYF). A missing fee row counts as 0 through NVL. For
			// example, 1000000 - 50 - 100 = 999850.
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 53  THEN N_TD_MONEY - NVL(B1.JSF,0) - NVL(B2.ZYF,0)");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 84  THEN N_YJ");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 84  THEN N_YJ - NVL(B1.JSF,0) - NVL(B2.ZYF,0)");
			bufSql.append("  WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 85  THEN N_YJ");
			// For codes 85 and 86 on the HGJY_ZHG side, the due amount is only the two fees added
			// together, not a trade amount.
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 85 THEN NVL(B1.JSF,0) + NVL(B2.ZYF,0)");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_NHG' AND C_DV_TYPE_SUB = 86 THEN N_YJ");
			bufSql.append(" WHEN C_DT_TYPE = 'HGJY_ZHG' AND C_DV_TYPE_SUB = 86 THEN NVL(B1.JSF,0) + NVL(B2.ZYF,0)");
			// The five placeholders are bound in order: update-by, update-time, check-by,
			// check-time and cfg code. N_CHECK_STATE is always written as 1, and D_SETT_FIRST
			// copies D_TRADE.
			bufSql.append(" END AS N_SETT_MONEY_DUE, C_TD_NO,?,?,?,?,?,1,D_DATE,D_TRADE");
			bufSql.append(" FROM R_D_OS_TRADE A");
			// 结算费
			bufSql.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JSF, C.C_FEE_CODE");
			bufSql.append(" FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_JSOF' ) B1  on A.ID_D_AC_TD_IVT = B1.c_iden_rela");
			// 质押登记费
			bufSql.append("  LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as ZYF, C.C_FEE_CODE");
			bufSql.append(" FROM T_D_AC_TRADE_IVT_FEE C WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') B2 on A.ID_D_AC_TD_IVT = B2.c_iden_rela");
			// These two joins supply the SETTDAY and SETTCA aliases that the SELECT above already
			// refers to, so the alias names must stay in step.
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			sql = bufSql.toString();
			pstmt = conn.prepareStatement(sql);
			// Update-by and check-by both take the current user, and the two timestamps are
			// formatted separately, so they can differ by a second.
			pstmt.setString(1, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class)
					.getUserCode());
			pstmt.setString(2, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pstmt.setString(3, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class)
					.getUserCode());//插入T_D_AC_TRADE_IVT.check_by
			pstmt.setString(4, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));//插入T_D_AC_TRADE_IVT.check_time
			pstmt.setString(5, cfgCode);//插入T_D_AC_TRADE_IVT.c_cfg_code

			int count = pstmt.executeUpdate();
			runLog.appendFormartMes("股票质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("股票质押回购业务交易数据").toString());
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("股票质押回购业务交易数据保存时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成股票质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
					.append("]").append("股票质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			// The error has already been written to the detail table log before it is rethrown as
			// LogedException.
			throw new LogedException("生成股票质押回购业务交易数据 时失败!", ex);

		} finally {
			// This runs on both success and failure, so the statement is always closed.
			DbFun.closeStatementFinal(pstmt);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	/**
	* 要插入tag信息到T_D_AC_TRADE_ZYW表
	 * **/
	public String doHgjyGpTagInsertProcess() throws Exception{
		StringBuffer bufSql = null;
		PreparedStatement pstmt = null;
		HashMap<String, String> hmReplace = null;
		try{
				bufSql = new StringBuffer();
				bufSql.append(" INSERT INTO T_D_AC_TRADE_ZYW (C_IDEN, C_IDEN_RELA, C_SEC_CODE, C_SEC_CODE_TAG, N_TD_AMOUNT, C_TD_TYPE)");
				// Each inserted row takes a new id from SEQU_D_AC_TRADE_ZYW. C_SEC_CODE_TAG is
				// filled with the same security code as C_SEC_CODE.
				bufSql.append(" SELECT SEQU_D_AC_TRADE_ZYW.NEXTVAL,B.C_IDEN AS C_IDEN_RELA,B.C_SEC_CODE,B.C_SEC_CODE,A.N_LX, B.C_TD_TYPE");
				bufSql.append(" FROM R_D_OS_TRADE A");
				// Trades are matched to T_D_AC_TRADE_IVT rows on portfolio code and trade number
				// together.
				bufSql.append(" LEFT JOIN T_D_AC_TRADE_IVT B  ON B.C_PORT_CODE = A.C_PORT_CODE  AND B.C_TD_NO = A.C_TD_NO");
				pstmt = conn.prepareStatement(bufSql.toString());
				 int count = pstmt.executeUpdate();
				runLog.appendFormartMes("股票质押回购 质押物信息", count);

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("股票质押回购 质押物信息业务数据").toString());
				this.getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(count, loginBuilder);
			}
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购 质押物信息业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]")
					.append("股票质押回购 质押物信息业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购 质押物信息处理时失败!", ex);
		}
		finally {
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pstmt);
		}
		// Callers always receive null from this method.
		return null;
	}
}
