package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 示例资管境外期货投资交易记录数据处理
     */
    public void doQHProcessYfd() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // The column list and the SELECT list are matched by position, so adding or moving a
            // column on one side requires the same change on the other.
            buf.append(" INSERT INTO ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" NOLOGGING ( ");
            buf.append("C_IDEN,                ").append("C_TD_TYPE,             ").append("C_DV_TYPE_SUB,         ")
                    .append("C_PORT_CODE,           ").append("C_SEC_CODE,            ").append("C_SEC_CODE_TAG,        ")
                    .append("C_DT_CODE,             ").append("C_SEC_VAR_CODE,        ").append("C_DC_CODE,             ")
                    .append("C_MKT_CODE,            ").append("C_DTA_CODE,            ").append("C_DV_ISSUE_MODE,       ")
                    .append("C_DV_VAR_DUR,          ").append("C_TD_CHAN_CODE,        ").append("C_DV_INVEST_CLS,       ")
                    .append("C_SH_ACC_CODE,         ").append("D_TRADE,               ").append("N_TD_AMOUNT,           ")
                    .append("N_TD_PRICE,            ").append("N_INCOME,              ").append("N_TD_MONEY,            ")
                    .append("N_TD_MONEY_PORT,       ").append("D_SETT_FIRST,          ").append("C_CA_CODE_SETT_FIRST,  ")
                    .append("N_SETT_MONEY_FIRST,    ").append("N_SETT_MONEY_DUE,      ").append("D_SETT_DUE,            ")
                    .append("C_CA_CODE_SETT_DUE,    ").append("D_SETT_FACT,           ").append("C_TD_NO,               ")
                    .append("C_CA_CODE_BAIL,        ").append("C_CA_CODE_OT,          ").append("C_DV_STATE,            ")
                    .append("C_DATA_IDF,            ").append("N_CHECK_STATE,         ").append("C_CFG_CODE,            ")
                    .append("D_DATE,                ").append("C_DV_PLAT,             ").append("C_AUX_SIGN,            ")
                    .append("C_UPDATE_BY,           ").append("C_UPDATE_TIME,         ").append("C_CHECK_BY,            ")
                    .append("C_CHECK_TIME,          ").append("C_IDEN_SUB,            ").append("N_INTEREST,            ")
                    .append("C_BUSI_TYPE,           ").append("N_RATE,                ").append("D_TD_BACK,             ")
                    .append("D_INS_BEGIN,           ").append("N_SETT_MONEY_FACT)     ").append("  SELECT ")
                    .append("C_APP_NO, ").append(" A.C_TD_TYPE, ").append(" A.C_DV_TYPE_SUB, ")
                    .append(" A.C_PORT_CODE, ").append(" A.C_SEC_CODE, ").append(" ' ' C_SEC_CODE_TAG, ")
                    .append(" A.C_BUSI_TYPE C_DT_CODE, ").append(" A.C_SEC_VAR_CODE, ").append(" A.C_DC_CODE, ")
                    .append(" A.C_MKT_CODE, ").append(" A.C_DTA_CODE, ").append(" ' ' C_DV_ISSUE_MODE, ")
                    .append(" ' ' C_DV_VAR_DUR, ").append(" A.C_TD_CHAN_CODE, ").append(" ' ' C_DV_INVEST_CLS, ")
                    .append(" ' ' C_SH_ACC_CODE, ").append(" A.D_TRADE, ").append(" A.N_TD_AMOUNT, ")
                    .append(" A.N_TD_PRICE, ").append(" 0 N_INCOME, ").append(" A.N_TD_MONEY, ")
                    .append(" 0 N_TD_MONEY_PORT, ").append(" A.D_SETT D_SETT_FIRST, ")
                    .append(" NULL C_CA_CODE_SETT_FIRST, ").append(" 0 N_SETT_MONEY_FIRST, ")
                    .append(" A.N_SETT_MONEY_T N_SETT_MONEY_DUE, ").append(" A.D_SETT D_SETT_DUE, ")
                    .append(" nvl(ca.c_ca_code,' ') as C_CA_CODE_SETT_DUE, ").append(" A.D_SETT_FACT, ")
                    .append(" NULL C_TD_NO, ").append(" NULL C_CA_CODE_BAIL, ").append(" NULL C_CA_CODE_OT, ")
                    .append(" NULL C_DV_STATE, ").append(" 'Z' C_DATA_IDF, ").append(" 1 N_CHECK_STATE, ")
                    .append(" C_CFG_CODE C_CFG_CODE, ").append(" A.D_DATE, ").append(" NVL(A.C_DV_PLAT,' '), ")
                    .append(" NULL C_AUX_SIGN, ").append(" ? C_UPDATE_BY, ").append(" ? C_UPDATE_TIME, ")
                    .append(" ? C_CHECK_BY, ").append(" ? C_CHECK_TIME, ").append(" NULL C_IDEN_SUB, ")
                    .append(" 0 N_INTEREST, ").append(" NULL C_BUSI_TYPE, ").append(" 0 N_RATE, ")
                    .append(" NULL D_TD_BACK, ").append(" NULL D_INS_BEGIN, ").append(" NULL N_SETT_MONEY_FACT ")
                    .append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ")
                    .append(" LEFT JOIN T_P_SV_SEC_BASE C ON A.C_SEC_CODE = C.C_SEC_CODE").append(" LEFT JOIN (")
                    .append("SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  ")
                    .append(
                            "WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ")
                    .append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND A.C_MKT_CODE =  CA.C_MKT_CODE AND A.C_DC_CODE =  CA.C_DC_CODE  ")
                    .append(" AND CA.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  AND  A.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder binds its own parameters first and returns the next free index; the four
            // audit values below must follow in the same order as the placeholders for
            // C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY and C_CHECK_TIME in the SELECT list.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++,
                    YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
            // The update time and check time are taken from two separate clock reads, so they can
            // differ by a second when the call crosses a boundary.
            pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
            pst.setString(index++,
                    YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("示例资管境外期货投资交易记录", rowCount);
        } catch (Exception ex) {
            // The failure is logged and then rethrown, so the caller still decides whether the
            // clearing run stops.
            logger.log("示例资管境外期货投资交易处理失败!", ex);
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    public void doQHProcessYfd_Fee() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null, pst1 = null, pst2 = null;
        ResultSet rs = null;
        int feeCount = 0;
        try {
            // 查询交易的费用
            buf.append(" SELECT C_APP_NO,N_JYFY");
            // The commission column may hold text after its first space, so only the part before
            // that space is kept before converting to a number; for example a stored value "12.5
            // USD" yields 12.5, and a value with no space is converted as a whole.
            buf.append(",TO_NUMBER(CASE WHEN INSTR(TO_CHAR(N_YJ),' ',1,1) > 0 THEN ");
            buf.append("SUBSTR(TO_CHAR(N_YJ),1,INSTR(TO_CHAR(N_YJ),' ',1,1)-1) ELSE ");
            buf.append("TO_CHAR(N_YJ) END) N_YJ ");
            buf.append(",C_PAY_USAGE ");
            buf.append("FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            // Each trade row produces exactly two fee rows, a transaction fee and a commission,
            // both linked back to the trade through C_APP_NO and sharing the same C_PAY_USAGE
            // value as the currency field.
            while (rs.next()) {
                // The buffer still holds the SELECT text on the first pass, so it must be cleared
                // before the INSERT is built.
                buf.setLength(0);
                buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE");
                buf.append("(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE)");
                buf.append(" VALUES(SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?,?)");
                // The previous iteration's statement is closed before preparing a new one, so at
                // most one open fee insert statement is held per fee type while the result set is
                // walked.
                DbFun.closeStatementFinal(pst1);
                pst1 = conn.prepareStatement(buf.toString());
                pst1.setString(1, rs.getString("C_APP_NO"));
                pst1.setString(2, "ZQL_JYSXF");
                pst1.setDouble(3, rs.getDouble("N_JYFY"));
                pst1.setString(4, rs.getString("C_PAY_USAGE"));
                pst1.executeUpdate();
                // 佣金
                DbFun.closeStatementFinal(pst2);
                // The commission insert reuses the same SQL text as the fee insert; only the fee
                // code and amount bound to it differ.
                pst2 = conn.prepareStatement(buf.toString());
                pst2.setString(1, rs.getString("C_APP_NO"));
                pst2.setString(2, "ZQL_JYYJ");
                pst2.setDouble(3, rs.getDouble("N_YJ"));
                pst2.setString(4, rs.getString("C_PAY_USAGE"));
                pst2.executeUpdate();
                // The count assumes both inserts succeeded, since any failure leaves the loop
                // through the exception path before this line.
                feeCount += 2;

            }
            runLog.appendFormartMes("示例资管境外期货投资交易费用记录", feeCount);
        } catch (Exception ex) {
            logger.log("示例资管境外期货投资交易费用处理失败!", ex);
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst, pst1, pst2);
            DbFun.closeResultSetFinal(rs);
        }
    }

    /**
     * 删除场外衍生工具业务数据
     */
    public String deleteCwxq() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.setLength(0);
            buf.append("DELETE FROM ");
            // Only rows in portfolios listed in the clearing parameter table, for the current
            // config code and business date, with data flag 'Z' and check state 1 are removed;
            // manually entered or unchecked rows survive a rerun.
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
                    .append("】,删除场外衍生工具业务数据！").toString());

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        // The return value carries no result; callers only rely on the absence of an exception.
        return null;
    }

    public String doProcessCwxq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The "CWYS" key selects which field replacements the builder applies when it renders
            // the target column list below.
            sqlbuilder.setFieldToMaps(hmReplace, "CWYS");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ");

            buf.append("(SELECT TRADE.ID_D_AC_TD_IVT, ");
            // A trade without a matching settlement account still gets a row, with a single space
            // as its account code instead of NULL.
            buf.append(" NVL(CA.C_CA_CODE, ' ') AS C_CA_CODE, "); // 填充清算户账户C_CA_CODE
            buf.append(" TRADE.D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as c_busi_type,"); // 业务品种类型
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" TRADE.C_DV_INVEST_CLS as C_DV_INVEST_CLS, ");// C_DV_INVEST_CLS 交易性质
            buf.append(" TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DV_ISSUE_MODE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.N_TD_MONEY ");
            buf.append(" FROM (SELECT * FROM  ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND D_TRADE = ? ");
            // Only opening, closing and early exercise trades of over the counter derivatives are
            // picked up; other trade types on the same date are ignored.
            buf.append(" AND C_DT_TYPE IN ('CWYS_KC', 'CWYS_PC', 'CWYS_FQXQ') ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" ) TRADE ");
            buf.append(" LEFT JOIN (SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  ");
            buf.append(" WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ");
            buf.append(" ON TRADE.C_PORT_CODE = CA.C_PORT_CODE AND TRADE.C_MKT_CODE =  CA.C_MKT_CODE AND TRADE.C_DC_CODE =  CA.C_DC_CODE  ");
            buf.append(" AND CA.C_SEC_VAR_CODE = TRADE.C_SEC_VAR_CODE  AND  TRADE.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
            buf.append(")");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            // Builder parameters come first, then the trade date and config code, matching the
            // order of the two placeholders in the inner query.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            runLog.appendFormartMes("场外衍生工具交易", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【")
                    .append(portCode).append("】,产生场外衍生工具交易【").append(count).append("】条！").toString());
        } catch (Exception ex) {
            // Errors here are printed and swallowed, so the caller cannot tell a failed run from a
            // run that inserted nothing.
            ex.printStackTrace();
            return null;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 分组-银行间债券回购交易的业务数据
     */
    public String doFzYhjzqhgProcess() {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The "FZYHJZQHG" key selects the field replacements used for the grouped interbank
            // bond repo insert.
            sqlbuilder.setFieldToMaps(hmReplace, "FZYHJZQHG");

            buf.append(sqlbuilder.buildInsSql());

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" from ( ");
            buf.append(" SELECT ");
            buf.append(" A1.C_DA_CODE,");// 划款指令号
            // C_DESC is converted to a number and used as the check state, so any non numeric
            // value in it makes the whole statement fail.
            buf.append(" TO_NUMBER(A1.C_DESC) as N_CHECK_STATE,");// 确认状态
            buf.append(" A1.ID_D_AC_TD_IVT,");
            // Trades sharing the grouping key are merged into one row: amounts, money, interest,
            // price and settled money are summed, while the highest rate is kept.
            buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX,");
            buf.append(" SUM(N_TD_PRICE) AS N_TD_PRICE,");
            buf.append(sqlAssist_trade.buildSelectGroupFieldSql("A1"));// 字段部分
            buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, SUM(A1.N_SETT_MONEY_S) AS N_SETT_MONEY_S, A1.C_DV_TYPE_SUB ,C_DV_QUT_MOD AS C_SETT_ORG ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A1 ");// 交易记录
            buf.append(" where A1.C_CFG_CODE = ? and A1.D_TRADE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" A1.C_DA_CODE,");
            buf.append(" A1.D_DATE,");
            buf.append(" A1.C_CFG_CODE,");
            buf.append(" A1.ID_D_AC_TD_IVT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A1"));
            // Every non aggregated column in the select list must also appear here; the grouping
            // helper and the select helper have to produce matching field lists.
            buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, A1.C_DV_TYPE_SUB, A1.C_DV_QUT_MOD, TO_NUMBER(A1.C_DESC) ");
            buf.append(" ) TRADE ");

            // The three joins add settlement account, investment class and settlement days from
            // the trade side keys under the aliases given here.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            // After the builder's parameters, the config code is bound before the trade date,
            // following their order in the WHERE clause.
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                    .setBusiItemName(
                            new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("生成分组-银行间债券回购交易业务数据").toString());
            // On success the inserted row count is written to the execution detail log under this
            // business item name.
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("分组-银行间债券回购交易业务");
            loginBuilder
                    .setBusiItemName(
                            new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("生成分组-银行间债券回购交易业务数据").toString());
            // On failure an E006 entry is recorded in the detail log before rethrowing as a logged
            // exception, so the error is reported once and carries the original cause.
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException(
                    "分组-银行间债券回购交易业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
