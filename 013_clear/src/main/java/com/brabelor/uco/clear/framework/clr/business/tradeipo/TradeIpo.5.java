package com.brabelor.uco.clear.framework.clr.business.tradeipo;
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
 * 处理新股新债
 */
public class TradeIpo extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 确认登记处理
     * 
     * @return
     * @throws Exception
     */
    public String doQrProcess() throws Exception {
        // =====【准备数据】=====
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        // 建立替换静态表名中关键字的关系map
        HashMap<String, String> hmRepalce = new HashMap<>();
        // Pieces are appended in SQL order, and the ? marks are bound in that same order below.
        try {
            // 设置静态表名中关键字字段的关系map
            sqlbuilder.setFieldToMaps(hmRepalce, "QR");
            // =====【构建返款的查询条件】=====
            String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(")").append(
                    " AND C_AUX_SIGN IN ('返款') ").toString();
            // =====【构建中签或增发的查询条件】=====
            String whereSql1 = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(")").append(
                    " AND C_AUX_SIGN IN ('中签','增发') ").toString();
            // =====【组装sql语句】=====
            // 组装sql语句:插入数据库的sql
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            // 组装sql语句: 插入到临时表的select字段
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM (SELECT A1.*, ");
            // 组装sql语句: 前半部分关联字段
            buf.append(" A2.C_TD_NO, ");
            // 组装sql语句: 应结算金额取返款金额，无返款金额时为0
            buf.append(" (case when A1.N_TD_MONEY IS NULL THEN 0 ELSE A1.N_TD_MONEY end) AS N_SETT_MONEY_DUE, ");
            // 组装sql语句: 从申购交易中取来的认购证号
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            // 组装sql语句: 应收资金日期，无返款金额时为成交日期，否则为T日加清算期
            buf.append(" (case when A1.N_TD_MONEY IS NULL THEN A1.D_TRADE ELSE ");
            // When there is a refund amount, the due date is T plus the settlement days from
            // SETTDAY. If SETTDAY has no row, N_SETT_DAYS is null and what GETDAY_SEC returns for
            // it decides the date.
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W') end) AS D_SETT_DUE, ");
            // 组装sql语句: 资金账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // 组装sql语句：投资类型
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // 组装sql语句: 后半部分关联表及关联字段
            buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
            // 数量和金额取返款数据，其余字段取返款与中签（增发）中非空的值
            buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
            buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");

            buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
            buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
            buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
            buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
            buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
            buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
            buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
            buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
            buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
            buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
            buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
            buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");

            buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
            buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
            buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
            buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
            buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
            buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
            buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
            buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
            buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");

            // The win or placement quantity and amount come only from temp2. They are null when
            // there is just a refund row, unlike the nvl-merged fields above.
            buf.append(" temp2.N_TD_AMOUNT as N_TD_AMOUNT_ZQ, temp2.N_TD_MONEY as N_TD_MONEY_ZQ ");

            buf.append(" from ( ");
            // 组装sql语句: 查询返款的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) temp1 full join( ");
            // 组装sql语句: 查询中签或增发的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
            buf.append(" ) temp2 ");
            // A full join keeps refund rows that have no matching win or placement row, and the
            // reverse. The nvl list above then takes each key from whichever side exists, so the
            // join keys must stay non-null on at least one side.
            buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
            buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
            buf.append(" )) A1 ");

            // 组装sql语句: 申请证券表关联字段
            buf.append(" JOIN (SELECT * ");
            // 组装sql语句: 查询申请证券表与交易的关联字段
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            // Unlike doQrZdFxProcess, this join has no condition on the application number.
            // Several successful applications for the same portfolio, security, shareholder
            // account, investment class and issue mode inside the window will each produce a row.
            buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ') ");// 新股、新债申购
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // The application window runs from five working days before T up to T. With T as the
            // date parameter, only applications whose trade date is in [GETDAY_SEC(T,-5,'W'),
            // GETDAY_SEC(T,0,'H')] are matched.
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_TRADE ");
            buf.append(" AND D_TRADE >= "); // 前5天
            buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
            // 只获取成功的申请指令
            buf.append(" AND N_CHECK_STATE = 1) A2 ");// 成功
            // 按照组合、证券、投资类型、股东账户、发行方式对数据进行匹配
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");// 发行方式
            // 组装sql语句: 结算日期关联字段
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 组装sql语句: 结算通道关联字段
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 组装sql语句：投资类型关联字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            // 构建预编译语句
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // 对sql的配置参数进行预编译
            index = sqlbuilder.setStatement(pst, index);

            // Placeholder order is fixed by the text: sqlbuilder's own parameters come first, then
            // the settlement-date GETDAY_SEC, then the upper trade-date bound, then the T-5 lower
            // bound. Moving any of those SQL fragments means reordering these binds.
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数1：通过证券代码，计算结算日期
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数2：成交日期小于等于T日
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数3：成交日期大于等于T-5日
            // =====【执行】=====
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
                    new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("新股新债确认（恒生）")
                            .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股新债确认（恒生）");
            loginBuilder.setBusiItemName(
                    new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("新股新债确认（恒生）")
                            .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // The error is already written to the execution log before it is wrapped and rethrown,
            // so callers should not log it again.
            throw new LogedException("新股新债确认（恒生）处理时失败!", ex);
        } finally {
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null on success. Failures are reported only through the thrown exception.
        return null;
    }

    /**
     * 删除交易数据
     */
    public String deleteDataProcess() throws Exception {

        // 申明StringBuffer字符串
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        try {
            // =====【删除恒生的流水数据】=====
            // 构建删除语句
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            // Deletes only rows of the current configuration and business date, for the configured
            // portfolios, for application types, and with C_DATA_IDF = 'Z'. Other data in the
            // table is untouched.
            buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ?");
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') ");
            buf.append(" AND C_DATA_IDF = 'Z' ");// 只删除恒生历史的数据
            // A row is deleted only when the trade flow holds a matching record of the same
            // business type on every key listed, including trade date. Unmatched rows stay.
            buf.append(" AND EXISTS( ");// 存在于OSTRADE中才删除恒生中的数据
            buf.append(" SELECT * FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" A2 WHERE C_DT_TYPE IN (");
            buf.append(inBusinessKey).append(")");
            buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_DT_CODE = A2.C_DT_TYPE");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");// 发行方式
            buf.append(" AND A1.D_TRADE = A2.D_TRADE) ");

            // 获取Statement
            pst = conn.prepareStatement(buf.toString());
            // 设置参数
            pst.setString(1, cfgCode);
            // Parameter order follows the SQL text: configuration code first, then the business
            // date.
            pst.setDate(2, DbFun.sqlDate(date));
            // 更新数据
            pst.executeUpdate();
        } catch (Exception ex) {
            logger.log("恒生交易流水接口清算处理删除历史数据时失败!", ex);
            // Rethrows the original exception unchanged after logging, unlike the confirm methods,
            // which wrap it in LogedException.
            throw ex;
        } finally {
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
            // 关闭Statement
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 中签确认处理
     */
    public String doQrZdFxProcess() throws Exception {
        // Both steps run before the insert and outside this try block. An exception from either
        // skips the logging below and propagates as is.
        deleteGenerateByS();
        doUpdateGtIPOQRProcess();
        StringBuffer buf = new StringBuffer();
        // 申明一个statement对象
        PreparedStatement pst = null;
        // 建立替换静态表名中关键字的关系map
        HashMap<String, String> hmRepalce = new HashMap<>();
        String whereSql = "";
        String message = "";
        try {
            // 设置静态表名中关键字字段的关系map
            sqlbuilder.setFieldToMaps(hmRepalce, "QR_XGSG");
            // =====【构建返款的查询条件】=====
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                whereSql = "WHERE C_DT_TYPE IN ('XGSG_QR','XZSG_QR') AND C_AUX_SIGN IN ('返款','配债返款') ";
                message = "新股新债中签";
            } else {
                whereSql = "WHERE C_DT_TYPE = 'XGSG_QR' AND C_AUX_SIGN IN ('返款') ";
                message = "新股中签";
            }
            // =====【组装sql语句】=====
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepalce, ""));
            buf.append(" FROM (SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // 组装sql语句: 应结算金额=申请金额-返款金额
            buf.append(" (A2.N_TD_MONEY - A1.N_TD_MONEY) AS N_SETT_MONEY_DUE, ");
            // 组装sql语句: 从申购交易中取来的认购证号
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            // 组装sql语句: 应收资金日期=T日加清算期
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            // 组装sql语句: 资金账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // 组装sql语句：投资类型
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM (");
            // 组装sql语句: 查询返款的sql
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 组装sql语句: 申请证券表关联字段
            buf.append(" JOIN (SELECT * ");
            buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                buf.append(" WHERE C_DT_CODE IN ('XGSG_SQ','XZSG_SQ')");
            } else {
                buf.append(" WHERE C_DT_CODE = 'XGSG_SQ'");
            }
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_TRADE ");
            buf.append(" AND D_TRADE >= "); // 前5天
            buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
            // 只获取成功的申请指令
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // A refund normally matches its own application by application number. A
            // bond-allotment refund has no such number, so it matches every application that
            // shares the other keys.
            buf.append(" AND (A1.C_APP_NO = A2.C_TD_NO OR  A1.C_AUX_SIGN = '配债返款')");
            // 排除已生成过确认数据的申请
            buf.append(" AND not exists (select 1 FROM ");
            buf.append(sqlbuilder.getTabName()).append(" A3");
            buf.append(" Where A1.C_PORT_CODE = A3.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A3.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A3.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A3.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A3.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A3.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A3.C_DV_ISSUE_MODE ");
            buf.append(" AND (A1.C_APP_NO = A3.C_TD_NO OR  A1.C_AUX_SIGN = '配债返款')");
            if ("INFI_JY_JSMX".equals(cfgCode)) {
                buf.append(" AND A3.C_DT_CODE IN ('XGSG_QR','XZSG_QR')");
            } else {
                buf.append(" AND A3.C_DT_CODE = 'XGSG_QR'");
            }
            // The check covers both configurations, so data confirmed by one source blocks the
            // other from confirming it again.
            buf.append(" AND (A3.C_CFG_CODE = 'INFI_GT_IPO' OR A3.C_CFG_CODE = 'INFI_JY_JSMX') ");
            buf.append(" ) ");
            // 组装sql语句: 结算日期关联字段
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 组装sql语句: 结算通道关联字段
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 组装sql语句：投资类型关联字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // 对sql的配置参数进行预编译
            index = sqlbuilder.setStatement(pst, index);

            // The bind order is the same as in doQrProcess: sqlbuilder parameters first, then the
            // settlement date, the upper window bound and the T-5 lower bound.
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数1：通过证券代码，计算结算日期
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数2：成交日期小于等于T日
            pst.setDate(index++, DbFun.sqlDate(date)); // 参数3：成交日期大于等于T-5日
            // =====【执行】=====
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // The log label stays "新股中签" even when message holds the new-share-and-bond wording.
            // The message variable is assigned but not used for logging.
            loginBuilder.setBusiItemName("新股中签");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股中签");
            loginBuilder.setBusiItemName("新股中签");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("新股中签处理时失败!", ex);
        } finally {
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 删除StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
