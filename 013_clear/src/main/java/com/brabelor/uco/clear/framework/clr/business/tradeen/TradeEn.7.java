package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeEn extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;
    private SqlAssistant sqlAssist = null;

    //子基金投资母基金红利投资业务
    public void doBusinessHLTZHBJJ() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstdel = null;
        StringBuffer bufdel = new StringBuffer();
        int index = 1;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Clears this config's DJPX_HLTZ rows (data flag Z) for the clearing portfolios and
            // date before the insert, so rerunning the step for the same day does not stack
            // duplicate rows.
            bufdel.append("DELETE FROM ");
            bufdel.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            bufdel.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufdel.append(" AND C_CFG_CODE = ?");
            bufdel.append(" AND D_TRADE = ? ");
            bufdel.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
            bufdel.append(" AND C_DATA_IDF = 'Z' ");

            pstdel = conn.prepareStatement(bufdel.toString());
            pstdel.setString(1, cfgCode);
            pstdel.setDate(2, DbFun.sqlDate(date));
            pstdel.executeUpdate();

            // The INSERT column list and the SELECT aliases come from the same builder. The
            // "ZJJHLTZ" key picks the field mapping for the outer SELECT, so the inner column
            // names below must match what that mapping expects.
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJHLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            // The settlement investment class wins when the join finds one. Otherwise the trade's
            // own class is kept.
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            // The stored amount is the fee minus the trade money, and the due settlement is forced
            // to 0. For example, N_JYFY 100.50 and N_TD_MONEY 100.00 give N_TD_MONEY 0.50.
            buf.append(" A.N_JYFY-A.N_TD_MONEY AS N_TD_MONEY,0 AS N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            // A trade with no settlement account row gets a single space rather than NULL.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            // '[root]' is only set for DJPX_FHPX rows. This query filters on DJPX_HLTZ_HBJJ, so
            // here C_IDEN_SUB is always a space.
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,N_TD_AMOUNT,N_SETT_MONEY_S AS N_INCOME ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            // Rows where fee and trade money are equal would produce a zero amount, so they are
            // excluded.
            buf.append(" A.N_JYFY-A.N_TD_MONEY <> 0 ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            // The builder binds its own placeholders first and returns the next free index. The
            // two parameters below must follow in this order: the type first, then the trade date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "DJPX_HLTZ_HBJJ");
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("子基金投资母基金红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Failure is written to the detail log first, then rethrown as LogedException so
            // callers can tell it has already been logged. The finally block still closes both
            // statements.
            throw new LogedException("执行子基金投资母基金红利投资业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstdel);
            StringUtil.clearStringBuffer(bufdel);
        }
    }


    //分红處理业务
    private String doTAFABusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The buffer is reused for both statements, so it is reset before each SQL is built.
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJDJPX");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            // In this first insert the whole trade money becomes the due settlement amount.
            buf.append(" A.N_TD_MONEY as N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            // Every selected row here is DJPX_FHPX, so each one gets '[root]'.
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst1 = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst1, index);
            pst1.setString(index++, "DJPX_FHPX");
            pst1.setDate(index++, DbFun.sqlDate(date));
            int count = pst1.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

            // Rebuilds the SQL for the second insert. Without the reset, the first statement's
            // text would be prefixed.
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            // The field map is filled again with the "ZJJHLTZ" mapping for the second insert's
            // aliases.
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJHLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            // Same derivation as the dividend-investment step: fee minus trade money, with due
            // settlement 0.
            buf.append(" A.N_JYFY-A.N_TD_MONEY AS N_TD_MONEY,0 AS N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,N_TD_AMOUNT,N_SETT_MONEY_S AS N_INCOME ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            // Zero differences are skipped, so this insert may add fewer rows than the first.
            buf.append(" A.N_JYFY-A.N_TD_MONEY <> 0 ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());
            // The new statement's placeholders start again at 1.
            index = 1;
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setDate(index++, DbFun.sqlDate(date));
            count = pst2.executeUpdate();
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("子基金投资母基金红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("子基金投资母基金红利投资业务执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Inserts dividend-investment (sell-back) rows for every DJPX_HLTZ trade of the clearing
     * portfolios. The inner query does not filter on trade date. The method always returns null.
     */
    public String doHsTzBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //红利投资（回售）
            buf.append(sqlbuilder.buildInsSql());
            // The "HS_HLTZ" mapping reads from A.* plus the derived columns below, so any column
            // it needs must exist on the trade table.
            sqlbuilder.setFieldToMaps(hmReplace, "HS_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT A.* , ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            // Only INFI_TZJY_QR_HS trades take income from the matched stock balance. A missing
            // balance row gives 0 instead of NULL.
            buf.append(" CASE WHEN A.c_Cfg_Code = 'INFI_TZJY_QR_HS' then nvl(k.n_orig_money,0) ");
            buf.append(" else 0 END AS N_INCOME, ");
            buf.append(" CASE　WHEN A.C_CFG_CODE = 'INFI_TZJY_QR_HS' AND A.C_DT_TYPE = 'DJPX_HLTZ' THEN A.N_TD_MONEY ELSE 0 END AS N_SETT_MONEY_DUE_S ");
            // Exposed as C_INVEST_CLS, not C_DV_INVEST_CLS, because A.* already carries a
            // C_DV_INVEST_CLS column.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT * FROM ");
            buf.append(sqlbuilder_trade.getTabName());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ) ");
            buf.append(" A ");
            // Joins the KC_ZC / YSK_GL stock balance for the same portfolio and security. The
            // stock date is the day GETDAY_MKT returns for the trade date with offset -1 under
            // 'W'.
            buf.append(" left join (select * from t_d_ai_stock where c_dv_km_cls = 'KC_ZC' and c_dai_code = 'YSK_GL') k ");
            buf.append(" ON k.D_STOCK =  GETDAY_MKT('CNY',A.D_TRADE,-1,'W') and k.c_sec_code = A.C_SEC_CODE and k.c_port_code = A.c_port_code ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());
            int index = 1;
            // After the builder's parameters, the only remaining placeholder is the business type.
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setString(index++, "DJPX_HLTZ");
            int count = pst2.executeUpdate();
            // Success here goes to the run log, not the detail table log used by the other steps.
            runLog.appendFormartMes("对价派息业务", count);


        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            // Both statements are passed to the close call. Only pst2 is ever assigned, so pst1 is
            // still null here.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
