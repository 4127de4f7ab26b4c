package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeEn extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    /**
     * Generates dividend and interest settlement rows for each port group, then refreshes the due
     * settlement money on existing DJPX rows. Any failure is logged and rethrown as a
     * LogedException.
     */
    private String doSJSGFBusiness() throws Exception {
        PreparedStatement pst2 = null;
        StringBuffer buf = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            AoParamService aoParaService = new AoParamService();
            // The keys of this map are the stock parameter values, and each value is a
            // comma-separated list of port codes sharing that value. The list is split below to
            // look up the bond parameter for just those ports.
            HashMap<String,String> hmFhGp = aoParaService.getPortParams("CO_FH_DZCL_GP",this.getPortCodes(), date);
            int count = 0;
            for (Map.Entry<String,String> kvGp : hmFhGp.entrySet()){
                aoParaService = new AoParamService();
                // Each key is a bond parameter value, and its value is the comma-separated port
                // list passed to getPortArray. So every distinct (stock value, bond value) pair
                // gets its own statement.
                HashMap<String,String> hmFhZq = aoParaService.getPortParams("CO_FH_DZCL_ZQ",kvGp.getValue().split(","), date);
                HashMap<String,String> hmFhZq2 = aoParaService.getPortParams("CO_FH_DZCL_ZQ",kvGp.getValue().split(","), date);
                for (Map.Entry<String,String> kvZq : hmFhZq.entrySet()){
                    buf = new StringBuffer();
                    String paramValueGp = kvGp.getKey();
                    String paramValueZq = kvZq.getKey();
                    // The two parameter values are written into the SQL text, so a new statement
                    // is built and prepared for each pair.
                    sjsgfSqlBuilder(buf,hmReplace,paramValueGp,paramValueZq);
                    pst2 = conn.prepareStatement(buf.toString());
                    int index = 1;

                    // Binds whatever placeholders buildInsSql added to the head of the statement
                    // and returns the next free index. Every later index depends on this return
                    // value.
                    index = sqlbuilder.setStatement(pst2,index);

                    // This binding order must match the placeholder order in sjsgfSqlBuilder. It
                    // binds D_REG here, then the extra D_STOCK bound for INFI_QY_JGNEW_SZ, then
                    // market/date for the B join, market/date for the sec join, market/date/market
                    // for the pay join, and market for the outer WHERE.
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    // This bound exists only when the same configuration adds the STOCK join with
                    // "D_STOCK < ?". Skipping it for other configurations keeps the remaining
                    // indexes aligned.
                    if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                        pst2.setDate(index++, DbFun.sqlDate(this.date));
                    }
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, this.mkt);
                    // These three trade types fill the three C_DT_TYPE placeholders in the outer
                    // WHERE.
                    pst2.setString(index++, "DJPX_FHPX");
                    pst2.setString(index++, "DJPX_XJDJ");
                    pst2.setString(index++, "DJPX_HLBS");
                    // Fills "TABLE(?)", so this must be a database array type of port codes.
                    pst2.setArray(index++, this.getPortArray(kvZq.getValue()));

                    // Last placeholder, for A.D_TRADE. Only trades dated on the business date are
                    // picked up.
                    pst2.setDate(index++, DbFun.sqlDate(this.date));

                    count = pst2.executeUpdate();
                    DbFun.closeStatementFinal(pst2);
                }
                for (Map.Entry<String,String> kvZq : hmFhZq2.entrySet()){
                    buf = new StringBuffer();
                    String paramValueGp = kvGp.getKey();
                    String paramValueZq = kvZq.getKey();
                    sjsgfSqlBuilder(buf,hmReplace,paramValueGp,paramValueZq);
                    pst2 = conn.prepareStatement(buf.toString());
                    int index = 1;

                    index = sqlbuilder.setStatement(pst2,index);

                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                        pst2.setDate(index++, DbFun.sqlDate(this.date));
                    }
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, "DJPX_FHPX");
                    pst2.setString(index++, "DJPX_XJDJ");
                    pst2.setString(index++, "DJPX_HLBS");
                    pst2.setArray(index++, this.getPortArray(kvZq.getValue()));
                    pst2.setDate(index++, DbFun.sqlDate(this.date));

                    count = pst2.executeUpdate();
                    DbFun.closeStatementFinal(pst2);
                }
            }


            // Logs the row count from the last executed insert.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"处理");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
            // Reuses the buffer left over from the insert loop, which is assumed to be non-null
            // here.
            buf.setLength(0);
            buf
                    .append(" UPDATE t_d_ac_trade_en A SET  C_CFG_CODE = ?, ");
            buf
                    .append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ,D_REG = ?,N_SETT_MONEY_DUE = ");
            buf
                    .append(" (SELECT B.N_TD_MONEY FROM R_D_OS_TRADE B  ");
            buf
                    .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND B.D_TRADE = A.D_REG AND ROWNUM = 1) ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'S' ");
            // The EXISTS condition restricts the update to rows that have a matching trade, so
            // N_SETT_MONEY_DUE is not set to null where none exists.
            buf
                    .append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B  ");
            buf
                    .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND B.D_TRADE = A.D_REG) ");
            pst2 = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst2,index);
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            pst2.executeUpdate();
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"更新债券派息业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"生成分红派息数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }

    /**
     * Appends an INSERT ... SELECT into buf. It relies on sqlbuilder and sqlAssist having been
     * initialised, and on hmReplace being filled with the DJPX_GF field mapping.
     */
    private void sjsgfSqlBuilder(StringBuffer buf, HashMap<String, String> hmReplace,String paramValueGp, String paramValueZq) {

        buf.append(sqlbuilder.buildInsSql());
        sqlbuilder.setFieldToMaps(hmReplace, "DJPX_GF");
        buf.append("SELECT ");
        buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        buf.append(" SELECT ? as D_REG, F.*, ");
        // When the stock value (for GP varieties) or bond value (for ZQ varieties) is '0',
        // dividends and cash payouts settle on D_FINAL, or on D_EXR when D_FINAL is null.
        // Otherwise they settle on the trade date. Any other variety gets null.
        buf.append(" CASE WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') AND ");
        buf.append(" ((F.C_SEC_VAR_CODE LIKE'GP%'  AND '"+paramValueGp+"' = '0') OR ");
        buf.append(" (F.C_SEC_VAR_CODE LIKE'ZQ%'  AND '"+paramValueZq+"' = '0')) THEN ");
        buf.append(" DECODE(F.D_FINAL, NULL, F.D_EXR, F.D_FINAL) ");
        buf.append(" WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR C_DT_TYPE = 'DJPX_XJDJ') THEN ");
        buf.append(" F.D_TRADE ");
        buf.append(" END AS D_SETT_DUE_FH, ");
        // Same rule as D_SETT_DUE_FH, so the actual settlement date equals the due date.
        buf.append(" CASE WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') AND ");
        buf.append(" ((F.C_SEC_VAR_CODE LIKE'GP%'  AND '"+paramValueGp+"' = '0') OR ");
        buf.append(" (F.C_SEC_VAR_CODE LIKE'ZQ%'  AND '"+paramValueZq+"' = '0')) THEN ");
        buf.append(" DECODE(F.D_FINAL, NULL, F.D_EXR, F.D_FINAL) ");
        buf.append(" WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') THEN ");
        buf.append(" F.D_TRADE ");
        buf.append(" END AS D_SETT_FACT_FH FROM ( ");
        buf.append(" SELECT ");
        buf
                .append(" A.C_PORT_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
        buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
        if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
            // For DJPX_XJDJ, a blank issue mode falls back to the mode from the latest holding in
            // the STOCK join.
            buf
                    .append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,case when A.C_DT_TYPE='DJPX_XJDJ' then nvl(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) else A.C_DV_ISSUE_MODE end  as C_DV_ISSUE_MODE, ");
        } else {
            buf
                    .append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE, ");
        }
        buf
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
        buf.append(" A.C_AUX_SIGN,A.C_TD_NO,A.C_DV_PLAT, ");
        buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
        buf
                .append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
        // Bond interest rows (FHPX on a ZQ security) carry 0 trade money, while N_SETT_MONEY_DUE
        // keeps the full amount.
        buf
                .append(" CASE WHEN C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' THEN 0  ELSE N_TD_MONEY END AS N_TD_MONEY, ");
        buf.append(" N_TD_MONEY AS N_SETT_MONEY_DUE, ");
        // Priority order for GF_TRADE is the ex-right date from B, then the day after the last
        // pay-period end for bonds, then the next market working day after the trade date.
        // Non-FHPX rows use B.D_EXR or the trade date.
        buf
                .append(" case when A.C_DT_TYPE = 'DJPX_FHPX' and B.D_EXR is not null then B.D_EXR ");
        buf
            .append(" when A.C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' and pay.D_END is not null then pay.D_END + 1 ");
        buf
                .append(" when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W') ");
        buf.append(" else nvl(B.D_EXR,a.d_trade) end as GF_TRADE, ");
        buf
                .append(" case when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W')  ");
        buf.append(" else nvl(B.D_FINAL,a.d_trade) end as D_EXR, ");
        buf.append(" D_SETT,C_CFG_CODE,D_DATE, EQU.D_FINAL,A.D_trade ");

        buf.append(" FROM ");
        // Sums trade money per ID_D_AC_TD_IVT together with the listed columns. Rows sharing all
        // of these are merged into one.
        buf.append(" (SELECT sum(N_TD_MONEY) as N_TD_MONEY,D_TRADE,C_DT_TYPE, ");
        buf
                .append(" C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE,C_TD_TYPE, ");
        buf
                .append(" C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
        buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE,C_SEC_VAR_CODE, ");
        buf
                .append(" D_SETT,C_DC_CODE_SETT,C_CFG_CODE,D_DATE,C_DV_PLAT, ");
        buf
                .append(" C_BUSI_TYPE,C_TD_NO FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT, ");
        buf
                .append(" D_TRADE,C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE,"
                        + " C_DC_CODE,C_MKT_CODE, ");
        buf
                .append(" C_TD_TYPE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
        buf
                .append(" C_DV_INVEST_CLS, C_AUX_SIGN,C_PORT_CODE,C_SEC_VAR_CODE,D_SETT, ");
        buf
                .append(" C_DC_CODE_SETT,C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE,C_TD_NO) A ");
        if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
            buf.append(" LEFT JOIN ");
            // Takes one row per port and security from the latest holding before the bound date.
            // min() picks a single issue mode when several modes exist.
            buf
                    .append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
            buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
            buf.append(" FROM T_D_AI_STOCK ");
            buf
                    .append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
            buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
            buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
            buf.append(" ) STOCK ");
            buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
            buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
        }
        buf.append(" LEFT JOIN (SELECT * ");
        buf.append(" FROM T_D_MP_SEC_EQU ");
        buf.append(" WHERE C_EQU_CLS = 'DJ' ");
        // Only equity records whose final date is the next working day after the bound market/date
        // pair are joined.
        buf.append(" AND N_CHECK_STATE = 1 and d_final = getDay_MKT(?,?,1,'W')) B ");
        buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

        buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
        buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') "
                + "AND N_CHECK_STATE = 1) EQU ");
        buf.append(" ON EQU.C_SEC_CODE = a.C_SEC_CODE AND EQU.D_EXR = A.D_TRADE ");
        buf.append(" LEFT JOIN (SELECT * ");
        buf.append(" FROM t_p_sv_sec_base ");
        // Only securities listed on the bound date in the bound market are matched. Unmatched rows
        // give a null sec.C_SEC_VAR_CODE.
        buf.append(" WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ? AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) sec ");
        buf.append(" ON A.C_SEC_CODE = sec.C_SEC_CODE ");
        buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
        buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
        buf.append(" left join (select max(a.D_END) as D_END, a.c_sec_code from T_D_SV_FI_PAY a ");
        // Takes the latest pay-period end before the next working day for each security in the
        // market.
        buf.append(" where a.n_check_state = 1 and a.D_END < getday_mkt(?,?,1,'W') and a.c_mkt_code = ? group by a.c_sec_code) pay ");
        buf.append(" on pay.c_sec_code = A.C_SEC_CODE ");
        buf.append(" WHERE A.C_MKT_CODE = ? ");
        buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
        buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
        buf.append(" AND A.D_TRADE = ? ");
        // Skips ports and securities that already have a checked DJPX row for this registration
        // date, so reruns do not insert duplicates.
        buf.append(" AND NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_EN B ");
        buf
                .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE ");
        buf.append(" AND B.D_REG = A.D_TRADE )");
        buf
                .append(" ) F ) ");
    }

}
