package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder revokeSqlBuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 场外基金销售交易撤单：生成撤单反向数据、撤单费用反向数据，并作废指令
     * @return null
     * @throws Exception
     */
    public String doRevokeProcess() throws Exception {
        // Runs three statements in order: reverse rows for cancelled sales, reverse rows for their
        // fees, then voiding of instructions. Each PreparedStatement is closed before `pst` is
        // reassigned, and the finally block closes only the last one. Always returns null.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();

        try{
            revokeSqlBuilder.setFieldToMaps(hmReplace, "");
            buf.append(revokeSqlBuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(revokeSqlBuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A.*");
            buf.append(" FROM T_D_AC_TRADE_SALE A INNER JOIN T_D_OS_TRADE_RELA B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE ");
            buf.append(" AND A.C_IDEN = B.C_IVT_ID  AND A.C_TD_TYPE = B.C_TD_TYPE ");
            buf.append(" INNER JOIN R_D_OS_TRADE C ON B.C_PORT_CODE = C.C_PORT_CODE ");
            buf.append(" AND B.D_TRADE = C.D_TRADE AND B.C_DATA_ID = C.C_BUSI_TYPE ");
            // Only trade records flagged 'DEL' for the run date and cfgCode produce reverse rows.
            // The sale row is reached through T_D_OS_TRADE_RELA, so a cancelled trade with no
            // relation row produces nothing.
            buf.append(" AND B.C_TD_TYPE = C.C_TD_TYPE AND C.C_DATA_STATE = 'DEL' ");
            buf.append(" WHERE C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C.D_TRADE = ? AND C.C_CFG_CODE = ? ");
            // A sale is skipped when a 'DEL' instruction relation exists for it whose status is
            // outside 900, 904 and 909. Rows with no relation, or with a status in that set, are
            // reversed.
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = C.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_TRADE ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
            buf.append(" AND RELA.C_VALUE6 = C.C_DT_TYPE AND RELA.C_VALUE3= A.C_IDEN )");//未生效的指令不执行
            buf.append(" )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // The value returned by setStatement is used directly with post-increment, so it must
            // already be the next 1-based parameter position after the builder's own placeholders.
            index = revokeSqlBuilder.setStatement(pst, index);
            // Binds C.D_TRADE and then C.C_CFG_CODE. This order must match the two placeholders
            // appended after the builder SQL.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("撤单数据", rowCount);
            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            // The fee reversal repeats the join and filters of the first insert, so a fee is
            // copied only when its parent sale (C_IDEN_RELA = A.C_IDEN) qualifies for reversal
            // under the same rules.
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE_REV(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
            buf.append(" SELECT D.C_IDEN,  D.C_IDEN_RELA, D.C_FEE_CODE, D.N_FEE_MONEY ");
            buf.append(" FROM T_D_AC_TRADE_SALE_FEE D  INNER JOIN T_D_AC_TRADE_SALE A ");
            buf.append(" ON D.C_IDEN_RELA = A.C_IDEN INNER JOIN T_D_OS_TRADE_RELA B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE");
            buf.append(" AND A.C_IDEN = B.C_IVT_ID  AND A.C_TD_TYPE = B.C_TD_TYPE ");
            buf.append(" INNER JOIN R_D_OS_TRADE C ON B.C_PORT_CODE = C.C_PORT_CODE ");
            buf.append(" AND B.D_TRADE = C.D_TRADE AND B.C_DATA_ID = C.C_BUSI_TYPE ");
            buf.append("  AND B.C_TD_TYPE = C.C_TD_TYPE AND C.C_DATA_STATE = 'DEL' ");
            buf.append(" WHERE C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C.D_TRADE = ?  AND C.C_CFG_CODE = ?");
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = C.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_TRADE ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
            buf.append(" AND RELA.C_VALUE6 = C.C_DT_TYPE AND RELA.C_VALUE3= A.C_IDEN )");
            pst = conn.prepareStatement(buf.toString());

            // This statement has only the two placeholders and no builder parameters, so fixed
            // positions 1 and 2 are correct here.
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            rowCount = pst.executeUpdate();
            runLog.appendFormartMes("撤单费用", rowCount);

            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            // Voids instructions whose 'DEL' relation has status 900 or 904. They are set to 909,
            // marked checked (N_CHECK_STATE=1), and stamped with the database time. Unlike the
            // inserts, this update is not limited by date or cfgCode, only by the relation join on
            // port, order date and C_IDEN.
            buf.append(" UPDATE T_C_CM_MGR C SET C.FLOWSTATE='909',C.C_DV_ORD_TYPE='ZHZLLX_ZF' , ");
            buf.append(" C.C_CHECK_TIME=TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') , ");
            buf.append(" C.C_REVIEW_TIME=TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') , ");
            buf.append(" C.N_CHECK_STATE=1 , C.C_UPDATE_TIME =TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') ");
            buf.append(" WHERE  ");
            buf.append(" EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE   ");
            buf.append(" RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_ORD ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4  IN ('900','904') ");
            buf.append(" AND RELA.C_VALUE2= C.C_IDEN )");
            pst = conn.prepareStatement(buf.toString());
            rowCount = pst.executeUpdate();
            runLog.appendFormartMes("作废指令", rowCount);

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /*
     * 场外申赎基金申请（申购申请）
     */
    public String doSgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // doSgsqForUpdate runs before the insert, so its effects are in place before the
            // aggregated rows are read.
            doSgsqForUpdate();

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

            // The single placeholder is C_DT_TYPE and is bound to "CWSS_SGSQ" after the builder
            // parameters. Rows marked 'DEL' are excluded.
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_DATA_STATE <> 'DEL' ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_F, ");
            // NVL keeps C_CA_CODE as a single space when the left join finds no settlement account
            // row.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // Amounts, money and N_LX are summed per group. Every non-aggregated column selected
            // here must also appear in the GROUP BY below. For that reason
            // buildGroupByGroupFieldSql("") is emitted in both places, and C_DA_CODE and C_TD_NO
            // are listed in both.
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" OPENFUND ");
            buf.append(whereSql);
            // A trade is left out while any instruction relation matches its business type, port,
            // date and C_DT_TYPE, whatever that relation's state.
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = OPENFUND.C_PORT_CODE AND RELA.D_DATE1 = OPENFUND.D_TRADE ");
            buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE )");//未生效的指令不执行
            buf.append(" GROUP BY ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, "CWSS_SGSQ");

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("场外申赎申购申请", rowCount);
            // Fees are processed only after the main insert succeeds. An exception in the insert
            // skips them.
            doFeeProcess("CWSS_SGSQ", "场外申赎申购申请费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 场外申赎基金申请（认购申请）
     * @return null
     * @throws Exception
     */
    public String doRgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // Same flow as doSgsq, except the pre-step is doRgsqForupdate, the sub-type is
            // 'CWSS_RG' and the bound C_DT_TYPE is "CWSS_RGSQ".
            doRgsqForupdate();

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_DATA_STATE <> 'DEL' ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" 'CWSS_RG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(" C_TD_NO, ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" OPENFUND ");
            buf.append(whereSql);
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = OPENFUND.C_PORT_CODE AND RELA.D_DATE1 = OPENFUND.D_TRADE ");
            buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE )");//未生效的指令不执行
            buf.append(" GROUP BY ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, "CWSS_RGSQ");

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("场外申赎认购申请", rowCount);
            doFeeProcess("CWSS_RGSQ", "场外申赎认购申请费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /*
     * 场外申赎基金确认（申购确认）
     */
    public String doSgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        int rowCount = 0;
        try {
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGQR");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // Settlement money due = matched sale money − confirmed money − trading fee. For
            // example, 1000 − 950 − 5 = 45. When no sale row matches, A2.N_TD_MONEY is null, the
            // whole expression is null, and NVL turns it into 0. C_IDEN_SUB is null in that case.
            buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ID_D_AC_TD_IVT, N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
            buf.append(" C_TD_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, C_DC_CODE, C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY ");
            buf.append(" FROM R_D_OS_TRADE ");
            // C_DT_TYPE is fixed to 'CWSS_SGQR' here. The placeholder is C_TD_TYPE.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_SGQR' AND C_TD_TYPE = ? AND C_DATA_STATE <> 'DEL'");
            buf.append(" ) A1 ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only checked sales (N_CHECK_STATE=1) of type C_DT_CODE are matched. A sale's
            // GETDAY_SEC at offset 0 'H' must be on or after the run date, and the run date must
            // be on or after its GETDAY_SEC at offset −5 'W'.
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= ? ");
            buf.append(" AND ? >= ");
            buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS  ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // Matching on all these keys, including C_TD_NO, pairs a confirmation with its
            // application. If several sale rows match one confirmation, the confirmation is
            // inserted once per match.
            buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            // The binding order follows the placeholders: C_TD_TYPE, C_DT_CODE, then four run
            // dates for the two GETDAY_SEC comparisons.
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));

            rowCount += pst.executeUpdate();

            runLog.appendFormartMes("场外申赎申购确认", rowCount);
            doFeeProcess("CWSS_SGQR", "场外申赎申购确认费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
