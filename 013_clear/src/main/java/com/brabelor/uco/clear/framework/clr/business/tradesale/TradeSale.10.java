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
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeSale extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    public String HsShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //场外赎回确认记录
            sqlbuilder.setFieldToMaps(hmReplace, "HSSHQR");
            // Only rows flagged '中签' are carried over, limited to ports listed in R_D_CLR_PARAM.
            // The single placeholder here is the trade type, bound after the builder's own
            // parameters.
            String whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // The amount still due is trade money minus what is already settled. For example, 1000
            // - 15 gives 985. If the subtraction yields null, NVL turns it into 0.
            buf.append(" NVL(A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
            // This maps a confirm type to its base type. Any other type yields a null sub type,
            // but this statement only ever binds CWSS_SHQR.
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
            buf.append(" C_APP_NO,");
            // The same group field list must appear in SELECT and GROUP BY, otherwise the
            // aggregate query is rejected.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            // The builder binds its own placeholders first and returns the next free position. The
            // trade type must be bound after them because its placeholder comes later in the
            // statement text.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SHQR");
            int rowCount = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎赎回确认", rowCount);
            //场外赎回确认赎回费用
            buf.setLength(0);
            // This sums settled money per port, investment class, type and security for the run
            // date. It drives one fee insert per group.
            buf.append(" SELECT C_PORT_CODE,C_DV_INVEST_CLS,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_AUX_SIGN = '中签' ");
            buf.append(" GROUP BY ");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_DV_INVEST_CLS,");
            buf.append(" C_DT_TYPE,");
            buf.append(" C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            int fy = 0;
            while (rs.next()) {
                double sgf = rs.getDouble("N_SETT_MONEY_S");
                // Groups whose summed fee is zero are skipped, so fy counts only the groups that
                // produced an insert.
                if (sgf != 0) {
                    buf.setLength(0);
                    buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
                    buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
                    // Every sale row matching date, port, class, type and security receives a fee
                    // row carrying the full group amount. If no sale row matches, nothing is
                    // inserted.
                    buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
                    buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SHF' AS C_FEE_CODE,? AS N_FEE_MONEY");
                    buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
                    buf.append(" WHERE A.D_DATE = ?");
                    buf.append(" AND A.C_PORT_CODE = ?");
                    buf.append(" AND A.C_DV_INVEST_CLS = ?");
                    buf.append(" AND A.C_DT_CODE = ?");
                    buf.append(" AND A.C_SEC_CODE = ?) B");
                    pst1 = conn.prepareStatement(buf.toString());
                    index = 1;
                    pst1.setDouble(index++, sgf);
                    pst1.setDate(index++, DbFun.sqlDate(date));
                    pst1.setString(index++, rs.getString("C_PORT_CODE"));
                    pst1.setString(index++, rs.getString("C_DV_INVEST_CLS"));
                    // The trade's C_DT_TYPE is compared against the sale's C_DT_CODE, so both
                    // tables must use the same type codes.
                    pst1.setString(index++, rs.getString("C_DT_TYPE"));
                    pst1.setString(index++, rs.getString("C_SEC_CODE"));
                    pst1.executeUpdate();
                    DbFun.closeStatementFinal(pst1);
                    fy++;
                }
            }
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎赎回确认费用", fy);
            //场外申赎赎回金额到账
            buf.setLength(0);
            // Refund rows ('返款') are summed per trade date, security and port. Each group then
            // updates the matching redemption sale rows.
            buf.append(" SELECT D_TRADE, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,C_SEC_CODE,C_PORT_CODE FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_AUX_SIGN = ? GROUP BY D_TRADE,C_SEC_CODE,C_PORT_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, "返款");
            rs1 = pst.executeQuery();
            while (rs1.next()) {
                buf.setLength(0);
                buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
                buf.append(" SET D_SETT_DUE = ?, N_SETT_MONEY_DUE = ?");
                // This targets only the sale rows whose due date equals the latest due date on or
                // before the trade date for the same security, port and type. It sets their due
                // date to the trade date and their due amount to the refunded sum.
                buf.append(" WHERE  D_SETT_DUE = (SELECT MAX(D_SETT_DUE) FROM T_D_AC_TRADE_SALE WHERE C_SEC_CODE = ? AND C_PORT_CODE = ? AND C_DT_CODE = ? AND D_TRADE <= ?)");
                buf.append(" AND C_SEC_CODE = ? ");
                buf.append(" AND C_PORT_CODE = ? ");
                buf.append(" AND C_DT_CODE = ? ");
                pst1 = conn.prepareStatement(buf.toString());
                index = 1;
                pst1.setDate(index++, rs1.getDate("D_TRADE"));
                pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
                pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                pst1.setString(index++, "CWSS_SHQR");
                pst1.setDate(index++, rs1.getDate("D_TRADE"));
                pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                pst1.setString(index++, "CWSS_SHQR");
                pst1.executeUpdate();
                DbFun.closeStatementFinal(pst1);
            }
            // A successful run returns null. Row counts are reported only through runLog.
            return null;
        } catch (Exception ex) {
            // Failures are written to the error table log and then rethrown as LogedException, so
            // callers see the original cause.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用失败", ex);
        } finally {
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /**
     * Inserts fee rows for off-exchange confirmations of the given type. Binding order is: the
     * trade type for R_D_OS_TRADE, the same type for the sale's C_DT_CODE, then this object's
     * cfgCode for the sale's C_CFG_CODE.
     */
    public void SXF(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ");
            // Subscription types map to their own fee codes. Everything else, including
            // redemption, is coded 'XSL_SHF'.
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN N_JYFY ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN N_JYFY ");
            // A redemption carries its fee amount only for the INFI_JY_KFJJGY_EXCEL config.
            // Otherwise it is inserted with 0.
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SHQR'and A1.C_CFG_CODE = 'INFI_JY_KFJJGY_EXCEL' THEN N_JYFY ");
            buf.append(" ELSE 0  END AS N_FEE_MONEY ");
            buf.append(" FROM ( SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX,SUM(N_JYFY) AS N_JYFY, SUM(N_YJ) AS N_YJ,");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            // Only groups that have a fee or commission, and also interest or a fee, are
            // considered.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND (N_JYFY != 0 OR N_YJ != 0)");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            buf.append(" AND ( N_LX<>0  OR N_JYFY<>0)");
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1  ");
            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
            buf.append(" WHERE C_DT_CODE = ? ");
            // Only checked sale rows (state 1) with data flag 'Z' receive fees.
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
            // Trades are paired with sale rows by trade date, port, security and aggregated
            // amount. If two groups share these values, each sale row gets a fee from both.
            buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_AMOUNT= A1.N_TD_AMOUNT  ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            pst.setString(3, this.cfgCode);
            int rowCount = pst.executeUpdate();
            // The log label follows cfg_code. Any value other than the two subscription types is
            // logged as a redemption fee.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎认购费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎插入手续费");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎插入手续费").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎插入手续费失败", ex);

        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Returns distinct ports in R_D_CLR_PARAM that have at least one CWSS_SGQR trade. An empty
     * list means none do.
     */
    private List<String> getPorts() throws Exception {
        List<String> list = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            buf.append(" SELECT DISTINCT P.C_PORT_CODE FROM  R_D_CLR_PARAM P ");
            buf.append(" JOIN R_D_OS_TRADE OS ON OS.C_PORT_CODE = P.C_PORT_CODE ");
            buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGQR' ");
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Copies the settlement date of CWSS_SHDZ trades onto matching redemption sale rows, as both
     * the due and the actual settlement date. Unmatched trades insert nothing, because the
     * statement has only a WHEN MATCHED branch.
     */
    public String ShDz() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        int count = 0;
        try {
            buf.append(" MERGE INTO T_D_AC_TRADE_SALE sale ");
            buf.append(" USING (select * ");
            buf.append(" from R_D_OS_TRADE ");
            buf.append(" where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DT_TYPE = 'CWSS_SHDZ') trade ");

            // Rows are matched by port and trade number. If one sale row matches more than one
            // source row, Oracle rejects the MERGE.
            buf.append(" ON (trade.c_port_code = sale.c_port_code and sale.C_TD_NO = trade.C_TD_NO and sale.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only sale rows traded on or before the run date with data flag 'Z' are touched.
            buf.append(" AND sale.C_TD_TYPE = 'CWSS' AND sale.C_DT_CODE = 'CWSS_SHQR' AND sale.d_Trade <= ? AND sale.c_Data_Idf = 'Z') ");
            buf.append(" WHEN MATCHED THEN ");
            buf.append(" update ");
            buf.append(" set sale.D_SETT_DUE = trade.D_SETT, sale.D_SETT_FACT = trade.D_SETT ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回到账").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回到账");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回到账").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎赎回到账执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * The application step runs before the confirmation step. Either one throwing stops the
     * sequence.
     */
    public String doHbEtfSGBusinessPorcess() throws Exception {
        HbEtfSgsq();
        HbEtfSgQr();
        return null;
    }

}
