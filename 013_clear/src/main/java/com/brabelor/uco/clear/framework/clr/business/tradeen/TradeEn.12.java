package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;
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

    private SqlBuilder sqlbuilder = null;

    private SqlBuilder sqlbuilder_trade = null;

    private SqlAssistant sqlAssist = null;


    public String doUnstandardTradeBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            // 删除数据
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            // Deletes only system-generated ('Z') DJPX_FHPX rows for the portfolios in
            // R_D_CLR_PARAM and this config, so reruns do not duplicate the rows inserted below.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // This delete matches rows whose D_TRADE is one day before the bound date, while the
            // insert below selects trades on the bound date itself.
            buf.append(" AND D_TRADE + 1 = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" CASE ");
            // 利息
            buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG')  then A.N_TD_MONEY "); // 暂时先按照利息的来
            // Codes starting with GP or JJ use the per-share ratio from the equity record B; all
            // other codes use the income rate from C. A missing ratio counts as 0, giving 0 money,
            // not null.
            buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
            // The per-security setting F takes precedence over the plan-level setting D; PRE_FAX
            // picks the pre-tax figure, anything else the after-tax one. For example, 1000 shares
            // at a ratio of 0.0123 gives ROUND(12.3, 2) = 12.30.
            buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
            buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
            buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
            buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
            buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
            buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
            buf.append(" END AS N_SETT_MONEY_DUE, ");
            // When no equity record matches, the trade date itself is used as D_EXR.
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR "); // 对价派息后更新统计信息表的交易日
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 读取当前交易日经过的除权除息信息
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            // Only approved (N_CHECK_STATE = 1) DJ records whose D_EXR equals the trade date are
            // joined, so each trade picks up at most the records for that day.
            buf.append(" AND B.D_EXR = A.D_TRADE ");

            // 交收天数连接条件
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            // 读取品种当日的派息方式
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));

            // 读取组合与计划的关联
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));

            // 读取计划与实际派息方式的关联
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D",
                    "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));

            // 读取单个证券单个组合的派息方式，重写套账中的配置
            buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F",
                    "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

            buf.append(" WHERE  ");
            // The three "?" are bound in the order DJPX_FHPX, DJPX_XJDJ, DJPX_HLBS; only DJPX_FHPX
            // rows get '[root]' as C_IDEN_SUB.
            buf.append("  (A.C_DT_TYPE = ? " + "OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;
            // Placeholders filled by the insert builder come first, so the date and type values
            // here must be bound after the index it returns; changing the order of the appended
            // SQL requires changing this binding order too.
            index = sqlbuilder.setStatement(pst2, index);

            // Binds the first "?" in the appended SQL, which is the D_EXR argument passed to the
            // fund-income join; it is followed by the three C_DT_TYPE values and then the
            // trade-date filter.
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setString(index++, "DJPX_XJDJ"); // 现金对价
            pst2.setString(index++, "DJPX_HLBS");

            pst2.setDate(index++, DbFun.sqlDate(date));

            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // Every failure is logged to the detail table before being rethrown wrapped, so
            // callers see a LogedException.
            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            // Both statements are closed here whatever the outcome, and either one may still be
            // null if preparing it failed.
            DbFun.closeStatementFinal(pst1, pst2);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * 生成红利转投业务数据
     */
    public String doUnstandardTradeHLTZBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().createService(IDjpxDataService.class);
        try {

            // 对价划拨的数据统计
            List<Djpx> pojoList = inComeUnstandardTradeHLTZ();
            // The statistic is computed before anything is deleted or inserted, so a failure here
            // leaves the existing rows untouched.
            double n_YSK_GL = djpxService.statsSecStock(this.getConn(), pojoList);
            // 删除数据
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE  = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN_HLTZ");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            // These rows carry no settlement money; the amount is held in N_INCOME instead.
            buf.append(" 0 AS N_SETT_MONEY_DUE, ");
            // The computed value is written into the SQL text as a literal and becomes the same
            // N_INCOME on every inserted row.
            buf.append(" " + n_YSK_GL + " AS N_INCOME, ");
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR "); // 对价派息后更新统计信息表的交易日
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 读取当前交易日经过的除权除息信息
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            buf.append(" WHERE  A.C_DT_TYPE = ?");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;
            index = sqlbuilder.setStatement(pst2, index);

            // After the insert builder's own parameters, the order is the type first and then the
            // date, which matches the WHERE clause.
            pst2.setString(index++, "DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(date));

            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("红利转投业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // An exception that is already a LogedException, such as one from the statistics
            // service, is rethrown unchanged so it is not logged a second time.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利转投业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("红利转投业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行红利转投业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    public String doBusinessSYTC() throws Exception {
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        try {

            // 删除数据
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            // With no C_DT_CODE filter, this clears every system-generated DJPX row for the date
            // and config, including those inserted by the other two generators.
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_TQSY");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" a.D_TRADE as D_EXR ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 交收天数连接条件
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            // 统计口径所需要的字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

            // Every trade of the day in the listed portfolios is taken, whatever its type, because
            // there is no C_DT_TYPE filter.
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 1;
            index = sqlbuilder.setStatement(pst, index);

            // Only one date parameter follows the insert builder's parameters here, since this
            // query has no fund-income join and no type filter.
            pst.setDate(index++, DbFun.sqlDate(date));

            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收益提取业务 \t").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {

            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入收益提取业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收益提取业务 \t").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行收益提取业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst, pst1);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    public String doBusinessFHPXDZ() throws Exception {

        PreparedStatement pst = null;

        StringBuffer buf = new StringBuffer();

        try {

            // 更新分红派息数据的到账金额到交易数据上
            buf.append("UPDATE ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            // The due and actual amounts are both set to the same N_SETT_MONEY_S, with 0 when it
            // is null.
            buf.append(" A SET (N_SETT_MONEY_DUE,D_SETT_DUE,N_SETT_MONEY_FACT,D_SETT_FACT) = ");
            buf.append(" (SELECT NVL(B.N_SETT_MONEY_S,0),B.D_SETT,NVL(B.N_SETT_MONEY_S,0),B.D_SETT_FACT FROM R_D_OS_TRADE B ");
            // Matches the arrival record through its C_DESC, which holds the trade number. Rows
            // with no match get the subquery's nulls; more than one match makes the update fail.
            buf.append(" WHERE B.C_DT_TYPE='DJPX_FHPXDZ' AND B.C_DESC = A.C_TD_NO AND B.C_PORT_CODE = A.C_PORT_CODE) ");
            // There is no date filter, so every DJPX_FHPX row for this config in the listed
            // portfolios is refreshed on each run.
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ");

            pst = conn.prepareStatement(buf.toString());

            pst.setString(1, cfgCode);

            pst.executeUpdate();

            // 更新分红派息数据的到账金额到交易数据上
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新分红派息到账数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("分红派息到账业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新分红派息到账数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行分红派息到账业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

}
