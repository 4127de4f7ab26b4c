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
 * 场外申购赎回
 */
public class TradeSale extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 场外申购赎回费用处理
     */
    private void CWSSFEE(String cfg_code) throws Exception {

        java.sql.PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ");
            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA, ");
            // Fee code follows the trade type: CWSS_SGQR gives XSL_SGF and CWSS_SHQR gives
            // XSL_SHF. Every other type, including unexpected ones, falls to XSL_RGF.
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ELSE 'XSL_RGF' END AS C_FEE_CODE, ");
            buf.append(" N_JYFY  AS N_FEE_MONEY ");
            buf.append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, "); //交易费用及金额求和
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ");
            //只有场外的才需要处理费用
            buf.append(" AND C_TD_TYPE = 'CWSS' ");// 交易类型：CWSS-场外交易
            buf.append(" AND N_JYFY<>0 ");//有费用的才需要处理
            buf.append(" GROUP BY ");
            // The group-by fields must be the same list as the select list on line 44, otherwise
            // the database rejects the aggregate. The join on line 60 also needs D_TRADE,
            // C_PORT_CODE, C_SEC_CODE and C_CFG_CODE to be among them.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
            buf.append(" ) A1 ");
            //关联场外申赎的数据
            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");//已确认才需要处理费用
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only rows with C_DATA_IDF 'Z' are joined. Each matching sale row gets one fee row
            // per aggregated trade group, so duplicate sale rows for one key would duplicate the
            // fee.
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ");
            buf.append(" ON    A1.D_TRADE=A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE ");
            buf.append(" AND A2.C_cfg_code = a1.c_cfg_code ");

            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            pst.setString(3, this.cfgCode);
            // Three placeholders are bound in text order: the first to C_DT_TYPE in the aggregated
            // trade subquery, the second to C_DT_CODE on T_D_AC_TRADE_SALE, the third to
            // this.cfgCode for C_CFG_CODE. The same cfg_code fills both of the first two, so the
            // sale table's C_DT_CODE must hold the same value as the trade type.
            int rowCount = pst.executeUpdate();

            // The log label follows the same three-way split as the fee-code CASE, so any type
            // other than the two named ones is logged as a subscription (认购) confirmation.
            if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else if (cfg_code.equals("CWSS_SHQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎认购确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎确认费用数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎确认费用数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Errors are logged before being rethrown as LogedException, so callers see a failure
            // already recorded in the detail log.
            throw new LogedException("执行场外申赎确认费用数据失败", ex);
        } finally {
            // Runs on both success and failure, releasing the statement and clearing the buffer.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /*
     * 场外申购赎回申赎申购数据处理：场外基金的认购申赎申购
     */
    public String SsSgSq() throws Exception {
        java.sql.PreparedStatement pst = null;

        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Must run before buildFieldAsSql and setStatement, because both read the field
            // mapping set here for "RGSQ".
            sqlbuilder.setFieldToMaps(hmReplace, "RGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_KSGSQ' ";

            buf.append(this.sqlbuilder.buildInsSql());

            buf.append(" SELECT ");

            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ( SELECT A1.* ,");
            buf.append(" 'CWSS_KSSG' AS C_DV_TYPE_SUB, "); //子类型传 CWSS_KSSG
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            // Settlement date is the trade date moved by the configured settlement days. With no
            // SETTDAY match, N_SETT_DAYS is null and the result depends on GETDAY_SEC.
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, "); //按清算天数计算结算日期
            // A single space rather than null is written when no account code matches.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // Only INFI_JY_KFSJJ_TP takes its check state from the function's verify flag. Every
            // other config code is stored as checked (1), which the fee step later requires.
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 ");
            buf.append(" END AS N_CHECK_STATE ");//INFI_JY_KFSJJ_TP 取功能的审核标识，其余直接为已审核
            buf.append(" FROM ( ");
            buf.append(" SELECT "); //交易表的数据分组求和做数据流
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            // MAX keeps a single application and trade number per group, because these columns are
            // not in the group-by.
            buf.append(" MAX(C_APP_NO) AS C_APP_NO,MAX(C_TD_NO) AS C_TD_NO,");
            buf.append(" C_DT_TYPE ,");
            //分组字段按需求挑选出来
            buf.append(" D_TRADE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE ) A1");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));

            // The join condition uses only a constant, so more than one 'otcapplyredeem' row in
            // T_S_FUN would multiply every inserted row.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");

            buf.append(" ) ");

            pst = this.conn.prepareStatement(buf.toString());

            int index = 0;
            // Bind positions start at 0 and are advanced by the builder, because the where clause
            // here has no placeholders of its own.
            index = this.sqlbuilder.setStatement(pst, index);

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎申购申请执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;

    }


}
