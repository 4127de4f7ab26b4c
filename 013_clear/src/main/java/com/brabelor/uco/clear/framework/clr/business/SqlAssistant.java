/*
 * Builds fragments of Oracle SQL (JOIN clauses and a few complete SELECT heads) as strings for
 * clearing queries over trade, fee, commission, settlement, income and ETF tables. Each method
 * works on its own fresh buffer and shares no state; the class holds only string constants. Each
 * method splices the caller's aliases, codes and condition text into the fragment, and the caller
 * places the result into a larger statement. Several fragments carry JDBC "?" placeholders inside
 * their subqueries, so the caller must bind values in the order those fragments appear in the
 * final SQL. Some table names come from enum constant names via name(), others are literals.
 */
package com.brabelor.uco.clear.framework.clr.business;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;
import com.brabelor.uco.clear.framework.param.investCls.config.SettInvestClsEnum;
import com.brabelor.uco.clear.framework.param.settca.config.SettCaEnum;
import com.brabelor.uco.clear.framework.param.settdays.config.SettDaysEnum;
import com.brabelor.uco.clear.framework.param.settrisk.config.SettRiskEnum;

/**
 * SQL拼接助手<br>
 * 该类中的方法均返回拼接好的SQL语句片段
 */
public class SqlAssistant {

    /**
     * 明细计算方式
     */
    public static final String FEE_MODE_CALC_MX = "FMC_MX";

    /**
     * 汇总计算方式
     */
    public static final String FEE_MODE_CALC_HZ = "FMC_HZ";

    /**
     * buildLeftJoinFeeSql only tests for FEE_MODE_CALC_MX, so this value, like any other that is
     * not MX, selects the round-after-summing branch there.
     */
    public static final String FEE_MODE_CBDJWCJFY_BLLW = "FMC_CBDJWCJFY_BLLW";

    /**
     * 明细计算方式
     */
    public static final String PORT_MODE_CALC_MX = "PMCG_MX";

    /**
     * 汇总计算方式
     */
    public static final String PORT_MODE_CALC_HZ = "PMCG_HZ";

    /**
     * 成本到交收成交成本
     */
    public static final String PORT_MODE_CALC_CBDJWCJCB = "PMCG_CBDJWCJCB";

    /**
     * 成本到交收成交费用
     */
    public static final String PORT_MODE_CBDJWCJFY = "PMCG_CBDJWCJFY";

    /**
     * 成本到交收成交费用
     */
    public static final String PORT_MODE_CBDJWCJFY_ZT = "PMCG_CBDJWCJFY_ZT";

    public static final String PMCG_CBDJWCJFYHHFS = "PMCG_CBDJWCJFYHHFS";

    /**
     * 成本到交收成交费用
     */
    public static final String PORT_MODE_CBDJWCJFY_BLLW = "PMCG_CBDJWCJFY_BLLW";

    /**
     * 构造费用,左连接费用表<br>
     *
     * @param pix_trade 交易表
     * @param pix_fee   费用表
     * @param feeCodes  费用代码(','将不同的费用连接在一起)
     * @return
     */
    public String buildLeftJoinFeeSql(String pix_trade, String pix_fee, String feeCodes) {

        // Defaults to FEE_MODE_CALC_MX, so callers of this overload get each fee record rounded
        // before it is summed.
        return buildLeftJoinFeeSql(pix_trade, pix_fee, feeCodes, FEE_MODE_CALC_MX);
    }

