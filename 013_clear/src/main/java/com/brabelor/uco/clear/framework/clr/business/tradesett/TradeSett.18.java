package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that rebuilds trade settlement rows for one configuration code (cfgCode). Each run
 * first clears the rows it owns, then re-inserts them from R_D_OS_TRADE.
 */
public class TradeSett  extends BaseClrProcess{

    /**
     * Must be assigned before either doBusiness method runs. Both methods dereference it without a
     * null check, so a missing builder shows up as a logged LogedException.
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * 资金利息收支结转
     * @return null
     * @throws Exception
     */
    public String doBusinessZjlxForZS() throws Exception {
        // Old rows are removed before the insert so that a rerun does not duplicate them. This
        // call is outside the try, so a failure here is not written to the error table log.
        deleteZQLXForZs();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "HSJYCXZJLX");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM( ");
            buf.append(" select  A.C_PORT_CODE,");
            buf.append(" A.C_DT_TYPE as C_IE_CODE,");
            buf.append(" A.C_TD_TYPE,");
            buf.append(" A.C_DTA_CODE as C_DV_SZ_TYPE,");
            buf.append(" 'CNY' as C_DC_CODE,");
            buf.append(" A.D_TRADE,");
            // NVL turns a missing cash record into 0 instead of null. For example, no T_D_AC_CASH
            // row for that portfolio and date gives N_MONEY_REC = 0.
            buf.append(" NVL(C.N_TD_MONEY,0) as N_MONEY_REC,"); //应收
            buf.append(" NVL(A.N_TD_MONEY,0) as N_MONEY_ACC,"); //到账
            buf.append(" 'HBZJ' as C_DAI_CODE,");
            buf.append(" A.C_DV_ISSUE_MODE as C_CA_CODE,");
            // A single space, not null, is stored when the issue-mode account has no cash account
            // row.
            buf.append(" NVL(B.C_DV_ACC_TYPE,' ') as C_DV_ACC_TYPE,");
            buf.append(" A.C_DV_INVEST_CLS as C_CA_CODE_I,");
            buf.append(" NVL(C.C_DV_ACC_TYPE,' ') as C_DV_ACC_TYPE_I,");
            buf.append(" A.c_Desc,");
            buf.append(" A.D_DATE,");
            buf.append(" A.C_CFG_CODE");
            buf.append(" from R_D_OS_TRADE A left join T_P_BI_CASH_ACC B on B.C_CA_CODE =A.C_DV_ISSUE_MODE left join T_P_BI_CASH_ACC C on  C.C_CA_CODE =A.C_SEC_VAR_CODE left join T_D_AC_CASH C on A.C_PORT_CODE = C.C_PORT_CODE and A.D_TRADE = C.D_TRADE where A.C_DT_TYPE = 'ZJLX' and A.C_CFG_CODE = ?");
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // The builder's own placeholders come first in the statement, so they are bound first.
            // cfgCode is then bound to the single ? at the end of the WHERE clause. Changing this
            // order shifts every parameter.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务资金利息");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                loginBuilder);
            // Runs only after the insert and the success log. Any failure skips it and is reported
            // through the catch block.
            autoBuildFundAcc();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务资金利息");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" +
                                         "收支结转业务资金利息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().
                createErrorTableLog(loginBuilder);
            // The error is logged to the execution detail table before being wrapped. Callers
            // receive a LogedException whose cause is the original exception.
            throw new LogedException("收支结转业务资金利息时失败", ex);
        } finally {
            // Runs on both success and failure, so the statement is always closed.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 其它费用收支结转
     * @return null
     * @throws Exception
     */
    public String doSjsjgBusinessQtfyForZs() throws Exception {
        // Clears earlier other-fee rows before inserting, for the same rerun reason. As above,
        // this call sits outside the try and its failures are not logged.
        deleteQTFYForZs();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "HSJYCXQTFY");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM( ");
            buf.append("  select ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_DT_TYPE as C_IE_CODE,"); //业务类型代码
            buf.append(" A.C_TD_TYPE,"); //业务类型代码
            buf.append(" A.C_DTA_CODE as C_DV_SZ_TYPE,");   //收支类别代码
            buf.append(" 'CNY' as C_DC_CODE,");   //币种代码
            buf.append(" A.D_TRADE,"); //交易日期
            // The whole trade amount goes to the payment column. Description and fee code are
            // fixed for every QTFY row.
            buf.append(" A.N_TD_MONEY as  N_MONEY_PAY,");
            buf.append(" 'HBZJ' as C_DAI_CODE,"); //核算科目代码
            buf.append(" A.C_DV_ISSUE_MODE as C_CA_CODE,"); //划出方
            buf.append(" NVL(B.C_DV_ACC_TYPE,' ') as C_DV_ACC_TYPE,");
            buf.append(" '银行汇款费' as c_Desc,");
            buf.append(" 'QTL_HKF' as C_FEE_CODE,"); //分业务费用代码
            buf.append(" A.D_DATE,");
            buf.append(" A.C_CFG_CODE");
            buf.append(" from R_D_OS_TRADE A left join T_P_BI_CASH_ACC B on B.C_CA_CODE =A.C_DV_ISSUE_MODE where A.C_DT_TYPE = 'QTFY' and A.C_CFG_CODE = ?");
            buf.append(")");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务其它费用");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                loginBuilder);
            autoBuildFundAcc();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务其它费用");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" +
                                         "收支结转业务其它费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().
                createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务其它费用时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * 融资本金流水查询SQL
     * @return
     */
    private String buildFxSqlForRZBJ() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select c_port_code,'RZBJ' as c_td_type,d_trade,");
        buf.append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,C_SH_ACC_CODE,c_td_chan_code,");
        // Financing principal rows carry the amount twice: for N_TD_MONEY = 100, n_money_acc = 100
        // and n_money_cop = 100, while pay and receivable are 0.
        buf.append(" c_sec_var_code, c_dc_code, 0 as n_money_pay /*支付*/, c_cfg_code,");
        buf.append("  0 as n_money_rec /*应收*/,N_TD_MONEY as n_money_acc /*到账*/,");
        buf.append("  N_TD_MONEY as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        buf.append(" from R_D_OS_TRADE ");
        buf.append("where ");
        // Only for configuration INFI_JY_RZRQJYLS_HS are rows limited to type ZRZ. Every other
        // configuration takes all of its rows.
        if("INFI_JY_RZRQJYLS_HS".equals(cfgCode)){
            buf.append(" c_dt_type in ('ZRZ') and ");
        }
        buf.append(" c_cfg_code = ? ");
        return buf.toString();
    }

    private String buildFxSqlForRZLX() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
        buf.append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,C_SH_ACC_CODE,c_td_chan_code,");
        buf.append(" c_sec_var_code, c_dc_code, 0  as n_money_pay /*支付*/, c_cfg_code,"); //币种用原币种的
        // For financing interest, only the payable column carries the amount. For N_TD_MONEY =
        // 100, n_money_cop = 100 and the other three columns are 0.
        buf.append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        buf.append("  N_TD_MONEY as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        buf.append(" from R_D_OS_TRADE ");
        buf.append("where ");
        // Only for INFI_JY_RZRQJYLS_HS are rows limited to ZRZJX. Otherwise all of the
        // configuration's rows are included.
        if("INFI_JY_RZRQJYLS_HS".equals(cfgCode)){
            buf.append(" c_dt_type in ('ZRZJX') and ");
        }
        buf.append(" c_cfg_code = ? ");
        return buf.toString();
    }

    // 收支结算设置按股东账号、交易渠道是否配置分四级关联
    private String buildPaySettDetailForGgt(){
        StringBuffer buf = new StringBuffer();
        // Only checked rows (n_check_state = 1) of both the setting and the cash account are used,
        // and only for portfolios listed in R_D_CLR_PARAM. Here the cash account is an inner join,
        // so a setting whose account is not checked drops out completely.
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s JOIN (select * from T_P_BI_CASH_ACC where n_check_state = 1) ACC ON S.C_CA_CODE = ACC.C_CA_CODE WHERE s.n_check_state = 1 AND s.c_ie_code = ? ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s ");
        buf.append(" ON a.c_port_code = s.c_port_code AND a.C_DT_TYPE = s.c_ie_code and a.c_sh_acc_code = s.c_sh_acc_code and a.c_td_chan_code = s.c_td_chan_code ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s JOIN (select * from T_P_BI_CASH_ACC where n_check_state = 1) ACC ON S.C_CA_CODE = ACC.C_CA_CODE WHERE s.n_check_state = 1 AND s.c_ie_code = ? ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s1 ");
        buf.append(" ON a.c_port_code = s1.c_port_code AND a.C_DT_TYPE = s1.c_ie_code and a.c_sh_acc_code = s1.c_sh_acc_code and trim(s1.c_td_chan_code) is null ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s JOIN (select * from T_P_BI_CASH_ACC where n_check_state = 1) ACC ON S.C_CA_CODE = ACC.C_CA_CODE WHERE s.n_check_state = 1 AND s.c_ie_code = ? ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s2 ");
        buf.append(" ON a.c_port_code = s2.c_port_code AND a.C_DT_TYPE = s2.c_ie_code and trim(s2.c_sh_acc_code) is null and a.c_td_chan_code = s2.c_td_chan_code ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s JOIN (select * from T_P_BI_CASH_ACC where n_check_state = 1) ACC ON S.C_CA_CODE = ACC.C_CA_CODE WHERE s.n_check_state = 1 AND s.c_ie_code = ? ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s3 ");
        buf.append(" ON a.c_port_code = s3.c_port_code AND a.C_DT_TYPE = s3.c_ie_code and trim(s3.c_sh_acc_code) is null and trim(s3.c_td_chan_code) is null ");
        return buf.toString();
    }

    /**
     * Same four-level lookup as the Ggt variant. The difference is that the cash account is a left
     * join, so a setting without a checked cash account is still kept, with C_DV_ACC_TYPE null.
     * Bind order and count (twelve) are identical.
     */
    private String buildPaySettDetailForSgt(){
        StringBuffer buf = new StringBuffer();
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on s.c_ca_code = acc.c_ca_code WHERE s.n_check_state = 1 AND s.c_ie_code = ? /*AND s.C_DV_SETT_CYCLE = ?*/ ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s ");
        buf.append(" ON a.c_port_code = s.c_port_code AND a.C_DT_TYPE = s.c_ie_code and a.c_sh_acc_code = s.c_sh_acc_code and a.c_td_chan_code = s.c_td_chan_code ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on s.c_ca_code = acc.c_ca_code WHERE s.n_check_state = 1 AND s.c_ie_code = ? /*AND s.C_DV_SETT_CYCLE = ?*/ ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s1 ");
        buf.append(" ON a.c_port_code = s1.c_port_code AND a.C_DT_TYPE = s1.c_ie_code and a.c_sh_acc_code = s1.c_sh_acc_code and trim(s1.c_td_chan_code) is null ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on s.c_ca_code = acc.c_ca_code WHERE s.n_check_state = 1 AND s.c_ie_code = ? /*AND s.C_DV_SETT_CYCLE = ?*/ ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s2 ");
        buf.append(" ON a.c_port_code = s2.c_port_code AND a.C_DT_TYPE = s2.c_ie_code and trim(s2.c_sh_acc_code) is null and a.c_td_chan_code = s2.c_td_chan_code ");
        buf.append(" left join (SELECT s.*, ACC.C_DV_ACC_TYPE FROM V_P_AO_PAY_SETT s left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on s.c_ca_code = acc.c_ca_code WHERE s.n_check_state = 1 AND s.c_ie_code = ? /*AND s.C_DV_SETT_CYCLE = ?*/ ");
        buf.append(" AND s.C_IE_DETAIL_CODE = ? AND ? BETWEEN s.d_begin AND s.d_end AND s.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) s3 ");
        buf.append(" ON a.c_port_code = s3.c_port_code AND a.C_DT_TYPE = s3.c_ie_code and trim(s3.c_sh_acc_code) is null and trim(s3.c_td_chan_code) is null ");
        return buf.toString();
    }

    /******************************************************************
     *
     *           删除当日当前配置的交易结算历史数据
     *
     ***************************************************************** */
    public void deleteHHFHistory() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A WHERE ");
            // Scope is limited to portfolios in R_D_CLR_PARAM, the current business date and
            // cfgCode. Rows for other dates or configurations are left untouched.
            buf.append(" C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND D_TRADE = ?  "); // 业务日期
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            // Parameter 1 is the date and parameter 2 is cfgCode, matching the order of the
            // placeholders above.
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, cfgCode);
            pst.executeUpdate();


        } catch (Exception ex) {
            // Rethrown unchanged, with no table log, unlike the doBusiness methods.
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
