package com.brabelor.uco.clear.framework.clr.business.tradese;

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

public class TradeSe extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;

    /**
	 * 为FISP证券转换中的基金转换交易生成 T_D_AC_TRADE_SE_FEE 费用数据（XSL_ZCF、XSL_BCF 两类）
	 */
	public void doFispJjzhFeeBusiness() {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
			buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			// The grouping lists every identifying column, so rows that differ in any of them get
			// separate fee rows even when they share ID_D_AC_TD_IVT. For example, two rows with
			// the same ID but different C_TD_NO yield two XSL_ZCF rows.
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			// Inserts one XSL_ZCF row per grouped trade from the summed N_SETT_MONEY_T; groups
			// summing to zero are dropped by N_FEE <> 0, so rowCount counts only non-zero fees.
			rowCount += pst.executeUpdate();
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_BCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
			buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			// Same shape as the XSL_ZCF insert, but sums N_SETT_MONEY_S and tags the rows XSL_BCF.
			// Neither insert filters on date, so every ZQZH_JJZH row in R_D_OS_TRADE for a
			// configured portfolio is processed.
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_S) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			// The second statement is prepared into the same variable without closing the first,
			// so only this one is closed in finally.
			pst = conn.prepareStatement(buf.toString());
			rowCount += pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(
					(new StringBuilder("[")).append(getBusPrefixName()).append("]").append("FISP证券转换基金转换业务费用处理").toString());
			// rowCount is the total of both inserts, e.g. 3 ZCF rows plus 2 BCF rows logs 5.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("FISP证券转换基金转换业务费用生成失败", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换基金转换业务费用生成");
			loginBuilder.setBusiItemName(
					(new StringBuilder("[")).append(getBusPrefixName()).append("]").append("FISP证券转换基金转换业务费用生成").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the error table first and then rethrown wrapped, so callers
			// see a LogedException rather than the raw SQL error.
			throw new LogedException("FISP证券转换基金转换业务费用生成失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * Builds a fund-conversion insert for trades of the current date by joining R_D_OS_TRADE rows
     * of type ZQZH_JJZH to their sale records, then generates the matching fee rows. Always
     * returns null.
     */
    public String JJZH() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            // The field map and the insert header both come from the shared sqlbuilder keyed by
            // "ZQZH_JJZH", so the SELECT list must stay in step with what the builder expects.
            sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // Investment class prefers the settlement-side value and falls back to the trade's
            // own; a missing CA code becomes a single space rather than null.
            buf.append(" FROM (SELECT TRADE.*,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE FROM ( ");
            buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
            buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
            // Source rows are tagged with issue mode 'SS', and the converted security code gets
            // the ' OTC' suffix appended.
            buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE,'SS' AS C_DV_ISSUE_MODE,NVL(A.C_SEC_VAR_CODE,'') as C_SEC_VAR_CODE_I FROM  ");
            buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO, C_DATA_STATE ");
            buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
            buf.append(" (select D_APPL_TRADE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_TD_TYPE AS C_DT_CODE, A.C_DV_INVEST_CLS, ");
            buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, A.C_SJZT, ");
            buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, 'DATA_IN' AS C_DATA_STATE from T_D_OD_AC_TRADE_SALE_HT A ");
            // The match also requires C_TD_NO and data state to agree, so only sale records whose
            // C_SJZT equals the trade's C_DATA_STATE are picked up.
            buf.append(" JOIN T_P_AB_PORT B ON A.C_PORT_CODE=B.C_ASS_CODE ) B ON A.C_PORT_CODE=B.C_PORT_CODE AND A.C_TD_NO = B.C_TD_NO ");
            buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE and A.C_DATA_STATE = B.C_SJZT");
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
            buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.D_trade = ? ");
            buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
            buf.append(" ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 1;
            // Parameters placed by the builder come first; the trade date is bound after them, so
            // the order of placeholders in the SQL must keep the date last.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder
					.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基金转换业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // Fees are generated only after the main insert succeeds; any exception skips them and
            // propagates.
            doJJZHFeeBusiness("ZQZH_JJZH");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     * Same flow as JJZH for trades of type ZQZH_ZSS, reusing the "ZQZH_JJZH" field map.
     */
    public String ZSS() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // Issue mode is fixed to 'WSS_WS' here, and there is no settlement investment-class
            // join, unlike JJZH.
            buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE FROM ( ");
            buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
            buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
            buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
            buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
            buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");
            buf.append(" (select D_APPL_TRADE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE,  A.C_TD_TYPE AS C_DT_CODE, A.C_DV_INVEST_CLS, ");
            buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
            buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_AC_TRADE_SALE_HT A ");
            // The join omits C_TD_NO and data state, so one trade can match several sale records
            // with the same portfolio, date, type and security, and be inserted more than once.
            buf.append(" JOIN T_P_AB_PORT B ON A.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.D_trade = ? ");
            buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
            buf.append(" ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            // Unlike JJZH, success is reported through runLog rather than the execute-detail table
            // log.
            runLog.appendFormartMes("转上市业务", rowCount);
            doJJZHFeeBusiness("ZQZH_ZSS");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
