package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing process for off-exchange subscription and redemption trades: builds and runs
 * the insert SQL for each business step, then logs the outcome.
 */
public class TradeSale extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Books redemption confirmations for the money-market fund and wealth-product varieties listed
     * in the WHERE clause. It inserts one row per application, logs the row count, and always
     * returns null.
     */
    public String zdjsmxShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String feeCodes = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
        	sqlbuilder.setFieldToMaps(hmReplace,"RGQR");
            // The two placeholders here take the trade type and the confirmation type. They are
            // bound in the order the "?" marks appear in the finished SQL text, not the order the
            // pieces are built.
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ?  AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace , ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // Settlement due is the trade money minus the JYJ fee plus the YFYJ fee, for example
            // 1000 - 5 + 2 = 997. With no fee row, the F columns are null, the whole sum becomes
            // null, and NVL turns it into 0, not the gross money.
            buf.append(" nvl(A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            // Marks each inserted row as a top-level record. SqSj checks C_IDEN_SUB to tell which
            // sale rows already have a child row.
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // Only the INFI_JY_KFSJJ_TP config takes its check state from the otcapplyredeem
            // function setting. Every other config is inserted as already checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            // The same builder call fills both the select list and the GROUP BY below. This keeps
            // every non-aggregated column grouped, so the two must stay in step.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name() ).append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" ) A1 ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Looks only at checked sale rows dated from five working days before the run date up
            // to the run date. This matches a confirmation to its earlier application by C_APP_NO
            // = C_TD_NO.
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_DATE ");
            buf.append(" AND D_DATE >= ");
            buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // If no matching application is found, the LEFT JOIN leaves C_TD_NO null but the
            // confirmation row is still inserted.
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
            // This join has no link to A1 rows. If T_S_FUN held several otcapplyredeem rows, each
            // confirmation would be multiplied.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            // Binding order must match the "?" positions in the SQL text: the run date for the
            // settle-day call, the trade type, the confirmation type, the application code, then
            // the run date twice for the date window.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");
            pst.setString(index++, "CWSS_SHSQ");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                    .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎赎回确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 申购申请
     *
     * @throws Exception
     */
    public void SqSj(String cfg_code, String sq_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlbuilder.setFieldToMaps(hmReplace, "ZJJSQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (  ");
            buf.append(" SELECT ");
            buf.append(" CASE ");
            buf.append(" WHEN A1.C_DA_CODE LIKE 'JJ%' THEN ");
            // For JJ instruments, this keeps the first seven characters of the type. SUBSTR treats
            // start 0 as 1, so 'CWSS_RGQR' gives 'CWSS_RG'.
            buf.append(" SUBSTR(A1.C_DT_TYPE, 0, 7) ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" ELSE ");
            buf.append(" A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" A1.C_PORT_CODE,A1.C_SEC_CODE,A1.C_SEC_VAR_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
            buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, A1.C_TD_CHAN_CODE,A1.C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE,A1.D_TRADE,A1.N_SETT_MONEY_T AS N_TD_MONEY, ");
            // The actual settle date counts the settle days in working days from the trade date,
            // not the run date.
            buf.append("  GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ,A1.C_APP_NO,A1.C_CFG_CODE AS C_CFG, ");
            buf.append(" ? AS C_DT_TYPE ,A1.C_TD_TYPE  ");
            buf.append(" FROM ( SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
            buf.append(" C_APP_NO,C_DA_CODE,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,C_DA_CODE,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1  ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // Skips an aggregate when a checked sale row already exists for the same portfolio,
            // security and money, settling on or before the trade date, whose C_IDEN is not yet
            // used as any row's C_IDEN_SUB. This keeps a rerun from inserting the same application
            // twice.
            buf.append(" WHERE NOT EXISTS (SELECT *   ");
            buf.append(" FROM T_D_AC_TRADE_SALE  A2  ");
            buf.append(" WHERE A2.C_DT_CODE = ?  ");
            buf.append(" AND A2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append(" AND A2.D_SETT_DUE <= A1.D_TRADE  ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_MONEY = A1.N_SETT_MONEY_T  ");
            buf.append(" AND N_CHECK_STATE = 1");
            // If the subquery returns any null C_IDEN_SUB, NOT IN matches nothing. In that case
            // the NOT EXISTS keeps every aggregate.
            buf.append(" AND A2.C_IDEN NOT IN ");
            buf.append(" (SELECT C_IDEN_SUB ");
            buf.append(" FROM T_D_AC_TRADE_SALE A3 ");
            buf.append(" WHERE A3.C_DT_CODE = ? ");
            buf.append(" AND A3.C_PORT_CODE IN ");
            buf.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A2.C_PORT_CODE = A3.C_PORT_CODE ");
            buf.append(" AND A2.C_SEC_CODE = A3.C_SEC_CODE) ");
            buf.append(") ) ");
            pst = conn.prepareStatement(buf.toString());
            // Parameters in text order: sq_code as the output type, cfg_code for the trade filter,
            // sq_code for A2.C_DT_CODE, and cfg_code for A3.C_DT_CODE.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, sq_code);
            pst.setString(index++, cfg_code);
            pst.setString(index++, sq_code);
            pst.setString(index++, cfg_code);
            int rowCount = pst.executeUpdate();
            // A null cfg_code would throw here, after the insert has already run.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder
                        .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎认购申请").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder
                        .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎申购申请失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }


}
