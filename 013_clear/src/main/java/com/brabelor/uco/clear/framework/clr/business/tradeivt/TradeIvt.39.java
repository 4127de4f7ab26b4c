package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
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

public class TradeIvt extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    public void doZjzjHsProcess() throws Exception {

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst2 = null;
        String sql = "";
        int rowCount = 0;

        int index = 1;

        try {

            // The delete and the insert below share the same filters (ports listed in
            // R_D_CLR_PARAM, trade date, config code, data flag 'Z'), so rerunning for one date
            // and config replaces the earlier 'Z' rows instead of duplicating them.
            buf.append(" delete from t_d_ac_trade_zjzj where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and d_trade = ? and c_cfg_code = ? and c_data_idf = 'Z' ");

            sql = buf.toString();

            pst = conn.prepareStatement(sql);

            pst.setDate(index++, YssFun.toSqlDate(this.date));
            pst.setString(index++, this.cfgCode);

            pst.executeUpdate();

            buf.setLength(0);

            // Only the two capital-addition types are taken from the trade query.
            String whereSql = " WHERE A1.C_DT_TYPE IN ('ZJZJTQ_TQ','ZJZJTQ_ZJ') ";

            index = 1;

            buf.append(" insert into t_d_ac_trade_zjzj (C_IDEN,C_PORT_CODE_I,C_PORT_CODE,C_TD_TYPE,C_DC_CODE, ");
            buf.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, ");
            buf.append(" C_DAT_CLS,C_DAI_CODE,C_CFG_CODE,C_DATA_IDF,D_DATE,C_CA_CODE,C_DV_ACC_TYPE,C_DV_ACT, ");
            buf.append(" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_YWBH) ");
            buf.append(" SELECT ");
            buf.append(" seqU_D_AC_Trade_zjzj.Nextval,trim(a.c_port_code),trim(a.c_port_code), ");
            buf.append(" A.C_DT_TYPE, C_DC_CODE_I,d_trade,A.N_TD_MONEY, ");
            // N_TD_AMOUNT is fixed at 0 while N_QR_AMOUNT copies N_TD_MONEY, and the trade date is
            // written to D_SETT, D_TRADE and D_SETT_DUE alike.
            buf.append(" 0,d_trade,d_trade,A.N_TD_MONEY as N_QR_AMOUNT,' ', ");
            buf.append(" 'KC_ZC','HBZJ',?,'Z',D_DATE,TRIM(A.C_CA_CODE),C.C_DV_ACC_TYPE,'ZJZJTQ_WSY', ");
            // Placeholder order matters: the four audit values after the config code fill
            // update-by, update-time, check-by and check-time, and the date and config code at the
            // end fill the outer WHERE; they are bound in that order below.
            buf.append(" ?,?,?,?,1,' ' as C_YWBH FROM( ");
            // NVL to a single space keeps rows whose settlement account lookup finds nothing, with
            // blank account and custodian codes instead of nulls.
            buf.append(" SELECT TRADE.*,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,NVL(SETTCA.C_DC_CODE, ' ') AS C_DC_CODE_I FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" ) TRADE ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // The cash account join trims A.C_CA_CODE, so padded codes from the trade source still
            // match; the space placeholder for a missing account matches only a cash account whose
            // code is a single space.
            buf.append(") A LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
            // The port filter is applied to the trimmed port code here but untrimmed in the
            // delete, so padded port codes are matched by the insert filter but not by the delete
            // filter.
            buf.append(" where trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");


            pst2 = conn.prepareStatement(buf.toString());

            // Rebinding starts at 1 because pst2 is a separate statement from the delete.
            pst2.setString(index++, cfgCode);
            pst2.setString(index++, ContextFactory.getContext().getUserCode());
            // Update and check time are stored as text in yyyyMMdd HH:mm:ss form, for example
            // 20240105 14:30:00; each call reads the clock separately.
            pst2.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst2.setString(index++, ContextFactory.getContext().getUserCode());
            pst2.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst2.setDate(index++, YssFun.toSqlDate(this.date));
            pst2.setString(index++, this.cfgCode);


            rowCount = pst2.executeUpdate();

            // Marked successful even when rowCount is 0, which happens when no matching trades
            // exist.
            runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);

            runLog.appendFormartMes("资金追加提取业务数据", rowCount);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金追加提取业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("资金追加提取业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, com.brabelor.uco.clear.activator.ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // The failure is logged to the detail table first and then rethrown wrapped, so
            // callers see the error already recorded; the delete above is not undone here.
            throw new LogedException("资金追加提取业务执行失败!", ex);
        } finally {
            // Both statements are closed even if preparing the second one failed and it is still
            // null.
            DbFun.closeStatementFinal(pst, pst2);

            StringUtil.clearStringBuffer(buf);
        }

    }

    //处理 交易处理的数据
    public String doTycjProcess() throws Exception {

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        int index = 0;

        // Only the lending-in and lending-out trade types are selected.
        String whereSql = " WHERE A1.C_DT_TYPE IN ('CJJY_CR','CJJY_CC')  ";
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {

            // The field map is filled under the "TYCJ" key before the insert column list and
            // select list are built, so both come from the same mapping.
            this.sqlbuilder.setFieldToMaps(hmReplace, "TYCJ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

            // DISTINCT collapses duplicate rows the settlement-day and account joins can produce
            // for one trade.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The settlement date moves forward from the trade date by the market's settlement
            // days; D_SETT_FIRST uses N_RATE as the day count with mode 'DW'.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.N_RATE, ");
            buf.append(" 'DW') AS D_SETT_FIRST, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
            buf.append(" TRADE.N_TD_PRICE, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            // Settlement money due is trade money plus income, with a missing income taken as 0;
            // for example 1000000 plus null income gives 1000000.
            buf.append(" TRADE.N_TD_MONEY,TRADE.N_TD_MONEY + NVL(TRADE.N_INCOME, 0) AS N_SETT_MONEY_DUE ");
            buf.append(" FROM (");

            buf.append("SELECT A.* ");
            buf.append(" FROM ( ");
            buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )A) TRADE ");

            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append("WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) )");

            sql = buf.toString();

            pst = conn.prepareStatement(sql);

            index = 0;
            // Binding is left to the builder, which returns the next index; this query itself adds
            // no placeholders.
            index = this.sqlbuilder.setStatement(pst, index);

            int count = pst.executeUpdate();

            runLog.appendFormartMes("同业拆借交易业务", count);

            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + this.clrCode + "】," + "组合【" + this.portCode + "】,产生回购交易数据【" + count + "】条！");


            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("同业拆借交易数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);


        } catch (Exception ex) {

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("同业拆借交易业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("同业拆借交易数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, com.brabelor.uco.clear.activator.ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);


            throw new LogedException("同业拆借交易业务执行失败!", ex);
        } finally {
            //关闭
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }

        // Always returns null on success; failures come back only as the thrown exception.
        return null;
    }
}