    /**
     * 构造费用,左连接费用表<br>
     *
     * @param pix_trade   交易表
     * @param pix_fee     费用表
     * @param feeCodes    费用代码(','将不同的费用连接在一起)
     * @param calcFeeType 明细or汇总
     * @return
     */
    public String buildLeftJoinFeeSql(String pix_trade, String pix_fee, String feeCodes, String calcFeeType) {

        // equalsIgnoreCase accepts "fmc_mx" as well, and a null calcFeeType gives false. Null
        // therefore falls through to the summary form, ROUND(SUM(...)).
        boolean isMx = FEE_MODE_CALC_MX.equalsIgnoreCase(calcFeeType);

        // The fragment is shaped as LEFT JOIN ( SELECT id, SUM(...) FROM ( four UNION ALL branches
        // ) GROUP BY id ) alias ON trade.id = alias.id. Each branch fills only its own columns and
        // puts literal 0 in the rest.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        // SELECT语句
        buf.append(" SELECT ID_D_AC_TD_IVT, ");
        // The outer SUMs fold the rows of all branches into one row per ID_D_AC_TD_IVT. Example: a
        // trade with ZQL_GHF 1.20 and ZQL_YHS 3.00 gives the rows (1.20, 0, ...) and (..., 3.00,
        // ...), which sum to a single row with both values; the zeros leave the totals unchanged.
        buf.append(" SUM(N_GHF) AS N_GHF, ");
        buf.append(" SUM(N_ZGF) AS N_ZGF, ");
        buf.append(" SUM(N_JSOF) AS N_JSOF, ");
        buf.append(" SUM(N_JZF) AS N_JZF, ");
        buf.append(" SUM(N_YHS) AS N_YHS, ");
        buf.append(" SUM(N_JYJ) AS N_JYJ, ");
        buf.append(" SUM(N_QTF) AS N_QTF, ");
        buf.append(" SUM(N_YFYJ) AS N_YFYJ, ");
        buf.append(" SUM(N_JYF) AS N_JYF, ");
        buf.append(" SUM(N_DKFY) AS N_DKFY, ");
        buf.append(" SUM(N_DKFMR) AS N_DKFMR ");
        buf.append(" FROM (");
        // SELECT语句
        buf.append("SELECT ID_D_AC_TD_IVT, ");
        // DECODE pivots the fee: on a row whose C_FEE_CODE is 'ZQL_GHF' the column takes the
        // aggregated fee, and otherwise it is 0. Each group holds one code, because the branch
        // groups by ID and code.
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_GHF', ");
        // In MX mode each record is rounded and then summed; otherwise the total is rounded.
        // Example: fees 0.004 and 0.004 give 0.00 + 0.00 = 0.00 in MX mode, and ROUND(0.008, 2) =
        // 0.01 otherwise.
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_GHF, ");
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_ZGF', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_ZGF, ");
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_JSOF', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_JSOF, ");
        // The fee code ZQL_JSUF feeds the output column N_JZF. Downstream readers must use N_JZF.
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_JSUF', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_JZF, ");
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_YHS', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_YHS, ");
        buf.append(" DECODE(C_FEE_CODE, 'YJL_JYJ', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_JYJ, ");
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_QTF', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_QTF, ");
        buf.append(" DECODE(C_FEE_CODE, 'YFL_YJ', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_YFYJ, ");
        buf.append(" DECODE(C_FEE_CODE, 'ZQL_JYF', ");
        buf.append(isMx ? "SUM(ROUND(N_FEE, 2))" : "ROUND(SUM(N_FEE), 2)");
        buf.append(", 0) ");
        buf.append(" AS N_JYF, ");
        // The first branch sets both N_DKFY and N_DKFMR to 0. Those two columns are filled only by
        // the later branches.
        buf.append(" 0 AS N_DKFY, ");
        buf.append(" 0 AS N_DKFMR, ");
        // UNION ALL pairs columns by position, not by name, and takes its column names from this
        // first branch. The later branches alias their last column C_FEE, but it still lands in
        // C_FEE_CODE. The column order of every branch must stay in step.
        buf.append(" C_FEE_CODE ");
        buf.append(" FROM ");
        buf.append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
        // feeCodes is inserted verbatim into the IN list, so the caller must pass already-quoted,
        // comma-separated literals such as 'ZQL_GHF','ZQL_YHS'. It must not be empty, because IN
        // () is not valid SQL.
        buf.append(" WHERE C_FEE_CODE IN (" + feeCodes + ") ");
        // Grouping by C_FEE_CODE as well lets the DECODE read C_FEE_CODE inside an aggregate query
        // and keeps one fee code per result row.
        buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");
        buf.append(" UNION ALL ");
        // The second branch fills N_DKFY from the trade-DKFY fee table. Each fee row is matched to
        // the commission setting with fee code ZQL_JYYJ on five keys (variety, channel, security,
        // shareholder account, type).
        buf.append(" SELECT ID_D_AC_TD_IVT, ");
        buf.append(" 0 AS N_GHF, ");
        buf.append(" 0 AS N_ZGF, ");
        buf.append(" 0 AS N_JSOF, ");
        buf.append(" 0 AS N_JZF, ");
        buf.append(" 0 AS N_YHS, ");
        buf.append(" 0 AS N_JYJ, ");
        buf.append(" 0 AS N_QTF, ");
        buf.append(" 0 AS N_YFYJ, ");
        buf.append(" 0 AS N_JYF, ");
        // This branch uses the same MX/summary rounding choice as the per-fee columns, so N_DKFY
        // is rounded the same way.
        buf.append(isMx ? " SUM(ROUND(N_FEE, 2)) " : " ROUND(SUM(N_FEE), 2) ");
        buf.append(" AS N_DKFY, ");
        buf.append(" 0 AS N_DKFMR,");
        buf.append(" 'C_DKFY' AS C_FEE ");
        // The inner subquery A3 carries each fee row's own code next to the commission formula
        // code C_DV_COMM_CAL of its matched setting. The EXISTS test below reads both.
        buf.append(" FROM (SELECT ID_D_AC_TD_IVT, A.N_FEE, ");
        buf.append(" A.C_FEE_CODE, B.C_DV_COMM_CAL ");
        buf.append(" FROM " + TradeFeeEnum.R_D_OS_TRADE_DKFY.name());
        buf.append(" A ");
        buf.append(" LEFT JOIN (SELECT * FROM ");
        buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
        buf.append(" WHERE C_FEE_CODE='ZQL_JYYJ' ) B ");
        buf.append(" ON A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
        buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
        buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
        buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
        buf.append(" AND A.C_DT_TYPE = B.C_DT_CODE ");
        buf.append(" ) A3 ");
        // 仅保留佣金公式中包含的费用
        buf.append(" WHERE EXISTS (SELECT * ");
        // The expression row is found by type EXP_COMM and by code equal to the formula code.
        // REGEXP_LIKE then uses the fee code as a pattern searched anywhere in C_VALUE. When the
        // LEFT JOIN found no setting, C_DV_COMM_CAL is null, the equality fails, and the fee row
        // is dropped.
        buf.append(" FROM T_S_DE_EXP ");
        buf.append(" WHERE C_DV_EXP_TYPE = 'EXP_COMM' ");
        buf.append(" AND C_EXP_CODE = A3.C_DV_COMM_CAL ");
        buf.append(" AND REGEXP_LIKE(C_VALUE, A3.C_FEE_CODE)) ");
        // Grouping by trade only merges every qualifying fee code into one N_DKFY amount per
        // trade.
        buf.append(" GROUP BY ID_D_AC_TD_IVT ");
        buf.append(" UNION ALL              ");
        // The third branch also feeds N_DKFY, this time from the ordinary trade-fee table. It
        // applies only to settings whose formula is COMM_YJ_FEE_H, and it keeps fees whose code
        // occurs in the setting's C_CON_FEE text.
        buf.append(" SELECT ID_D_AC_TD_IVT, ");
        buf.append(" 0 AS N_GHF,");
        buf.append(" 0 AS N_ZGF,");
        buf.append(" 0 AS N_JSOF,");
        buf.append(" 0 AS N_JZF,");
        buf.append(" 0 AS N_YHS,");
        buf.append(" 0 AS N_JYJ,");
        buf.append(" 0 AS N_QTF,");
        // Here N_JYF comes before N_YFYJ, the reverse of the first branch. Both are literal 0, so
        // the positional union still yields zero in each.
        buf.append(" 0 AS N_JYF,");
        buf.append(" 0 AS N_YFYJ, ");
        buf.append(isMx ? " SUM(ROUND(N_FEE, 2)) " : " ROUND(SUM(N_FEE), 2) ");
        buf.append(" AS N_DKFY, ");
        buf.append(" 0 AS N_DKFMR,");
        buf.append(" 'C_DKFY' AS C_FEE");
        // The trade id is qualified as A.ID_D_AC_TD_IVT because the subquery joins two tables.
        buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT,A.N_FEE,A.C_FEE_CODE,B.C_DV_COMM_CAL");
        buf.append(" FROM " + TradeFeeEnum.R_D_OS_TRADE_FEE.name() + " A");
        buf.append(" LEFT JOIN (SELECT * FROM ");
        buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
        buf.append(" WHERE C_FEE_CODE='ZQL_JYYJ' ) B");
        buf.append(" ON A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE");
        buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE");
        buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
        buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE");
        buf.append(" AND A.C_DT_TYPE = B.C_DT_CODE ");
        // The filter tests columns of B after the LEFT JOIN. Fee rows without a matching
        // commission setting have a null B.C_DV_COMM_CAL and are excluded from this branch.
        buf.append(" WHERE B.C_DV_COMM_CAL = 'COMM_YJ_FEE_H'");
        // INSTR(...) > 0 is a substring test. Example: C_CON_FEE 'ZQL_GHF,ZQL_ZGF' with fee code
        // ZQL_GHF returns 1, so the row is kept; a code that does not occur returns 0 and is
        // dropped.
        buf.append(" AND INSTR(B.C_CON_FEE,A.C_FEE_CODE) > 0) GROUP BY ID_D_AC_TD_IVT  ");
        buf.append(" UNION ALL              ");
        // The fourth branch fills N_DKFMR. It takes fees whose code is one of four fixed codes and
        // also occurs in the matched setting's C_DK_FMRJS text.
        buf.append(" SELECT ID_D_AC_TD_IVT, ");
        buf.append(" 0 AS N_GHF,");
        buf.append(" 0 AS N_ZGF,");
        buf.append(" 0 AS N_JSOF,");
        buf.append(" 0 AS N_JZF,");
        buf.append(" 0 AS N_YHS,");
        buf.append(" 0 AS N_JYJ,");
        buf.append(" 0 AS N_QTF,");
        buf.append(" 0 AS N_YFYJ,");
        buf.append(" 0 AS N_JYF,");
        buf.append(" 0 AS N_DKFY,");
        buf.append(isMx ? " SUM(ROUND(N_FEE, 2)) " : " ROUND(SUM(N_FEE), 2) ");
        buf.append(" AS N_DKFMR, ");
        buf.append(" 'C_DKFMR' AS C_FEE");
        buf.append(" FROM (");
        buf.append("SELECT ID_D_AC_TD_IVT,A.N_FEE,A.C_FEE_CODE,B.C_DK_FMRJS");
        buf.append(" FROM " + TradeFeeEnum.R_D_OS_TRADE_FEE.name() + " A");
        buf.append(" LEFT JOIN (SELECT * FROM ");
        buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
        buf.append(" WHERE C_FEE_CODE ='ZQL_JYYJ') B");
        buf.append(" ON A.C_SEC_VAR_CODE =B.C_SEC_VAR_CODE");
        buf.append(" AND A.C_TD_CHAN_CODE =B.C_TD_CHAN_CODE");
        buf.append(" AND A.C_SEC_CODE =B.C_SEC_CODE");
        buf.append(" AND A.C_SH_ACC_CODE =B.C_SH_ACC_CODE");
        buf.append(" AND A.C_DT_TYPE = B.C_DT_CODE) A4");
        // This list is fixed in the SQL and does not depend on the feeCodes argument.
        buf.append(" WHERE C_FEE_CODE IN ('ZQL_GHF','ZQL_ZGF','ZQL_JSOF','ZQL_JSUF')");
        buf.append(" AND INSTR(C_DK_FMRJS,C_FEE_CODE)>0");
        // This branch is grouped per trade and code, so it can yield up to four rows per trade.
        // The outer SUM adds them into a single N_DKFMR.
        buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE");
        // This closes the union and applies the outer per-trade GROUP BY that merges all four
        // branches.
        buf.append(" )GROUP BY ID_D_AC_TD_IVT ");
        // The derived table takes the caller's alias, and its columns are read as alias.N_GHF and
        // so on. Trades with no fee rows at all get NULL in every column, not 0.
        buf.append(") " + pix_fee);

        // ON
        buf.append(" ON ");
        // The fee subquery is joined to the trade only on ID_D_AC_TD_IVT, so the trade alias must
        // expose that column.
        buf.append(pix_trade + ".ID_D_AC_TD_IVT = ");
        buf.append(pix_fee + ".ID_D_AC_TD_IVT ");
        return buf.toString();
    }

    /**
     * 左连接交易佣金表<br>
     *
     * @param pix_trade 交易表
     * @param pix_comm  佣金表
     * @return
     */
    public String buildLeftJoinCommSql(String pix_trade, String pix_comm) {
        // Joins the ZQL_JYYJ commission setting on seven keys, including platform and quote mode.
        // If several settings match one trade, the trade row is repeated once per match.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT C_SEC_VAR_CODE, ");
        buf.append(" C_TD_CHAN_CODE, ");
        buf.append(" C_SH_ACC_CODE, ");
        buf.append(" C_DV_COMM_SETT, ");
        buf.append(" C_DT_CODE, ");
        buf.append(" C_SEC_CODE, ");
        buf.append(" C_DV_COMM_CAL, ");
        buf.append(" N_COMM_RATE, ");
        buf.append(" C_DV_PLAT, ");
        buf.append(" C_DV_QUT_MOD ");
        buf.append(" FROM ");
        buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
        buf.append(" WHERE C_FEE_CODE='ZQL_JYYJ' ");
        buf.append(") " + pix_comm);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_comm + ".C_SEC_VAR_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_TD_CHAN_CODE = ");
        buf.append(pix_comm + ".C_TD_CHAN_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SH_ACC_CODE = ");
        buf.append(pix_comm + ".C_SH_ACC_CODE ");
        buf.append(" AND ");
        // The trade's C_DT_TYPE is compared with the setting's C_DT_CODE. The column names differ
        // between the two tables.
        buf.append(pix_trade + ".C_DT_TYPE = ");
        buf.append(pix_comm + ".C_DT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_comm + ".C_SEC_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DV_PLAT = ");
        buf.append(pix_comm + ".C_DV_PLAT ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DV_QUT_MOD = ");
        buf.append(pix_comm + ".C_DV_QUT_MOD ");
        return buf.toString();
    }

    /**
     * 左连接结算账户表
     *
     * @param pix_trade  交易表
     * @param pix_settCa 结算账户
     * @return
     */
    public String buildLeftJoinSettCaSql(String pix_trade, String pix_settCa) {
        // Joins settlement-account settings on nine keys. The trade alias must expose all nine
        // columns, with its C_DT_TYPE standing for the setting's C_DT_CODE.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT C_PORT_CODE, ");
        buf.append(" C_MKT_CODE, ");
        buf.append(" C_CA_CODE, ");
        buf.append(" C_SEC_VAR_CODE, ");
        buf.append(" C_DT_CODE, ");
        buf.append(" C_TD_CHAN_CODE, ");
        buf.append(" C_DTA_CODE, ");
        buf.append(" C_DC_CODE, ");
        buf.append(" C_SETT_WAY, ");
        buf.append(" C_FEE_ACC_CODE, ");
        buf.append(" C_DV_ISSUE_MODE, ");
        buf.append(" C_SH_ACC_CODE, ");
        buf.append(" C_SETT_MODE ");
        buf.append(" FROM ");
        buf.append(SettCaEnum.R_P_CO_TD_SETT_CA.name());
        buf.append(" ) " + pix_settCa);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_settCa + ".C_PORT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_settCa + ".C_MKT_CODE ");
        buf.append(" AND ");
        // The trade's type column C_DT_TYPE is matched against C_DT_CODE, as in the other setting
        // joins.
        buf.append(pix_trade + ".C_DT_TYPE = ");
        buf.append(pix_settCa + ".C_DT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_settCa + ".C_SEC_VAR_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_TD_CHAN_CODE = ");
        buf.append(pix_settCa + ".C_TD_CHAN_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DC_CODE = ");
        buf.append(pix_settCa + ".C_DC_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DTA_CODE = ");
        buf.append(pix_settCa + ".C_DTA_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DV_ISSUE_MODE = ");
        buf.append(pix_settCa + ".C_DV_ISSUE_MODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SH_ACC_CODE = ");
        buf.append(pix_settCa + ".C_SH_ACC_CODE ");
        return buf.toString();
    }

    /**
     * 左连接交收天数
     *
     * @param pix_trade    交易表
     * @param pix_settDays 结算天数
     * @return
     */
    public String buildLeftJoinSettDaysSql(String pix_trade, String pix_settDays) {
        // Joins settlement-day settings on six keys and exposes N_SETT_DAYS. No match leaves
        // N_SETT_DAYS NULL.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT C_MKT_CODE, ");
        buf.append(" C_SEC_VAR_CODE,");
        buf.append(" C_DT_CODE,");
        buf.append(" C_TD_CHAN_CODE,");
        buf.append(" C_SEC_CODE,");
        buf.append(" C_SH_ACC_CODE,");
        // C_DV_PLAT is returned to the caller but is not one of the ON keys below.
        buf.append(" C_DV_PLAT, ");
        buf.append(" N_SETT_DAYS ");
        buf.append(" FROM ");
        buf.append(SettDaysEnum.R_P_CO_TD_SETT_DAYS.name());
        buf.append(" ) " + pix_settDays);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_settDays + ".C_MKT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_settDays + ".C_SEC_VAR_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_DT_TYPE = ");
        buf.append(pix_settDays + ".C_DT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_TD_CHAN_CODE = ");
        buf.append(pix_settDays + ".C_TD_CHAN_CODE");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_settDays + ".C_SEC_CODE");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SH_ACC_CODE = ");
        buf.append(pix_settDays + ".C_SH_ACC_CODE");
        return buf.toString();
    }

    /**
     * 左连接轧差风控规则表
     *
     * @param pix_trade    交易表
     * @param pix_settRisk 风控规则表
     * @return
     */
    public String buildLeftJoinSettRiskSql(String pix_trade, String pix_settRisk) {
        // Joins the risk rules for the trade's market, variety, portfolio and security.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT C_PORT_CODE, ");
        buf.append(" C_SEC_VAR_CODE, ");
        buf.append(" C_MKT_CODE, ");
        buf.append(" D_BEGIN, ");
        buf.append(" D_END, ");
        buf.append(" C_SEC_CODE, ");
        buf.append(" N_RISK_RATE, ");
        buf.append(" N_START_MONEY ");
        buf.append(" FROM ");
        buf.append(SettRiskEnum.R_P_CO_SETT_RISK.name());
        // The "?" takes a date bound by the caller. Only rules whose D_BEGIN..D_END range contains
        // it, ends inclusive, are joined.
        buf.append(" WHERE ? BETWEEN D_BEGIN AND D_END ");
        buf.append(" ) " + pix_settRisk);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_settRisk + ".C_MKT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_settRisk + ".C_SEC_VAR_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_settRisk + ".C_PORT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_settRisk + ".C_SEC_CODE ");
        return buf.toString();
    }

    /**
     * 构造计划关系查询语句
     *
     * @param pix_trade 交易表
     * @param pix_rela  关系表
     * @param relaType  关系类型
     * @return
     */
    public String buildLeftJoinPlanRelaSql(String pix_trade, String pix_rela, String relaType) {
        // Joins checked plan relations for one plan code, valid on a bound date, matched to the
        // trade by portfolio only.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT * FROM ");
        buf.append(" T_E_EXEC_PLAN_RELA ");
        buf.append(" WHERE N_CHECK_STATE = 1 ");
        // relaType is quoted into a literal, so the caller passes the bare code without quotes.
        buf.append(" AND C_PLAN_CODE = '" + relaType + "' ");
        // This "?" is the date parameter. It must be bound in the position this fragment takes in
        // the final statement.
        buf.append(" AND ? BETWEEN D_BEGIN AND D_END ");
        buf.append(" ) " + pix_rela);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_rela + ".C_PORT_CODE ");
        return buf.toString();
    }

