/*
 * Computes trading fees for a clearing run and writes them, along with provision rows derived from
 * them, through set-based INSERT ... SELECT statements. init must run first to create the SQL
 * builders and helpers. calcFee then loads fee parameters, checks for special fees and runs each
 * configured calculation category in a fixed order; each category loops over fee-code groups and
 * issues one insert per group into the trade-fee table. calcDkfy later reads that table back and
 * fills the provision table for one account type. Every insert first loads the group's portfolio
 * codes into a shared temporary table and empties it again in a finally block.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.param.fee.FeeService;
import com.brabelor.uco.clear.framework.param.fee.config.FeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

/**
 * 交易费用
 *
 */
public class OsTradeFee extends BaseClrProcess implements IDkfy {

    /**
     * Supplies the fee parameters for the market, the category map checked by calcFee, the
     * fee-code groups per category, the portfolio codes of each group, the trade types of the
     * market and the special-fee code of each group.
     */
    private CalcFeeAssistant calcFeeAssist = null;

    //明细
    private SqlBuilder sqlbuilder = null;

    //预提
    private SqlBuilder sqlbuilderDkfy = null;

    /**
     * Builds the trade subquery that every fee insert joins against rate rows.
     */
    private SqlAssistant sqlAssist = null;

    /**
     * Provides the computed fee columns: buildFeeSql for the per-trade statements and
     * buildFeeMXHZSql for the statements that aggregate per application.
     */
    private FeeService feeService = null;

    /**
     * Assigned only through setGhYjMap, which stores the caller's map reference.
     */
    private HashMap<String, Boolean> ghYjMap = null;


    /**
     * Computes special fees for a group after its regular insert; it is initialized and checked at
     * the start of calcFee.
     */
    private OsTradeFee_Special feeSpecial = null;

    /**
     * Stays false until calcFee stores the result of feeSpecial.check(), so both category loops
     * skip special-fee work unless that check passed in the current run.
     */
    private boolean bCheckSpecialFee = false;

