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
 * Clearing routines that delete and rebuild trade settlement records.
 */
public class TradeSett extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeSettEnum.T_D_AC_TRADE_SETT, this);
		sqlAssist = new SqlAssistant();
	}

	/**
	 * Removes this run's generated settlement rows (C_DATA_IDF 'Z') for the clearing ports, the
	 * run date and cfgCode, so a rerun does not duplicate them. Always returns null; any failure
	 * is logged and rethrown as LogedException.
	 */
	public String delete() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// inBusinessKey is spliced into the SQL text, not bound, so it must already be a
			// non-empty comma list of quoted codes, for example 'A','B'.
			buf.append(new StringBuilder(" AND C_IE_CODE IN (").append(inBusinessKey).append(") ").toString());
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			// Binding order follows the placeholder order: 1 is D_TRADE, 2 is C_CFG_CODE.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("实现收支结转历史数据");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("实现收支结转历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,
					ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除实现收支结转历史数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Unlike delete(), the item codes are fixed here, and rows flagged both 'Z' and 'S' are
	 * removed for them.
	 */
	public String deleteRzrq() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('RZLX','RQLX','RZBJ','ZJLX') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF IN ('Z','S') ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");

			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,
					ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * Two deletes clear the depositary service fee rows (QSK_CTFWF). The first removes rows on the
     * run date. The second removes the HBZJ rows booked on the settlement date derived from
     * today's trades, which can fall on a later day.
     */
    public String deleteCtfwfQSMX() {
        PreparedStatement pst = null;
        PreparedStatement pstJZ = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer bufJZ = new StringBuffer();

        try {
            buf.append("DELETE FROM ");
            buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            buf.append(" AND AA.C_IE_CODE = 'QSKX' ");
            buf.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            buf.append(" AND AA.D_TRADE = ?  ");
            buf.append(" AND AA.C_CFG_CODE = ? ");
            buf.append(" AND AA.C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);
            pst.executeUpdate();

            bufJZ.append("DELETE FROM ");
            bufJZ.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            bufJZ.append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufJZ.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            bufJZ.append(" AND AA.C_IE_CODE = 'QSKX' ");
            bufJZ.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            // C_CFG_CODE is the first placeholder in this statement, so cfgCode is bound at
            // position 1.
            bufJZ.append(" AND AA.C_CFG_CODE = ? ");
            bufJZ.append(" AND AA.C_DATA_IDF = 'Z' ");
            bufJZ.append(" AND AA.C_DAI_CODE = 'HBZJ' ");
            // EXISTS keeps only rows whose D_TRADE equals a settlement date computed from a QSKX
            // trade of the run date. The subquery must derive the date exactly as
            // doCtfwfBusinessQSMX does, or rows it inserted would survive the rerun.
            bufJZ.append(" AND EXISTS(SELECT 1 FROM (SELECT ");
            // The settlement date comes from the first non-null N_SETT_DAYS among S, S1, S2 and
            // S3. If all are null, D_SETT_FACT is used. Otherwise GETDAY_MKT offsets D_TRADE by
            // that many days, with DT_WORKDAY mapped to 'W', DT_NATURAL to 'D' and anything else
            // to 'WD'.
            bufJZ.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT ");
            bufJZ.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            bufJZ.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade ");
            bufJZ.append(" FROM R_D_OS_TRADE a ");
            // Placeholders inside this appended fragment sit between the ones in the surrounding
            // text, so the positional binds below must follow the combined text order.
            bufJZ.append(buildPaySettDetailForGgt());
            bufJZ.append(" WHERE A.C_DT_TYPE='QSKX' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND a.C_CFG_CODE = ? ) B WHERE AA.D_TRADE = B.D_TRADE) ");
            pstJZ = conn.prepareStatement(bufJZ.toString());
            // Positions 1 to 15 must match the placeholder order of the final SQL. The repeated
            // 'QSKX', 'QSK_CTFWF' and date triples fill the joined fragment, and the last two are
            // the outer D_TRADE and C_CFG_CODE.
            pstJZ.setString(1, cfgCode);
            pstJZ.setString(2, "QSKX");
            pstJZ.setString(3, "QSK_CTFWF");
            pstJZ.setDate(4, DbFun.sqlDate(date));
            pstJZ.setString(5, "QSKX");
            pstJZ.setString(6, "QSK_CTFWF");
            pstJZ.setDate(7, DbFun.sqlDate(date));
            pstJZ.setString(8, "QSKX");
            pstJZ.setString(9, "QSK_CTFWF");
            pstJZ.setDate(10, DbFun.sqlDate(date));
            pstJZ.setString(11, "QSKX");
            pstJZ.setString(12, "QSK_CTFWF");
            pstJZ.setDate(13, DbFun.sqlDate(date));
            pstJZ.setDate(14, DbFun.sqlDate(date));
            pstJZ.setString(15, cfgCode);
            pstJZ.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("实现收支结转历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("实现收支结转历史数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,
                    ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除实现收支结转历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstJZ);
            StringUtil.clearStringBuffer(bufJZ);
        }
        return null;
    }

    /**
     * 存托凭证存托服务费清算
     *
     * @return
     */
    public String doCtfwfBusinessQSMX() {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // An empty replacement value is passed so the builder's default field mapping is used
            // for the insert column list.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());
            // C_IDEN is drawn from the sequence in the outer select, so each grouped row gets one
            // id, not each source trade.
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE");
            buf.append(" ,'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            // Amounts are summed per grouping key, so several trades with identical attributes
            // collapse into one settlement row. For example, fees of 30 and 70 become 100.
            buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
            buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
            buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
            buf.append(" FROM (SELECT a.c_port_code, a.c_td_type, ");
            buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, ' ' AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" ' ' AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            // Trade-date leg: nothing is paid yet (n_money_pay 0) and no account is set; only
            // n_money_cop carries the fee.
            buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by,  TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS  c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            // abs keeps the amount positive regardless of the trade's sign; for example, an
            // N_TD_MONEY of -120 is stored as 120.
            buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE a.C_DT_TYPE='QSKX' AND a.D_TRADE = ? AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND a.c_cfg_code ");
            // UNION ALL keeps both legs even when their columns coincide; GROUP BY then sums any
            // identical rows.
            buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
            // This must stay identical to the settlement date rule in deleteCtfwfQSMX so the
            // delete can find these rows on rerun.
            buf.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT");
            buf.append("  ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade, ");
            buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
            // The account and account type come from the first matching settlement setting; a
            // single space is stored when none match.
            buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE),' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" a.c_dc_code, abs(a.N_TD_MONEY) AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            buf.append(buildPaySettDetailForGgt());
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND a.c_cfg_code = ?) ");
            buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) ");

            pst = conn.prepareStatement(buf.toString());

            // The statement builder binds its own placeholders first and returns the next
            // position, so the binds below continue from there.
            int i = 0;
            i = sqlbuilder.setStatement(pst, i);
            // The next three binds cover the trade-date leg: the update user, the run date and
            // cfgCode. The following user bind belongs to the settlement leg's select list.
            pst.setString(i++, AppContext.getInstance().getUserCode());
            pst.setDate(i++, DbFun.sqlDate(date));
            pst.setString(i++, cfgCode);
            pst.setString(i++, AppContext.getInstance().getUserCode());

            // These triples, followed by a trailing date, fill the placeholders of the
            // settlement-detail fragment in text order. The final cfgCode fills the outer
            // C_CFG_CODE.
            pst.setString(i++, "QSKX");
            pst.setString(i++, "QSK_CTFWF");
            pst.setDate(i++, DbFun.sqlDate(date));

            pst.setString(i++, "QSKX");
            pst.setString(i++, "QSK_CTFWF");
            pst.setDate(i++, DbFun.sqlDate(date));

            pst.setString(i++, "QSKX");
            pst.setString(i++, "QSK_CTFWF");
            pst.setDate(i++, DbFun.sqlDate(date));

            pst.setString(i++, "QSKX");
            pst.setString(i++, "QSK_CTFWF");
            pst.setDate(i++, DbFun.sqlDate(date));
            pst.setDate(i++, DbFun.sqlDate(date));

            pst.setString(i++, cfgCode);

            // The inserted row count is logged to both the run log and the detail log.
            int count = pst.executeUpdate();
            runLog.appendFormartMes("存托凭证存托服务费清算", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("存托凭证存托服务费清算");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("存托凭证存托服务费清算");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("存托凭证存托服务费清算").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                    ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("存托凭证存托服务费清算失败！", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