    /**
     * 构造原始利息查询语句
     *
     * @param pix_trade 交易表
     * @param pix_Fi    利息表
     * @return
     */
    public String buildLeftJoinFiSql(String pix_trade, String pix_Fi) {
        // Emits two joins on the checked income table: the caller's alias for the trade date, and
        // a fixed alias YST for the previous calendar day. Because YST is fixed, the method can be
        // used only once per query.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT N_INCOME_PT,");
        buf.append(" N_INCOME_AT, C_SEC_CODE, D_INCOME ");
        buf.append(" FROM T_D_SV_FI_INCOME ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_Fi + ".C_SEC_CODE ");
        buf.append(" AND " + pix_trade + ".D_TRADE = ");
        buf.append(pix_Fi + ".D_INCOME ");

        // 关联前一日的利息信息
        buf.append(" LEFT JOIN (SELECT N_INCOME_PT AS  N_INCOME_PT_YST,");
        buf.append(" N_INCOME_AT, C_SEC_CODE, D_INCOME ");
        buf.append(" FROM T_D_SV_FI_INCOME ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append("YST");
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append("YST" + ".C_SEC_CODE ");
        // In Oracle, date minus 1 is one calendar day earlier. A Monday trade therefore looks for
        // Sunday's income row, not the previous trading day.
        buf.append(" AND " + pix_trade + ".D_TRADE -1 = ");
        buf.append("YST" + ".D_INCOME ");

        return buf.toString();
    }

    /**
     * 构造原始利息查询语句
     *
     * @param pix_trade     交易表
     * @param pix_Fi        利息表
     * @param onIncomeField 与利息日期关联的字段
     * @return
     */
    public String buildLeftJoinFiSql(String pix_trade, String pix_Fi, String onIncomeField) {
        // Variant that selects every income column and lets the caller choose which date
        // expression must equal D_INCOME.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT * ");
        buf.append(" FROM T_D_SV_FI_INCOME ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_Fi + ".C_SEC_CODE ");
        buf.append(" AND " + pix_Fi + ".D_INCOME = ");
        // onIncomeField is raw SQL, for example "T.D_TRADE - 1" or a column such as "T.D_SETT".
        buf.append(onIncomeField);
        return buf.toString();
    }

    /**
     * 构造原始利息查询语句, actParams 为 "1" 时按交易日关联利息日期
     *
     * @param pix_trade 交易表
     * @param pix_Fi    利息表
     * @param actParams 参数值
     * @return
     */
    public String buildLeftJoinFiSql2(String pix_trade, String pix_Fi, String actParams) {
        // Like the first Fi join, but the date rule depends on actParams and no second YST join is
        // made.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT N_INCOME_PT,");
        buf.append(" N_INCOME_AT, C_SEC_CODE, D_INCOME ");
        buf.append(" FROM T_D_SV_FI_INCOME ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_Fi + ".C_SEC_CODE ");
        // Only the exact string "1" selects same-day matching. Any other value, including null,
        // takes the else branch.
        if ("1".equals(actParams)) {
            buf.append(" AND " + pix_trade + ".D_TRADE = ");
            buf.append(pix_Fi + ".D_INCOME ");
        } else {
            // In the else branch, trades of type ZQJY_PZZQ take the previous calendar day's income
            // and all other types take the same day. The two OR cases exclude each other, so each
            // trade matches one date.
            buf.append(" AND(( " + pix_trade + ".D_TRADE - 1 = ");
            buf.append(pix_Fi + ".D_INCOME ");
            buf.append(" AND " + pix_trade + ".C_DT_TYPE = 'ZQJY_PZZQ') or ");
            buf.append(" ( " + pix_trade + ".D_TRADE = ");
            buf.append(pix_Fi + ".D_INCOME ");
            buf.append(" AND " + pix_trade + ".C_DT_TYPE != 'ZQJY_PZZQ'))");
        }
        return buf.toString();
    }

    /**
     * 获取利息类型数据
     *
     * @param pix_trade 交易表
     * @param pix_Fi    利息表
     * @param otherExpr 其他连接条件
     * @return
     */
    public String buildLeftJoinFiActSql(String pix_trade, String pix_Fi, String otherExpr) {
        // Joins the checked income method settings by market and variety. Any further condition is
        // appended from otherExpr.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT ");
        buf.append("  C_IDEN, C_MKT_CODE, C_SEC_VAR_CODE,");
        buf.append(" C_DV_ACC_MODE_ACT, C_DV_INT_MODE, C_DV_PF_FAX_DIV,  ");
        buf.append("  D_BEGIN, D_END, C_DESC, N_CHECK_STATE, C_PLAN_CODE, C_DV_ACC_MODE_MTV ");
        buf.append(" FROM T_P_AO_FI_ACT ");
        // Only settings whose C_DV_AI_MOD holds a single space are read.
        buf.append(" WHERE N_CHECK_STATE = 1 and C_DV_AI_MOD = ' ') ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_Fi + ".C_MKT_CODE ");
        buf.append(" AND " + pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_Fi + ".C_SEC_VAR_CODE ");
        // otherExpr is appended as it stands after the last ON condition, so it must begin with
        // its own connective, such as " AND ...".
        buf.append(otherExpr);
        return buf.toString();
    }

    /**
     * 获取利息类型数据
     *
     * @param pix_trade 交易表
     * @param pix_Fi    利息表
     * @param otherExpr 其他连接条件
     * @return
     */
    public String buildLeftJoinFiActMethodSql(String pix_trade, String pix_Fi, String otherExpr) {
        // Same shape as buildLeftJoinFiActSql, but it reads T_P_AO_FI_ACT_METHOD.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT ");
        buf.append("  C_IDEN, C_MKT_CODE, C_SEC_VAR_CODE,");
        buf.append(" C_DV_ACC_MODE_ACT, C_DV_INT_MODE, C_DV_PF_FAX_DIV,  ");
        // This table supplies C_PORT_CODE where the other one supplies C_PLAN_CODE, so otherExpr
        // can match on portfolio.
        buf.append("  D_BEGIN, D_END, C_DESC, N_CHECK_STATE, C_PORT_CODE, C_DV_ACC_MODE_MTV ");
        buf.append(" FROM T_P_AO_FI_ACT_METHOD ");
        buf.append(" WHERE N_CHECK_STATE = 1 and C_DV_AI_MOD = ' ') ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_Fi + ".C_MKT_CODE ");
        buf.append(" AND " + pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_Fi + ".C_SEC_VAR_CODE ");
        buf.append(otherExpr);
        return buf.toString();
    }

    /**
     * 左连接结算模板信息<br>
     * 用于获取结算相关信息
     *
     * @param fix_Trade 交易表别名
     */
    public String leftJoinCoSettSql(String fix_Trade) {
        // Emits two joins on R_P_CO_SETT with the fixed aliases B and B1. B matches rows for the
        // trade's own C_SELL_NET_CODE; B1 matches the row whose code is a single space. The query
        // can thus read both the specific row and the blank-code row. The fixed aliases clash with
        // any other B or B1 in the same query.
        StringBuffer buf = new StringBuffer();
        buf.append("  LEFT JOIN (SELECT * FROM R_P_CO_SETT  ");
        // B holds only rows with a non-blank sell-net code, and C_SELL_NET_CODE is part of its ON
        // condition.
        buf.append("  WHERE C_SELL_NET_CODE <> ' ') B  ");
        buf.append("  ON " + fix_Trade + ".C_PORT_CODE = B.C_PORT_CODE ");
        buf.append("  AND " + fix_Trade + ".C_DS_CODE = B.C_DS_CODE ");
        buf.append("  AND " + fix_Trade + ".C_DC_CODE = B.C_DC_CODE ");
        buf.append("  AND " + fix_Trade + ".C_SELL_NET_CODE = B.C_SELL_NET_CODE ");
        buf.append("  AND " + fix_Trade + ".C_PORT_CLS_CODE = B.C_PORT_CLS_CODE ");
        // B1 holds only the single-space rows and leaves C_SELL_NET_CODE out of its ON, so it can
        // match any trade with the same four keys.
        buf.append("  LEFT JOIN (SELECT * " + " FROM R_P_CO_SETT ");
        buf.append("  WHERE " + " C_SELL_NET_CODE = ' ') B1 ");
        buf.append("  ON " + fix_Trade + ".C_PORT_CODE = B1.C_PORT_CODE ");
        buf.append("  AND " + fix_Trade + ".C_DS_CODE = B1.C_DS_CODE ");
        buf.append("  AND " + fix_Trade + ".C_DC_CODE = B1.C_DC_CODE ");
        buf.append("  AND " + fix_Trade + ".C_PORT_CLS_CODE = B1.C_PORT_CLS_CODE ");
        return buf.toString();
    }

    /**
     * 左连接 集合计划结算信息<br>
     * 用于获取结算相关信息
     *
     * @param fix_Trade 交易表别名
     */
    public String leftJoinFundSettSql(String fix_Trade) {
        // Joins the whole group-fund settlement table under the fixed alias FUND, by portfolio
        // only.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN T_P_CO_GROUP_FUND_SETT FUND ");
        buf.append(" ON " + fix_Trade + ".C_PORT_CODE = FUND.C_PORT_CODE ");
        return buf.toString();
    }

    /**
     * 使用资产表数据<br>
     * 并且关联母子账户关系表
     *
     * @param fix_Trade 交易表别名
     * @param fix_Fund  集合计划表别名
     */
    public String leftJoinAststat(String fix_Trade, String fix_Fund) {
        // Adds three joins on T_R_FR_ASTSTAT, each on the trade's D_SELL date. AST_F and DWJZ_F
        // are keyed by the fund alias's C_PORT_CODE_SUB, and AST_Z by the trade's own portfolio.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT * ");
        bufSql.append(" FROM T_R_FR_ASTSTAT ");
        bufSql.append(" WHERE C_KEY_CODE = 'ZCJZ' ");
        bufSql.append(" AND C_KM_CODE = '841') AST_F ");
        bufSql.append(" ON AST_F.D_ASTSTAT = " + fix_Trade + ".D_SELL ");
        // fix_Fund must name a table already in the query that has C_PORT_CODE_SUB, joined before
        // this fragment.
        bufSql.append(" AND AST_F.C_PORT_CODE = " + fix_Fund + ".C_PORT_CODE_SUB ");
        bufSql.append(" LEFT JOIN (SELECT * ");
        bufSql.append(" FROM T_R_FR_ASTSTAT ");
        bufSql.append(" WHERE C_KEY_CODE = 'ZCJZ' ");
        bufSql.append(" AND C_KM_CODE = '841') AST_Z ");
        bufSql.append(" ON AST_Z.D_ASTSTAT = " + fix_Trade + ".D_SELL ");
        // AST_Z reads the same ZCJZ/841 figure as AST_F, but for the trade's own portfolio instead
        // of the fund's sub-portfolio.
        bufSql.append(" AND AST_Z.C_PORT_CODE = " + fix_Trade + ".C_PORT_CODE ");
        bufSql.append(" LEFT JOIN (SELECT * ");
        bufSql.append(" FROM T_R_FR_ASTSTAT ");
        bufSql.append(" WHERE C_KEY_CODE = 'DWJZ' ");
        bufSql.append(" AND C_KM_CODE = '901') DWJZ_F ");
        bufSql.append(" ON DWJZ_F.D_ASTSTAT = " + fix_Trade + ".D_SELL ");
        bufSql.append(" AND DWJZ_F.C_PORT_CODE = " + fix_Fund + ".C_PORT_CODE_SUB ");
        return bufSql.toString();
    }

    /**
     * 构造JOIN证券表的子句<br>
     *
     * @param pix_Sec     证券表
     * @param condExprSql 连接条件
     * @return
     */
    public String buildJoinSecSql(String pix_Sec, String condExprSql) {
        // An inner JOIN, so rows without a matching security are removed from the result.
        StringBuffer buf = new StringBuffer();
        buf.append(" JOIN (SELECT * FROM ");
        buf.append(" T_P_SV_SEC_BASE ) ");
        buf.append(pix_Sec);
        // ON
        buf.append(" ON ");
        // condExprSql is the complete ON condition, written by the caller with the pix_Sec alias.
        buf.append(condExprSql);
        return buf.toString();
    }

    /**
     * ETF场内 左连接ETF成份信息
     *
     * @param fix_etf
     * @param etf_code
     * @param colum_name
     * @return
     */
    public String leftJoinEtfSkep(String fix_etf, String etf_code, String colum_name) {
        StringBuilder bufSql = new StringBuilder();
        // 正则表达式中的转义符
        StringBuilder buf = new StringBuilder("\\");
        // Pivots the component file: rows are grouped per path, date and config. In each group,
        // MAX(CASE ...) picks the value from the line matching etf_code into the column named
        // colum_name, and the value from the TRADINGDAY line into D_TRADE as a YYYYMMDD date.
        // Groups lacking one of the lines get NULL there.
        bufSql.append(" LEFT JOIN (SELECT MAX(CASE ");
        bufSql.append(" WHEN C_ETF_MAIN LIKE '" + etf_code + "' THEN ");
        // The value is cut out with REGEXP_SUBSTR over C_ETF_MAIN with '=' appended, starting at
        // position 2 and taking the third occurrence of the pattern built here.
        bufSql.append(" REGEXP_SUBSTR(C_ETF_MAIN || '=', '[^" + buf.toString() + "=]*" + buf.toString() + "', 2, 3) ");
        bufSql.append(" END) " + colum_name + ", ");
        bufSql.append(" TO_DATE(MAX(CASE ");
        bufSql.append(" WHEN C_ETF_MAIN LIKE 'TRADINGDAY=%' THEN ");
        bufSql.append(" REGEXP_SUBSTR(C_ETF_MAIN || '=', '[^" + buf.toString() + "=]*" + buf.toString() + "', 2, 3) ");
        bufSql.append(" END), ");
        bufSql.append(" 'YYYYMMDD') D_TRADE, ");
        bufSql.append(" Y.C_PATH, ");
        bufSql.append(" Y.D_DATE, ");
        bufSql.append(" Y.C_CFG_CODE ");
        bufSql.append(" FROM T_D_OD_ETF_SKEP Y ");
        // etf_code is a LIKE pattern placed inside quotes, so it may carry % wildcards but no
        // quotes of its own.
        bufSql.append(" WHERE Y.C_ETF_MAIN LIKE '" + etf_code + "' ");
        // Only lines matching etf_code or starting with TRADINGDAY= reach the grouping. The GROUP
        // BY has no HAVING, so a group can also come from just one kind.
        bufSql.append(" OR Y.C_ETF_MAIN LIKE 'TRADINGDAY=%' ");
        bufSql.append(" GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE) B ");
        bufSql.append(" ON " + fix_etf + ".D_DATE = B.D_DATE ");
        bufSql.append(" AND " + fix_etf + ".C_PATH = B.C_PATH ");
        return bufSql.toString();
    }

    /**
     * ETF场内 左连接ETF成份信息
     *
     * @param fix_etf
     * @param etf_code
     * @param colum_name
     * @return
     */
    public String leftJoinEtfSkepMain(String fix_etf, String etf_code, String colum_name) {
        // Identical to leftJoinEtfSkep except that it reads the header as 'TradingDay=%'. LIKE
        // compares case-sensitively, so each variant matches only its own spelling.
        StringBuilder bufSql = new StringBuilder();
        // 正则表达式中的转义符
        StringBuilder buf = new StringBuilder("\\");
        bufSql.append(" LEFT JOIN (SELECT MAX(CASE ");
        bufSql.append(" WHEN C_ETF_MAIN LIKE '" + etf_code + "' THEN ");
        bufSql.append(" REGEXP_SUBSTR(C_ETF_MAIN || '=', '[^" + buf.toString() + "=]*" + buf.toString() + "', 2, 3) ");
        bufSql.append(" END) " + colum_name + ", ");
        bufSql.append(" TO_DATE(MAX(CASE ");
        // This is the one place where it differs from the upper-case variant.
        bufSql.append(" WHEN C_ETF_MAIN LIKE 'TradingDay=%' THEN ");
        bufSql.append(" REGEXP_SUBSTR(C_ETF_MAIN || '=', '[^" + buf.toString() + "=]*" + buf.toString() + "', 2, 3) ");
        bufSql.append(" END), ");
        bufSql.append(" 'YYYYMMDD') D_TRADE, ");
        bufSql.append(" Y.C_PATH, ");
        bufSql.append(" Y.D_DATE, ");
        bufSql.append(" Y.C_CFG_CODE ");
        bufSql.append(" FROM T_D_OD_ETF_SKEP Y ");
        bufSql.append(" WHERE Y.C_ETF_MAIN LIKE '" + etf_code + "' ");
        bufSql.append(" OR Y.C_ETF_MAIN LIKE 'TradingDay=%' ");
        bufSql.append(" GROUP BY Y.C_PATH, Y.D_DATE, Y.C_CFG_CODE) B ");
        bufSql.append(" ON " + fix_etf + ".D_DATE = B.D_DATE ");
        bufSql.append(" AND " + fix_etf + ".C_PATH = B.C_PATH ");
        return bufSql.toString();
    }

    /**
     * ETF场外 连接ETF成份信息
     *
     * @param fix_etf
     * @return
     */
    public String joinEtfSkep(String fix_etf) {
        // An inner join under the fixed alias B on date and path. It returns every component line
        // of the file, unpivoted, so each ETF row fans out to one row per line.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" JOIN T_D_OD_ETF_SKEP B ");
        bufSql.append(" ON " + fix_etf + ".D_DATE = B.D_DATE ");
        bufSql.append(" AND " + fix_etf + ".C_PATH = B.C_PATH ");
        return bufSql.toString();
    }

    /**
     * ETF左连接基础证券表
     *
     * @param fix_etf
     * @return
     */
    public String leftJoinSecBase(String fix_etf, String td_type, String td_types) {
        // Looks up checked base securities whose variety starts with GP, JJ, ZQ or XH.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT * ");
        bufSql.append(" FROM T_P_SV_SEC_BASE ");
        bufSql.append(" WHERE (C_SEC_VAR_CODE LIKE 'GP%' OR C_SEC_VAR_CODE LIKE 'JJ%' OR C_SEC_VAR_CODE LIKE 'ZQ%' OR C_SEC_VAR_CODE LIKE 'XH%' )");
        bufSql.append(" AND N_CHECK_STATE = 1) C ");
        // The trimmed security code is compared with the market code stripped of dots. For
        // example, 'ABC.DE' compares as 'ABCDE'.
        bufSql.append(" ON TRIM(" + fix_etf + ".C_SEC_CODE) = replace(C.C_SEC_MKT_CODE ,'.','') ");
        // C_MKT_CODE is unqualified. The condition sits in ON, so securities of market HKCS are
        // treated as unmatched rather than removing the ETF row.
        bufSql.append(" AND C_MKT_CODE <> 'HKCS' ");
        return bufSql.toString();
    }

    /**
     * ETF左连接通用ETF表
     *
     * @param fix_etf
     */
    public String leftJoinAaEtf(String fix_etf) {
        // Joins checked generic ETF settings under the fixed alias D by C_SR_CODE.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT * FROM T_P_AA_ETF" + " WHERE N_CHECK_STATE = 1) D ");
        bufSql.append(" ON " + fix_etf + ".C_SR_CODE = D.C_SR_CODE ");
        return bufSql.toString();
    }

    /**
     * 结算明细查询语句
     *
     */
    public String buildYfxJsSel() {
        // Returns a complete SELECT over the settlement detail table B. It adds security and base
        // data as C through an inner join of T_D_MP_SEC_EQU and T_P_SV_SEC_BASE, and the caller
        // appends further joins and conditions.
        StringBuffer bufSql = new StringBuffer();
        String sql = "";
        bufSql.append(" SELECT B.ID_D_OS_JSMX, ");
        bufSql.append(" B.C_PORT_CODE, C.C_SEC_CODE AS C_SEC_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, ");
        bufSql.append(" B.C_MKT_CODE, B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, B.C_DV_INVEST_CLS, ");
        bufSql.append(" B.C_SH_ACC_CODE, B.D_TRADE, B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, B.N_SETT_MONEY, ");
        // SETTCA.C_CA_CODE is selected but no SETTCA alias is defined here. The caller must append
        // a join aliased SETTCA, for example one of the settlement-account joins, before running
        // the statement.
        bufSql.append(" B.D_CLEAR, B.D_ACCEPT, B.C_APP_NO, B.C_BUSI_TYPE AS C_TD_TYPE, B.C_CFG_CODE,SETTCA.C_CA_CODE ");
        bufSql.append(" FROM R_D_OS_JSMX B ");
        // The inner subquery reuses the aliases B and B1 in its own scope. They do not clash with
        // the outer B.
        bufSql.append(" LEFT JOIN (SELECT B.C_SEC_CODE, B.C_SEC_CODE_TAG, B.N_PRICE_PLAC, ");
        bufSql.append(" B.C_DV_CODE, B.D_FINAL, B1.C_SEC_VAR_CODE, B1.C_MKT_CODE,");
        bufSql.append(" B1.D_TO_LIST, B1.D_OFF_LIST ");
        bufSql.append(" FROM T_D_MP_SEC_EQU B JOIN T_P_SV_SEC_BASE B1 ");
        bufSql.append(" ON B.C_SEC_CODE = B1.C_SEC_CODE) C ");
        bufSql.append(" ON B.C_SEC_CODE = C.C_SEC_CODE ");
        // toString copies the text into a new String, so clearing the buffer afterwards leaves the
        // returned SQL intact.
        sql = bufSql.toString();
        StringUtil.clearStringBuffer(bufSql);
        return sql;
    }

    /**
     * 连接 T_D_OD_FIX 表
     *
     * @param fix_sec 证券表别名
     */
    public String leftJoinOdFix(String fix_sec) {
        // Emits an inner JOIN under the fixed alias B, so securities without a T_D_OD_FIX row by
        // FSECURITYCODE are dropped.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" JOIN T_D_OD_FIX B ");
        bufSql.append(" ON B.FSECURITYCODE = " + fix_sec + ".C_SEC_CODE ");
        return bufSql.toString();
    }


    /**
     * 场景表与证券等同关系表连接
     *
     * @param fix_type 数据标识
     * @param fix_main 主表别名
     * @param fix_this 本表别名
     * @return
     */
    public String leftJoinSecEqu(String fix_type, String fix_main, String fix_this) {
        // An inner join on checked equivalence rows carrying the data flag fix_type, quoted as a
        // literal.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" JOIN (SELECT * ");
        bufSql.append(" FROM T_D_MP_SEC_EQU ");
        bufSql.append(" WHERE C_DATA_IDF = '" + fix_type + "' ");
        bufSql.append(" AND N_CHECK_STATE = 1) " + fix_this + " ");
        bufSql.append(" ON " + fix_main + ".C_SEC_CODE = " + fix_this + ".C_SEC_CODE ");
        // D_REG minus one day must equal the main row's D_STOCK. For example, D_STOCK on the 10th
        // matches D_REG on the 11th.
        bufSql.append(" AND " + fix_this + ".D_REG - 1 = " + fix_main + ".D_STOCK ");
        return bufSql.toString();
    }

    /**
     * QDII连接基础证券表
     *
     * @param fix_this 本表别名
     * @param fix_join 关联表别名
     * @return
     */
    public String leftJoinSecQdii(String fix_this, String fix_join) {
        // An inner join that finds the checked base security named by fix_join's C_SEC_CODE_TAG.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1) " + fix_this + " ");
        // The tag column of the joined table, not its own security code, selects the base
        // security.
        bufSql.append(" ON " + fix_this + ".C_SEC_CODE = " + fix_join + ".C_SEC_CODE_TAG ");
        return bufSql.toString();
    }

    /**
     * 交易表与交收天数表左连接
     *
     * @param fix_main 主表别名
     * @param fix_join 关联表别名
     * @param fix_this 本表别名
     * @return
     */
    public String leftJoinSettDays(String fix_main, String fix_join, String fix_this) {
        // Like buildLeftJoinSettDaysSql, but the type key is read from fix_join.C_DS_CODE instead
        // of the trade's C_DT_TYPE. The table name is a literal, and platform is neither selected
        // nor matched.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, ");
        bufSql.append(" C_SEC_VAR_CODE, ");
        bufSql.append(" C_DT_CODE, ");
        bufSql.append(" C_TD_CHAN_CODE,");
        bufSql.append(" C_SEC_CODE,");
        bufSql.append(" C_SH_ACC_CODE,");
        bufSql.append(" N_SETT_DAYS ");
        bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) " + fix_this + " ");
        bufSql.append(" ON " + fix_main + ".C_MKT_CODE = " + fix_this + ".C_MKT_CODE ");
        bufSql.append(" AND " + fix_main + ".C_SEC_VAR_CODE = " + fix_this + ".C_SEC_VAR_CODE ");
        // Both fix_main and fix_join must already be in the query, because the ON mixes columns of
        // both.
        bufSql.append(" AND " + fix_join + ".C_DS_CODE = " + fix_this + ".C_DT_CODE ");
        bufSql.append(" AND " + fix_main + ".C_TD_CHAN_CODE = " + fix_this + ".C_TD_CHAN_CODE");
        bufSql.append(" AND " + fix_main + ".C_SEC_CODE = " + fix_this + ".C_SEC_CODE");
        bufSql.append(" AND " + fix_main + ".C_SH_ACC_CODE = " + fix_this + ".C_SH_ACC_CODE");
        return bufSql.toString();
    }

    /**
     * 交易表与结算账户表左连接
     *
     * @param fix_main 主表别名
     * @param fix_join 关联表别名
     * @param fix_this 本表别名
     * @return
     */
    public String leftJoinSettCa(String fix_main, String fix_join, String fix_this) {
        // Settlement-account join on six keys. As in leftJoinSettDays, the type comes from
        // fix_join.C_DS_CODE.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT C_PORT_CODE, ");
        bufSql.append(" C_MKT_CODE, ");
        bufSql.append(" C_CA_CODE, ");
        bufSql.append(" C_SEC_VAR_CODE, ");
        bufSql.append(" C_DT_CODE, ");
        bufSql.append(" C_TD_CHAN_CODE, ");
        bufSql.append(" C_DC_CODE ");
        bufSql.append(" FROM R_P_CO_TD_SETT_CA) " + fix_this + " ");
        bufSql.append(" ON " + fix_main + ".C_PORT_CODE = " + fix_this + ".C_PORT_CODE ");
        bufSql.append(" AND " + fix_main + ".C_MKT_CODE = " + fix_this + ".C_MKT_CODE ");
        bufSql.append(" AND " + fix_join + ".C_DS_CODE = " + fix_this + ".C_DT_CODE ");
        bufSql.append(" AND " + fix_main + ".C_SEC_VAR_CODE = " + fix_this + ".C_SEC_VAR_CODE ");
        bufSql.append(" AND " + fix_main + ".C_TD_CHAN_CODE = " + fix_this + ".C_TD_CHAN_CODE ");
        bufSql.append(" AND " + fix_main + ".C_DC_CODE = " + fix_this + ".C_DC_CODE ");
        return bufSql.toString();
    }

    /**
     * ETF场外 连接通用ETF产品表
     *
     * @param fix_main 主表别名
     * @param fix_this 本表别名
     */
    public String leftJoinAaEtf(String fix_main, String fix_this) {
        // An inner join to checked ETF products. The old security code of the main row must equal
        // the product's trade code.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" JOIN (SELECT B.C_TRADE_CODE, ");
        bufSql.append(" B.N_BASE_AMOUNT, ");
        bufSql.append(" B.C_MKT_CODE, ");
        bufSql.append(" B.N_CONFIRM, ");
        bufSql.append(" B.C_ETF_TYPE ");
        bufSql.append(" FROM T_P_AA_ETF B ");
        // Limits products to portfolios listed in R_D_CLR_PARAM.
        bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        bufSql.append(" AND B.N_CHECK_STATE = 1) " + fix_this + " ");
        bufSql.append(" ON " + fix_main + ".C_SEC_CODE_OLD = " + fix_this + ".C_TRADE_CODE ");
        return bufSql.toString();
    }

    /**
     * ETF场内 左连接ETF成份信息
     *
     * @param fix_join 关联表别名
     * @param fix_this 本表别名
     * @return
     */
    public String leftJoinEtfSkep(String fix_join, String fix_this) {
        // One "?" binds the trade date. DISTINCT collapses identical code/unit pairs, but a code
        // with two different N_UNIT values still doubles the joined rows.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT DISTINCT C.C_TRADE_CODE, C.N_UNIT ");
        bufSql.append(" FROM T_D_MP_ETF_SKEP C ");
        bufSql.append(" WHERE C.D_TRADE = ?) " + fix_this + " ");
        bufSql.append(" ON " + fix_join + ".C_TRADE_CODE = " + fix_this + ".C_TRADE_CODE ");
        return bufSql.toString();
    }

    /**
     * ETF场外 左连接通用ETF结算配置表
     *
     * @param fix_join 关联表别名
     * @param fix_this 本表别名
     * @param settType 结算类型
     */
    public String leftJOinEtfSett(String fix_join, String fix_this, String settType) {
        // Joins checked ETF settlement settings of one settlement type, quoted as a literal, for
        // portfolios in R_D_CLR_PARAM.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT B.N_SETT, ");
        bufSql.append(" B.C_PORT_CODE, ");
        bufSql.append(" B.C_DT_CODE, ");
        bufSql.append(" B.C_CA_CODE, ");
        bufSql.append(" B.C_HDAY_CODE, ");
        bufSql.append(" B.D_BEGIN, ");
        bufSql.append(" B.D_END, ");
        bufSql.append(" B.C_FUND_CODE, ");
        bufSql.append(" B.C_SETT_WAY ");
        bufSql.append(" FROM T_P_AA_ETF_SETT B ");
        bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        bufSql.append(" AND B.N_CHECK_STATE = 1 ");
        bufSql.append(" AND B.C_DV_SETT_TYPE = '" + settType + "') " + fix_this + " ");
        bufSql.append(" ON " + fix_join + ".C_PORT_CODE = " + fix_this + ".C_PORT_CODE ");
        // The setting's C_DT_CODE is compared with the first eight characters of the trade type.
        // For example, 'ZQJY_PZZQ' is cut to 'ZQJY_PZZ'.
        bufSql.append(" AND " + fix_this + ".C_DT_CODE = SUBSTR(" + fix_join + ".C_DT_TYPE, 1, 8) ");
        bufSql.append(" AND " + fix_join + ".D_TRADE BETWEEN " + fix_this + ".D_BEGIN AND " + fix_this + ".D_END ");
        // In Oracle, TRIM of an all-space value yields NULL, so settings whose C_SETT_WAY is blank
        // or null both match. Being in ON, the test narrows matches without removing trade rows.
        bufSql.append(" AND trim(" + fix_this + ".c_sett_way) is null ");
        return bufSql.toString();
    }

    /**
     * ETF场外 左连接以下三张表组成的子查询
     * TA表数据表R_D_OS_ETF_TA
     * ETF配置表 T_P_AA_ETF
     * TA表业务表T_D_AC_ETF_TA
     *
     * @param fix_this 本表的别名
     * @param fix_join 关联的表别名
     *
     * @return
     */
    public String EtfSkepJoin(String fix_this, String fix_join) {
        // Builds a subquery joining three sources: ETFXS rows of R_D_OS_ETF_TA, checked ETF
        // products, and ETF TA business rows. The subquery is left-joined to fix_join on five
        // keys.
        StringBuilder bufSql = new StringBuilder();
        bufSql.append(" LEFT JOIN (SELECT AA.C_PORT_CODE, ");
        bufSql.append(" AA.C_CFG_CODE, ");
        bufSql.append(" AA.D_TRADE, ");
        bufSql.append(" AA.C_SEAT_CODE_OS, ");
        bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
        bufSql.append(" CC.C_IDEN, ");
        bufSql.append(" CC.N_SKEP_AMOUNT, ");
        bufSql.append(" CC.D_CONFIRM, ");
        bufSql.append(" CC.C_APP_NO, ");
        bufSql.append(" CC.C_ETF_TYPE,BB.C_DV_TYPE_CODE ");
        bufSql.append(" FROM (SELECT * ");
        bufSql.append(" FROM R_D_OS_ETF_TA A ");
        // This fragment holds four "?" in this order: TA date, TA config code, business date,
        // business config code. The caller must bind them in that order.
        bufSql.append(" WHERE A.D_TRADE = ? ");
        bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        bufSql.append(" AND A.C_CFG_CODE = ? ");
        bufSql.append(" AND A.C_TD_TYPE = 'ETFXS') AA ");
        bufSql.append(" JOIN (SELECT B.C_TRADE_CODE, B.N_BASE_AMOUNT,B.C_DV_TYPE_CODE ");
        bufSql.append(" FROM T_P_AA_ETF B ");
        bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        bufSql.append(" AND B.N_CHECK_STATE = 1) BB ");
        bufSql.append(" ON AA.C_SEC_CODE_OLD = BB.C_TRADE_CODE ");
        bufSql.append(" JOIN (SELECT C_TD_NO, ");
        bufSql.append(" C_APP_NO, ");
        bufSql.append(" C_IDEN, ");
        bufSql.append(" N_SKEP_AMOUNT, ");
        bufSql.append(" D_CONFIRM, ");
        bufSql.append(" C_SEC_CODE, ");
        bufSql.append(" C_ETF_TYPE ");
        bufSql.append(" FROM T_D_AC_ETF_TA C ");
        bufSql.append(" WHERE C.D_TRADE = ? ");
        bufSql.append(" AND C.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        bufSql.append(" AND C.C_CFG_CODE = ?) CC ");
        bufSql.append(" ON AA.C_TD_NO = CC.C_TD_NO ");
        bufSql.append(" AND AA.C_APP_NO = CC.C_APP_NO ");
        // Inside the subquery, TA and business rows pair on deal number, application number and
        // security. Inner joins drop TA rows without a product or business match.
        bufSql.append(" AND AA.C_SEC_CODE = CC.C_SEC_CODE) " + fix_this + " ");
        bufSql.append(" ON " + fix_join + ".C_PORT_CODE = " + fix_this + ".C_PORT_CODE ");
        bufSql.append(" AND " + fix_join + ".C_CFG_CODE = " + fix_this + ".C_CFG_CODE ");
        bufSql.append(" AND " + fix_join + ".D_TRADE = " + fix_this + ".D_TRADE ");
        bufSql.append(" AND " + fix_join + ".C_SEAT_CODE_OS = " + fix_this + ".C_SEAT_CODE_OS ");
        bufSql.append(" AND " + fix_join + ".C_TD_CHAN_CODE_OS = " + fix_this + ".C_TD_CHAN_CODE_OS ");
        return bufSql.toString();
    }

    /**
     * 左连接投资分类设置表
     *
     * @param pix_trade  交易表
     * @param pix_settCa 投资分类设置表
     * @return
     */
    public String buildLeftJoinSettInvestClsSql(String pix_trade, String pix_settCa) {
        // Joins the investment-class settings on portfolio, market, variety and security and
        // exposes C_DV_INVEST_CLS.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (");
        buf.append("SELECT C_PORT_CODE, ");
        buf.append(" C_MKT_CODE, ");
        buf.append(" C_DV_INVEST_CLS, ");
        buf.append(" C_SEC_VAR_CODE, ");
        buf.append(" C_SEC_CODE ");
        buf.append(" FROM ");
        buf.append(SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name());
        buf.append(" ) " + pix_settCa);
        // ON
        buf.append(" ON ");
        buf.append(pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_settCa + ".C_PORT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_MKT_CODE = ");
        buf.append(pix_settCa + ".C_MKT_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_VAR_CODE = ");
        buf.append(pix_settCa + ".C_SEC_VAR_CODE ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_settCa + ".C_SEC_CODE ");
        return buf.toString();
    }
    
    /**
     * 构造表字段的查询列
     *
     * @param tabEnum 表枚举
     * @param params  参数
     * @param pix_tab 表别名
     * @return
     */
    public String buildFieldAsSql(Enum<?> tabEnum,BaseModel params,String pix_tab) {
        // Delegates to SqlBuilder, built per call from the table enum and params, and returns its
        // column list for the given alias.
        return new SqlBuilder(tabEnum,params).buildTableField(pix_tab);
    }


    /**
     * 指数成分股查询语句
     *
     * @param pix_trade      交易表
     * @param pix_indexStock 指数成分股表
     * @return
     */
    public String buildLeftJoinIndexStockSql(String pix_trade, String pix_indexStock) {
        // Joins checked index constituents on security and tags them with the constant 'ZS' as
        // C_DTA_CODE.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT C_INDEX_CODE,");
        buf.append(" C_SEC_CODE, D_BEGIN,'ZS' AS C_DTA_CODE ");
        buf.append(" FROM T_P_SV_INDEX_STOCK ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append(pix_indexStock);
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_indexStock + ".C_SEC_CODE ");
        // Only a lower bound on D_BEGIN is applied, so a security listed under several D_BEGIN
        // dates or indexes produces one row per match.
        buf.append(" AND " + pix_trade + ".D_TRADE >= ");
        buf.append(pix_indexStock + ".D_BEGIN ");

        return buf.toString();
    }


    /*
     * 投资组合与交易席位关联表连接
     */
    public String buildLeftJoinPortRelaSql(String pix_trade, String pix_portRela) {
        // Joins checked trade-seat relations for a portfolio, matching the trade's channel.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE,");
        // C_RELA_CODE is renamed C_TD_CHAN_CODE so that it can be matched directly against the
        // trade's channel.
        buf.append(" C_RELA_TYPE, C_RELA_CODE AS C_TD_CHAN_CODE, ");
        buf.append(" CASE WHEN C_DV_TYPE_CODE='SEAT_IND' THEN 'ZS' ELSE '' END  AS C_DTA_CODE ");
        buf.append(" FROM T_P_AB_PORT_RELA ");
        buf.append(" WHERE C_RELA_TYPE = 'RELA_TD_SEAT' ");
        buf.append(" AND N_CHECK_STATE = 1) ");
        buf.append(pix_portRela);
        buf.append(" ON " + pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_portRela + ".C_PORT_CODE ");
        buf.append(" AND " + pix_trade + ".C_TD_CHAN_CODE = ");
        buf.append(pix_portRela + ".C_TD_CHAN_CODE ");
        return buf.toString();
    }

    /*
     * 参数表与投资组合表连接
     * 说明:按参数代码取组合的参数值, 组合未设置时取参数默认值
     */
    public String buildLeftJoinParamSql(String pix_trade, String pix_portRela, String paramCode) {
        // Produces one row per checked portfolio holding the parameter value for paramCode. NVL
        // takes the portfolio's own value valid on the bound date and otherwise falls back to the
        // default value.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN ");
        // DISTINCT removes repeats when several valid rows give the same value. Different values
        // for one portfolio still yield several rows.
        buf.append(" (SELECT DISTINCT A.C_PORT_CODE,NVL(B.C_DV_PARAMS_VALUE,C.C_DV_PLAT_VALUE) AS C_DV_PARAMS_VALUE,A.C_DAT_CLS " +
                "");
        buf.append(" FROM T_P_AB_PORT A ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_DSP_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS " +
                " WHERE  N_CHECK_STATE = 1 AND ");
        // paramCode is quoted into the literal, and the "?" is the date the parameter must be
        // valid on.
        buf.append(" C_DSP_CODE = '" + paramCode + "' AND ? BETWEEN D_BEGIN AND D_END ) B  ");
        buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
        // paramCode is inserted a second time here to fetch the default value.
        buf.append(" JOIN (SELECT C_DV_PLAT_VALUE FROM T_S_DSP_PARA "
                + " WHERE C_DSP_CODE = '" + paramCode + "') C ");
        // ON 1 = 1 attaches the default to every portfolio. Being an inner join, no default row
        // for paramCode means no rows at all, and two default rows double every portfolio.
        buf.append(" ON 1 = 1 ");
        buf.append(" WHERE A.N_CHECK_STATE =1 AND A.C_PORT_CODE IS NOT NULL) ");
        buf.append(pix_portRela);
        buf.append(" ON " + pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_portRela + ".C_PORT_CODE ");
        return buf.toString();
    }


    /**
     * Returns a fixed SELECT of the trade table under alias A with no WHERE, so the caller appends
     * joins and filters.
     */
    public String selectAllFieldFromOsTrade() {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
        buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_CODE_OLD,A.C_MKT_CODE, ");
        buf.append(" A.C_TD_TYPE,A.C_TD_CHAN_CODE,A.N_TD_AMOUNT,A.N_TD_PRICE,A.N_TD_MONEY,A.C_APP_NO, ");
        buf.append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_AUX_SIGN, ");
        buf.append(" A.D_SETT,A.N_SETT_MONEY_T,A.C_DC_CODE_SETT,A.N_SETT_MONEY_S,A.N_RATE,A.C_TD_NO,A.N_JYFY, ");
        buf.append(" A.N_YJ,A.N_LX,A.C_PATH,A.C_DV_QUT_MOD,A.C_DV_PLAT,A.C_DA_CODE,A.C_DV_TYPE_SUB,A.D_SETT_FACT, ");
        buf.append(" A.ID_D_AC_TD_IVT,A.C_BUSI_TYPE,A.N_YHS,A.N_GHF,A.N_JSOF,A.N_JSUF,A.N_FXJ,A.N_ZGF,A.N_QTF,A.N_DC_RATE,A.N_JYJ ");
        buf.append(" FROM R_D_OS_TRADE A");
        // The text is copied into sql before the buffer is cleared, so clearing does not alter the
        // result.
        String sql = buf.toString();
        StringUtil.clearStringBuffer(buf);
        return sql;
    }

    /**
     * 获取资金账户对应的结算账户信息
     *
     * @param pix_trade
     * @param pix_Fund
     * @return
     */
    public String buildLeftJoinFbFundSql(String pix_trade, String pix_Fund) {
        // Joins checked CNY fund accounts with their cash-account type by application number and
        // portfolio.
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN ( ");
        buf.append(" SELECT C1.C_OPEN_ACC_NO,C1.C_CA_CODE,C1.C_PORT_CODE,C2.C_DV_ACC_TYPE AS C_DV_ACC_TYPE ");
        buf.append(" FROM T_C_CP_FUND_ACC C1 ");
        // The cash-account table is LEFT JOINed, so C_DV_ACC_TYPE is NULL when the account has no
        // cash-account row.
        buf.append(" LEFT JOIN T_P_BI_CASH_ACC C2 ");
        buf.append(" ON  C1.C_CA_CODE = C2.C_CA_CODE ");
        buf.append(" WHERE C1.N_CHECK_STATE = 1 ");
        buf.append(" AND C1.C_DC_CODE = 'CNY' ");
        buf.append(" ) " + pix_Fund);

        // ON
        buf.append(" ON ");
        // The trade's C_APP_NO is compared with the account's C_OPEN_ACC_NO.
        buf.append(pix_trade + ".C_APP_NO = ");
        buf.append(pix_Fund + ".C_OPEN_ACC_NO ");
        buf.append(" AND ");
        buf.append(pix_trade + ".C_PORT_CODE = ");
        buf.append(pix_Fund + ".C_PORT_CODE ");
        return buf.toString();
    }

    /**
     * 构造原始利息查询语句<br>
     * 连接条件引用外部查询中别名为 PARA 的参数值
     *
     * @param pix_trade 交易表
     * @param pix_Fi    利息表
     * @return
     */
    public Object buildLeftJoinFiSqlNew(String pix_trade, String pix_Fi) {
        // Returns a String typed as Object. The outer query must define the alias PARA with
        // C_DV_PARAMS_VALUE, for example through buildLeftJoinParamSql with pix_portRela "PARA".
        StringBuffer buf = new StringBuffer();
        buf.append(" LEFT JOIN (SELECT N_INCOME_PT,");
        buf.append(" N_INCOME_AT, C_SEC_CODE, D_INCOME ");
        buf.append(" FROM T_D_SV_FI_INCOME ");
        buf.append(" WHERE N_CHECK_STATE = 1) ");
        buf.append(pix_Fi);
        buf.append(" ON " + pix_trade + ".C_SEC_CODE = ");
        buf.append(pix_Fi + ".C_SEC_CODE ");
        buf.append(" AND(( " + pix_trade + ".D_TRADE - 1 = ");
        buf.append(pix_Fi + ".D_INCOME ");
        // For ZQJY_PZZQ trades, CO_HQYRLX takes the previous calendar day's income. A missing
        // value becomes CO_BHX, which matches neither this case nor the next, so such trades join
        // no income row.
        buf.append(" AND " + pix_trade + ".C_DT_TYPE = 'ZQJY_PZZQ' and nvl(PARA.C_DV_PARAMS_VALUE,'CO_BHX') ='CO_HQYRLX') or ");
        buf.append(" ( " + pix_trade + ".D_TRADE  = ");
        buf.append(pix_Fi + ".D_INCOME ");
        // CO_HDRLX takes same-day income for ZQJY_PZZQ trades. All other trade types use the same
        // day whatever the parameter.
        buf.append(" AND " + pix_trade + ".C_DT_TYPE = 'ZQJY_PZZQ' and nvl(PARA.C_DV_PARAMS_VALUE,'CO_BHX') ='CO_HDRLX') or ");
        buf.append(" ( " + pix_trade + ".D_TRADE = ");
        buf.append(pix_Fi + ".D_INCOME ");
        buf.append(" AND " + pix_trade + ".C_DT_TYPE != 'ZQJY_PZZQ'))");

        return buf.toString();
    }

}