    /**
     * Entry point for fee generation. The categories run in the order HZ, BH, MXHZ, MX, and each
     * insert skips rows whose key is already in the target table for the date. So a row written by
     * an earlier category blocks a later category from writing the same portfolio and fee code
     * (and, for the per-trade variants, the same security) on that date. Any failure is logged as
     * an E006 entry to the error table and rethrown as LogedException. The inner methods that only
     * rethrow rely on this handler for logging.
     */
    public String calcFee() throws Exception {

        try {

            // Must run before getFees, getFeeCodes and getPortCodes are read below, since they
            // serve the parameters loaded here for the current market.
            calcFeeAssist.getFeeParam(mkt);

            //分析特殊费用,如单券佣金,国股债券佣金等
            feeSpecial.init();

            // Evaluated once per run; the result gates special-fee calls in every category loop
            // below.
            bCheckSpecialFee = feeSpecial.check();

            //汇总计算佣金
            if (calcFeeAssist.getFees().containsKey("FEE_CALC_HZ")) {
                executeFees("FEE_CALC_HZ");
            }

            //逐笔计算佣金
            if (calcFeeAssist.getFees().containsKey("FEE_CALC_BH")) {
                executeFees("FEE_CALC_BH");

            }

            //每笔汇总计算佣金
            if (calcFeeAssist.getFees().containsKey("FEE_CALC_MXHZ")) {
                executeMXHZFees("FEE_CALC_MXHZ");
            }

            //明细计算佣金
            if (calcFeeAssist.getFees().containsKey("FEE_CALC_MX")) {
                executeFees("FEE_CALC_MX");
            }

        } catch (Exception ex) {

            // Builds the error entry with the function code and business item name, so the failure
            // appears in the execution detail log before the exception leaves this method.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("交易费用");
            loginBuilder.setBusiItemName("交易费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // Wraps the original cause, so callers receive a LogedException whatever failed
            // inside.
            throw new LogedException("交易费用执行失败!", ex);

        }

        // Returns null on success; failures surface only as exceptions.
        return null;
    }


    /**
     * Chooses the provision builder by category, ignoring case. Only FEE_CALC_MXHZ gets the
     * variant that regroups trades per application; every other value, including an unknown one,
     * goes to calcOtherDkfy.
     */
    @Override
    public String calcDkfy(String calcFeeType, String portCodes, String xytype) throws Exception {

        if ("FEE_CALC_MXHZ".equalsIgnoreCase(calcFeeType)) {

            return this.calcMXHZDkfy(calcFeeType, portCodes, xytype);

        } else {

            return this.calcOtherDkfy(calcFeeType, portCodes, xytype);
        }

    }


    /**
     * 根据费用代码调整佣金
     *
     * @param calcFeeType 执行分类
     */
    private String executeFees(String calcFeeType) throws Exception {

        // Fee codes come grouped per category. Each element is one group string, which DbFun.sqlIn
        // turns into the IN list of the insert, and hmPorts maps that same string to its portfolio
        // codes. A group with no entry in hmPorts gets null from get, and that null is passed on
        // as portCodes.
        List<String> lstFees = calcFeeAssist.getFeeCodes(calcFeeType);

        HashMap<String, String> hmPorts = calcFeeAssist.getPortCodes(calcFeeType);

        //调整佣金
        for (String feeCodes : lstFees) {

            String portCodes = hmPorts.get(feeCodes);

            // Recomputed for each group from the same market, so every group in one call sees the
            // same trade types.
            String dtTypes = calcFeeAssist.getDtType(mkt);

            // No extra condition is passed, so the insert covers every trade type returned above.
            executeFees(calcFeeType, dtTypes, "", feeCodes, portCodes);

            //特殊费用(如单券费用，国股债等)
            String specialFee = calcFeeAssist.getSpecial(feeCodes);

            // Special fees run only after the group's regular insert, and only when the run-level
            // check passed and this group names a special fee code.
            if (bCheckSpecialFee && !StringUtil.IsNullOrEmpty(specialFee)) {

                feeSpecial.calcFee(calcFeeType, dtTypes, specialFee, portCodes);
            }

        }

        // Returns an empty string whether or not any group was processed; an empty list simply
        // inserts nothing.
        return "";
    }

    /**
     * 执行佣金调整
     *
     * @param calcFeeType 执行分类
     * @param dtTypes     交易类型
     * @param otherWhere  其它条件
     * @param feeCodes    费用代码
     * @param portCodes   组合代码
     */
    public String executeFees(String calcFeeType, String dtTypes, String otherWhere, String feeCodes,
                              String portCodes) throws Exception {

        // Inserts one row into the trade-fee table for each trade that matches a rate row of the
        // given fee codes, tagged with calcFeeType. The statement is assembled from builder
        // fragments plus literal SQL, and parameters are bound afterwards in the order their
        // placeholders appear. Editing the literal SQL means adjusting the binds below to keep
        // that order.
        StringBuffer buf = new StringBuffer();

        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);

        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();

        // The temp table is filled inside the try, so the finally block always clears it and
        // leaves it empty for the next group's call, even if the insert fails.
        try {

            //将组合放入临时表中
            tempTableService.insertTempPortCodeTable(conn, portCodes);

            //建立字段关系
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);

            // The INSERT column list and the SELECT list come from the same builder, using
            // hmReplace as filled above for this category, so their columns line up; the alias a
            // names the joined subquery.
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "a"));
            buf.append(" FROM ( ");
            // Joins trades with rate rows on market, platform, security variety, trade type,
            // security, DTA code and portfolio; the optimizer hints ask for a hash join and
            // dynamic sampling.
            buf.append("SELECT /*+use_hash(trade,fee) DYNAMIC_SAMPLING(trade,10) DYNAMIC_SAMPLING(fee,10)*/ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            // First literal placeholder; it is bound to calcFeeType and labels each row with its
            // category.
            buf.append(" ? AS C_FEE_TYPE_CALC,");
            buf.append(feeService.buildFeeSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, otherWhere, dtTypes));
            buf.append(") trade ");
            buf.append(" LEFT JOIN (SELECT * FROM ");
            buf.append(FeeEnum.R_P_CO_TD_FEE.name());
            // The fee codes are inlined as an IN list through DbFun.sqlIn, so only rate rows of
            // this group can match.
            buf.append(" WHERE C_FEE_CODE IN (").append(DbFun.sqlIn(feeCodes)).append(") ");
            buf.append(") fee ");
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            // Trades whose portfolio is not in R_D_CLR_PORT find no rate row and are then dropped
            // by the filter below.
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            // Security master rows join only when the security is listed on the run date (second
            // placeholder) and its variety code starts with GP. Other trades keep null SEC columns
            // rather than being dropped.
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" =SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");
            // Although fee is left-joined, this filter keeps only trades that matched a rate row,
            // so the result behaves like an inner join.
            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL ) a ");
            // Skips any row whose portfolio, fee code and security already exist in the target
            // table for the run date (third placeholder). This makes the insert repeatable for a
            // date and gives earlier categories precedence: if HZ already wrote portfolio P, fee F
            // and security S, the later MX pass inserts nothing for that key.
            buf.append(" WHERE NOT EXISTS( SELECT /*+use_hash(a,b) DYNAMIC_SAMPLING(b,10) */ * FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" b WHERE b.C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND b.C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND b.C_SEC_CODE = a.C_SEC_CODE ");
            buf.append(" AND b.D_DATE = ? )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // The builder binds its own parameters first and returns the next position, from which
            // the three literal placeholders continue.
            index = sqlbuilder.setStatement(pst, index);

            // Binds in text order: the category label, the listing date for the security join,
            // then the date for the existing-row check.
            pst.setString(index++, calcFeeType);

            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

            pst.executeUpdate();

        } catch (Exception ex) {

            //明细费用生成
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("明细费用生成");
            // Prefixes the item name with the business prefix in brackets, so the log shows which
            // process failed.
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("明细费用生成").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // When the call comes through calcFee, that handler also logs this exception, so one
            // failure yields two error entries.
            throw new LogedException("明细费用生成失败!", ex);

        } finally {

            //删除临时表中的组合
            tempTableService.deleteTempPortCodeTable(conn);

            // Empties the buffer once the statement has been prepared and run, or after it failed.
            StringUtil.clearStringBuffer(buf);

            DbFun.closeStatementFinal(pst);
        }

        // Returns null on success; failures surface only as exceptions.
        return null;
    }


    /**
     * Creates every helper the calculation methods use. It must be called before calcFee or
     * calcDkfy, which dereference these fields without null checks. The main builder targets the
     * trade-fee table and the second builder the provision table.
     */
    @Override
    public void init() throws Exception {

        feeService = new FeeService();

        sqlbuilder = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_FEE, this);

        sqlbuilderDkfy = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_DKFY, this);

        sqlAssist = new SqlAssistant();

        calcFeeAssist = new CalcFeeAssistant(this);

        feeSpecial = new OsTradeFee_Special(this);
    }



    /**
     * 生成每笔汇总
     *
     * @param calcFeeType 执行分类
     * @param dtTypes     交易类型
     * @param otherWhere  其它条件
     * @param feeCodes    费用代码
     * @param portCodes   组合代码
     */
    public String executeMXHZFees(String calcFeeType, String dtTypes, String otherWhere, String feeCodes,
                                  String portCodes) throws Exception {

        // Same flow as executeFees, but it groups the matched trades per application, sums their
        // fee and applies the rate type's limits to the sum before writing. The inner join here
        // already drops trades without a rate row.
        StringBuffer buf = new StringBuffer();

        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);

        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();

        try {

            //将组合放入临时表中
            tempTableService.insertTempPortCodeTable(conn, portCodes);

            //建立字段关系
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "a"));

            buf.append(" FROM ( ");
            // C_APP_NO is also output as C_TD_NO, so aggregated rows carry the application number
            // in the trade-number column.
            buf.append(" select b.ID_D_AC_TD_IVT,b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf.append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO as C_TD_NO,b.C_APP_NO, ");
            // For RTT_FIX_FEE the sum is written as is. For RTT_FIX_RATE the sum is clamped, and a
            // limit of 0 means no limit because DECODE swaps in the sum itself. With max 100 and
            // min 5, fees of 2 and 1.5 sum to 3.5, which is below 5, so 5 is written. With min 0,
            // the test 3.5 < 3.5 fails and 3.5 stays. Any other rate type writes N_MAX_VALUE if
            // the sum exceeds N_RATE_VALUE, otherwise N_MIN_VALUE, and 0 when the sum is null.
            buf.append(" b.C_FEE_CODE,b.C_FEE_TYPE_CALC,CASE WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_FEE' THEN ");
            buf.append(" sum(b.N_FEE) WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' THEN (CASE WHEN sum(b.N_FEE) > ");
            buf.append(" DECODE(N_MAX_VALUE, 0,sum(b.N_FEE),N_MAX_VALUE) THEN N_MAX_VALUE ");
            buf.append(" WHEN sum(b.N_FEE) < DECODE(N_MIN_VALUE,0,sum(b.N_FEE),N_MIN_VALUE) THEN N_MIN_VALUE ");
            buf.append(" ELSE sum(b.N_FEE) END) ELSE (CASE WHEN sum(b.N_FEE) > N_RATE_VALUE THEN N_MAX_VALUE ");
            buf.append(" WHEN sum(b.N_FEE) <= N_RATE_VALUE THEN N_MIN_VALUE ELSE 0 END) END AS N_FEE  ");
            buf.append(" , b.C_DV_PLAT ");
            buf.append(" , b.C_DTA_CODE ");
            buf.append(" from ( ");
            buf.append("SELECT /*+use_hash(trade,fee) DYNAMIC_SAMPLING(trade,10) DYNAMIC_SAMPLING(fee,10)*/ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            buf.append(" ? AS C_FEE_TYPE_CALC,");
            // Per-trade fee expression for this aggregated variant; the outer GROUP BY sums it.
            buf.append(feeService.buildFeeMXHZSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, otherWhere, dtTypes));
            buf.append(") trade ");
            // A plain JOIN, unlike executeFees, so unmatched trades never reach the aggregation.
            buf.append(" JOIN (SELECT * FROM ");
            buf.append(FeeEnum.R_P_CO_TD_FEE.name());
            buf.append(" WHERE C_FEE_CODE IN (").append(DbFun.sqlIn(feeCodes)).append(") ");
            buf.append(") fee ");
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" =SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");
            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL  ");
            // The grouping keys include the rate row's type and limits, so each application and
            // fee code yields one row per distinct rate setting.
            buf.append(" ) b GROUP BY b.ID_D_AC_TD_IVT, b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf.append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO,b.C_FEE_CODE,b.C_FEE_TYPE_CALC, ");
            buf.append(" b.C_DV_RATE_TYPE_TD,b.N_MAX_VALUE,b.N_MIN_VALUE,b.N_RATE_VALUE,b.C_DV_PLAT,b.C_DTA_CODE) a ");
            // Unlike executeFees, this check ignores the security: once any row exists for the
            // portfolio and fee code on the date, every aggregated row for that pair is skipped.
            buf.append(" WHERE NOT EXISTS( SELECT /*+use_hash(a,b2) DYNAMIC_SAMPLING(b2,12)*/ * FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" b2 WHERE C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND b2.C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND b2.D_DATE = ? )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // Same binding order as executeFees: builder parameters, category label, listing date,
            // then the existing-row date.
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, calcFeeType);

            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

            pst.executeUpdate();

        } catch (Exception ex) {

            // Rethrown without logging; the calcFee handler records it.
            throw ex;

        } finally {

            //删除临时表中的组合
            tempTableService.deleteTempPortCodeTable(conn);

            StringUtil.clearStringBuffer(buf);

            DbFun.closeStatementFinal(pst);
        }

        return null;
    }

    /**
     * 每笔汇总
     *
     * @param calcFeeType 执行分类
     */
    private String executeMXHZFees(String calcFeeType) throws Exception {

        // Same loop as executeFees, but it uses the aggregating insert and the aggregating
        // special-fee call; it returns an empty string once all groups have run.
        List<String> lstFees = calcFeeAssist.getFeeCodes(calcFeeType);

        HashMap<String, String> hmPorts = calcFeeAssist.getPortCodes(calcFeeType);

        //调整佣金
        for (String feeCodes : lstFees) {

            String portCodes = hmPorts.get(feeCodes);

            String dtTypes = calcFeeAssist.getDtType(mkt);

            executeMXHZFees(calcFeeType, dtTypes, "", feeCodes, portCodes);

            //特殊费用(如单券费用，国股债等)
            String specialFee = calcFeeAssist.getSpecial(feeCodes);

            if (bCheckSpecialFee && !StringUtil.IsNullOrEmpty(specialFee)) {

                // calcMXHZFee is the aggregating counterpart of the feeSpecial.calcFee call in the
                // plain loop.
                feeSpecial.calcMXHZFee(calcFeeType, dtTypes, specialFee, portCodes);

            }
        }

        return "";
    }

    /**
     * 每笔汇总费用预提
     *
     * @param calcFeeType 执行分类
     * @param portCodes   组合代码
     */
    private String calcMXHZDkfy(String calcFeeType, String portCodes, String xytype) throws Exception {

        // Fills the provision table for account type xytype as the union of two sets. The first is
        // the fee rows already stored for the date under FEE_CALC_MX or this category. The second
        // is a fresh per-application aggregate, labelled FEE_CALC_MX, for fee codes that the
        // trade-fee table holds for that date under other categories. It reads the table calcFee
        // writes, so it expects calcFee to have run for the date.
        StringBuffer buf = new StringBuffer();

        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);

        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();

        try {

            //将组合放入临时表中
            tempTableService.insertTempPortCodeTable(conn, portCodes);

            //交易类型
            String dtTypes = calcFeeAssist.getDtType(mkt);

            //建立字段关系
            sqlbuilderDkfy.setFieldToMaps(hmReplace, calcFeeType);

            // Column mapping comes from the provision builder, with an empty alias because the
            // outer SELECT over the union has none.
            buf.append(sqlbuilderDkfy.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilderDkfy.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ( ");
            buf.append(" SELECT A.ID_D_AC_TD_IVT, ");
            buf.append(" A.C_FEE_TYPE_CALC, ");
            buf.append(" A.C_NO, ");
            buf.append(" A.C_FEE_CODE, ");
            // Stored MX rows are rounded to 2 decimals, while rows of this category keep their
            // full value; for example, 12.345 stored under MX becomes 12.35.
            buf.append(" (CASE WHEN A.C_FEE_TYPE_CALC = 'FEE_CALC_MX' ");
            buf.append(" THEN ROUND(A.N_FEE,2) ELSE A.N_FEE END) AS N_FEE, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_SEC_VAR_CODE, ");
            buf.append(" A.C_MKT_CODE, ");
            buf.append(" A.C_DT_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            buf.append(" A.C_SH_ACC_CODE, ");
            buf.append(" A.C_CFG_CODE, ");
            buf.append(" A.D_DATE, ");
            buf.append(" A.C_SEC_CODE, ");
            buf.append(" A.C_DV_PLAT, ");
            buf.append(" A.C_DTA_CODE, ");
            buf.append(" A.C_APP_NO ");
            buf.append(" FROM R_D_OS_TRADE_FEE A ");
            buf
                    .append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = A.C_SH_ACC_CODE");
            buf.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" AND R1.C_DV_ACC_TYPE = ? ");
            // calcFeeType is concatenated into the SQL text as a literal rather than bound, so it
            // does not shift placeholder positions.
            buf.append(" AND A.C_FEE_TYPE_CALC IN ( 'FEE_CALC_MX', '");
            buf.append(calcFeeType).append("') ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT AA.ID_D_AC_TD_IVT, ");
            buf.append(" 'FEE_CALC_MX' AS C_FEE_TYPE_CALC, ");
            buf.append(" AA.C_TD_NO AS C_NO, ");
            buf.append(" AA.C_FEE_CODE, ");
            // Recomputed aggregates are rounded to 2 decimals and relabelled FEE_CALC_MX, with the
            // application number as C_NO.
            buf.append("ROUND(").append("AA.N_FEE ,2) AS N_FEE, ");
            buf.append(" AA.C_PORT_CODE, ");
            buf.append(" AA.C_SEC_VAR_CODE, ");
            buf.append(" AA.C_MKT_CODE, ");
            buf.append(" AA.C_DT_TYPE, ");
            buf.append(" AA.C_TD_CHAN_CODE, ");
            buf.append(" AA.C_SH_ACC_CODE, ");
            // The configuration code and run date are bound as constants, since the recomputed
            // rows have no stored values for them.
            buf.append(" ? AS C_CFG_CODE, ");
            buf.append(" ? AS D_DATE, ");
            buf.append(" AA.C_SEC_CODE, ");
            buf.append(" AA.C_DV_PLAT, ");
            buf.append(" AA.C_DTA_CODE, ");
            buf.append(" AA.C_APP_NO ");
            buf.append(" FROM ( ");
            buf.append(" select b.C_DTA_CODE,b.ID_D_AC_TD_IVT,b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf.append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO as C_TD_NO,b.C_APP_NO, ");
            buf.append(" b.C_FEE_CODE,b.C_DV_PLAT,CASE WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_FEE' THEN ");
            buf.append(" sum(b.N_FEE) WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' THEN (CASE WHEN sum(b.N_FEE) > ");
            buf.append(" DECODE(N_MAX_VALUE, 0,sum(b.N_FEE),N_MAX_VALUE) THEN N_MAX_VALUE ");
            buf.append(" WHEN sum(b.N_FEE) < DECODE(N_MIN_VALUE,0,sum(b.N_FEE),N_MIN_VALUE) THEN N_MIN_VALUE ");
            buf.append(" ELSE sum(b.N_FEE) END) ELSE (CASE WHEN sum(b.N_FEE) > N_RATE_VALUE THEN N_MAX_VALUE ");
            buf.append(" WHEN sum(b.N_FEE) <= N_RATE_VALUE THEN N_MIN_VALUE ELSE 0 END) END AS N_FEE  ");
            buf.append(" from ( ");
            buf.append("SELECT /*+use_hash(trade,fee) DYNAMIC_SAMPLING(trade,10) DYNAMIC_SAMPLING(fee,10)*/ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE,");
            buf.append(feeService.buildFeeMXHZSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");
            buf
                    .append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = trade.C_SH_ACC_CODE");
            // A rate row qualifies only when the trade-fee table already has a row on the date for
            // the same portfolio, fee code, market, platform, variety, trade type and security,
            // under a category other than FEE_CALC_MX and this one. For calcFeeType FEE_CALC_MXHZ,
            // a code written by FEE_CALC_HZ is recomputed here, while one written only under
            // FEE_CALC_MX is not.
            buf.append(" LEFT JOIN (SELECT * FROM ");
            buf.append(FeeEnum.R_P_CO_TD_FEE.name());
            buf.append(" fee1 WHERE EXISTS ( SELECT /*+use_hash(fee1,fee2) DYNAMIC_SAMPLING(fee2,10) */ * FROM R_D_OS_TRADE_FEE fee2 ");
            buf
                    .append(" WHERE fee2.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND fee2.D_DATE = ? ");
            buf
                    .append(" AND fee2.C_FEE_TYPE_CALC NOT IN ('FEE_CALC_MX', ");
            buf.append("'").append(calcFeeType).append("' ) ");
            buf
                    .append(" AND fee1.C_PORT_CODE = fee2.C_PORT_CODE and fee1.C_FEE_CODE = fee2.C_FEE_CODE  ");
            buf
                    .append(" and fee1.C_MKT_CODE = fee2.C_MKT_CODE and fee1.C_DV_PLAT = fee2.C_DV_PLAT ");
            buf
                    .append(" and fee1.C_SEC_VAR_CODE = fee2.C_SEC_VAR_CODE and fee1.C_DT_CODE = fee2.C_DT_TYPE and fee1.C_SEC_CODE = fee2.C_SEC_CODE ");
            buf.append(" )) fee ");
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            // The security master is prefiltered by run date, market and a GP variety prefix, with
            // an index hint; trades without a match keep null SEC columns.
            buf
                    .append(" LEFT JOIN (SELECT /*+ index(T_P_SV_SEC_BASE IDX_P_SV_SEC_BASE2) */* FROM T_P_SV_SEC_BASE ");
            buf
                    .append(" WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST AND C_MKT_CODE = ? AND C_SEC_VAR_CODE LIKE 'GP%') SEC ");
            buf.append("  ON TRADE.C_SEC_CODE = SEC.C_SEC_CODE  ");
            // This filter turns the left join on rate rows into an inner match, and the account
            // type limits the aggregate to the same xytype as the first branch.
            buf
                    .append(" WHERE FEE.C_FEE_CODE IS NOT NULL AND R1.C_DV_ACC_TYPE = ? ");
            buf
                    .append(" ) b GROUP BY b.ID_D_AC_TD_IVT, b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf
                    .append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO,b.C_FEE_CODE,b.C_DV_PLAT, ");
            buf
                    .append(" b.C_DV_RATE_TYPE_TD,b.N_MAX_VALUE,b.N_MIN_VALUE,b.N_RATE_VALUE,b.C_DTA_CODE) AA ) ");

            // Indexing starts at 1 here, and the builder continues from the position it returns.
            int index = 1;

            pst = conn.prepareStatement(buf.toString());

            index = sqlbuilderDkfy.setStatement(pst, index);

            // Binds follow text order: stored-row date, account type, configuration code, constant
            // date, fee-filter date, listing date, market, then account type again. Adding a
            // placeholder anywhere in the SQL above shifts every later position.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, xytype);
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.mkt);
            pst.setString(index++, xytype);

            pst.executeUpdate();

        } catch (Exception ex) {

            // Rethrown unchanged; nothing is logged here.
            throw ex;

        } finally {

            //删除临时表中的组合
            tempTableService.deleteTempPortCodeTable(conn);

            StringUtil.clearStringBuffer(buf);

            DbFun.closeStatementFinal(pst);
        }

        // Returns an empty string on success.
        return "";
    }

    /**
     * Provision fill for every category except FEE_CALC_MXHZ. It builds the same two-branch union
     * as calcMXHZDkfy, but the recomputed branch works per trade without grouping, uses
     * buildFeeSql, and neither rounds nor clamps the fee. It requires init to have run and the
     * date's trade-fee rows to exist for the fee-rule filter.
     */
    public String calcOtherDkfy(String calcFeeType, String portCodes,
                                String xytype) throws Exception {

        StringBuffer buf = new StringBuffer();

        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);

        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();

        try {

            //将组合放入临时表中
            tempTableService.insertTempPortCodeTable(conn, portCodes);

            //交易类型
            String dtTypes = calcFeeAssist.getDtType(mkt);

            //建立字段关系
            sqlbuilderDkfy.setFieldToMaps(hmReplace, calcFeeType);

            buf.append(sqlbuilderDkfy.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilderDkfy.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ( ");
            buf.append(" SELECT /*+use_hash(a,r1) DYNAMIC_SAMPLING(a,12) */ A.ID_D_AC_TD_IVT, ");
            buf.append(" A.C_FEE_TYPE_CALC, ");
            buf.append(" A.C_NO, ");
            buf.append(" A.C_FEE_CODE, ");
            // For FEE_CALC_MX, all stored rows pass through unrounded; for other categories, only
            // the MX rows are rounded to 2 decimals.
            if ("FEE_CALC_MX".equalsIgnoreCase(calcFeeType)) {
                buf.append(" A.N_FEE, ");
            } else {
                buf.append(" (CASE WHEN A.C_FEE_TYPE_CALC = 'FEE_CALC_MX' ");
                buf.append(" THEN ROUND(A.N_FEE,2) ELSE A.N_FEE END) AS N_FEE, ");
            }
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_SEC_VAR_CODE, ");
            buf.append(" A.C_MKT_CODE, ");
            buf.append(" A.C_DT_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            buf.append(" A.C_SH_ACC_CODE, ");
            buf.append(" A.C_CFG_CODE, ");
            buf.append(" A.D_DATE, ");
            buf.append(" A.C_SEC_CODE, ");
            buf.append(" A.C_DV_PLAT, ");
            buf.append(" A.C_DTA_CODE, ");
            buf.append(" A.C_APP_NO ");
            buf.append(" FROM R_D_OS_TRADE_FEE A ");
            buf
                    .append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = A.C_SH_ACC_CODE");
            buf.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" AND R1.C_DV_ACC_TYPE = ? ");
            buf.append(" AND A.C_FEE_TYPE_CALC IN ( 'FEE_CALC_MX', '");
            buf.append(calcFeeType).append("') ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT AA.ID_D_AC_TD_IVT, ");
            buf.append(" 'FEE_CALC_MX' AS C_FEE_TYPE_CALC, ");
            // The C_NO source depends on the category: FEE_CALC_BH uses the application number,
            // FEE_CALC_HZ the ID_D_AC_TD_IVT value, and anything else the trade number. For
            // FEE_CALC_HZ, both C_NO and the C_APP_NO below carry ID_D_AC_TD_IVT.
            if ("FEE_CALC_BH".equalsIgnoreCase(calcFeeType)) {
                buf.append(" AA.C_APP_NO AS C_NO, ");
            } else if ("FEE_CALC_HZ".equalsIgnoreCase(
                    calcFeeType)) {
                buf.append(" AA.ID_D_AC_TD_IVT AS C_NO, ");
            } else {
                buf.append(" AA.C_TD_NO AS C_NO, ");
            }
            buf.append(" AA.C_FEE_CODE, ");
            // Recomputed fees are taken as computed, without the rounding that calcMXHZDkfy
            // applies.
            buf.append(" AA.N_FEE AS N_FEE, ");
            buf.append(" AA.C_PORT_CODE, ");
            buf.append(" AA.C_SEC_VAR_CODE, ");
            buf.append(" AA.C_MKT_CODE, ");
            buf.append(" AA.C_DT_TYPE, ");
            buf.append(" AA.C_TD_CHAN_CODE, ");
            buf.append(" AA.C_SH_ACC_CODE, ");
            buf.append(" ? AS C_CFG_CODE, ");
            buf.append(" ? AS D_DATE, ");
            buf.append(" AA.C_SEC_CODE, ");
            buf.append(" AA.C_DV_PLAT, ");
            buf.append(" AA.C_DTA_CODE, ");
            // Only FEE_CALC_HZ substitutes ID_D_AC_TD_IVT for the application number, matching its
            // C_NO choice above.
            if ("FEE_CALC_HZ".equalsIgnoreCase(
                    calcFeeType)) {
                buf.append(" AA.ID_D_AC_TD_IVT AS C_APP_NO ");
            } else {
                buf.append(" AA.C_APP_NO ");
            }
            buf.append(" FROM ( ");
            buf.append("SELECT /*+use_hash(trade,fee) DYNAMIC_SAMPLING(trade,10) DYNAMIC_SAMPLING(fee,10)*/ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE,");
            buf.append(feeService.buildFeeSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");
            buf
                    .append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = trade.C_SH_ACC_CODE");
            buf.append(" LEFT JOIN (SELECT * FROM ");
            buf.append(FeeEnum.R_P_CO_TD_FEE.name());
            // Same rule filter as calcMXHZDkfy: only fee codes stored for the date under
            // categories other than FEE_CALC_MX and this one are recomputed.
            buf.append(" fee1 WHERE EXISTS ( SELECT /*+use_hash(fee1,fee2) DYNAMIC_SAMPLING(fee2,10)*/ * FROM R_D_OS_TRADE_FEE fee2 ");
            buf
                    .append(" WHERE fee2.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND fee2.D_DATE = ? ");
            buf
                    .append(" AND fee2.C_FEE_TYPE_CALC NOT IN ('FEE_CALC_MX', ");
            buf.append("'").append(calcFeeType).append("' ) ");
            buf
                    .append(" AND fee1.C_PORT_CODE = fee2.C_PORT_CODE and fee1.C_FEE_CODE = fee2.C_FEE_CODE  ");
            buf
                    .append(" and fee1.C_MKT_CODE = fee2.C_MKT_CODE and fee1.C_DV_PLAT = fee2.C_DV_PLAT ");
            buf
                    .append(" and fee1.C_SEC_VAR_CODE = fee2.C_SEC_VAR_CODE and fee1.C_DT_CODE = fee2.C_DT_TYPE and fee1.C_SEC_CODE = fee2.C_SEC_CODE ");
            buf.append(" )) fee ");
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf
                    .append(" LEFT JOIN (SELECT /*+ index(T_P_SV_SEC_BASE IDX_P_SV_SEC_BASE2) */* FROM T_P_SV_SEC_BASE ");
            buf
                    .append(" WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST AND C_MKT_CODE = ? AND C_SEC_VAR_CODE LIKE 'GP%') SEC ");
            buf.append("  ON TRADE.C_SEC_CODE = SEC.C_SEC_CODE  ");
            // Closes the recomputed branch with the rate-row match and the account-type filter;
            // with no GROUP BY, each trade row yields its own provision row.
            buf
                    .append(" WHERE FEE.C_FEE_CODE IS NOT NULL AND R1.C_DV_ACC_TYPE = ?) AA ) ");

            int index = 1;

            pst = conn.prepareStatement(buf.toString());

            index = sqlbuilderDkfy.setStatement(pst, index);

            // Same eight-position order as calcMXHZDkfy; the bare date in the fifth bind is the
            // same inherited field as this.date.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, xytype);
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.mkt);
            pst.setString(index++, xytype);

            pst.executeUpdate();

        } catch (Exception ex) {

            // Rethrown unchanged; nothing is logged here.
            throw ex;

        } finally {

            //删除临时表中的组合
            tempTableService.deleteTempPortCodeTable(conn);

            StringUtil.clearStringBuffer(buf);

            DbFun.closeStatementFinal(pst);
        }

        return "";
    }


    /**
     * Keeps the caller's map reference as is, so later changes to that map are visible through
     * this field.
     */
    public void setGhYjMap(HashMap<String, Boolean> ghYjMap) {
        this.ghYjMap = ghYjMap;
    }


}
