package com.brabelor.uco.clear.framework.clr.business.tradeds;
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

public class TradeDs extends BaseClrProcess {

    /** 构建sql */
    private SqlBuilder sqlbuilder = null;

    /** 拼装sql辅助 */
    private SqlAssistant sqlAssist = null;

    /** 拼装sql辅助 */
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 执行QDII证券配送业务操作.
     *
     * @throws Exception 异常
     */
    public void doQdiiBusniss() throws Exception {
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;
        try{
            hmRepFields = new HashMap<String, String>();
            // The "QDII" key selects which field mapping the builder fills. buildFieldAsSql then
            // reads hmRepFields to alias the inner columns into the insert columns.
            sqlbuilder.setFieldToMaps(hmRepFields, "QDII");

            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" FROM ( ");

            bufSql.append(" SELECT A.*, ");
            bufSql.append(" B.C_SEC_CODE_TAG AS C_SEC_CODE_I, ");
            bufSql.append(" B.D_EXR, ");
            bufSql.append(" B.N_EQU_RATIO_AT, ");
            bufSql.append(" B.D_FINAL, ");
            bufSql.append(" B.C_DS_CODE AS C_DS_CODE_SP, ");
            bufSql.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT, ");
            bufSql.append(" B.N_PRICE_PLAC, ");
            bufSql.append(" SETTDAY.N_SETT_DAYS, ");
            bufSql.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
            bufSql.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            bufSql.append(" C.C_DC_CODE AS C_DC_CODE_I, ");
            //应交日期：除权日顺延结算天数个工作日
            bufSql.append(" GETDAY_SEC(A.C_SEC_CODE, B.D_EXR, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            // The placement amount is holding quantity times placement price, but only for shares
            // with ZQSP_PG or bonds with ZQSP_PZ. Other rows get 0; with 1000 units at 5.2 the
            // amount is 5200.
            bufSql.append(" (CASE ");
            bufSql.append(" WHEN C.C_SEC_VAR_CODE = 'GP' AND B.C_DS_CODE = 'ZQSP_PG' THEN ");
            bufSql.append(" A.N_ORIG_MONEY * B.N_PRICE_PLAC ");
            bufSql.append(" WHEN C.C_SEC_VAR_CODE = 'ZQ' AND B.C_DS_CODE = 'ZQSP_PZ' THEN ");
            bufSql.append(" A.N_ORIG_MONEY * B.N_PRICE_PLAC ");
            bufSql.append(" ELSE ");
            bufSql.append(" 0 ");
            bufSql.append(" END) AS SPQY_M ");
            bufSql.append(" FROM T_D_AI_STOCK A ");
            bufSql.append(sqlAssist.leftJoinSecEqu("SP", "A", "B"));
            bufSql.append(sqlAssist.leftJoinSecQdii("C", "B"));
            bufSql.append(sqlAssist.leftJoinSettDays("A", "B", "SETTDAY"));
            bufSql.append(sqlAssist.leftJoinSettCa("A", "B", "SETTCA"));

            // Only non-Shanghai/Shenzhen holdings of type ZQTZ_CB for portfolios in R_D_CLR_PARAM
            // are used here.
            bufSql.append(" WHERE A.C_MKT_CODE NOT IN ('XSHG', 'XSHE') ");
            // NOT EXISTS skips rows already present with the same type, security, ex-right date
            // and due date, so rerunning for the same day does not insert them again. If
            // D_SETT_DUE is null, the equality fails, no existing row matches, and the row is
            // inserted again.
            bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DAI_CODE = 'ZQTZ_CB') A WHERE NOT EXISTS ( SELECT 1 FROM T_D_AC_TRADE_DS T WHERE A.C_DS_CODE_SP = T.C_DT_CODE AND A.C_SEC_CODE = T.C_SEC_CODE AND A.D_EXR = T.D_TRADE AND A.D_SETT_DUE = T.D_SETT_FACT");

            bufSql.append(" ) ");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 1;
            // Only the builder's own parameters are bound here; the SQL text adds no further
            // placeholders. The returned index is not used.
            index = sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();

            //记录执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("QDII证券配送").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch(Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("QDII证券配送");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("QDII证券配送").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("QDII证券配送失败!", ex);
        } finally {
            // The statement is closed and the buffer cleared on both the success and error paths.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

    /**
     * 执行QDII接口导入的数据的删除业务操作.
     *
     * @throws Exception 异常
     */
    public void doQdiiBusnissClear() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        String sql = "";
        try{
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_TRADE_DS A ");
            // This removes only interface-imported distribution rows (ZQSP, data flag Z) for this
            // config code and trade date, and only for portfolios listed in R_D_CLR_PARAM.
            bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_TD_TYPE = 'ZQSP' ");
            bufSql.append(" AND A.C_DATA_IDF = 'Z' ");

            sql = bufSql.toString();
            pst = conn.prepareStatement(sql);
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch(Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除qdii接口导入的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("删除qdii接口导入的数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除qdii接口导入的数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

    /**
     * 执行基金分拆合并业务操作.
     *
     * @throws Exception 异常
     * @return String
     */
    public String doJjcfAndJjhbProcess() throws Exception {
        // The statistics parameter is read once and passed to the main step and the offsetting
        // step, so both run in the same mode. The main step runs first.
        String jjcfHbStr = queryJjCfHbStatsParam("CO_JJ_JJCFHBHZ"); // 查询基金分拆合并统计参数
        doJjcfAndJjhbMain(jjcfHbStr);// 基金分拆合并主业务
        doJjcfAndJjhbSub(jjcfHbStr);// 基金分拆合并对冲业务
        // Callers always receive null.
        return null;
    }

    /**
     * 执行基金分拆和基金合并业务.
     *
     * @param dspCode 参数
     * @throws Exception 异常
     */
    private void doJjcfAndJjhbSub(String dspCode) throws Exception {
        // Inserts the offsetting side of fund split and merge movements for the current market and
        // date. It pairs opposite-signed rows through the right join below, either summed by item
        // or row by row.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();
        String whereSqlMain = null;
        String whereSqlSub = null;

        try {
            // AND binds tighter than OR, so the market, type, portfolio and date filters attach
            // only to the ZQSP_JJHB branch. ZQSP_JJFC rows with a negative amount match without
            // them. The final WHERE still limits the result to the current market and date.
            whereSqlMain = " WHERE (A1.C_DT_TYPE = 'ZQSP_JJFC' AND A1.N_TD_AMOUNT < 0) OR (A1.C_DT_TYPE = 'ZQSP_JJHB' AND A1.N_TD_AMOUNT > 0)  AND A1.C_MKT_CODE = ? AND A1.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB') AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A1.D_TRADE = ? ";
            // This is the mirror of whereSqlMain: opposite-signed amounts for each type, with no
            // placeholders. The A side of the right join is matched to B on portfolio, channel,
            // business type and type only.
            whereSqlSub = " WHERE (A1.C_DT_TYPE = 'ZQSP_JJFC' AND A1.N_TD_AMOUNT > 0) OR (A1.C_DT_TYPE = 'ZQSP_JJHB' AND A1.N_TD_AMOUNT < 0) ";

            // 构建执行sql
            sqlbuilder.setFieldToMaps(hmRepFields, "JJFCHB");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM ( ");
            // 按分拆合并项目汇总
            if("1".equals(dspCode)) {
                buf.append(" select A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
                buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS, ");
                // The unaliased MAX(A.C_AUX_SIGN) and the duplicate MAX(A.C_BUSI_TYPE) reach the
                // outer SELECT under these names. The field list from buildFieldAsSql must refer
                // to the same names.
                buf.append(" A.C_TD_TYPE,A.C_TD_CHAN_CODE,SUM(A.N_TD_AMOUNT) as N_TD_AMOUNT,MAX(A.C_AUX_SIGN),MAX(A.C_BUSI_TYPE) as C_TD_NO, ");
                buf.append(" A.C_DV_PLAT,A.C_MKT_CODE,MAX(A.C_BUSI_TYPE) AS C_BUSI_TYPE,A.C_SEC_CODE_I,A.C_MKT_CODE_I, ");
                buf.append(" A.C_SEC_VAR_CODE_I,A.C_DC_CODE_I,A.C_DTA_CODE_I,A.C_DV_ISSUE_MODE_I,A.C_DV_INVEST_CLS_I from ( ");
                buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,nvl(B.C_SEC_CODE,' ') as C_SEC_CODE,nvl(B.C_DC_CODE,' ') AS C_DC_CODE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE, ");
                // ABS stores the amount unsigned. The direction is already carried by which WHERE
                // string selected the row, so SUM in the summary branch adds magnitudes.
                buf.append(" NVL(B.C_DTA_CODE,' ') AS C_DTA_CODE,NVL(B.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,NVL(B.C_DV_INVEST_CLS,' ') AS C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE,ABS(A.N_TD_AMOUNT) as N_TD_AMOUNT, ");
                buf.append(" A.C_AUX_SIGN,A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT, nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE,");
                buf.append(" A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,");
                // For an LOF split, the input issue mode is forced to 'SS' unless the security
                // code starts with 16. This applies only when the variety is JJ_KFS_LOF and the
                // type is ZQSP_JJFC.
                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I "); //优先取清算参数表中的投资类型
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlSub));
                // The right join keeps every distinct whereSqlMain key even when no whereSqlSub
                // row matches. Those rows get NULL A columns, so the outer WHERE on A.C_MKT_CODE
                // and A.D_TRADE then drops them.
                buf.append(" ) A right join (SELECT distinct A.C_TD_CHAN_CODE,A.C_BUSI_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_MKT_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST2.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_DT_TYPE FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlMain));
                buf.append(" )A  ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST2"));
                buf.append(" ) B ");
                buf.append(" on A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE AND A.C_BUSI_TYPE = B.C_BUSI_TYPE ");
                buf.append(" and A.C_DT_TYPE = B.C_DT_TYPE ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB')  ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
                buf.append(" ) A group by A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE, A.C_SEC_CODE,A.C_DC_CODE, A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
                buf.append(" A.C_DV_PLAT,A.C_MKT_CODE,A.C_SEC_CODE_I,A.C_MKT_CODE_I, ");
                buf.append(" A.C_SEC_VAR_CODE_I,A.C_DC_CODE_I,A.C_DTA_CODE_I,A.C_DV_ISSUE_MODE_I,A.C_DV_INVEST_CLS_I ");
                buf.append(" ) ");
            }
            // 逐条数据，不汇总
            else {
                buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,nvl(B.C_SEC_CODE,' ') as C_SEC_CODE,nvl(B.C_DC_CODE,' ') AS C_DC_CODE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE, ");
                buf.append(" NVL(B.C_DTA_CODE,' ') AS C_DTA_CODE,NVL(B.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,NVL(B.C_DV_INVEST_CLS,' ') AS C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE,ABS(A.N_TD_AMOUNT) as N_TD_AMOUNT, ");
                buf.append(" A.C_AUX_SIGN,A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT, nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE,");
                buf.append(" A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,");

                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, "); //LOF基金分拆的发行方式处理
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I "); //优先取清算参数表中的投资类型
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlSub));
                buf.append(" ) A right join (SELECT distinct A.C_TD_CHAN_CODE,A.C_BUSI_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_MKT_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST2.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_DT_TYPE FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlMain));
                buf.append(" )A  ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST2"));
                buf.append(" ) B ");
                buf.append(" on A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE AND A.C_BUSI_TYPE = B.C_BUSI_TYPE ");
                buf.append(" and A.C_DT_TYPE = B.C_DT_TYPE ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB')  ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
                buf.append(" ) ");
            }

            pst = conn.prepareStatement(buf.toString());

            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            // The four trailing parameters bind in text order: the right-joined B subquery's WHERE
            // clause (whereSqlMain) carries the first market/date pair, and the outer WHERE
            // supplies the second pair. whereSqlSub has no placeholders. Adding a "?" to either
            // WHERE string means re-ordering these binds.
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            //记录执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("基金分拆和基金合并业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("基金分拆和基金合并业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("基金分拆和基金合并业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("基金分拆和基金合并业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

}
