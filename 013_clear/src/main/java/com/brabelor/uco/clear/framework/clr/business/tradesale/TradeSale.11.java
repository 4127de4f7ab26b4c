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

public class TradeSale extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
    /**
     * 货币ETF场外申赎申购申请
     *
     * @return
     * @throws Exception
     */
    public String HbEtfSgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "HBETFRGSQ");
            // 成交表数据导入交易库的条件
            String whereSql = "WHERE " +
                    "C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") AND C_DT_TYPE = ? "
                    + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            // 拼入insert into子句
            buf.append(this.sqlbuilder.buildInsSql());
            // insert into select中的select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // insert into里的select子句
            buf.append(" FROM ( SELECT A1.*, ");
            // 计算交割日期
            buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN to_date(A1.C_AUX_SIGN) ELSE ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // 成交表信息
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE, C_DV_TYPE_SUB ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO, C_DV_TYPE_SUB) A1 ");
            // 交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 收款账
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 投资类型
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            // 走函数设值, 如果是在insert into 与select 之间的设值, 这里要从0开始
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 成交表导入
            pst.setString(index++, "CWSS_SGQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购申请").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("货币ETF场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("货币ETF场外申赎申购申请失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 货币ETF场外申赎申购确认
     *
     * @return
     * @throws Exception
     */
    public String HbEtfSgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "RZRQSGQR");
            whereSql = "WHERE " + "C_PORT_CODE IN (SELECT C_PORT_CODE "
                    + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? AND C_DT_TYPE = ? "
                    + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            String feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");
            // 拼入insert into子句
            buf.append(this.sqlbuilder.buildInsSql());
            // 拼入select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // 查出申请单号
            buf.append(" A2.C_TD_NO, ");
            // 计算应付金额
            buf.append(" nvl(0 - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            // 交收日期
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_SETT_FACT, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            // 交收账户
            buf.append(" A2.C_CA_CODE_SETT_DUE AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            // 成交表信息
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT," );
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");

            // 查出原有申购申请为赋值后续申购确认的对应关系
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") ");
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= ? ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(" AND A1.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");

            // 得到投资类别
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));

            // 计算交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));

            // 费用表信息
            buf.append(this.sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            // 走函数设值。
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 用于where条件
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGQR");
            // 用于关联申购申请
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("货币ETF场外申赎申购确认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("货币ETF场外申赎申购确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 场外申赎赎回确认
     *
     * @return
     * @throws Exception
     */
    public String HbEtfShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "HBETFRGQR");

            String whereSql = "WHERE " +
                    "C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? "
                            + "AND C_DT_TYPE = ? ";
            // 费用变量
            String feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

            // 拼入insert into
            buf.append(this.sqlbuilder.buildInsSql());
            // 拼入select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // 查询字段from子句
            buf.append(" FROM ( SELECT A1.*, ");
            // 计算应付金额
            buf.append("nvl(A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            // 计算交收日期
            buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W'), D_SETT) AS D_SETT_DUE, ");
            // 业务子类型
            buf.append(" 'CWSS_SH' AS C_DV_TYPE_SUB, ");
            // 取收款账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            // 成交表from子句
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT," );
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");

            // 费用表
            buf.append(this.sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));

            // 交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 收款账
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 投资类型
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            // 走函数设值, 如果是在insert into 与select 之间的设值, 这里要从0开始
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 成交表Where语句
            pst.setString(index++, "CWSS");// 交易方式码
            pst.setString(index++, "CWSS_SHQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("场外申赎赎回确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("场外申赎赎回确认").toString());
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
     *
     * 开放申赎申购申请业务数据
     *
     * @throws Exception
     */
    private String KFSSSGSQ() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "KFSSSGSQ");

            // 成交表数据导入交易库的条件
            String whereSql = "WHERE " + "C_PORT_CODE IN (SELECT C_PORT_CODE "
                    + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" from (select ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
            buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
            buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
            // 交割日期计算
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
            buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
            buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
            buf.append(" a1.c_mkt_code as c_mkt_code, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
            // 收款账户: 优先取收款账设置, 否则取现金账户, 默认'01'
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL ");
            buf.append(" THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
            buf.append(" A1.C_APP_NO AS C_APP_NO, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" A1.D_TRADE AS D_TRADE, ");
            buf.append(" b.c_td_no as c_td_n ");
            // 成交表分组数据
            buf.append(" from ( ");
            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 关联成交表获取申请单号
            buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code");
            buf.append(" and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type");
            buf.append(" and a1.c_sec_code = b.c_sec_code ");
            // 关联现金账户
            buf.append(" LEFT JOIN (SELECT C_CA_CODE ");
            buf.append("FROM T_P_BI_CASH_ACC WHERE ");
            buf.append("N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ");
            // 计算交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 关联收款科目用于得出收款账户
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");// 交易方式码
            pst.setString(index++, "CWSS_SGSQ");

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("开放申赎申购申请业务数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎申购申请业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("开放申赎申购申请业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("开放申赎申购申请业务数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
