/*
 * Fills the table T_D_AC_TRADE_ZJZJ for the current config code and date. init must run first,
 * because it creates the SQL builder and the two join helpers that every method shares. Each
 * process method builds an INSERT ... SELECT whose insert header and outer column list come from
 * sqlbuilder under a named field mapping. It binds the builder's parameters first and its own
 * dates after them, executes, and records a count in the success table log. Any failure is written
 * to the error table log and rethrown as LogedException. Only the two trade-based methods call
 * deleteZJZJT before inserting.
 */
package com.brabelor.uco.clear.framework.clr.business.zjzjtq;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.zjzjtq.config.ZjzjtqEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Depends on conn, cfgCode, date, inBusinessKey, getBusPrefixName and the log wrapper inherited
 * from BaseClrProcess; none of them is set in this class.
 */
public class ZJZJTQ extends BaseClrProcess {

    /**
     * Shared by every process method: it supplies the insert header and the select list for a
     * named field mapping. It binds its own parameters first and returns the position reached,
     * where callers bind their dates. It stays null until init runs.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Builds the left joins that attach the settlement cash account (SETTCA) and the investment
     * class (SETTINVEST) to the TRADE alias in the two trade-based methods.
     */
    private SqlAssistant sqlAssist_tradeIvt = null;
    /**
     * A different class with the same simple name, so it is referenced by full name. It supplies
     * the trade-with-trade-sum subquery, filtered by the caller's WHERE text on alias A1.
     */
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    @Override
    public void init() throws Exception {
        // Must run before any process method, since all of them dereference these three fields.
        sqlbuilder = new SqlBuilder(ZjzjtqEnum.T_D_AC_TRADE_ZJZJ, this);
        sqlAssist_tradeIvt = new SqlAssistant();
        sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }

