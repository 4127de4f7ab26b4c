package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Runs the clearing for depositary receipt custody service fees (QSK_CTFWF). It uses the shared
 * connection, trade date and config code supplied by BaseClrProcess.
 */
public class TradeSett extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;


    /**
     * 清算处理-存托凭证服务费清算 执行业务
     */
    public String doCtfwfBusinessZD() {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, ' '  AS C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE");
            // These three columns are filled with constants here and do not come from the grouped
            // subquery.
            buf.append(" ,'SZLX_FK' as c_dv_sz_type,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
            buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
            buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
            // The union has two branches. The first adds a cost-only row dated on the trade day,
            // with pay set to 0. The second adds a payment row dated on the derived settlement day
            // against the HBZJ account. Both use the absolute value of the amount, so negative
            // source amounts still produce positive figures.
            buf.append(" FROM (SELECT a.c_port_code, a.c_td_type, ");
            buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, ' ' AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" ' ' AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by,  TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS  c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE a.C_DT_TYPE='QSKX' AND a.d_trade = ? AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND a.c_cfg_code ");
            // UNION ALL keeps duplicate rows from both branches, so they are summed by the outer
            // GROUP BY instead of being dropped.
            buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
            // The settlement row's date comes from the first non-null settlement-day setting among
            // S, S1, S2 and S3. If none of them has one, the trade's actual settlement date
            // D_SETT_FACT is used instead.
            buf.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT");
            buf.append("  ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            // The date-type setting is taken from the same S..S3 chain. DT_WORKDAY maps to 'W',
            // DT_NATURAL maps to 'D', and any other value, including null, falls back to 'WD'.
            buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade, ");
            buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
            buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE),' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" a.c_dc_code, abs(a.N_SETT_MONEY_T) AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            buf.append(" 0 AS n_money_acc, abs(a.N_SETT_MONEY_T) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            buf.append(buildPaySettDetailForGgt());
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.d_trade = ? AND a.c_cfg_code = ?) ");
            // Rows that match on every non-amount column are summed into one record. Because
            // c_update_time comes from SYSDATE, rows are only merged when they share the same
            // timestamp as well.
            buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) ");

            // Placeholders are bound strictly in text order. The builder's own values come first.
            // Then come the user and the trade date and config code of the first branch, then the
            // second branch's user code. After that, four QSKX/QSK_CTFWF/date triples fill the
            // join text from buildPaySettDetailForGgt, and the last date and config code serve the
            // second WHERE. Any change to the SQL fragments must keep this sequence.
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // setStatement returns the next free index, and every later bind continues from that
            // value rather than from a fixed position.
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, cfgCode);
            pst.setString(index++, AppContext.getInstance().getUserCode());

            pst.setString(index++, "QSKX");
            pst.setString(index++, "QSK_CTFWF");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, "QSKX");
            pst.setString(index++, "QSK_CTFWF");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, "QSKX");
            pst.setString(index++, "QSK_CTFWF");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, "QSKX");
            pst.setString(index++, "QSK_CTFWF");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, cfgCode);

            // The count is the number of grouped rows inserted, not the number of source trades.
            int count = pst.executeUpdate();
            this.runLog.appendFormartMes("存托凭证存托服务费清算", count);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("存托凭证存托服务费清算");
            super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存托凭证存托服务费清算");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("存托凭证存托服务费清算").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("存托凭证存托服务费清算失败！", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        // This method always returns null. Its result is reported only through the logs.
        return null;
    }

    /**
     * 开展业务清算时，执行存托凭证中资金收付业务的删除
     */
    public String deleteCtfwfZD() {
        PreparedStatement pst = null;
        PreparedStatement pstJZ = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer bufJZ = new StringBuffer();
        try {
            buf.append("DELETE FROM ").
                    append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only rows with trade type ZFJZ are removed, whatever trade type the insert produced.
            buf.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            buf.append(" AND AA.C_IE_CODE = 'QSKX' ");
            buf.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            buf.append(" AND AA.D_TRADE = ?  ");
            buf.append(" AND AA.C_CFG_CODE = ? ");
            buf.append(" AND AA.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // Fixed indexes are used here because this statement binds nothing from the builder.
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);
            pst.executeUpdate();


            // This second statement has no D_TRADE filter of its own. Rows are matched only
            // through the EXISTS subquery, which recomputes each trade's settlement date.
            bufJZ.append("DELETE FROM ").
                    append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufJZ.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            bufJZ.append(" AND AA.C_IE_CODE = 'QSKX' ");
            bufJZ.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            bufJZ.append(" AND AA.C_CFG_CODE = ? ");
            bufJZ.append(" AND AA.C_DATA_IDF = 'Z' ");
            bufJZ.append(" AND AA.C_DAI_CODE = 'HBZJ' ");
            bufJZ.append(" AND EXISTS(SELECT 1 FROM (SELECT ");
            // This must stay identical to the settlement-date expression in the insert. Otherwise
            // the rows written there would no longer be found here.
            bufJZ.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT ");
            bufJZ.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            bufJZ.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade ");
            bufJZ.append(" FROM R_D_OS_TRADE a ");
            bufJZ.append(buildPaySettDetailForGgt());
            // The source trades are selected by D_DATE, while the insert selects them by D_TRADE.
            bufJZ.append(" WHERE A.C_DT_TYPE='QSKX' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.C_CFG_CODE = ? ) B WHERE AA.D_TRADE = B.D_TRADE) ");

            pstJZ = conn.prepareStatement(bufJZ.toString());
            // Index 1 is the outer config code. Indexes 2 to 13 are four QSKX/QSK_CTFWF/date
            // triples for the join fragment, and 14 and 15 are the subquery's date and config
            // code. Any change to the fragment's placeholders shifts every later index.
            pstJZ.setString(1, this.cfgCode);
            pstJZ.setString(2, "QSKX");
            pstJZ.setString(3, "QSK_CTFWF");
            pstJZ.setDate(4, DbFun.sqlDate(this.date));
            pstJZ.setString(5, "QSKX");
            pstJZ.setString(6, "QSK_CTFWF");
            pstJZ.setDate(7, DbFun.sqlDate(this.date));
            pstJZ.setString(8, "QSKX");
            pstJZ.setString(9, "QSK_CTFWF");
            pstJZ.setDate(10, DbFun.sqlDate(this.date));
            pstJZ.setString(11, "QSKX");
            pstJZ.setString(12, "QSK_CTFWF");
            pstJZ.setDate(13, DbFun.sqlDate(this.date));
            pstJZ.setDate(14, DbFun.sqlDate(this.date));
            pstJZ.setString(15, this.cfgCode);
            pstJZ.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("实现收支结转历史数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("实现收支结转历史数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除实现收支结转历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstJZ);
            StringUtil.clearStringBuffer(bufJZ);
        }
        // This method always returns null.
        return null;
    }

}
