package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import dataservice.service.IDjpxDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

public class TradeEn extends BaseClrProcess {

    private SqlBuilder sqlbuilder      = null;
    private SqlBuilder sqlbuilder_trade = null;

    private SqlAssistant sqlAssist = null;



    /**
     * 红利投资业务_沪深插入数据
     *
     * @return
     * @throws Exception
     */
    public String doBusinessHLTZforHs() throws Exception {
        // Inserts the XJDJ, HLBS and HLTZ trades of the business date for cleared portfolios,
        // using the trade money as the due amount.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Only DJPX_FHPX rows get the '[root]' sub-identifier; the other types get a single
            // space.
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
            buf.append(" A.N_TD_MONEY AS N_TD_MONEY1, ");
            // The same trade money is written both as the due settle amount and as a second trade
            // money column.
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, A.N_LX AS N_INCOME,    ");
            buf.append(" 0 as c_dv_params_value ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            // B matches only the checked DJ equity record whose ex-right date equals the trade
            // date; with no match, D_EXR falls back to the trade date and the B-dependent joins
            // find nothing.
            buf.append(" AND B.D_EXR = A.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
            buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            buf.append("  (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            // Only portfolios listed in R_D_CLR_PARAM are processed.
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");


            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;

            index = sqlbuilder.setStatement(pst2, index);
            // This single date fills the placeholder that the joined helper fragments add before
            // the WHERE clause, ahead of the three type codes and the trade date.
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setString(index++, "DJPX_XJDJ");
            pst2.setString(index++, "DJPX_HLBS");
            pst2.setString(index++, "DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            int count = pst2.executeUpdate();

            // The success log records how many rows the insert added, including zero.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资业务时失败", ex);
        } finally {
            // pst1 is never assigned here and stays null; only pst2 holds the statement.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null; the result is reported through the logs only.
        return null;
    }


    /**
     * 红利投资业务_场内插入数据（跳过已存在的红利投资记录）
     *
     * @return
     * @throws Exception
     */
    public String doBusinessHLTZCN() throws Exception {
        // Inserts HLTZ trades from R_D_OS_TRADE that are not yet in T_D_AC_TRADE_EN for the same
        // key.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        int index = 1;
        int count = 0;

        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "HLTZ_CN");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,A.c_DC_CODE AS C_CA_CODE, ");
            // Rows from this source always get '[root]', zero due amount and zero income, with the
            // actual settle date as the ex-right date.
            buf.append(" '[root]' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
            buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
            // The auxiliary sign is converted to a number to fill the check state, so a
            // non-numeric value there makes the insert fail.
            buf.append(" 0 AS N_INCOME,to_number(a.c_aux_sign) as n_check_state ");
            buf.append(" FROM  ");
            buf.append(" R_D_OS_TRADE A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE = 'DJPX_HLTZ'");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // NOT EXISTS skips a trade already present in T_D_AC_TRADE_EN for the same date,
            // portfolio, C_DTA_CODE, invest class and security with issue mode SS, so a rerun on
            // the same day does not insert that record twice.
            buf.append(" AND A.D_TRADE = ? AND NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_EN D WHERE  ");
            buf.append(" D.C_DT_CODE = 'DJPX_HLTZ' AND ");
            buf.append(" D.D_TRADE = ? AND ");
            buf.append(" A.C_PORT_CODE = D.C_PORT_CODE AND A.C_DTA_CODE=D.C_DTA_CODE ");
            buf.append(" AND D.C_DV_ISSUE_MODE='SS' ");
            buf.append(" and A.C_DV_INVEST_CLS = D.C_DV_INVEST_CLS ");
            buf.append(" and A.C_SEC_CODE = D.C_SEC_CODE) ) ");

            pst1 = conn.prepareStatement(buf.toString());

            // The first date fills A.D_TRADE and the second fills D.D_TRADE inside NOT EXISTS;
            // both use the same business date.
            index = sqlbuilder.setStatement(pst1, index);
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            count = pst1.executeUpdate();
            // This source reports its row count through the run log rather than the detail table
            // log.
            runLog.appendFormartMes("红利投资数据", count);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入红利投资_场内数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务_场内");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 红利投资数据_COTC市场插入数据
     *
     * @return
     * @throws Exception
     */
    public String doCJYLBusinessFHZT() throws Exception {
        // Inserts COTC HLTZ trades with an income total computed from the stock statistics.
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance()
                .createService(IDjpxDataService.class);
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        //收入
        List<Djpx> pojoList = inCome();
        // Income stays 0 when inCome() returns null, so the COTC insert still runs with zero
        // income.
        double n_YSK_GL = 0;
        if(pojoList != null){
            // This total is computed once before the insert and written as a constant N_INCOME on
            // every inserted row.
            n_YSK_GL = djpxService.statsSecStock(getConn(), pojoList);
        }

        int index = 1;
        int count = 0;

        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" ' ' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
            buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
            // The value is placed into the SQL text rather than bound, so it adds no placeholder
            // and the only bound value after the builder's own is the trade date.
            buf.append(n_YSK_GL + " AS N_INCOME ");
            buf.append(" FROM  ");
            buf.append(" R_D_OS_TRADE A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            // Only COTC trades of type DJPX_HLTZ for the cleared portfolios on the business date
            // are taken.
            buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
            buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND A.D_TRADE =? )");

            pst2 = conn.prepareStatement(buf.toString());

            index = 1;

            index = sqlbuilder.setStatement(pst2, index);
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * Inserts the dividend, cash dividend and bonus trades of the business date into the target
     * table, computing the due amount and settle date per row.
     */
    private String doEnBusiness() throws Exception {
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();


        try {
            // The config code picks which field map is used for the insert; any code not listed
            // falls through to BJSJG_FHPX.
            if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "CWSS_PHPX");
            } else if("INFI_TZJY_QR_HS".equals(cfgCode)){
                sqlbuilder.setFieldToMaps(hmReplace, "HS_FHPX");
            } else {
                sqlbuilder.setFieldToMaps(hmReplace, "BJSJG_FHPX");
            }

	        buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" CASE ");
            // For these config codes the trade amount is taken as is; other rows compute the due
            // amount from the quantity times a per-unit rate.
            buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG','INFI_JY_KFSJJ_TP','INFI_JY_KFJJGY_EXCEL','INFI_QT_JJ_HBJJZHFH_CJYL')  then A.N_TD_MONEY ");
	        // Codes starting GP or JJ take the rate from the equity record B, others from the
	        // income record C; the rate is pre-tax when F, or failing that D, says PRE_FAX,
	        // otherwise after-tax. A missing rate counts as 0. Example: 1000 units at 0.125 gives
	        // ROUND(125.00, 2) = 125.00.
	        buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
			buf.append(" END AS N_SETT_MONEY_DUE, ");
            buf.append(" nvl(B.D_FINAL,a.D_SETT) as D_EXR, ");
			// Only for FHPX or XJDJ rows of INFI_QY_BJSJG with the matching parameter set to '0'
			// is the settle date moved: to B.D_FINAL when present, else one working day after the
			// trade date on NEEQ, else the trade date itself.
			buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'DJPX_XJDJ')  AND A.C_CFG_CODE = 'INFI_QY_BJSJG' AND ");
			buf.append(" ( (A.C_SEC_VAR_CODE LIKE'GP%' AND  PGp.C_DV_PARAMS_VALUE = '0') OR ");
			buf.append(" ( A.C_SEC_VAR_CODE LIKE'ZQ%' AND  PZq.C_DV_PARAMS_VALUE = '0')) THEN ");
			buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
			buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
			buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
			// Other INFI_QY_BJSJG dividend rows use the actual settle date; every remaining row
			// keeps A.D_SETT.
			buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'DJPX_XJDJ' ) AND A.C_CFG_CODE = 'INFI_QY_BJSJG' THEN ");
			buf.append(" A.D_SETT_FACT ELSE A.D_SETT END AS D_SETT_FH ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
			buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PGp", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_CWZQ"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" where ");
            // The market filter is optional; with mkt null or empty, rows from every market are
            // inserted.
            if (!StringUtil.IsNullOrEmptyT(mkt)) {
                buf.append(" A.C_MKT_CODE = ? AND ");
            }
            buf.append(" (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ?  ");
            buf.append(" ) ");


            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;

            index = sqlbuilder.setStatement(pst2, index);
            // These three dates fill placeholders that the joined helper fragments add ahead of
            // the WHERE clause, so they must be bound after the builder's own parameters and
            // before the market code.
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setDate(index++, DbFun.sqlDate(date));
            // The market code is bound only when the matching "A.C_MKT_CODE = ?" was appended, so
            // the two checks on mkt must stay in step or every later index shifts by one.
            if (!StringUtil.IsNullOrEmptyT(mkt)) {
                pst2.setString(index++, mkt);
            }
            // These three values fill the C_DT_TYPE test in the order it was written; the trade
            // date for A.D_TRADE is bound last.
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setString(index++, "DJPX_XJDJ");
            pst2.setString(index++, "DJPX_HLBS");
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    

}
