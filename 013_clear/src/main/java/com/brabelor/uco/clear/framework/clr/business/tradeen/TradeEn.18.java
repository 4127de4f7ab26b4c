package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;
import com.brabelor.uco.support.comm.data.ac.djpx.dao.DjpxSqlBuilder;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeEn extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;

    public String doLszxjProcess() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            int count = 0;
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_LSZXJ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT TRADE.D_TRADE AS D_TRADE, TRADE.D_SETT AS D_REG,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            // The investment class from the settlement join wins when present. NVL falls back to
            // the class on the trade row when the join finds nothing, so an unmatched trade still
            // keeps a value.
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            // Only rows of type DJPX_LSZXJ are read, and only for portfolios listed in
            // R_D_CLR_PARAM. A portfolio missing from that table produces no rows and a success
            // log with a count of zero.
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_LSZXJ' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            // The settlement-account join must come before the investment-class join. This is
            // because both joins attach to the TRADE alias, and the select list above reads
            // SETTCA.C_CA_CODE and SETTINVEST.C_DV_INVEST_CLS by these exact aliases.
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" ) ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            // Parameters are bound in the order sqlbuilder placed the placeholders in the insert
            // and field SQL. The returned index is the next free position, so any placeholder
            // added to the SQL text must be bound after this call.
            index = sqlbuilder.setStatement(pst, index);
            // The count is the number of rows inserted by this single INSERT ... SELECT. It is
            // passed to the success log unchanged.
            count += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged to the execute-detail log first and then rethrown as
            // LogedException, so the caller receives an exception that has already been recorded.
            throw new LogedException("\u63d2\u5165\u5bf9\u4ef7\u6d3e\u606f-\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e\u6267\u884c\u5931\u8d25!", ex);
        } finally {
            // rs is never assigned in this method. Closing it here is harmless, because it stays
            // null on every path.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
        return null;
    }

    public String doHltzProcess() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            int count = 0;
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            // Unlike the other loads, this query carries N_TD_AMOUNT and has no settlement-account
            // join. As a result, C_CA_CODE is not available to the field mapping built for
            // DJPX_HLTZ_ZT.
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ_ZT");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT TRADE.D_TRADE AS D_TRADE, TRADE.D_SETT AS D_REG,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_AMOUNT, TRADE.N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            // The source type is DJPX_HLTZ_ZT. Any change to this filter has to stay in step with
            // the type passed to setFieldToMaps above.
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_HLTZ_ZT' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" ) ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u63d2\u5165\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u6267\u884c\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d\u65f6\u5931\u8d25",ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
        return null;
    }

    /**
     * Reads the dividend income extraction records from the trade table.
     * @return the records found, or null when there are none
     * @throws Exception
     */
    private List<Djpx> fhsytqIncome() throws Exception {
        PreparedStatement pst = null;
        ResultSet rs = null;
        StringBuffer buf = new StringBuffer();
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        List<Djpx> pojoList = new ArrayList<Djpx>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_FHTQSY");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            // D_REG is taken from the trade date minus one day and D_TRADE from the settlement
            // date, a date shift the other queries do not make. With Oracle DATE arithmetic, a
            // trade dated the 10th gets a registration date of the 9th. Callers of this method see
            // that shifted pair and must not compare it with rows built by doLszxjProcess or
            // doHltzProcess.
            buf.append(" SELECT TRADE.D_TRADE-1 AS D_REG, TRADE.D_SETT AS D_TRADE,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE AS C_DT_CODE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, TRADE.C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_FHTQSY' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(" )");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            rs = pst.executeQuery();
            // This local DjpxSqlBuilder shadows the sqlbuilder field for the rest of the try
            // block. The field was already used above to bind the statement parameters, so only
            // the result-to-bean mapping here uses the Djpx builder.
            DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
            ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(),
                                                        sqlbuilder);
            while (rs.next()) {
                Djpx t = rsTools.ResultToBean(rs, Djpx.class);
                // C_SEC_CODE, C_PORT_CODE and D_REG are set again from the raw columns after the
                // bean mapping, so these three values always come from the query columns of this
                // row.
                t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                t.setD_REG(rs.getString("D_REG"));
                pojoList.add(t);
            }
            // An empty result returns null rather than an empty list, so callers must test for
            // null before iterating.
            if (pojoList != null && pojoList.size() > 0) {
                return pojoList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u6267\u884c\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1\u65f6\u5931\u8d25",ex);

        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    public String deleteHisForFispFhpx() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // The buffer is cleared before it is filled, so the statement text always starts with
            // DELETE.
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // The deletion is limited to the current config code and business date, and only to
            // rows of trade type DJPX with data flag Z in portfolios from R_D_CLR_PARAM. Rows with
            // any other flag or date are kept.
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // Only DJPX_FHPX rows are removed here. deleteHisForFispHltz is the counterpart that
            // removes DJPX_HLTZ rows.
            buf.append(" AND C_DT_CODE in ('DJPX_FHPX') ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            // The date is bound as a SQL DATE through DbFun.sqlDate, so the comparison on D_TRADE
            // works at date precision.
            pst.setDate(2, DbFun.sqlDate(date));
            // A delete that matches no rows is not treated as an error. The method returns null
            // either way.
            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u5220\u9664\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e\u7684\u65f6\u5931\u8d25",ex);
        } finally {
            // The buffer is cleared before the statement is closed. Neither step depends on the
            // other, and both run on success and on failure.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    public String deleteHisForFispHltz() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // This clears DJPX_HLTZ history, while doHltzProcess reads the source type
            // DJPX_HLTZ_ZT. The two codes differ, so a change to either filter needs checking
            // against the mapping used by setFieldToMaps.
            buf.append(" AND C_DT_CODE in ('DJPX_HLTZ') ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u5220\u9664\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e\u65f6\u5931\u8d25",ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
}