    /**
     * 删除历史数据
     *
     * @throws Exception
     */
    public void deleteZJZJT() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Removes only rows for the current config code and date whose port is in
            // R_D_CLR_PARAM, whose C_DATA_IDF is 'Z' and whose N_CHECK_STATE is 1; rows failing
            // any of these conditions survive a rerun.
            buf.append("DELETE FROM ");
            buf.append(" T_D_AC_TRADE_ZJZJ ");
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            pst = this.conn.prepareStatement(buf.toString());
            // Positions follow the order of the '?' in the text: 1 for C_CFG_CODE, 2 for D_DATE.
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务历史数据");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("历史数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除资金追加提取业务历史数据失败!", ex);
        } finally {
            // Runs on success and failure alike, so the statement is closed even when the delete
            // throws.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Replaces the day's matching rows with trades of type ZJZJTQ, inserted under the field
     * mapping ZJTQ. deleteZJZJT runs outside the try, so a delete failure never reaches the E006
     * handler below.
     */
    public String doZJZJTQProcess() throws Exception {
        deleteZJZJT();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {


            // A1 is the alias used inside the text from buildTradeJoinTradeSumSqlLast; only trades
            // of type ZJZJTQ enter this insert.
            whereSql = " WHERE A1.C_DT_TYPE = 'ZJZJTQ' ";
            // Fills hmReplace from the ZJTQ mapping; buildFieldAsSql turns it into the outer
            // select list, which reads from the inner aliases built below.
            this.sqlbuilder.setFieldToMaps(hmReplace, "ZJTQ");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            // Both settlement dates are taken from the trade date here, whereas doZJZJTQJProcess
            // keeps TRADE.D_SETT.
            buf.append(" TRADE.D_TRADE AS D_SETT, ");//发生日期
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.D_TRADE AS D_SETT_DUE, ");
            // The confirmed amount is the absolute trade money, so a trade of -2500.00 yields
            // 2500.00.
            buf.append(" ABS(TRADE.N_TD_MONEY) AS N_QR_AMOUNT, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" '' AS C_CASH_FLOW_CODE,");
            // The investment class from the settlement mapping wins; the trade's own class is used
            // only when the left join finds no row.
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            // A trade with no matching settlement account gets a single space, not null, as its
            // cash account code.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");//资金追加提取数据
            // Both joins are left joins keyed on TRADE, so a trade without settlement data is
            // still inserted.
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            // The builder binds its parameters starting from 0; this query text adds no '?' of its
            // own.
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
        } catch (Exception ex) {
            // A LogedException has already been written to the error log, so it is rethrown
            // unchanged. Any other exception is logged once as E006 and wrapped.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务数据处理");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("资金追加提取业务数据处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        // Null on every normal completion; failures surface only as exceptions.
        return null;
    }

    /**
     * Same flow as doZJZJTQProcess, but for trade types ZJZJTQ_ZJ and ZJZJTQ_TQ under the mapping
     * ZJZJTQ_GSFZ. It calls deleteZJZJT with the same filter, so the delete removes whatever that
     * filter matches, whichever method inserted it.
     */
    public String doZJZJTQJProcess() throws Exception {
        deleteZJZJT();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {


            whereSql = " WHERE A1.C_DT_TYPE in ('ZJZJTQ_ZJ','ZJZJTQ_TQ') ";
            this.sqlbuilder.setFieldToMaps(hmReplace, "ZJZJTQ_GSFZ");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            // The settlement date is the trade's own D_SETT; only D_SETT_DUE is forced to the
            // trade date.
            buf.append(" TRADE.D_SETT, ");//发生日期
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.D_TRADE AS D_SETT_DUE, ");
            // C_KM_NAME comes from the join A below. When present, the money is divided by that
            // value rounded to 4 places and the quotient is rounded to 8. Example: N_TD_MONEY
            // 10000 with C_KM_NAME 1.23456 gives 10000 / 1.2346 = 8099.78940548. With no A row the
            // money is kept as it is, sign included, unlike the ABS in doZJZJTQProcess.
            buf.append(" CASE WHEN C_KM_NAME IS NOT NULL THEN round(N_TD_MONEY/round(C_KM_NAME,4),8) ELSE N_TD_MONEY END AS N_QR_AMOUNT,");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" '' AS C_CASH_FLOW_CODE,");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");//资金追加提取数据
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            // This join adds no bind parameter; each trade is matched to the value rows of its own
            // port.
            buf.append("left join (select * from t_r_fr_aststat where c_key_code ='DWJZ' and c_km_code ='901' ) A");

            // A matches when its d_aststat equals the date GETDAY_MKT returns for the trade's
            // market and trade date with the arguments '-1' and 'W'. With no such row for the
            // port, C_KM_NAME is null and the plain money is used.
            buf.append(" on A.d_aststat=GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, '-1', 'W') and A.c_port_code = TRADE.C_PORT_CODE ");
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // As in doZJZJTQProcess, only the builder's own parameters are bound.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务数据处理");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("资金追加提取业务数据处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * 处理资金账户流水数据-保费拨入，保费回调数据
     *
     * @throws Exception
     */
    public String doFundIoZJZJProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> repMap = new HashMap<String, String>();
        int rowCount = 0;
        try {
            this.sqlbuilder.setFieldToMaps(repMap, "ZJJC");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT  ");
            buf.append(this.sqlbuilder.buildFieldAsSql(repMap, ""));
            buf.append(" from ( ");
            // Every row gets data class KC_ZC, DAI code HBZJ and action ZJZJTQ_WSY. N_QR_AMOUNT
            // takes the summed amount, while N_TD_AMOUNT is forced to 0.
            buf.append("SELECT A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.C_TD_TYPE,'KC_ZC' AS C_DAT_CLS,'HBZJ' AS C_DAI_CODE, ");
            buf.append("       A.C_DC_CODE,A.D_BUSI_DATE AS D_SETT,A.N_TD_AMOUNT AS N_QR_AMOUNT,0 AS N_TD_AMOUNT,A.N_TD_MONEY, ");
            buf.append("       A.D_BUSI_DATE AS D_TRADE,A.D_BUSI_DATE AS D_SETT_DUE,A.C_CA_CODE_SETT_DUE AS C_CA_CODE,D.C_DV_ACC_TYPE,C.C_KM_CODE, ");
            buf.append("      ' ' AS C_FEE_CODE,' ' as c_td_chan_code,' ' as C_DV_INVEST_CLS,'ZJZJTQ_WSY' AS C_DV_ACT,' ' AS C_DESC, ");
            buf.append("      ' ' as C_DTA_CODE,' ' as C_DV_ISSUE_MODE,' ' AS C_WL_FEE_CODE,A.C_CASH_FLOW_CODE,A.N_CHECK_STATE ");
            // Nothing in this text limits the fund rows by date or port; the bound date only
            // selects which plan relations apply in join C.
            buf.append("  FROM  (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
            // Rows that share every grouping column collapse into one row by summing absolute
            // values: amounts of -300 and 500 become 800.
            buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
            buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
            buf.append("      C_DC_CODE,C_DAI_CODE_RELA,C_CASH_FLOW_CODE,N_CHECK_STATE FROM R_D_OD_FUND_IO ");
            // inBusinessKey is pasted into the IN list as raw text, not bound, so it must already
            // be valid SQL list content; it decides which business types this run aggregates.
            buf.append("      WHERE C_BUSI_TYPE  IN (").append(this.inBusinessKey).append(") "); //保费拨入，保费回调数据
            buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,C_CASH_FLOW_CODE,N_CHECK_STATE ) A ");
            // Only checked cash accounts supply the account type. An unknown account leaves
            // C_DV_ACC_TYPE null, which also fails the type match of join C, so C_KM_CODE is null
            // too.
            buf.append("  LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE=1) D  ");
            buf.append("  ON A.C_CA_CODE_SETT_DUE=D.C_CA_CODE              ");
            // Subjects come from detail, checked, order-0 KC_ZC/HBZJ entries of AO_LEVEL plans
            // whose range covers the bound date and whose port is in R_D_CLR_PARAM. Several
            // qualifying subjects for one account, type and port repeat the fund row.
            buf.append(" LEFT JOIN (SELECT A.C_CA_CODE,A.C_DV_ACC_TYPE,A.C_KM_CODE,B.C_PORT_CODE FROM T_F_SC_KM A,T_E_EXEC_PLAN_RELA B ");
            buf.append(" WHERE A.N_CHECK_STATE=1 AND A.N_DETAIL=1 AND A.C_DV_KM_CLS='KC_ZC' AND A.C_DAI_CODE='HBZJ'");
            buf.append(" AND B.C_PLAN_TYPE='AO_LEVEL' AND A.C_PLAN_CODE=B.C_PLAN_CODE AND B.N_CHECK_STATE=1 ");
            buf.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END AND A.N_ORDER = 0 AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) C ");
            buf.append("  ON A.C_CA_CODE_SETT_DUE = C.C_CA_CODE AND D.C_DV_ACC_TYPE = C.C_DV_ACC_TYPE AND A.C_PORT_CODE=C.C_PORT_CODE  ");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            // The single '?' of this text, the plan date check, is bound at the position
            // setStatement returns. rowCount is then reused to hold the insert count for the log.
            rowCount = this.sqlbuilder.setStatement(pst, rowCount);
            pst.setDate(rowCount++, DbFun.sqlDate(this.date));
            rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]")
                    .append("保费拨入,保费回调业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务保费拨入,保费回调业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("保费拨入,保费回调业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("保费拨入,保费回调业务数据处理失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /*
     * 处理资金账户流水数据-保费挂账，解挂业务数据
     * */
    public String doFundIoBFGZAndBFJGProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        int rowCount = 0;
        HashMap<String, String> repMap = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(repMap, "ZJJC");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" select ");
            buf.append(this.sqlbuilder.buildFieldAsSql(repMap, ""));
            buf.append(" from ( ");
            buf.append(" SELECT A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.C_TD_TYPE,A.C_DC_CODE,' ' AS C_DTA_CODE, ");
            // ZJ_BF_GZ rows get the far-future settlement date 9998-12-31 and the business date as
            // trade and due date. The money and amount are absolute values of group sums that are
            // already non-negative.
            buf.append(" to_date('9998-12-31','yyyy-MM-dd') as D_SETT,ABS(N_TD_MONEY) AS N_TD_MONEY,0 AS N_TD_AMOUNT, ");
            buf.append(" A.D_BUSI_DATE AS D_TRADE,A.D_BUSI_DATE AS D_SETT_DUE,ABS(A.N_TD_AMOUNT) AS N_QR_AMOUNT, ");
            buf.append(" ' ' as C_KM_CODE,'KC_ZC' AS C_DAT_CLS,'HBZJ' AS C_DAI_CODE,' ' AS C_DV_INVEST_CLS,' ' AS C_WL_FEE_CODE, ");
            // C_DESC carries the trade number. The number is also a grouping key, so each trade
            // number yields its own row.
            buf.append(" A.C_TD_NO AS C_DESC,A.C_CASH_FLOW_CODE,A.N_CHECK_STATE,A.D_BUSI_DATE AS D_DATE,' ' AS C_TD_CHAN_CODE,' ' AS C_DV_ISSUE_MODE, ");
            buf.append(" '01' as C_CA_CODE,A.C_DV_ACC_TYPE,' ' AS C_FEE_CODE,'ZJZJTQ_WSY' AS C_DV_ACT"); //自营账户固定01
            buf.append(" from ( "); //保费挂账数据关联自营资金账户(为空也导入)
            buf.append("SELECT A.C_PORT_CODE,A.C_TD_TYPE,A.C_PORT_CLS_CODE,A.C_TD_NO, ");
            buf.append("       A.C_DC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY, ");
            buf.append("       A.D_BUSI_DATE,A.C_CA_CODE_SETT_DUE,D.C_DV_ACC_TYPE,A.C_CASH_FLOW_CODE,A.N_CHECK_STATE ");
            buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
            buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
            buf.append("      C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,N_CHECK_STATE FROM R_D_OD_FUND_IO ");
            buf.append("      WHERE C_BUSI_TYPE = 'ZJ_BF_GZ' ");
            buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE,C_TD_NO, ");
            buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,C_CASH_FLOW_CODE,N_CHECK_STATE) A ");
            // ON 1=1 pairs every group with each checked account row coded '01'. With no such row,
            // the group is kept with a null account type; with two, the group is doubled.
            buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE=1 and c_ca_code='01') D  ");
            buf.append("  ON 1=1  ) A )");
            pst1 = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // This first statement has no '?' of its own; only the builder's parameters are bound.
            index = this.sqlbuilder.setStatement(pst1, index);
            rowCount = rowCount + pst1.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").
                    append("保费挂账业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

            // Empties the shared buffer so the ZJ_BF_JG insert is built from scratch; repMap is
            // refilled from the same ZJJC mapping.
            buf.setLength(0);
            this.sqlbuilder.setFieldToMaps(repMap, "ZJJC");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" select ");
            buf.append(this.sqlbuilder.buildFieldAsSql(repMap, ""));
            buf.append(" from ( ");
            buf.append(" SELECT A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.C_TD_TYPE,A.C_DC_CODE,' ' AS C_DTA_CODE, ");
            // ZJ_BF_JG rows mirror the first step. The business date becomes the settlement date,
            // 1900-01-01 becomes the trade and due date, and the action is a single space.
            buf.append(" D_BUSI_DATE as D_SETT,ABS(N_TD_MONEY) AS N_TD_MONEY,0 AS N_TD_AMOUNT, ");
            buf.append(" to_date('1900-01-01','yyyy-MM-dd')  AS D_TRADE,to_date('1900-01-01','yyyy-MM-dd')  AS D_SETT_DUE,ABS(A.N_TD_AMOUNT) AS N_QR_AMOUNT, ");
            buf.append(" A.C_KM_CODE  as C_KM_CODE,'KC_ZC' AS C_DAT_CLS,'HBZJ' AS C_DAI_CODE,' ' AS C_DV_INVEST_CLS,' ' AS C_WL_FEE_CODE, ");
            buf.append(" A.C_TD_NO AS C_DESC,A.C_CASH_FLOW_CODE,A.N_CHECK_STATE,A.D_BUSI_DATE AS D_DATE,' ' AS C_TD_CHAN_CODE,' ' AS C_DV_ISSUE_MODE, ");
            // The cash account here is the row's own settlement account, not the fixed '01'.
            buf.append(" C_CA_CODE_SETT_DUE as C_CA_CODE,A.C_DV_ACC_TYPE,' ' AS C_FEE_CODE,' ' AS C_DV_ACT");
            buf.append(" from ( "); //保费解挂数据关联资金账户及科目
            buf.append("SELECT A.C_PORT_CODE,A.C_TD_TYPE,A.C_PORT_CLS_CODE,A.C_TD_NO, ");
            buf.append("       A.C_DC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY, ");
            buf.append("       A.D_BUSI_DATE,A.C_CA_CODE_SETT_DUE,B.C_DV_ACC_TYPE,A.C_CASH_FLOW_CODE,A.N_CHECK_STATE,C.C_KM_CODE  ");
            buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
            buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
            buf.append("      C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,N_CHECK_STATE FROM R_D_OD_FUND_IO ");
            buf.append("      WHERE C_BUSI_TYPE = 'ZJ_BF_JG' ");
            buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE,C_TD_NO, ");
            buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,C_CASH_FLOW_CODE,N_CHECK_STATE) A ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
            buf.append(" WHERE N_CHECK_STATE=1) B ON A.C_CA_CODE_SETT_DUE=B.C_CA_CODE");
            // Unlike doFundIoZJZJProcess, this subject subquery does not restrict ports to
            // R_D_CLR_PARAM; only the port match in the ON clause ties a subject to a row.
            buf.append(" LEFT JOIN (SELECT A.C_CA_CODE,A.C_DV_ACC_TYPE,A.C_KM_CODE,B.C_PORT_CODE FROM T_F_SC_KM A,T_E_EXEC_PLAN_RELA B ");
            buf.append(" WHERE A.N_CHECK_STATE=1 AND A.N_DETAIL=1 AND A.C_DV_KM_CLS='KC_ZC' AND A.C_DAI_CODE='HBZJ' AND A.N_ORDER = 0");
            buf.append(" AND B.C_PLAN_TYPE='AO_LEVEL' AND A.C_PLAN_CODE=B.C_PLAN_CODE AND B.N_CHECK_STATE=1 AND ? BETWEEN B.D_BEGIN AND B.D_END) C ");
            buf.append(" ON A.C_CA_CODE_SETT_DUE=C.C_CA_CODE AND B.C_DV_ACC_TYPE=C.C_DV_ACC_TYPE AND A.C_PORT_CODE=C.C_PORT_CODE) A )");
            pst2 = this.conn.prepareStatement(buf.toString());
            index = 0;
            index = this.sqlbuilder.setStatement(pst2, index);
            // The plan date is bound at the position setStatement returns, after the builder's
            // parameters.
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            // The count is reset so the second success log reports only ZJ_BF_JG rows.
            rowCount = 0;
            rowCount = rowCount + pst2.executeUpdate();
            // The loginBuilder from the first step is reused with a new item name.
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").
                    append("保费解挂业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("保费挂账,解挂业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").
                    append("保费挂账,解挂业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("保费挂账,解挂业务处理失败!", ex);
        } finally {
            // Closes both statements, whichever step failed.
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }


    /**
     * 资金账户往来_内部增减
     */
    public String doFundIoZJTQZYZJProcess() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> repMap = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(repMap, "ZJJC");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(repMap, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.C_TD_TYPE,A.C_DC_CODE,' ' AS C_DESC, ");
            // Amount and confirmed amount are both 0 here; only N_TD_MONEY carries the value.
            buf.append(" 0 AS N_TD_AMOUNT,A.D_BUSI_DATE AS D_SETT,A.D_BUSI_DATE AS D_TRADE,'ZJZJTQ_WSY' AS C_DV_ACT, ");
            buf.append(" A.D_BUSI_DATE AS D_SETT_DUE,0 AS N_QR_AMOUNT,C.C_KM_CODE,A.C_CA_CODE_SETT_DUE AS C_CA_CODE, ");
            // C_WL_FEE_CODE is SSZB_ZH for this ZJ_ZHWL insert and SSZB_NB for the ZJ_NBWL insert
            // below.
            buf.append(" 'KC_ZC' AS C_DAT_CLS,'HBZJ' AS C_DAI_CODE,B.C_DV_ACC_TYPE,'SSZB_ZH' AS C_WL_FEE_CODE,' ' AS C_FEE_CODE, ");
            buf.append(" ' ' AS C_TD_CHAN_CODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DV_ISSUE_MODE,' ' AS C_DTA_CODE,A.N_TD_MONEY,A.C_CASH_FLOW_CODE,A.n_check_state ");
            buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
            buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
            buf.append("      C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,N_CHECK_STATE FROM R_D_OD_FUND_IO ");
            buf.append("      WHERE C_BUSI_TYPE = 'ZJ_ZHWL' ");
            buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,n_check_state) A ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DV_ACC_TYPE ");
            buf.append("      FROM T_P_BI_CASH_ACC ");
            buf.append("      where n_check_state = 1) B ");
            buf.append(" \t   ON A.C_CA_CODE_SETT_DUE = B.C_CA_CODE ");
            buf.append(" LEFT JOIN (SELECT A.C_CA_CODE,A.C_DV_ACC_TYPE,A.C_KM_CODE,B.C_PORT_CODE FROM T_F_SC_KM A,T_E_EXEC_PLAN_RELA B ");
            buf.append(" WHERE A.N_CHECK_STATE=1 AND A.N_DETAIL=1 AND A.C_DV_KM_CLS='KC_ZC' AND A.C_DAI_CODE='HBZJ' AND A.N_ORDER = 0");
            buf.append(" AND B.C_PLAN_TYPE='AO_LEVEL' AND A.C_PLAN_CODE=B.C_PLAN_CODE AND B.N_CHECK_STATE=1 ");
            buf.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END and b.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) C ");
            buf.append(" ON A.C_CA_CODE_SETT_DUE=C.C_CA_CODE AND B.C_DV_ACC_TYPE=C.C_DV_ACC_TYPE AND A.C_PORT_CODE=C.C_PORT_CODE ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM) ");
            // The group sums absolute values, so this drops only groups whose money totals zero,
            // such as a single row of 0.00.
            buf.append(" \t\t\tAND A.N_TD_MONEY > 0 ");
            // This text has two '?' in order: first the plan date inside C, then this business
            // date. Both receive this.date.
            buf.append(" \t\t\tAND A.D_BUSI_DATE = ? ");
            buf.append(" ) ");
            pst1 = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst1, index);
            // Both dates are bound after the builder's parameters, in the order in which the '?'
            // appear.
            pst1.setDate(index++, DbFun.sqlDate(this.date));
            pst1.setDate(index++, DbFun.sqlDate(this.date));
            int count = pst1.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金账户往来业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);


            // Same shape for ZJ_NBWL rows, but the subject is found by fee code equal to
            // C_DAI_CODE_RELA instead of by cash account, and the cash account and account type
            // are blank.
            buf.setLength(0);
            this.sqlbuilder.setFieldToMaps(repMap, "ZJJC");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(repMap, ""));
            buf.append(" FROM ( ");
            // DISTINCT removes fully identical output rows, for example those produced by several
            // matching subjects that share one C_KM_CODE.
            buf.append(" SELECT distinct A.C_PORT_CODE,A.C_PORT_CLS_CODE,A.C_TD_TYPE,A.C_DC_CODE,' ' AS C_DESC, ");
            buf.append(" 0 AS N_TD_AMOUNT,A.D_BUSI_DATE AS D_SETT,A.D_BUSI_DATE AS D_TRADE,'ZJZJTQ_WSY' AS C_DV_ACT, ");
            buf.append(" A.D_BUSI_DATE AS D_SETT_DUE,0 AS N_QR_AMOUNT,C.C_KM_CODE,A.C_DAI_CODE_RELA AS C_FEE_CODE, ");
            buf.append(" 'KC_FZ' AS C_DAT_CLS,'YFK_YYF' AS C_DAI_CODE,' ' as C_DV_ACC_TYPE,' ' AS C_CA_CODE,'SSZB_NB' AS C_WL_FEE_CODE,A.C_CASH_FLOW_CODE, ");
            buf.append(" ' ' AS C_TD_CHAN_CODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DV_ISSUE_MODE,' ' AS C_DTA_CODE,A.N_TD_MONEY,A.n_check_state ");
            buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
            buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
            buf.append("      C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,n_check_state FROM R_D_OD_FUND_IO ");
            buf.append("      WHERE C_BUSI_TYPE = 'ZJ_NBWL' ");
            buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE, ");
            buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,C_TD_NO,C_CASH_FLOW_CODE,n_check_state) A ");
            buf.append(" LEFT JOIN (SELECT A.C_FEE_CODE,A.C_KM_CODE,B.C_PORT_CODE FROM T_F_SC_KM A,T_E_EXEC_PLAN_RELA B ");
            buf.append(" WHERE A.N_CHECK_STATE=1 AND A.N_DETAIL=1 AND A.C_DV_KM_CLS='KC_FZ' AND A.C_DAI_CODE='YFK_YYF' AND A.N_ORDER = 0");
            buf.append(" AND B.C_PLAN_TYPE='AO_LEVEL' AND A.C_PLAN_CODE=B.C_PLAN_CODE AND B.N_CHECK_STATE=1 ");
            buf.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END and b.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) C ");
            // C is left-joined, so a fee code with no qualifying subject keeps its row with a null
            // C_KM_CODE.
            buf.append(" ON A.C_DAI_CODE_RELA=C.C_FEE_CODE AND A.C_PORT_CODE=C.C_PORT_CODE ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM) ");
            buf.append(" \t\t\tAND A.N_TD_MONEY > 0 ");
            buf.append(" \t\t\tAND A.D_BUSI_DATE = ? ");
            buf.append(" ) ");
            pst2 = this.conn.prepareStatement(buf.toString());
            index = 0;
            index = this.sqlbuilder.setStatement(pst2, index);
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            // count is overwritten, so the second success log reports only ZJ_NBWL rows.
            count = pst2.executeUpdate();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金内部往来业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // One error entry covers both inserts; neither the entry nor the message tells which
            // statement failed.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金进出数据接口账户往来,内部往来");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金进出数据接口账户往来,内部往来").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("资金进出数据接口账户往来,内部往来数据处理失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            DbFun.closeStatementFinal(pst2);
        }
        // Null on every normal completion.
        return null;
    }
}
