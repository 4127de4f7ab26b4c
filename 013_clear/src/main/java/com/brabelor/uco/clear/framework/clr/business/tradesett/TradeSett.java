/*
 * Rebuilds income-and-expense transfer rows in the trade settlement table for one clearing run of
 * a business date and configuration code. Paired methods first delete what an earlier run left for
 * that date and configuration, then do… methods regenerate rows with INSERT…SELECT or batched
 * INSERTs fed from R_D_OS_TRADE and other interface, stock and parameter tables, mostly limited to
 * the portfolios in R_D_CLR_PARAM. All methods share the inherited connection and run state (conn,
 * date, cfgCode, portCode, inBusinessKey, runLog). init must run first to create the shared
 * SqlBuilder and SqlAssistant, whose parameters are bound before each method's own placeholders.
 * Failures are logged and rethrown.
 */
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
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import java.util.Map;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import ch.qos.logback.core.LogbackException;
import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.context.ContextFactory;
import java.util.List;
import com.brabelor.pub.util.HolidaysAide;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.framework.db.OraDbTool;
import java.sql.Array;

/**
 * Clearing routines that delete and rebuild trade settlement records.
 */
public class TradeSett extends BaseClrProcess {

	/**
	 * Generates the INSERT prefix and field expressions for T_D_AC_TRADE_SETT and binds the
	 * builder's own parameters. It is created once in init and reused; most methods call
	 * setFieldToMaps with their own key before buildInsSql so the builder matches the statement
	 * they are about to produce.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Produces shared LEFT JOIN fragments, such as the investment-class join that callers alias
	 * SETTINVEST; created in init. Some methods build a second, local SqlAssistant for the
	 * settlement-account join instead.
	 */
	private SqlAssistant sqlAssist = null;

	/**
	 * Has to run before any business method: until it does both helpers are null, and the first
	 * sqlbuilder or sqlAssist call throws NullPointerException. The builder is tied to the trade
	 * settlement table and to this process instance.
	 */
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeSettEnum.T_D_AC_TRADE_SETT, this);
		sqlAssist = new SqlAssistant();
	}

	/**
	 * Removes the generated ('Z') settlement rows of the business date and configuration whose
	 * income code is one of inBusinessKey, for the run's portfolios only. inBusinessKey is spliced
	 * into the SQL text rather than bound, so it must already be a quoted, comma-separated list;
	 * doZdkfxyTp, for example, sets it to 'QTFY' just before calling this.
	 */
	public String delete() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// The key list becomes part of the statement text, so its quotes and commas come
			// straight from the field; e.g. the value 'QTFY' yields AND C_IE_CODE IN ('QTFY').
			buf.append(new StringBuilder(" AND C_IE_CODE IN (").append(inBusinessKey).append(") ").toString());
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			// Only rows flagged 'Z' are removed; rows with other data flags for the same date and
			// codes stay in place.
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			// Position 1 is the trade date and position 2 the configuration code, matching the
			// order of the two placeholders above.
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
			// The statement is closed on both paths; the buffer is only emptied, it holds no
			// resource.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; success and failure are told apart only by whether an exception is
		// thrown.
		return null;
	}

	/**
	 * Removes the margin-trading transfer rows for the four income codes RZLX, RQLX, RZBJ and ZJLX
	 * of the business date and configuration. Unlike delete, it also removes rows flagged 'S', not
	 * just 'Z', and it does not read inBusinessKey.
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
			// Both the generated 'Z' rows and the 'S' rows go, so a rerun clears both kinds for
			// these codes.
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
     * Removes the depositary service fee rows (ZFJZ, income code QSKX, fee QSK_CTFWF) in two
     * passes. The first deletes those dated on the business date. The second deletes HBZJ cash
     * legs whose trade date equals the settlement day recomputed from today's QSKX source trades,
     * because doCtfwfBusinessQSMX dates those legs on the settlement day rather than on the trade
     * date.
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

            // First pass: the payable legs and any cash legs whose settlement day equals the
            // business date.
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);
            pst.executeUpdate();

            // Second pass: the date condition moves into the EXISTS subquery, which recomputes
            // each source trade's settlement day the same way the insert does; AA.D_TRADE must
            // equal one of those days.
            bufJZ.append("DELETE FROM ");
            bufJZ.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            bufJZ.append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufJZ.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            bufJZ.append(" AND AA.C_IE_CODE = 'QSKX' ");
            bufJZ.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            bufJZ.append(" AND AA.C_CFG_CODE = ? ");
            bufJZ.append(" AND AA.C_DATA_IDF = 'Z' ");
            bufJZ.append(" AND AA.C_DAI_CODE = 'HBZJ' ");
            bufJZ.append(" AND EXISTS(SELECT 1 FROM (SELECT ");
            // When none of the four settlement rules supplies a day count, the trade's actual
            // settlement date D_SETT_FACT is used; otherwise GETDAY_MKT gets the market, trade
            // date, day count and a day type, COALESCE taking the first non-null value from the
            // most specific rule s down to s3.
            bufJZ.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT ");
            bufJZ.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            // DECODE turns DT_WORKDAY into W and DT_NATURAL into D; any other value, including
            // null, becomes WD.
            bufJZ.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade ");
            bufJZ.append(" FROM R_D_OS_TRADE a ");
            // The four-level settlement-rule joins contribute twelve placeholders: income code,
            // detail code and business date for each of s, s1, s2 and s3.
            bufJZ.append(buildPaySettDetailForGgt());
            bufJZ.append(" WHERE A.C_DT_TYPE='QSKX' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND a.C_CFG_CODE = ? ) B WHERE AA.D_TRADE = B.D_TRADE) ");
            pstJZ = conn.prepareStatement(bufJZ.toString());
            // Binding order follows the text: 1 is the outer configuration code, 2 to 13 fill the
            // twelve join placeholders with QSKX, QSK_CTFWF and the date in turn, 14 is the source
            // trade date and 15 the source configuration.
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
        // Inserts the depositary service fee for the run's QSKX trades of the business date as two
        // legs per trade, then sums matching legs. The first UNION branch writes the payable-only
        // leg (N_MONEY_COP) on the trade date with a blank cash account; the second writes the
        // HBZJ cash leg with pay and payable set, dated on the settlement day and using the
        // account of the most specific matching settlement rule. deleteCtfwfQSMX removes both
        // legs.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The builder is configured with an empty key before buildInsSql; the explicit SELECT
            // list below has to line up with the column list that buildInsSql emits.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());
            // Sequence values are drawn in the outermost SELECT, so each grouped row gets one
            // C_IDEN.
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE");
            // Every row produced here is typed as a payment (SZLX_FK) with blank secondary account
            // fields.
            buf.append(" ,'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            // The middle query groups on all descriptive columns and sums the four amounts, so
            // trades that agree on everything except amount merge; e.g. two QSKX trades of 30 and
            // 20 for the same security, date and account produce one leg of 50.
            buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
            buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
            buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
            buf.append(" FROM (SELECT a.c_port_code, a.c_td_type, ");
            // The investment class comes from the SETTINVEST join when it matches and otherwise
            // from the source trade.
            buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, ' ' AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" ' ' AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by,  TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS  c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            // abs() makes the amounts positive whatever sign the interface stores, so -12 and 12
            // both become 12.
            buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE a.C_DT_TYPE='QSKX' AND a.D_TRADE = ? AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND a.c_cfg_code ");
            buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
            // Cash legs carry the settlement day as D_TRADE while D_DATE keeps the processing
            // date; that difference is why deleteCtfwfQSMX needs its second pass.
            buf.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT");
            buf.append("  ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade, ");
            buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
            // The cash account is taken from the first settlement rule that matched, from most to
            // least specific, with a blank when none did.
            buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
            buf.append(" 'QSK_CTFWF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
            buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE),' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" a.c_dc_code, abs(a.N_TD_MONEY) AS n_money_pay, 'Z' AS c_data_idf, '存托凭证存托服务费' AS C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
            buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, 'QSKX' AS c_ie_code, 0 AS n_money_rec, ");
            buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
            // The twelve rule-join placeholders appear before the branch's date and configuration
            // placeholders, and the bindings below follow that order.
            buf.append(buildPaySettDetailForGgt());
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND a.c_cfg_code = ?) ");
            buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) ");

            pst = conn.prepareStatement(buf.toString());

            // i starts at 0 and is replaced by the position sqlbuilder.setStatement returns after
            // binding its own parameters; each setX(i++, …) then uses the current position and
            // moves on, so the sequence below must follow the placeholder order in the text
            // exactly.
            int i = 0;
            i = sqlbuilder.setStatement(pst, i);
            // First branch: updater, trade date and configuration; then the second branch's
            // updater.
            pst.setString(i++, AppContext.getInstance().getUserCode());
            pst.setDate(i++, DbFun.sqlDate(date));
            pst.setString(i++, cfgCode);
            pst.setString(i++, AppContext.getInstance().getUserCode());

            // Twelve rule-join values in the order s, s1, s2, s3, each as income code, detail
            // code, date.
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
            // The last date and the configuration belong to the second branch's WHERE clause.
            pst.setDate(i++, DbFun.sqlDate(date));

            pst.setString(i++, cfgCode);

            // count is the number of grouped rows inserted; it is written both to the run log and
            // to the detail success log.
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


    /**
     * Removes generated ('Z') rows with income codes ZRTLX, ZRZLX and ZRQLX for the business date
     * and configuration, the codes doBusinessForZRT writes.
     */
    public String deleteZRT() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            // The statement is built in a single chained append, equivalent to the separate
            // appends used by the other delete methods.
            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZRTLX','ZRZLX','ZRQLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Removes generated QSKX rows of the configuration by processing date D_DATE rather than by
     * D_TRADE. doGgtSzjzBusiness dates its cash legs on the settlement day but keeps D_DATE as the
     * processing date, so filtering on D_DATE catches both legs in one statement.
     */
    public String deleteGgt() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QSKX') ")
                    .append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ").append(" AND D_DATE = ? ");
            pst = conn.prepareStatement(buf.toString());
            // Configuration is placeholder 1 and the date placeholder 2, the reverse of most other
            // deletes here.
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Deletes generated QSKX rows with a blank cash-account code (C_DAI_CODE) whose trade date
     * equals the business date. The EXISTS subquery looks for a QSKX row of the same portfolio,
     * trade date and configuration dated on the business date; the candidate row itself satisfies
     * it, so in effect the blank-code QSKX 'Z' rows of that date and configuration are removed
     * while HBZJ cash legs stay.
     */
    public String deleteGgtQs() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QSKX') ")
                    .append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ").append(" and exists (select 1 from T_D_AC_TRADE_SETT t ")
                    .append(" where t.D_trade = ? and a.c_port_code = t.c_Port_code ").append(" and (a.D_TRADE = t.D_TRADE and a.C_DAI_CODE = ' ') AND T.C_IE_CODE = 'QSKX' ")
                    .append(" AND a.C_CFG_CODE = t.C_CFG_CODE) ");
            pst = conn.prepareStatement(buf.toString());
            // Binding order is configuration then date, following the placeholder order in the
            // text.
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Removes generated rows for the four income codes QTSZ, JJYF_FY, ZJLX and QTFY on the
     * business date and configuration.
     */
    public String deleteHjjys() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QTSZ','JJYF_FY','ZJLX','QTFY') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ");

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

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Reads the portfolio parameter CO_MODE_ETFSGGHF_SZ for the run's portfolios and, for each
     * returned key equal to "0", rebuilds the basket transfer-fee rows through deleteQsmxnew and
     * doQsmxSzjzBusiness. The loop returns null at the first key other than "0", so HashMap
     * iteration order decides which keys are visited when several are returned. An empty map does
     * nothing.
     */
    public String doDscEtfBusiness() throws Exception {
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_MODE_ETFSGGHF_SZ", getPortCodes(), date);

        for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
            // The key is read as the parameter value, the same way doRzrqSzjzBusinessForPt reads
            // keys as modes; "0" has no letter case, so this is a plain text comparison.
            if (!kv.getKey().equalsIgnoreCase("0")) {
                return null;
            }
            // Delete then insert, once per "0" key; with a single key the pair runs once.
            deleteQsmxnew();
            this.doQsmxSzjzBusiness();
        }

        return null;
    }

    /**
     * Removes JJYF_FY rows of the business date and configuration whose description ends with
     * 组合券过户费, the suffix doQsmxSzjzBusiness appends after the security code. No data-flag
     * condition is applied, so rows of any flag with that description are removed.
     */
    public String deleteQsmxnew() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('JJYF_FY') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DESC like '%组合券过户费'");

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

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Removes ZJLX rows of the business date and configuration. There is no C_DATA_IDF condition,
     * so rows of every data flag for that code go, not only 'Z' rows.
     */
    public String deleteHjjysHYZJ() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZJLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ");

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

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Issues the same ZJLX delete as deleteHjjysHYZJ; it differs only in logging, writing the
     * exception message to logger first and using an item name without the business prefix.
     */
    public String deleteNfundjx() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZJLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Inserts client fee rows read from R_D_OD_CLIENTMISFEE for the run's portfolios, once per
     * entry of the portfolio parameter CO_GJSSXF_HSX. Each pass unpivots seven fee columns into
     * one row per non-zero fee with its own fee code, maps the client id to a portfolio through
     * the checked RELA_CL_NUM relation, takes the cash account from the matching settlement rule
     * and splits the amount into receivable or payable by sign. The entry only chooses the income
     * code bound into the rule join.
     */
    public String doHjjysBusiness() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        // The parameter is read before the try block, so a failure here propagates without the
        // detail-log entry that the catch block writes.
        HashMap<String, String> hmQH = aoParaService.getPortParams("CO_GJSSXF_HSX", getPortCodes(), date);
        try {
            // The HJJYSKHFYMX key tells the builder which target fields and expressions
            // buildFieldAsSql should produce for this source layout.
            sqlbuilder.setFieldToMaps(hmReplace, "HJJYSKHFYMX");
            int count= 0;
            // With an empty parameter map the loop body never runs and the success log records a
            // count of 0.
            for (Map.Entry<String, String> kv : hmQH.entrySet()) {
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                // buildFieldAsSql supplies the outer SELECT list that maps the inner columns onto
                // the settlement table.
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                // Effectdate is stored as text and converted with the yyyyMMdd pattern, both for
                // D_TRADE and for the rule validity checks below.
                buf.append("  FROM( SELECT TO_DATE(A.Effectdate,'YYYYmmDD') D_TRADE,B.C_PORT_CODE, ");
                // Deferred fees (YTL_GJSDYF) take their account and account type from join D, the
                // QTSZ rule for that detail code; every other fee code uses join C.
                buf.append(" case when a.c_fee_code = 'YTL_GJSDYF' then nvl(d.c_ca_code,' ') else NVL(C.c_ca_code,' ') end as c_ca_code, ");
                buf.append(" case when a.c_fee_code = 'YTL_GJSDYF' then nvl(d.C_DV_ACC_TYPE,' ') else NVL(C.C_DV_ACC_TYPE,' ') end as c_dv_acc_type, ");
                buf.append(" A.C_FEE_CODE,");
                // c_ie_code_rela is the bound income code carried through join C; when C does not
                // match, the income code is null.
                buf.append(" c.c_ie_code_rela as c_ie_code, ");
                buf.append(" 'HBZJ' C_DAI_CODE,'CNY' C_DC_CODE, ");
                buf.append(" ' ' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
                // For YTL_GJSSXF and YTL_GJSDYF the sign meaning depends on the portfolio
                // parameter CO_HJJY_FYMXCLFS (join E): with FEE_HJJY_ZBSLC or no value a negative
                // fee is payable and a positive one receivable, with FEE_HJJY_FBSLC the reverse.
                // Other fee codes book a positive fee as payable and a negative one as receivable.
                // Example: YTL_GJSSXF of -12 with no parameter gives N_MONEY_COP 12 and
                // N_MONEY_REC 0.
                buf.append(" CASE  ");
                buf.append("  WHEN C_FEE_CODE IN ('YTL_GJSSXF', 'YTL_GJSDYF') THEN   ");
                buf.append("       CASE WHEN (E.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR E.C_DV_PARAMS_VALUE IS NULL) AND A.FEE < 0 OR ");
                buf.append("                  E.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.FEE > 0 THEN ABS(A.FEE) ELSE 0 END  ");
                buf.append(" WHEN A.FEE > 0 then A.FEE ELSE 0 END N_MONEY_COP, ");
                // N_MONEY_REC mirrors the payable CASE with the signs swapped, so each fee lands
                // in exactly one of the two amounts, or in neither when the parameter holds any
                // other value.
                buf.append(" CASE  ");
                buf.append(" WHEN C_FEE_CODE IN ('YTL_GJSSXF', 'YTL_GJSDYF') THEN ");
                buf.append("      CASE WHEN (E.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR E.C_DV_PARAMS_VALUE IS NULL) AND A.FEE > 0 OR ");
                buf.append("                 E.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.FEE < 0 THEN ABS(A.FEE) ELSE 0 END   ");
                buf.append(" WHEN A.FEE < 0 then ABS(A.FEE) ELSE 0 END N_MONEY_REC,B.C_DV_TYPE_CODE ");
                buf.append(" FROM ");
                // Each UNION ALL branch reads one fee column and keeps only non-zero values,
                // turning a client row with storage fee 5 and transfer fee 0 into a single
                // YTL_GJSCCF row of 5.
                buf.append(" (select A.Clientid,A.Effectdate,A.STORAGEFEE FEE,'YTL_GJSCCF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.STORAGEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.TRANSFEE FEE,'YTL_GJSYBF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.TRANSFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.OVERDUEFEE FEE,'YTL_GJSCQF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.OVERDUEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.BREACHFEE FEE,'YTL_GJSWYJ' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.BREACHFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.DEFERFEE FEE,'YTL_GJSDYF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.DEFERFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.TRADEFEE FEE,'YTL_GJSSXF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.TRADEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.VARIAGIO FEE,'YTL_GJSSTS' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.VARIAGIO<>0) A ");
                // Inner join: fees of clients without a checked RELA_CL_NUM relation are dropped.
                // TRIM removes padding from CLIENTID before the comparison.
                buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
                buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
                buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");
                // The placeholder in this select list is the income code chosen from the parameter
                // key.
                buf.append(" LEFT JOIN(select x.*,? as c_ie_code_rela,y.c_dv_acc_type from V_P_AO_PAY_SETT x ");
                buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ) y ");
                buf.append(" on x.c_ca_code = y.c_ca_code");
                // Only full-ratio (n_ratio = 1) rules with cycle CF_NO qualify.
                buf.append(" where x.n_ratio = 1  and  x.C_DV_SETT_CYCLE = 'CF_NO' ) C ");
                buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.c_ie_detail_code = C_FEE_CODE ");
                buf.append(" AND TO_DATE(A.Effectdate,'YYYYmmDD') BETWEEN c.D_BEGIN AND c.D_END ");
                buf.append(" left join (select x.*,y.C_DV_ACC_TYPE from v_P_AO_PAY_SETT x ");
                buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ) y");
                buf.append(" on x.c_ca_code = y.c_ca_code");
                // Join D is restricted to QTSZ rules for YTL_GJSDYF, so it only matches
                // deferred-fee rows.
                buf.append(" where x.c_ie_code = 'QTSZ' and x.n_ratio = 1  and  x.C_DV_SETT_CYCLE = 'CF_NO' and c_ie_detail_code = 'YTL_GJSDYF' ) D ");
				buf.append(" ON B.C_PORT_CODE = D.C_PORT_CODE AND D.c_ie_detail_code = C_FEE_CODE ");
                buf.append(" AND TO_DATE(A.Effectdate,'YYYYmmDD') BETWEEN d.D_BEGIN AND d.D_END ");
                buf.append(" LEFT JOIN (SELECT C_DV_PARAMS_VALUE AS C_DV_PARAMS_VALUE,C_PORT_CODE  ");
                // Join E supplies the CO_HJJY_FYMXCLFS value per portfolio used by the sign logic
                // above.
                buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DSP_CODE='CO_HJJY_FYMXCLFS') E ON B.C_PORT_CODE=E.C_PORT_CODE ");
                // Effectdate is compared as yyyyMMdd text with the bound business date.
                buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.Effectdate = to_char(? ,'yyyyMMdd') ");
                buf.append(" ) ");
                pst = this.conn.prepareStatement(buf.toString());
                int index = 0;
                index = sqlbuilder.setStatement(pst, index);
                // A key equal to JYFY_FY binds JJYF_FY; any other key binds QTSZ. The business
                // date follows as the last placeholder.
                pst.setString(index++, kv.getKey().equals("JYFY_FY") ?
                    "JJYF_FY": "QTSZ");
                pst.setDate(index++,YssFun.toSqlDate(date));
                // Rows accumulate across entries into one total.
                count += pst.executeUpdate();
                // Parameters and buffer are reset so the next entry rebuilds the same statement
                // text from scratch.
                pst.clearParameters();
                buf.setLength(0);
            }
            // A single success entry is written with the total after all entries have run.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                .setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            getLogWraper().getExecuteDetailLog()
                .createSuccessTableLog(count, loginBuilder);
            return "";
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder
                .setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务执行失败!", ex);
		} finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Inserts ZFJZ rows for trades of types ZRTLX, ZRZLX and ZRQLX of the configuration and
     * business date, one per trade, skipping trades whose four amounts are all zero. ZRTLX trades
     * carry pay and arrival amounts; the other two types carry only receivable and payable. The
     * cash account comes from a checked CF_NO rule valid on the date whose income code matches
     * C_TD_TYPE and whose detail code matches C_DT_TYPE.
     */
    public String doBusinessForZRT() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, 'ZFJZ' AS C_TD_TYPE, ");
            buf.append(" D_TRADE, 'ZRT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR, C_DV_INVEST_CLS,");
            buf.append(" ' ' AS C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, ' ' AS C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, ' ' AS C_DV_ACC_TYPE, ' ' AS C_DV_FEE_TYPE, ' ' AS C_DS_CODE, ");
            buf.append(" ' ' AS C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE, N_MONEY_PAY, 'Z' AS C_DATA_IDF, C_DESC,");
            buf.append(" 1 AS N_CHECK_STATE, ? AS C_UPDATE_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') C_UPDATE_TIME, ");
            buf.append(" ? AS C_CHECK_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE, N_MONEY_REC,N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE, D_DATE, ");
            // A row is a payment (SZLX_FK) when it has a payable or paid amount, otherwise a
            // receipt (SZLX_SK).
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
            buf.append("  ");
            buf.append(" FROM (SELECT A.C_PORT_CODE, A.D_TRADE, ");
            // Receivables above zero post to YSK_QTK and everything else to YFK_QTK; e.g.
            // N_MONEY_REC 15 gives YSK_QTK, 0 gives YFK_QTK.
            buf.append(" CASE WHEN N_MONEY_REC>0 THEN 'YSK_QTK' ELSE 'YFK_QTK' END AS C_DAI_CODE, NVL(S.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // The trade's C_TD_TYPE is stored as the fee code and C_BUSI_TYPE as the description.
            buf.append(" A.C_SEC_CODE AS C_SEC_CODE, A.C_TD_TYPE AS C_FEE_CODE, A.C_MKT_CODE AS C_MKT_CODE, ");
            buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, A.C_DC_CODE AS C_DC_CODE, N_MONEY_PAY AS N_MONEY_PAY, ");
            buf.append(" C_BUSI_TYPE AS C_DESC, A.C_DT_TYPE AS C_IE_CODE, N_MONEY_REC AS N_MONEY_REC, N_MONEY_ACC AS N_MONEY_ACC, ");
            buf.append(" N_MONEY_COP AS N_MONEY_COP, C_CFG_CODE, D_DATE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS ");
            buf.append(" FROM (SELECT C_PORT_CODE, C_TD_TYPE, D_TRADE, C_DTA_CODE, C_DT_TYPE, C_SEC_CODE, C_MKT_CODE, ");
            // For ZRTLX the paid amount is N_SETT_MONEY_S and the arrival amount N_SETT_MONEY_T;
            // for the other two types both are 0, while receivable and payable take N_SETT_MONEY_T
            // and N_SETT_MONEY_S for all three.
            buf.append(" C_TD_CHAN_CODE, C_SEC_VAR_CODE, C_DC_CODE, case when  C_DT_TYPE = 'ZRTLX' then  N_SETT_MONEY_S  else 0 end  AS N_MONEY_PAY /*支付*/, C_CFG_CODE, ");
            buf.append(" N_SETT_MONEY_T AS N_MONEY_REC /*应收*/, case when  C_DT_TYPE = 'ZRTLX' then  N_SETT_MONEY_T  else 0  end AS N_MONEY_ACC /*到账*/,");
            buf.append(" N_SETT_MONEY_S AS N_MONEY_COP /*应付*/, D_DATE,C_BUSI_TYPE ");
            buf.append(" FROM R_D_OS_TRADE ");
            buf.append(" WHERE C_DT_TYPE IN ('ZRTLX','ZRZLX','ZRQLX') AND C_CFG_CODE = ?) A ");
            buf.append(" LEFT JOIN (SELECT * FROM V_P_AO_PAY_SETT S1 ");
            buf.append(" WHERE N_CHECK_STATE = 1 AND C_IE_CODE IN ('ZRTLX','ZRZLX','ZRQLX') ");
            // The rule must be valid on the business date, bound as the fourth placeholder.
            buf.append(" AND C_DV_SETT_CYCLE = 'CF_NO' AND ? BETWEEN D_BEGIN AND D_END) S ");
            buf.append(" ON A.C_PORT_CODE = S.C_PORT_CODE AND A.C_TD_TYPE = S.C_IE_CODE AND A.C_DT_TYPE = S.C_IE_DETAIL_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
            // Trades with all four amounts zero produce no row.
            buf.append(" AND (A.N_MONEY_PAY != 0 OR A.N_MONEY_REC != 0 OR A.N_MONEY_ACC != 0 OR A.N_MONEY_COP != 0)) ");

            pst = conn.prepareStatement(buf.toString());
            // No builder parameters are bound here, so the five placeholders start at 1: two user
            // codes, the configuration, then the date twice (rule validity and trade date).
            int index = 1;
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("转融通收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("转融通收支结转业务");
            loginBuilder
                    .setBusiItemName("[" + getBusPrefixName() + "]" + "转融通收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("转融通收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

    /**
     * 融资融券与收支结转业务
     *
     */
    public String doRzrqSzjzBusinessForPt() throws Exception {
        // Inserts margin-trading transfer rows for configurations other than INFI_JY_RZRQFZ_ZS.
        // Portfolios are split by parameter CO_RZRQMQHK_LX: lists under mode QSMS_RZRQ_MQHK_BJ go
        // to htBJPortBuf, all others to htBXHPortBuf. If any BJ portfolio exists the job is
        // delegated to doRzrqSzjzBusinessForPtForHT; otherwise one statement unions the principal,
        // interest, short-interest and penalty subqueries, attaches rule accounts, and replaces
        // the receivable of guarantee-interest rows with the prior interest balance.
        StringBuffer buf = new StringBuffer();
        StringBuffer htBXHPortBuf = new StringBuffer();
        StringBuffer htBJPortBuf = new StringBuffer();
        String rzrqMode = "";
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
        // The loop reads each key as a mode and each value as a comma-separated portfolio list.
        HashMap<String, String> QsPara = aoParaService.getPortParams("CO_RZRQMQHK_LX", getPortCodes(), date);
        for (Map.Entry<String, String> entry : QsPara.entrySet()) {
            rzrqMode = entry.getKey();
            // A portfolio list under any mode other than QSMS_RZRQ_MQHK_BJ, including a blank
            // mode, is collected as BXH.
            if (rzrqMode.equals("QSMS_RZRQ_MQHK_BJ")) {
                htBJPortBuf.append(entry.getValue()).append(",");
            } else {
                htBXHPortBuf.append(entry.getValue()).append(",");
            }
        }
        // Each loop pass leaves a trailing comma; delLastSplitMark is applied to both buffers
        // before they are tested or passed on.
        StringUtil.delLastSplitMark(htBJPortBuf, ",");
        StringUtil.delLastSplitMark(htBXHPortBuf, ",");

        if (htBJPortBuf.length() > 0) { // 存在 QSMS_RZRQ_MQHK_BJ 模式的组合时单独处理
            // The delegate receives both buffers and clears them in its own finally block.
            doRzrqSzjzBusinessForPtForHT(htBJPortBuf, htBXHPortBuf);
        } else {
            try {
                // Same prefix setup as the other SELECT-list inserts; the outer list below must
                // follow buildInsSql's column order.
                sqlbuilder.setFieldToMaps(hmReplace, "");
                buf.append(sqlbuilder.buildInsSql());
                buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, ");
                buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
                buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
                buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
                buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
                buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
                buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
                buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
                // The outer C_DV_SZ_TYPE is derived from the amounts: FK when payable or paid is
                // non-zero, SK otherwise.
                buf.append(" C_CFG_CODE,D_DATE,case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK'  else 'SZLX_SK' end AS C_DV_SZ_TYPE, C_CA_CODE_I, C_DV_ACC_TYPE_I FROM (");
                buf.append(" SELECT AAA.C_PORT_CODE, AAA.D_TRADE,AAA.C_CA_CODE_I,AAA.C_DV_ACC_TYPE_I,AAA.C_DAI_CODE,AAA.C_CA_CODE,AAA.C_SEC_CODE,AAA.C_FEE_CODE,");
                buf.append(" AAA.C_MKT_CODE,AAA.C_SEC_VAR_CODE,AAA.c_dc_code,AAA.N_MONEY_PAY,AAA.C_DESC,AAA.C_IE_CODE,AAA.C_DV_ACC_TYPE,AAA.c_dv_sz_type,");
                // Rows whose description comes from DBZJLXSR (buildTradeDesc labels it 担保资金利息收入项)
                // take their receivable from the prior interest balance T, defaulting to 0. The
                // test is on the description text, so changing that DECODE label would stop the
                // substitution.
                buf.append(" CASE WHEN  AAA.C_DESC like '%担保资金利息收入项%' THEN NVL(T.N_PORT_MONEY, 0) ELSE AAA.N_MONEY_REC END AS N_MONEY_REC,");
                buf.append(" AAA.n_money_acc,AAA.n_money_cop,AAA.c_cfg_code,AAA.D_DATE from (" +
                        "SELECT  A.C_PORT_CODE,A.D_TRADE,");
                // The cash-account code is HBZJ when a row has both payable and paid amounts, for
                // DBZJLXSR and ZRZ rows, for paid rows with aux sign RQLXZC_2463, and for paid
                // rows of portfolios whose CO_RZRQ_LXZFMS parameter is 1; otherwise it is blank.
                buf.append(" CASE WHEN A.N_MONEY_COP <> 0 AND A.N_MONEY_PAY <> 0 THEN  'HBZJ' WHEN A.C_DT_TYPE IN ('DBZJLXSR','ZRZ') THEN 'HBZJ' ");
                buf.append(" WHEN A.N_MONEY_PAY <> 0 AND A.C_AUX_SIGN = 'RQLXZC_2463' THEN 'HBZJ' ");
                buf.append(" WHEN A.N_MONEY_PAY <> 0 AND (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_PORT_CODE = A.C_PORT_CODE) = 1 THEN 'HBZJ'");
                buf.append(" ELSE ' ' END AS C_DAI_CODE, NVL(S.C_CA_CODE, ' ') AS C_CA_CODE,");

                buf.append(" A.C_SEC_CODE AS c_sec_code,");
                // Fee code is the matched rule's detail code, or RZRQ_ plus the trade type when no
                // rule matched; the value RZRQ_RZLXZCBS is folded into RZRQ_RZLXZC.
                buf.append("case NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) when 'RZRQ_RZLXZCBS' then  'RZRQ_RZLXZC' else NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) end AS C_FEE_CODE,");

                buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
                buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");

                buf.append(buildTradeDesc()).append(" C_DESC,");
                // The union's C_TD_TYPE (RZBJ, RZLX, RQLX or ZJLX) becomes the income code.
                buf.append(" a.c_td_type AS  c_ie_code,");
                buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");

                buf.append("  n_money_rec as n_money_rec,n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE,  ");
                // Inner classification: ZRZ rows are SZLX_JK, other rows with payable or paid
                // amounts and RZLXZC/RZTQHK rows are SZLX_FK, the rest SZLX_SK.
                buf.append(" case when (n_money_cop != 0 or n_money_pay != 0) and c_dt_type not in('ZRZ') then 'SZLX_FK' when c_dt_type in('RZLXZC','RZTQHK') then 'SZLX_FK' when c_dt_type = 'ZRZ' then 'SZLX_JK' else 'SZLX_SK' end as c_dv_sz_type ");
                buf.append(" ,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
                buf.append(" FROM ( SELECT ");

                // The union branches each contribute one configuration placeholder, the penalty
                // branch two; all supply the same eighteen columns in the same order, which UNION
                // ALL requires.
                buf.append(buildRzbjForPt());

                buf.append(" union all");
                buf.append(buildRzlxForPt());

                buf.append(" union all");
                buf.append(buildRqlxForPt());

                buf.append(" union all");
                buf.append(buildFxSqlForPt());
                // For INFI_JY_RZRQJYLS_HS two more branches add ZRZ principal and ZRZJX interest
                // rows, each with one more configuration placeholder, which is why the bindings
                // below add two values under the same condition.
                if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
                    buf.append(" union all");
                    buf.append(buildFxSqlForRZBJ());
                    buf.append(" union all");
                    buf.append(buildFxSqlForRZLX());
                }
                buf.append(" ) A ");
                buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
                buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
                buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
                buf.append(" and a.c_td_type = s.c_ie_code");
                // A rule without a detail code matches any trade type of its income code; a rule
                // with one matches only when the text after its first five characters equals the
                // trade type, e.g. detail RZRQ_RZFX matches RZFX.
                buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
                buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
                // The account type comes from the checked cash account of the matched rule.
                buf.append("  where n_check_state = 1) ca on s.c_ca_code = ca.c_ca_code ");
                buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
                // Rows where all four amounts are zero are excluded.
                buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
                buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
                buf.append(" AAA LEFT JOIN ");

                // T is the interest-receivable (YSLX_ZJ) balance per cash account and portfolio as
                // of the day before the business date: the latest qualifying stock on or before
                // that day plus checked vouchers after that stock date up to the same day, each
                // signed by the item's N_FUND_WAY (vouchers also by N_WAY). Example: stock 100 and
                // vouchers of 30 and -10 with direction 1 give 120.
                buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
                buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
                buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
                buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
                buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
                // Stock rows whose C_YEAR_MONTH ends in 00 are skipped, both here and in the
                // latest-date lookup, which tests the same two characters by position.
                buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
                buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
                buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // ? - 1 is Oracle date arithmetic: one calendar day before the bound business
                // date.
                buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
                buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') ");

                buf.append(" UNION ALL ");
                buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
                buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
                buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
                buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
                buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
                buf.append(" AND A.D_CHK_ACC <= ? -1 ");
                buf.append(" AND A.N_CHECK_STATE = 1 ");
                buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ')) A GROUP BY C_CA_CODE,C_PORT_CODE) T ");
                // Only guarantee-interest rows get a non-null join key, so T never matches other
                // rows and their receivable is unchanged.
                buf.append(" ON CASE WHEN AAA.C_DESC like '%担保资金利息收入项%' then AAA.C_CA_CODE end = T.C_CA_CODE AND AAA.C_PORT_CODE = T.C_PORT_CODE )");

                pst = conn.prepareStatement(buf.toString());
                int index = 0;
                // Bindings: builder parameters, two user codes, five configuration codes
                // (principal, interest, short interest, two penalty halves), two more under the
                // INFI_JY_RZRQJYLS_HS condition, then five dates: rule validity, trade date and
                // three for the balance subquery.
                index = sqlbuilder.setStatement(pst, index);
                pst.setString(index++, AppContext.getInstance().getUserCode());
                pst.setString(index++, AppContext.getInstance().getUserCode());
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
                    pst.setString(index++, cfgCode);
                    pst.setString(index++, cfgCode);
                }
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                int count = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("融资融券与收支结转业务");
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } catch (Exception ex) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("融资融券与收支结转业务");
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("融资融券与收支结转业务时失败", ex);
            } finally {
                // The two portfolio buffers are local in this branch and are cleared together with
                // the statement buffer.
                StringUtil.clearStringBuffer(buf);
                StringUtil.clearStringBuffer(htBXHPortBuf);
                StringUtil.clearStringBuffer(htBJPortBuf);
                DbFun.closeStatementFinal(pst);
            }
        }
        // Returns an empty string on success in both branches.
        return "";
    }

    /**
     * Variant used when some portfolios are in QSMS_RZRQ_MQHK_BJ mode, running two inserts. The
     * first covers the run's portfolios: principal from buildRzbjForPtForHT, ZJLX rules included
     * in the rule join, guarantee-interest receivable from the previous day's YSLX_ZJ stock for
     * the row's account, and that account copied into the secondary fields. The second reruns a
     * simpler insert limited to the BXH portfolio list bound as an array. The success log reports
     * both counts summed.
     */
    public String doRzrqSzjzBusinessForPtForHT(StringBuffer htBJPortBuf, StringBuffer htBXHPortBuf) throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        java.util.HashMap<String, String> hmReplace = new java.util.HashMap<String, String>();
        int countTwo = 0;
        int count = 0;
        try {

            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());

            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN,");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            // Here the outer select takes C_DV_SZ_TYPE and the secondary account fields from the
            // inner query.
            buf.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE, C_CA_CODE_I, C_DV_ACC_TYPE_I FROM ( ");
            buf.append(" SELECT  A.C_PORT_CODE,A.D_TRADE,");
            // HBZJ is set when either payable or paid is non-zero (an OR, where the generic method
            // requires both) or for guarantee-interest rows.
            buf.append(" CASE WHEN A.N_MONEY_COP <> 0 OR A.N_MONEY_PAY <> 0 THEN 'HBZJ' WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN 'HBZJ' ELSE ' ' END AS C_DAI_CODE, ");
            // The cash account prefers the fund account registered for the trade's shareholder
            // account (join acc) and falls back to the matched rule's account.
            buf.append(" NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') AS C_CA_CODE,");
            buf.append(" A.C_SEC_CODE AS c_sec_code, NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) AS C_FEE_CODE,");
            buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
            buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,");
            buf.append(" a.c_td_type AS  c_ie_code,");
            buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
            //担保资金利息收入取上日按现金账户汇总的组合金额
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(T.N_PORT_MONEY,0) ELSE N_MONEY_REC END  as n_money_rec, ");
            buf.append(" n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE, ");
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type, ");
            // Only guarantee-interest rows carry the account and its type into C_CA_CODE_I and
            // C_DV_ACC_TYPE_I; other rows get blanks.
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') ELSE ' ' END AS C_CA_CODE_I,");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(CA.C_DV_ACC_TYPE, ' ') ELSE ' ' END AS C_DV_ACC_TYPE_I");
            buf.append(" FROM ( SELECT ");
            // In this pass sell-to-repay rows with the particular aux sign tested in
            // buildRzbjForPtForHT add the trade fee to the repaid amount.
            buf.append(buildRzbjForPtForHT()); //融资本金
            buf.append(" union all");
            buf.append(buildRzlxForPt());//融资利息
            buf.append(" union all");
            buf.append(buildRqlxForPt());//融券利息
            buf.append(" union all");
            buf.append(buildFxSqlForPtHT());
            buf.append(" ) A ");
            // acc matches on portfolio and on the open account number equal to the trade's
            // shareholder account, checked rows only.
            buf.append(" left join T_C_CP_FUND_ACC acc on acc.c_port_code = a.c_port_code and acc.c_open_acc_no = a.c_sh_acc_code and acc.n_check_state = 1 ");
            buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
            // ZJLX is included so guarantee-interest rows, typed ZJLX by buildRzlxForPt, can find
            // their rule.
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX','ZJLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
            buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
            buf.append(" where n_check_state = 1) ca on nvl(acc.c_ca_code,s.c_ca_code) = ca.c_ca_code ");
            //上日应收利息按现金账户和组合汇总
            buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_PORT_CODE,SUM(N_PORT_MONEY) AS N_PORT_MONEY FROM T_D_AI_STOCK ");
            // D_STOCK = ? - 1 requires a stock row exactly one calendar day before the business
            // date; unlike the generic method there is no fallback to an earlier stock date.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_STOCK= ? -1 AND C_DAI_CODE = 'YSLX_ZJ' GROUP BY C_CA_CODE,C_PORT_CODE) T ");
            // The join condition tests the row's type, so only DBZJLXSR rows pick up a balance.
            buf.append(" ON A.C_DT_TYPE = 'DBZJLXSR' AND A.C_PORT_CODE = T.C_PORT_CODE AND NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') = T.C_CA_CODE");
            buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // Bindings: builder parameters, two user codes, five configuration codes, then rule
            // validity date, previous-day stock date and trade date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            count = pst.executeUpdate(); //执行
            //按传入的组合数组再插入一次
            buf.delete(0, buf.length());
            // The builder is reset with the same empty key before the second prefix is built.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());

            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN,");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE, ");
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type ");
            buf.append(" ,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
            buf.append(" FROM (SELECT  A.C_PORT_CODE,A.D_TRADE, ");
            // In this pass HBZJ requires both payable and paid amounts to be non-zero.
            buf.append(" CASE WHEN A.N_MONEY_COP <> 0 AND A.N_MONEY_PAY <> 0 THEN  'HBZJ'");
            buf.append(" ELSE ' ' END AS C_DAI_CODE, NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') AS C_CA_CODE,");
            buf.append(" A.C_SEC_CODE AS c_sec_code, NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) AS C_FEE_CODE,");
            buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
            buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,");
            buf.append(" a.c_td_type AS  c_ie_code,");
            buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
            buf.append("  n_money_rec as n_money_rec,n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE  ");
            buf.append(" FROM ( SELECT ");
            // The second pass uses the plain principal subquery and its rule join has no ZJLX, so
            // guarantee-interest rows get an account only from the fund-account join.
            buf.append(buildRzbjForPt()); //融资本金
            buf.append(" union all");
            buf.append(buildRzlxForPt());//融资利息
            buf.append(" union all");
            buf.append(buildRqlxForPt());//融券利息
            buf.append(" union all");
            buf.append(buildFxSqlForPtHT());
            buf.append(" ) A ");
            buf.append(" left join T_C_CP_FUND_ACC acc on acc.c_port_code = a.c_port_code and acc.c_open_acc_no = a.c_sh_acc_code and acc.n_check_state = 1 ");
            buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
            buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
            buf.append("  where n_check_state = 1) ca on nvl(acc.c_ca_code,s.c_ca_code) = ca.c_ca_code ");
            // The portfolio filter reads the bound array through TABLE(?) instead of
            // R_D_CLR_PARAM.
            buf.append(" where a.c_port_code in (SELECT * FROM TABLE(?))");
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
            pst = conn.prepareStatement(buf.toString());
            int indexTwo = 0;
            // Bindings: builder parameters, two user codes, five configuration codes, rule
            // validity date, the BXH portfolio array and the trade date.
            indexTwo = sqlbuilder.setStatement(pst, indexTwo);
            pst.setString(indexTwo++, AppContext.getInstance().getUserCode());
            pst.setString(indexTwo++, AppContext.getInstance().getUserCode());
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setDate(indexTwo++, DbFun.sqlDate(date));
            // The comma-separated BXH list is turned into the bound array by getPortArray.
            pst.setArray(indexTwo++, getPortArray(htBXHPortBuf.toString()));
            pst.setDate(indexTwo++, DbFun.sqlDate(date));
            countTwo = pst.executeUpdate(); //执行

            //记录日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("融资融券与收支结转业务");

            // count and countTwo are added, so the detail log shows the total of both passes.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count + countTwo, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券与收支结转业务");
            //构造日志显示头
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
            //构造内容
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("融资融券与收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            // These buffers belong to the caller; they are cleared here whether the passes succeed
            // or fail.
            StringUtil.clearStringBuffer(htBXHPortBuf);
            StringUtil.clearStringBuffer(htBJPortBuf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

    /**
     * Entry point for margin-trading transfer. It first runs OsTradeFilter.filterSzjz for
     * inBusinessKey on this connection and run log. For configuration INFI_JY_RZRQFZ_ZS it then
     * calls doSzjzBusiness twice, aggregated (true) then per security (false), and logs the
     * combined count; every other configuration goes to doRzrqSzjzBusinessForPt.
     */
    public String doRzrqSzjzBusiness() throws Exception {
        OsTradeFilter filter = new OsTradeFilter();
        filter.setConnection(conn);
        // The filter is initialised with this process's portfolio, date, clearing code and
        // configuration.
        filter.init(this.portCode, this.date, this.clrCode, this.cfgCode);
        filter.setRunLog(runLog);
        filter.filterSzjz(this.inBusinessKey);
        int jtCount = 0;
        int zfCount = 0;
        if (cfgCode.equals("INFI_JY_RZRQFZ_ZS")) {
            // Each call writes its own success entry, then one more entry carries the sum; e.g. 12
            // aggregated and 30 per-security rows log 12, 30 and 42.
            jtCount = doSzjzBusiness(true);
            zfCount = doSzjzBusiness(false);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(jtCount + zfCount, loginBuilder);
        } else {
            doRzrqSzjzBusinessForPt();
        }

        return "";
    }


    /**
     * 收支业务 返回插入值
     */
    public int doSzjzBusiness(boolean isJt) throws Exception {
        // Builds the transfer rows for configuration INFI_JY_RZRQFZ_ZS and returns the inserted
        // count. isJt true reads RZTQHK/RZMQHK principal, RZ interest, RQ/RQFHCX short interest
        // and RZFX/RQFX penalties and groups without the security code, taking its max; false
        // reads RZLXZC/DBZJLXSR interest, the short-interest payment types and RZFXZC/RQFXZC
        // penalties and keeps one row per security. Amounts are summed per portfolio, dates,
        // income code, trade type and configuration.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            // 收支结转
            sqlbuilder.setFieldToMaps(hmReplace, "");

            buf.append(sqlbuilder.buildInsSql());
            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, ");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR,  C_DV_INVEST_CLS,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,' ' AS C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE,C_CA_CODE_I,C_DV_ACC_TYPE_I FROM (SELECT C.* FROM ( SELECT  A.C_PORT_CODE,A.D_TRADE,");
            // All rows are booked to HBZJ and the account takes the max over the group's matched
            // rules; the outer select writes a blank account type.
            buf.append(" 'HBZJ' AS C_DAI_CODE, NVL(max(S.C_CA_CODE), ' ') AS C_CA_CODE,NVL(MAX(S.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ");
            // SZ type is decided on the group sums: FK when summed payable or paid is non-zero.
            buf.append(" case when SUM(A.N_MONEY_COP) <> 0 or SUM(A.N_MONEY_PAY) <> 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type, ");
            if (isJt) {
				buf.append(" max(A.C_SEC_CODE) AS c_sec_code, ");
			} else {
				buf.append(" A.C_SEC_CODE, ");
			}
            buf.append(" A.C_DT_TYPE, ");// C_DT_TYPE -收支类别
            // RQFHDZ and RQFHCX get a blank fee code; other types become RZRQ_ plus the type.
            buf.append(" CASE WHEN A.C_DT_TYPE IN ('RQFHDZ','RQFHCX') THEN ' ' ELSE 'RZRQ_'|| A.C_DT_TYPE END AS C_FEE_CODE,");// c_fee_code
            // -收支代码
            buf.append(" max(A.C_MKT_CODE) AS c_mkt_code,max(A.C_SEC_VAR_CODE) AS c_sec_var_code,");
            buf.append(" max(A.C_DC_CODE) AS c_dc_code,SUM(N_MONEY_PAY) AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,"); // C_DESC --描述
            buf.append(" a.c_td_type AS  c_ie_code,"); // C_IE_CODE
            buf.append("  sum(n_money_rec) as n_money_rec,sum(n_money_acc) as  n_money_acc,sum(n_money_cop) as n_money_cop,c_cfg_code,D_DATE,  ");
            // Investment class falls back to IC_TD when the SETTINVEST join gives nothing.
            buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, NVL(max(SETTINVEST.C_DV_INVEST_CLS), 'IC_TD') AS C_DV_INVEST_CLS ");
            buf.append(" FROM ( SELECT ");
            buf.append(buildRzbj(isJt));
            buf.append(" union all");
            buf.append(buildRzlx(isJt));
            buf.append(" union all");
            buf.append(buildRqlx(isJt));
            buf.append(" union all");
            buf.append(buildFxSql(isJt));
            buf.append(" ) A ");

            // The rule join requires a checked cash account (inner join to T_P_BI_CASH_ACC), so
            // rules whose account is unchecked are ignored.
            buf.append(" left join (select S1.*,S2.C_DV_ACC_TYPE from V_P_AO_PAY_SETT s1 ");
            buf.append(" JOIN T_P_BI_CASH_ACC S2 ON S1.C_CA_CODE = S2.C_CA_CODE ");
            buf.append(" where  S1.N_CHECK_STATE = 1 AND S2.N_CHECK_STATE = 1  ");
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            // The rule's detail code after its first five characters must equal the trade type;
            // unlike the generic method, rules without a detail code do not match.
            buf.append("  and nvl(a.c_dt_type,'') =  substr(s.c_ie_detail_code,6) ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            //设置组合
            buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0)");
            if (isJt) {
				// Aggregated mode groups without the security code; per-security mode adds it.
				buf.append(" GROUP BY A.C_PORT_CODE,A.D_TRADE,A.D_DATE,C_TD_TYPE,  A.C_DT_TYPE, A.C_CFG_CODE)");
			} else {
				buf.append(" GROUP BY A.C_PORT_CODE,A.D_TRADE,A.D_DATE,C_TD_TYPE,  A.C_DT_TYPE,A.C_SEC_CODE, A.C_CFG_CODE)");
			}
            // The NOT EXISTS drops RQFHDZ/RQFHCX groups for a portfolio once a checked RQLX row
            // with flag H, Z_H or S_H exists for the business date; other types are unaffected.
            buf.append(" C WHERE NOT EXISTS (select 1 from T_D_AC_TRADE_SETT SETT WHERE SETT.D_TRADE = ? AND SETT.C_DATA_IDF IN ('H','Z_H','S_H') AND SETT.N_CHECK_STATE = 1 AND SETT.C_IE_CODE = 'RQLX' AND C.C_PORT_CODE = SETT.C_PORT_CODE AND C.C_DT_TYPE IN ('RQFHDZ','RQFHCX') ))"); // 去掉融券转股的融券利息
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // Bindings: builder parameters, two user codes, five configuration codes (one each for
            // principal, interest and short interest, two for penalties), then the rule validity
            // date, the trade date and the NOT EXISTS date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        // Returns the inserted count so doRzrqSzjzBusiness can total both passes; on failure the
        // exception propagates instead.
        return count;
    }

    /**
     * 收支业务 分项清算（C_DT_TYPE='ZJLX'）
     */
    public String doSzjzBusiness() throws Exception {
        // The argument-free overload copies ZJLX trades of the processing date D_DATE and
        // configuration one-to-one into the settlement table, with target expressions from the
        // builder's ZJLX field map; it is unrelated to the boolean overload despite the shared
        // name.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "ZJLX");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append("   from R_D_OS_TRADE A ");
            // This filters on D_DATE, the processing date, not on D_TRADE.
            buf.append("   WHERE a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? and C_DT_TYPE='ZJLX' ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

	/**
	 * 插入港股通证券组合费结算数据
	 */
	public String doGgtSzjzBusiness() throws Exception {
		// Inserts the securities portfolio fee (QSK_ZQF) for QSKX trades processed on the business
		// date as two legs per group of trades: a payable-only leg on the trade date and an HBZJ
		// cash leg whose D_TRADE is the settlement day from GETDAY_MKT. Amounts are summed per
		// group, and the cash account comes from the most specific of the four settlement-rule
		// joins.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			sqlbuilder.setFieldToMaps(hmReplace, "");


			buf.append(this.sqlbuilder.buildInsSql());

			// The inner query already groups, so the outer select only adds the sequence id and
			// the constant SZ type.
			buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
			buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
			buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
			buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
			buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
			buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
			buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,'SZLX_FK' as c_dv_sz_type,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I  FROM (SELECT a.c_port_code, a.c_td_type, ");
			buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, NVL(COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
			buf.append(" 'QSK_ZQF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
			buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, NVL(COALESCE(s.c_td_chan_code,s2.c_td_chan_code), ' ') AS c_td_chan_code, ");
			buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '证券组合费' AS C_DESC, ");
			buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') c_update_time, ");
			buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
			// SUM(NVL(…,0)) counts trades with null money as zero within the group.
			buf.append(" 0 AS n_money_acc, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
			buf.append(this.buildPaySettDetailForGgt());
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			// Filtering is on D_DATE, matching deleteGgt.
			buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? ");
			// The group also includes every rule column used above, so trades matching different
			// rules stay in separate rows.
			buf.append(" GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_DT_TYPE,A.C_CFG_CODE,S.C_TD_CHAN_CODE,S.C_DV_DATE_TYPE,S.C_DV_ACC_TYPE,S.C_CA_CODE,S.N_SETT_DAYS, ");
			buf.append(" S1.C_TD_CHAN_CODE,S1.C_DV_DATE_TYPE,S1.C_DV_ACC_TYPE,S1.C_CA_CODE,S1.N_SETT_DAYS, ");
			buf.append(" S2.C_TD_CHAN_CODE,S2.C_DV_DATE_TYPE,S2.C_DV_ACC_TYPE,S2.C_CA_CODE,S2.N_SETT_DAYS, ");
			buf.append(" S3.C_TD_CHAN_CODE,S3.C_DV_DATE_TYPE,S3.C_DV_ACC_TYPE,S3.C_CA_CODE,S3.N_SETT_DAYS,SETTINVEST.C_DV_INVEST_CLS ");


			buf.append(" UNION ALL SELECT a.c_port_code, a.c_td_type, ");
			// Unlike the depositary-fee methods there is no D_SETT_FACT fallback: GETDAY_MKT is
			// called even when no rule supplies a day count.
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
			buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) AS d_trade,");
			buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
			buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
			buf.append(" 'QSK_ZQF' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
			buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, NVL(COALESCE(s.c_td_chan_code,s2.c_td_chan_code), ' ') AS c_td_chan_code, ");
			buf.append(" a.c_dc_code, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_pay, 'Z' AS c_data_idf, '证券组合费' AS C_DESC, ");
			buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
			buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
			buf.append(" 0 AS n_money_acc, SUM(NVL(a.N_TD_MONEY,0)) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
			buf.append(this.buildPaySettDetailForGgt());
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			buf.append(" WHERE A.C_DT_TYPE='QSKX'  AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? ");
			buf.append(" GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_DT_TYPE,A.C_CFG_CODE,S.C_TD_CHAN_CODE,S.C_DV_DATE_TYPE,S.C_DV_ACC_TYPE,S.C_CA_CODE,S.N_SETT_DAYS, ");
			buf.append(" S1.C_TD_CHAN_CODE,S1.C_DV_DATE_TYPE,S1.C_DV_ACC_TYPE,S1.C_CA_CODE,S1.N_SETT_DAYS, ");
			buf.append(" S2.C_TD_CHAN_CODE,S2.C_DV_DATE_TYPE,S2.C_DV_ACC_TYPE,S2.C_CA_CODE,S2.N_SETT_DAYS, ");
			buf.append(" S3.C_TD_CHAN_CODE,S3.C_DV_DATE_TYPE,S3.C_DV_ACC_TYPE,S3.C_CA_CODE,S3.N_SETT_DAYS,SETTINVEST.C_DV_INVEST_CLS) ");


			pst = conn.prepareStatement(buf.toString());
			int index = 0;

			// Bindings repeat the same fifteen-value pattern per branch: user code, twelve
			// rule-join values (QSKX, QSK_ZQF and the date for each of four joins), then the date
			// and configuration of the branch's WHERE.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, this.cfgCode);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "QSKX");
			pst.setString(index++, "QSK_ZQF");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, this.cfgCode);

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("港股通证券组合费清算");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通证券组合费清算");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通证券组合费清算");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通证券组合费清算时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/**
	 * 港股通费用返还项的清算，处理前先删除当天此清算流程所产生的结算数据
	 *
	 * @throws Exception
	 */
	public String doFyfhxProcess() throws Exception {
		// Rebuilds fee-refund rows: deletes the FYFHX rows of the business date and configuration
		// (any data flag), then inserts one ZFJZ row per FYFHX trade of that date with the
		// refunded N_TD_MONEY as arrival amount, fee code ZQL_JYSXF, investment class IC_TD and
		// the account found by the settlement-account join.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		// A local SqlAssistant supplies the settlement-account join; the shared one is not used
		// here.
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('FYFHX') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
			// The buffer is emptied and reused for the insert after the delete has executed.
			buf.setLength(0);

			// The FYFHX key selects the field expressions buildFieldAsSql will use for this inner
			// layout.
			sqlbuilder.setFieldToMaps(hmReplace, "FYFHX");

			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM (SELECT A.*,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");

			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" 'FYFHX' AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			// C_IE_CODE is the trade's own type, which the WHERE pins to FYFHX.
			buf.append(" A.C_DT_TYPE AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" NVL(A.C_DC_CODE,'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			buf.append(" 0 AS N_MONEY_COP, ");
			buf.append(" 0 AS N_MONEY_PAY, ");
			buf.append(" 'SS' AS C_DV_ISSUE_MODE, ");
			buf.append(" 'IC_TD' C_DV_INVEST_CLS, ");// 默认为IC_TD
			buf.append(" 'PT' AS C_DTA_CODE, ");
			buf.append(" 'ZQL_JYSXF' AS C_FEE_CODE ");

			buf.append(" from R_D_OS_TRADE A ");

			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) A ");

			// The settlement-account join attaches to the inner alias A, and CA then supplies the
			// account type of the account it finds.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");

			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;

			index = this.sqlbuilder.setStatement(pst, index);

			// select where 中的条件赋值
			pst.setString(index++, "FYFHX");
			// The date binds the trade-date condition; the source trades are not filtered by
			// configuration.
			pst.setDate(index++, DbFun.sqlDate(date));

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("费用返还项");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("费用返还项");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "费用返还项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("费用返还项时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
    /**
     * Batch-inserts one ZJLX receipt row per PaySettTrade passed in. The VALUES list fixes TD type
     * ZFJZ, data flag Z, the literal INFI_JC_NFUND, check state 1, income code ZJLX and SZ type
     * SZLX_SK, and binds seventeen values per row positionally, so it must stay aligned with
     * buildInsSql's column list.
     */
    public String doJxSettProcess(List<PaySettTrade> tradePojos) throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" VALUES(SEQU_D_AC_TRADE_SETT.NEXTVAL,?,'ZFJZ',?,' ',' ',' ',' ',' ',?,?,");
            buf.append(" ' ',' ',' ',' ',' ',?,' ',' ',' ',?,?,'Z','INFI_JC_NFUND',1,?,?,?,?, ");
            buf.append(" 'ZJLX',?,?,?,?,null,'SZLX_SK',?,?) ");
            pst = this.conn.prepareStatement(buf.toString());
            // The timestamp is taken once, so all rows of the batch carry the same update and
            // check time.
            String nowTime = DateUtil.getNow();
            for(PaySettTrade tradepojo :tradePojos){
                int index = 1;
                pst.setString(index++, tradepojo.getC_PORT_CODE());
                // D_TRADE arrives as yyyyMMdd text and is parsed before binding.
                pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(),"yyyyMMdd")));
                pst.setString(index++, tradepojo.getC_DAI_CODE());  //C_DAI_CODE
                pst.setString(index++, tradepojo.getC_CA_CODE());   //C_CA_CODE
                pst.setString(index++, tradepojo.getC_DV_ACC_TYPE());   //C_DV_ACC_TYPE
                pst.setString(index++, tradepojo.getC_DC_CODE());   //C_DC_CODE
                // Amounts arrive as objects and are converted with doubleValue; a null amount
                // throws NullPointerException, which the catch logs and wraps.
                pst.setDouble(index++, tradepojo.getN_MONEY_PAY().doubleValue());  //N_MONEY_PAY
                pst.setString(index++, ContextFactory.getContext().getUserCode());
                pst.setString(index++, nowTime);
                pst.setString(index++, ContextFactory.getContext().getUserCode());
                pst.setString(index++, nowTime);
                pst.setDouble(index++, tradepojo.getN_MONEY_REC().doubleValue());   //N_MONEY_REC
                pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue());//N_MONEY_ACC
                pst.setDouble(index++, tradepojo.getN_MONEY_COP().doubleValue());   //N_MONEY_COP
                pst.setString(index++, cfgCode);
                pst.setString(index++, tradepojo.getC_CA_CODE_I());
                pst.setString(index++, tradepojo.getC_DV_ACC_TYPE_I());
                pst.addBatch();
            }
            // executeBatch is skipped for an empty list, leaving count as an empty array, so a
            // call with no trades logs 0.
            int[] count = new int[0];
            if(tradePojos.size() != 0){
                count = pst.executeBatch();
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            // count.length is the number of batched statements, one per trade, not a sum of
            // affected rows.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count.length, loginBuilder);
            return "";
        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成收支结转业务");
            loginBuilder.setBusiItemName("收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务执行失败", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Inserts capital-interest (ZJLX) rows from the trades of the processing date and
     * configuration, one per trade, with arrival amount N_TD_MONEY and a receivable equal to the
     * prior interest-receivable balance of the trade's cash account. The builder's QQ field map
     * shapes the target fields, and afterwards autoBuildFundAcc registers fund accounts for cash
     * accounts seen in the trades.
     */
    public String doBusinessZjlx() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst=null;
        HashMap<String,String> hmReplace= new HashMap<String,String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace,"QQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM( ");
            buf.append(" SELECT A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_DC_CODE, ");
            buf.append(" A.D_TRADE, ");
            buf.append(" A.D_DATE, ");
            buf.append(" A.C_BUSI_TYPE, ");
            buf.append(" 'HBZJ' C_DAI_CODE, ");
            buf.append(" A.C_DT_TYPE AS C_IE_CODE, ");
            // The trade's C_DA_CODE serves as both the main and the secondary cash account,
            // C_DV_TYPE_SUB as the account type, and C_DTA_CODE is carried as the SZ type.
            buf.append(" A.C_DA_CODE AS C_CA_CODE, ");
            buf.append(" A.C_DTA_CODE AS C_DV_SZ_TYPE, ");
            buf.append(" A.C_DA_CODE AS C_CA_CODE_I,");
            buf.append(" A.C_DV_TYPE_SUB AS C_DV_ACC_TYPE_I,");
            buf.append(" A.N_TD_MONEY AS N_MONEY_ACC_JXJE,");
            buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");
            buf.append(" NVL(S.N_PORT_MONEY, 0) AS N_MONEY_REC, ");
            buf.append(" A.C_DV_TYPE_SUB AS C_DV_ACC_TYPE, ");
            buf.append(" A.C_AUX_SIGN AS C_DESC, ");
            buf.append(" ' ' AS C_PORT_CLS_CODE, ");
            buf.append(" ' ' AS C_FEE_CODE, ");
            buf.append(" ' ' C_DV_FEE_TYPE, ");
            buf.append(" ' ' C_DTA_CODE, ' ' C_DV_ISSUE_MODE, ");
            buf.append(" ' ' C_DV_VAR_DUR, NVL(SETTINVEST.C_DV_INVEST_CLS, ' ') AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' C_SEC_CODE,' ' C_NET_CODE, ");
            buf.append(" ' ' C_MKT_CODE,' ' C_SEC_VAR_CODE, ");
            buf.append(" ' ' C_DS_CODE,' ' C_TD_CHAN_CODE, ");
            buf.append(" 0 AS N_MONEY_PAY,0 N_MONEY_COP, ");
            // C_CA_CODE_BAK prefers the account of a matching reserve-fund row (join F) and falls
            // back to the fund account registered for the trade's shareholder account.
            buf.append(" Nvl(F.C_DA_CODE , ac1.C_CA_CODE) as C_CA_CODE_BAK,");
            // t_money exposes the portfolio-level ACC_TD_BAIL interest balance to the builder's
            // field expressions.
            buf.append(" NVL(T.N_PORT_MONEY,0) AS t_money");
            buf.append(" FROM R_D_OS_TRADE A ");
            // ac1 takes, per open account number and portfolio, the highest checked fund-account
            // code whose cash account is checked.
            buf.append(" LEFT JOIN (SELECT A.C_OPEN_ACC_NO, A.C_PORT_CODE, A.C_CA_CODE,B.C_DV_ACC_TYPE  FROM (SELECT C_OPEN_ACC_NO,C_PORT_CODE,MAX(C_CA_CODE) AS C_CA_CODE  FROM T_C_CP_FUND_ACC WHERE N_CHECK_STATE = 1 GROUP BY C_OPEN_ACC_NO, C_PORT_CODE) A  JOIN T_P_BI_CASH_ACC B ON A.C_CA_CODE = B.C_CA_CODE WHERE B.N_CHECK_STATE = 1) ac1  ON  A.C_SH_ACC_CODE = ac1.C_OPEN_ACC_NO ");
            // For option-margin rows (aux sign containing 期权保证金), F finds the reserve-fund row
            // (aux sign containing 期权备付金) of the same portfolio, processing date, trade date and
            // settlement date.
            buf.append(" left join (select C_DA_CODE,C_PORT_CODE,D_DATE,D_SETT,D_TRADE from R_D_OS_TRADE where C_AUX_SIGN like '%期权备付金%') F on a.C_AUX_SIGN like '%期权保证金%'  and F.C_PORT_CODE = A.C_PORT_CODE and F.D_DATE = A.D_DATE  and F.D_TRADE = A.D_TRADE and F.D_SETT = A.D_SETT " );
            buf.append(" LEFT JOIN ");
            // S is the interest-receivable (YSLX_ZJ) balance per cash account and portfolio as of
            // the day before the business date: latest qualifying stock plus checked vouchers
            // after it, signed by the item directions.
            buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
            buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
            buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
            buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
            buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
            buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.D_CHK_ACC <= ? -1 ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ')) A GROUP BY C_CA_CODE,C_PORT_CODE) S ");
            // S joins on account and portfolio, so each trade sees its own account's balance.
            buf.append(" ON S.C_CA_CODE = A.C_DA_CODE AND S.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append(" LEFT JOIN ");
            // T repeats the S computation restricted to ACC_TD_BAIL accounts.
            buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
            buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
            buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
            buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
            buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') and A.C_DV_ACC_TYPE = 'ACC_TD_BAIL'");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
            buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
            buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
            buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
            buf.append(" AND A.D_CHK_ACC <= ? -1 ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') and A.C_DV_ACC_TYPE = 'ACC_TD_BAIL') A GROUP BY C_CA_CODE,C_PORT_CODE) T ");
            // T joins on portfolio only, not on account.
            buf.append(" ON T.C_PORT_CODE = A.C_PORT_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_DATE = ? AND A.C_CFG_CODE = ? ");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Bindings: builder parameters, three dates for S and three for T (each used as ? -
            // 1), then the processing date and configuration.
            index = sqlbuilder.setStatement(pst,index);
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            // Fund-account registration runs only after the insert succeeded; a failure there,
            // already logged by autoBuildFundAcc, is caught and logged again by this method's
            // catch.
            this.autoBuildFundAcc();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "实现收支结转");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Failures here are wrapped in LogbackException rather than LogedException, after the
            // same detail-log entry.
            throw new LogbackException("处理收支结转业务时失败", ex);
        }finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }
	
	/**
	 * Inserts capital-interest (ZJLX) receipt rows from R_D_OD_CJZHJX, one per interface row, with
	 * arrival N_TD_MONEY and receivable T computed from ledger balances. T is a union of one
	 * balance subquery per (portfolio, account) interest date returned by accrualDateByAccrCash;
	 * when that map is empty the method returns without inserting or logging. The builder's
	 * CJYLZHJX field map shapes the target fields.
	 */
	public String doCjylSzjzBusiness() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		StringBuffer buf1 = new StringBuffer();
		HashMap<String ,String> hmReplace = new HashMap<String ,String>();//这个map 是为了拼日期方言表达式

		int count = 0;
		try {			
			sqlbuilder.setFieldToMaps(hmReplace, "CJYLZHJX");	// 获取不同数据库表达日期方言的表达式	
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE, ");//组合代码
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" 'ZJLX' AS C_IE_CODE, ");
			// D_TRADE and D_DATE both come from the row's C_VALID text.
			buf.append(" TO_DATE(A.C_VALID, 'yyyy-MM-dd') AS D_TRADE,");//交易日期
			buf.append(" ' ' AS C_DTA_CODE,  ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE,");//发行类型
			buf.append(" ' ' AS C_DV_VAR_DUR, ' ' AS C_DV_FEE_TYPE,");// 期限品种；收费类型
			buf.append(" ' ' AS C_MKT_CODE,' ' AS C_NET_CODE,' ' AS C_FEE_CODE,' ' AS C_SEC_CODE, ");//市场代码；网络代码;费用代码;证券代码
			buf.append(" ' ' AS C_SEC_VAR_CODE, ");
			buf.append(" ' ' AS C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_PORT_CLS_CODE, ");//组合类别
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			// C_ACC_EX_RES_CLEAR is used for both cash-account fields; ACC2 supplies its account
			// type only when that type is non-blank.
			buf.append(" A.C_ACC_EX_RES_CLEAR AS C_CA_CODE, ");//资金账户
			buf.append(" ' ' AS C_DS_CODE, ");
			buf.append(" ' ' AS C_TD_CHAN_CODE, ");//交易通道
			buf.append(" A.C_DC_CODE, ");
			buf.append(" NVL(T.N_PORT_MONEY, 0) AS N_MONEY_REC, ");//收款金额
			buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");//实收(付)金额 
			buf.append(" ACC2.C_DV_ACC_TYPE, ");// 账户类别
			buf.append(" 0 AS N_MONEY_COP, ");// 转入资金
			buf.append(" 0 AS N_MONEY_PAY, ");// 转出资金
			buf.append(" ' ' AS C_DESC, ");// 描述
			buf.append(" TO_DATE(A.C_VALID, 'yyyy-MM-dd') AS D_DATE, ");// 日期
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE, ");//收支类型
			buf.append(" A.C_ACC_EX_RES_CLEAR AS C_CA_CODE_I, ");// 资金账户
			buf.append(" ACC2.C_DV_ACC_TYPE AS C_DV_ACC_TYPE_I ");// 账户类别
			buf.append(" FROM (SELECT C_PORT_CODE, N_TD_MONEY, C_ACC_ACCOUNT, C_ACC_EX_RES_CLEAR, C_VALID, C_DC_CODE ");
			buf.append(" FROM R_D_OD_CJZHJX) A ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DV_ACC_TYPE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");// 现金账户 基础信息表
			buf.append(" WHERE N_CHECK_STATE = 1 and trim(C_DV_ACC_TYPE) is not null) ACC2 ");
			buf.append(" ON A.C_ACC_EX_RES_CLEAR = ACC2.C_CA_CODE ");
			buf.append(" left join( SELECT C_PORT_CODE, C_CA_CODE,SUM (N_PORT_MONEY) AS N_PORT_MONEY FROM ( ");
					// Each branch computes, per ledger code, the opening balance N_PM_INI plus the
					// signed vouchers of the month; the outer query then sums per portfolio and
					// account.
					buf1.append(" SELECT C_PORT_CODE, C_KM_CODE, SUM (N_PM_BAL) + bal.N_PM_INI AS N_PORT_MONEY,bal.C_CA_CODE as C_CA_CODE");//组合 科目代码 金额
						buf1.append(" FROM (SELECT  a.C_PORT_CODE, a.C_KM_Code,c.N_WAY AS N_WAY,");
							buf1.append(" (CASE WHEN c.N_WAY = 1 THEN a.N_Way * a.N_Port_Money WHEN c.N_WAY = -1 THEN a.N_Way * a.N_Port_Money ELSE 0 END)");
							buf1.append(" AS N_PM_BAL, n.N_PM_INI,n.C_CA_CODE FROM T_D_AI_ACT_VAL a LEFT JOIN");
							buf1.append(" (SELECT *  FROM T_F_SC_KM  WHERE N_Detail = 1 AND C_Plan_Code = 'QKM' AND N_ORDER = 0) b");// 平台科目设置
							// This portfolio condition sits in the ON clause of the left join to
							// the ledger definitions.
							buf1.append(" ON a.C_Port_Code = ? AND a.C_KM_CODE_T = b.C_KM_CODE AND a.C_DV_KM_Cls = b.C_DV_KM_Cls AND a.C_DC_CODE = b.C_DC_CODE JOIN");
							buf1.append(" (SELECT C_DAI_CODE, C_DV_KM_Cls, N_FUND_WAY AS N_WAY FROM T_S_Dai_Item) c ON  a.C_Dai_Code = c.c_Dai_Code AND a.C_DV_KM_Cls = c.C_DV_KM_Cls JOIN");
								buf1.append(" (SELECT a.C_Port_Code,a.D_Stock AS D_BAL,a.C_KM_Code, c.N_WAY AS N_WAY,N_Port_Money AS N_PM_INI,N_Port_Money AS N_PM_BAL,");
								buf1.append("  a.C_CA_CODE AS C_CA_CODE FROM T_D_Ai_Stock a  LEFT JOIN (SELECT C_KM_CODE,C_KM_CODE_P, C_DV_KM_Cls, C_DC_CODE FROM T_F_SC_KM");
								buf1.append(" WHERE N_Detail = 1 AND C_PLAN_CODE ='QKM' AND N_ORDER = 0) b ON a.C_KM_CODE_T = b.C_KM_CODE AND a.C_DV_KM_Cls =");
								buf1.append(" b.C_DV_KM_Cls AND a.C_DC_CODE = b.C_DC_CODE  JOIN (SELECT C_DAI_CODE, N_FUND_WAY AS N_WAY, C_DV_KM_Cls FROM T_S_Dai_Item) c");
								buf1.append(" ON  a.C_Dai_Code = c.c_Dai_Code AND a.C_DV_KM_Cls =c.C_DV_KM_Cls WHERE a.C_Port_Code = ?");
								buf1.append(" AND LENGTH (LTRIM (a.C_KM_CODE)) > 0 AND C_Year_Month =  (select to_char(add_months(?,-1), 'yyyymm') from dual)  and substr(a.C_KM_CODE,0,4)='1204' and substr(a.C_KM_CODE,-3)=?");
								buf1.append(" AND D_Stock = (select last_day(add_months(?,-1)) last_day from dual)) n ON n.C_KM_CODE = a.C_KM_CODE WHERE  a.C_Port_Code = ? AND a.N_CHECK_STATE = 1");
								buf1.append(" AND LENGTH (LTRIM (a.C_KM_CODE)) > 0 AND (a.D_Chk_Acc BETWEEN");
									buf1.append(" to_date((select to_char(trunc(add_months(last_day(?), -1) + 1), 'yyyy-mm-dd') from dual),'yyyy-mm-dd')");
									buf1.append(" AND ?)) bal GROUP BY bal.C_KM_Code, bal.N_PM_INI,C_CA_CODE,C_PORT_CODE ");

				String sql = " ";
				Map<List<String>,Date> map = new HashMap<List<String>,Date>();
				map  = accrualDateByAccrCash();
				if(map.size() == 0){//为空的话结束处理，不影响后续执行
					return "";
				}
				// 每个结息日对应一段 union 子查询
				for(int i = 0; i < map.size(); i++){
					if(i==0){
						sql +=buf1.toString();
					}else{
						sql +=" union" + buf1.toString();
					}
					
				} 			
			buf.append(sql);
			
			buf.append(" )GROUP BY C_PORT_CODE,C_CA_CODE )t ON  T.C_PORT_CODE = A.C_PORT_CODE and A.C_ACC_ACCOUNT=T.C_CA_CODE)");
			pst = conn.prepareStatement(buf.toString());
				
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			for(Map.Entry<List<String> ,Date> newMap : map.entrySet()){
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
				pst.setString(index++, newMap.getKey().get(1));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
			}
			count = pst.executeUpdate();
		
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
			return "";
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转业务");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName())
							.append("]").append("收支结转业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("执行收支结转业务时失败", ex);
		} finally {
			buf.delete(0, buf.length());
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 根据T_P_AO_ACCR_CASH来处理结息日和冲销日
	 * @return
	 * @throws Exception
	 */
	public Map<List<String>,Date> accrualDateByAccrCash() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		Date JXDate  = null;
		Map<List<String>,Date> map = new HashMap<List<String>,Date>();
		try{
			buf.append(" SELECT L.C_PORT_CODE,L.C_CA_CODE,R.C_PARA_VALUE，L.N_MARK_DAYS,L.C_DV_SETT_FREQ,L.C_DV_DATE_TYPE,L.C_HDAY_CODE,t.C_VALID  from T_P_AO_ACCR_CASH L");
			buf.append(" LEFT JOIN T_P_AO_ACCR_CASH_PARA R ON (R.C_IDEN_RELA = L.C_IDEN AND R.C_PARA_CODE = 'accrualDays')");
			buf.append(" join (select C_VALID,C_ACC_ACCOUNT from  R_D_OD_CJZHJX )t on t.C_ACC_ACCOUNT=L.C_CA_CODE ");
			buf.append(" WHERE L.N_CHECK_STATE = 1 AND L.C_PORT_CODE in (select c_port_code from r_d_clr_param)");
			buf.append(" AND L.D_BEGIN <= ? AND L.D_END >= ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date)); 
			pst.setDate(2, DbFun.sqlDate(date)); 
			rs = pst.executeQuery();
			while(rs.next()){
				List<String> list = new ArrayList<String>();
				String portCode = rs.getString("C_PORT_CODE");
				String caCode = rs.getString("C_CA_CODE");
				String paraValue = rs.getString("C_PARA_VALUE");
				int markDays = rs.getInt("N_MARK_DAYS");
				String settFreq = rs.getString("C_DV_SETT_FREQ");
				String dateType = rs.getString("C_DV_DATE_TYPE");
				String hdayCode = rs.getString("C_HDAY_CODE");
				String valid = rs.getString("C_VALID");
				Date firstDay = null;
				if(settFreq !=null && settFreq.equals("CF_MONTH")){//月结息
					firstDay = DateUtil.getFirstNatureDayOnMonth(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_SEASON")){//季结息
					firstDay = DateUtil.getFirstNatureDayOnQuarter(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_YEAR")){//年结息
					firstDay = DateUtil.getFirstNatureDayOnYear(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_SEASON_END")){//季度末结息
					firstDay = DateUtil.getFirstNatureDayOnQuarterEnd(this.date);
				}else{
					continue;
				}
				
				if(firstDay == null){
					continue;
				}
				
				if((!StringUtil.IsNullOrEmptyT(dateType)) && ("DT_WORKDAY".equals(dateType))){ //如果是工作日
	
					boolean isWork = HolidaysAide.isWorkDay(firstDay, hdayCode);
					
					if(isWork){
						JXDate = HolidaysAide.getTargetDateOnHoliday(firstDay, hdayCode, markDays-1, "DATETYPE_WORK"); //结息日
					}else{
						JXDate = HolidaysAide.getTargetDateOnHoliday(firstDay, hdayCode, markDays, "DATETYPE_WORK"); //结息日
					}
					
				} else if( (!StringUtil.IsNullOrEmptyT(dateType)) && ("DT_NA_WD".equals(dateType))) { //DT_NA_WD 按自然日推算，业务日期非工作日时取下一工作日
					JXDate = YssFun.addDay(firstDay, markDays-1); //结息日

					boolean isWork = HolidaysAide.isWorkDay(this.date, hdayCode);
					if(!isWork){
						JXDate = HolidaysAide.getTargetDateOnHoliday(this.date, hdayCode, 1, "DATETYPE_WORK"); //结息日
					}
				}else{
					JXDate = YssFun.addDay(firstDay, markDays-1); //结息日
				}
				
				if(DateUtil.stringtoDate(valid, "yyyyMMdd").before(JXDate)){//若结息日晚于业务的启用日期，取启用日期
					JXDate = YssFun.toDate(valid, "yyyyMMdd");
				}
				
				if("0".equals(paraValue)){//冲销
					JXDate = YssFun.addDay(JXDate, -1);
				}
				//添加结息日到map中
				list.add(portCode);
				list.add(caCode);
				map.put(list, JXDate);
			}
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("推算基准结息日");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName())
							.append("]").append("推算基准结息日").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("推算基准结息日查询时失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);	
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return map;		
	}
	//增加资金账户时直接生成对应的产品资金账户
		private String autoBuildFundAcc() throws Exception{
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			try {
				buf.append(" INSERT INTO T_C_CP_FUND_ACC( ");
				buf.append(" C_IDEN, ");
				buf.append(" C_PORT_CODE, ");
				buf.append(" C_CA_CODE, ");
				buf.append(" C_DC_CODE, ");
				buf.append(" C_OPEN_ADDR, ");
				buf.append(" C_OPEN_ACC_NO, ");
				buf.append(" C_SYS_CODE, ");
				buf.append(" C_USAGE, ");
				buf.append(" C_DESC, ");
				buf.append(" N_CHECK_STATE, ");
				buf.append(" C_UPDATE_BY, ");
				buf.append(" C_UPDATE_TIME, ");
				buf.append(" C_CHECK_BY, ");
				buf.append(" C_CHECK_TIME, ");
				buf.append(" C_OPEN_ACC_NAME, ");
				buf.append(" D_BEGIN, ");
				buf.append(" D_END, ");
				buf.append(" C_ORG_CODE, ");
				buf.append(" C_HOLDER) ");			
				buf.append(" SELECT SEQU_C_CP_FUND_ACC.NEXTVAL,A.C_PORT_CODE,A.C_DA_CODE,A.C_DC_CODE,A.C_SH_ACC_CODE, ");
				buf.append(" A.C_SH_ACC_CODE,' ' AS C_SYS_CODE,' ' AS C_USAGE,'' AS C_DESC,1 AS N_CHECK_STATE, ");
				buf.append(" ? ,TO_CHAR (SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME,? ,TO_CHAR (SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, ");
				buf.append(" case when C_AUX_SIGN like '%期权%保证金%' then A.C_SH_ACC_CODE || '(保证金)' when C_AUX_SIGN like '%期权%备付金%' then A.C_SH_ACC_CODE || '(备付金)' else A.C_SH_ACC_CODE end, TO_DATE('19900101','YYYYMMDD') AS D_BEGIN,TO_DATE('99981231','YYYYMMDD') AS D_END, ");
				buf.append(" '' AS C_ORG_CODE,' ' AS C_HOLDER ");
				buf.append(" FROM R_D_OS_TRADE A left join(select distinct* from (SELECT C_PORT_CODE, C_ASS_CODE FROM T_P_AB_PORT b left join T_D_OD_ZHJX z on z.c_zcdm = b.C_ASS_CODE WHERE N_CHECK_STATE = 1 ))P on A.C_PORT_CODE = P.C_PORT_CODE WHERE C_BUSI_TYPE = 'N' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND A.C_CFG_CODE = ? and not exists ( select 1 from T_C_CP_FUND_ACC acc where acc.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and acc.C_CA_CODE = a.C_DA_CODE)");
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1,AppContext.getInstance().getUserCode());
				pst.setString(2,AppContext.getInstance().getUserCode());
				pst.setDate(3, DbFun.sqlDate(date));
				pst.setString(4, cfgCode);
				int count = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("产品账户信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						count, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("产品账户信息");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this
						.getBusPrefixName()).append("]").append("产品账户信息")
						.toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("产品账户信息时失败", ex);
			} finally {
				StringUtil.clearStringBuffer(buf);
				DbFun.closeStatementFinal(pst);
			}
			return "";
		}

    private String buildTradeDesc() {
        StringBuffer query = new StringBuffer();

        query.append(" decode(c_dt_type,'RZTQHK','融资提前还款',");
        query.append(" 'RZMQHK','融资卖券还款',");
        query.append(" 'RZFX','融资罚息',");
        query.append(" 'RZFXZC','融资罚息支出',");
        query.append(" 'RQFX','融券罚息',");
        query.append(" 'RQFXZC','融券罚息支出',");
        query.append(" 'RQFHDZ','融券分红偿还金额到账',");
        query.append(" 'RQPGDZ','融券配股偿还金额到账',");
        query.append(" 'RQPSZQDZ','融券派送债券偿还金额到账',");
        query.append(" 'RQFHCX','融券分红除息',");
        query.append(" 'RZLXZC','融资利息支出',");
        query.append(" 'RQLXZC','融券利息支出',");
        query.append(" 'RQ','融券计息',");
        query.append(" 'RZ','融资计息',");
        query.append(" 'RQQYJX','融券权益计息',");
        query.append(" 'RQQYLXZC','融券权益利息支付',");
        query.append(" 'DBZJLXSR','担保资金利息收入项',");
        query.append(" 'RZ_JJ_CN','基金融资计息',");
        query.append(" 'RQ_JJ_CN','基金融券计息',");
        query.append(" 'RZ_ZQ_CN','债券融资计息',");
        query.append(" 'YDRQ','约定融券',");
        query.append(" 'YDRQGH','约定融券归还',");
        query.append(" 'ZRZ','再融资',");
        query.append(" 'ZRZJX','再融资计息',");
        query.append(" 'HRQQY','还融券权益',");
        query.append("' ') as  ");

        return query.toString();
    }

    private String buildRzbj(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,n_td_money as n_money_pay /*支付*/,");
        query
            .append("  c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,n_td_money  as n_money_cop /*应付*/,D_DATE  from R_D_OS_TRADE");
        if (jt) {
            query.append(" where c_dt_type in ('RZTQHK','RZMQHK') ");
        } else {
            query.append(" where c_dt_type = '1' ");
        }
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

    private String buildRzbjForPt() {
        StringBuffer query = new StringBuffer();
        query
                .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code,n_td_money as n_money_pay /*支付*/,");
        query
                .append("  c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
                .append(" 0 as n_money_acc /*到账*/,n_td_money  as n_money_cop /*应付*/,D_DATE,c_aux_sign  from R_D_OS_TRADE");
        query.append(" where c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN'"
                + ",'RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') ");
        query.append(" and c_cfg_code = ? ");
        return query.toString();
    }

    private String buildRzbjForPtForHT() {
        StringBuffer query = new StringBuffer();
        query
                .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code, ");
        query
            .append(" case when c_dt_type = 'RZMQHK' and c_aux_sign = 'HUATAI_SIGN' then n_td_money+n_jyfy "
                    + " else n_td_money end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
                .append(" 0 as n_money_acc /*到账*/, ");
        query
                .append(" case when c_dt_type = 'RZMQHK' and c_aux_sign = 'HUATAI_SIGN' then n_td_money+n_jyfy "
                        + " else n_td_money end as n_money_cop /*应付*/,");
        query
                .append(" D_DATE  from R_D_OS_TRADE ");

        query.append(" where c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN'"
                + ",'RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') ");
        query.append(" and c_cfg_code = ? ");
        return query.toString();
    }

    private String buildRzlx(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RZLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,case when c_dt_type in ('RZLXZC') then  n_lx ");
        query
                .append(" else 0 end  as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_rec  /*应收*/,case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_acc /*到账*/,case when c_dt_type in ");
        query
            .append(" ('RZ','RZLXZC') then  n_lx  else 0 end as n_money_cop /*应付*/,D_DATE ");
        query
            .append(" from R_D_OS_TRADE ");
        if (jt) {
            query.append("where c_dt_type in ('RZ')");
        } else {
            query.append("where c_dt_type in ('RZLXZC','DBZJLXSR')");
        }
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    private String buildRzlxForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code, ");
        query
                .append(" CASE WHEN C_DT_TYPE = 'DBZJLXSR' THEN 'ZJLX' ELSE 'RZLX' END as c_td_type,d_trade,c_dta_code,");
        query
                .append(" (case when (c_dt_type like 'RZLXZCBS' or c_dt_type in ('RZLXZC')) then 'RZLXZC' when (c_dt_type like'RZ%' and c_dt_type <> 'RZLXZC') then 'RZ' when c_dt_type like'RQ%' then 'RQ' else c_dt_type end) as c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code,case when c_dt_type in ('RZLXZC') and c_aux_sign <> 'HUATAI_SIGN' then N_SETT_MONEY_S ");
        query
                .append(" when (c_dt_type in ('RZLXZC') and c_aux_sign = 'HUATAI_SIGN') or c_dt_type in ('RZLXZCBS') then  N_TD_MONEY ");
        query
                .append(" else 0 end  as n_money_pay /*支付*/,");
        query
                .append(" c_cfg_code,case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_rec  /*应收*/,case when c_dt_type in ('DBZJLXSR') then N_TD_MONEY ELSE 0 END as n_money_acc /*到账*/,case when c_dt_type in ");
        query
                .append(" ('RZ','RQ_JJ_CN','RQ_ZQ_CN') then  n_lx  when c_dt_type in ('RZLXZC') then ");
        query
                .append(" CASE WHEN (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
        query
                .append(" AND C_PORT_CODE = R_D_OS_TRADE.C_PORT_CODE) = 1 THEN 0 ");
        query
                .append(" when c_aux_sign = 'HUATAI_SIGN' then 0  ELSE N_SETT_MONEY_S END  ");
        query
                .append(" when c_dt_type in ('RZLXZCBS') then N_TD_MONEY ");
        query
                .append(" else 0 end as n_money_cop /*应付*/,D_DATE,c_aux_sign ");
        query
            .append(" from R_D_OS_TRADE ");
        query.append("where c_dt_type in ('RZ','RQ_JJ_CN','RQ_ZQ_CN','RZ_JJ_CN','RZ_ZQ_CN'"
            + ",'RZLXZC','DBZJLXSR','RZLXZCBS')");
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    private String buildRqlx(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RQLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,case when c_dt_type in ('RQFHDZ','RQPGDZ','RQPSZQDZ') then  n_td_money ");
        query
            .append(" when c_dt_type ='RQLXZC' then n_lx when c_dt_type ='RQQYLXZC' then n_td_money else 0 end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in('RQQYJX') then N_LX else 0 end as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,case when c_dt_type in('RQ','RQLXZC') then n_lx when c_dt_type in ");
        query
            .append(" ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHCX') then n_td_money  else 0 end as  n_money_cop /*应付*/,D_DATE    ");
        query
            .append(" from R_D_OS_TRADE ");
        if (jt) {
            query.append(" where c_dt_type in ('RQ','RQFHCX')  ");
        } else {
            query.append(" where c_dt_type in ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHDZ','RQFHDZ','RQPGDZ'" +
            ",'RQPSZQDZ','RQLXZC','RQQYJX','RQQYLXZC')  ");
        }
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    private String buildRqlxForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code,'RQLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code,case when c_dt_type in ('RQFHDZ','RQFHDZ_JJ','RQFHDZ_ZQ','RQPGDZ','RQPSZQDZ') then  n_td_money ");
        query
                .append(" when c_dt_type IN ('YDRQGH') then n_lx  when c_dt_type IN ('RQLXZC') and C_AUX_SIGN = 'RQLXZC_2463' then N_LX when c_dt_type IN ('RQLXZC') then N_SETT_MONEY_S " +
                        "  when c_dt_type ='RQQYLXZC' then n_td_money ");
        query
                .append(" when c_dt_type in ('RZLXZC') and c_aux_sign = 'HUATAI_SIGN' then N_TD_MONEY ");
        query
            .append(" else 0 end  as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in('RQQYJX') then N_LX else 0 end as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,case when c_dt_type in('RQ','RQ_JJ_CN','RQ_ZQ_CN','YDRQ','YDRQGH') then n_lx when c_dt_type in ");
        query
                .append(" ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHCX','HRQQY') then n_td_money  when c_dt_type in('RQLXZC') then   ");
        query
                .append(" CASE WHEN (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
        query
                .append(" AND C_PORT_CODE = R_D_OS_TRADE.C_PORT_CODE) = 1 THEN 0 ");
        query
                .append(" when c_aux_sign = 'HUATAI_SIGN' then N_TD_MONEY ELSE N_SETT_MONEY_S END  ");
        query
                .append(" else 0 end as  n_money_cop /*应付*/,D_DATE,c_aux_sign    ");
        query
                .append(" from R_D_OS_TRADE ");

        query.append(" where c_dt_type in ('RQ','RQFHCX','RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHDZ','RQFHDZ','RQPGDZ','RQPSZQDZ','RQLXZC','RQQYJX','RQQYLXZC', " +
                           " 'RQ_JJ_CN','RQ_ZQ_CN','YDRQ','RQFHDZ_JJ','RQFHDZ_ZQ','YDRQGH','HRQQY') ");
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    private String buildFxSql(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
        query
            .append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_td_chan_code,");
        query
            .append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
        query
            .append(" n_jyfy when c_dt_type in ('RZTQHK','RZMQHK') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
        query
            .append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");

        query
            .append(" when c_dt_type in ('RZFX','RZFXZC') then  n_jyfy when c_dt_type in ('RZTQHK','RZMQHK') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE");
        query
            .append(" from R_D_OS_TRADE ");

        if (jt) {
            query.append(" where c_dt_type in ('RZFX')  ");
        } else {
            query.append(" where c_dt_type in ('RZFXZC') ");
        }
        query.append(" and c_cfg_code = ? ");
        query
            .append(" union all  select c_port_code,");
        query
            .append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
        query
            .append(" c_mkt_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
        query
            .append(" when c_dt_type in ('RQFXZC') then n_jyfy else 0  end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        query
            .append(" case when c_dt_type in ('RQFX','RQFXZC') then  n_jyfy else 0 end as n_money_cop /*应付*/,D_DATE");
        query
            .append("  from R_D_OS_TRADE ");
        if (jt) {
            query.append(" where c_dt_type in  ('RQFX')");
        } else {
            query.append(" where c_dt_type in  ('RQFXZC')");
        }
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

    private String buildFxSqlForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
        query
                .append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,");
        query
                .append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
        query
                .append(" N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
        query
                .append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");
        query
                .append(" when c_dt_type in ('RZFX','RZFXZC') then  N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        query
            .append(" from R_D_OS_TRADE ");
        if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
            query.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
        }else {
            query.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
        }
        query.append(" and c_cfg_code = ? ");
        query
            .append(" union all  select c_port_code,");
        query
            .append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
        query
            .append(" c_mkt_code, c_sh_acc_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
        query
            .append(" when c_dt_type in ('RQFXZC') then N_SETT_MONEY_S else 0  end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        query
            .append(" case when c_dt_type in ('RQFX','RQFXZC') then  N_SETT_MONEY_S else 0 end as n_money_cop /*应付*/,D_DATE,c_aux_sign ");
        query
            .append("  from R_D_OS_TRADE ");

        query.append(" where c_dt_type in  ('RQFX','RQFXZC')");
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

	private String buildFxSqlForPtHT() {
		   StringBuffer buf = new StringBuffer();
		   buf.append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
		   buf.append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,");
		   buf.append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
		   buf.append(" N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
		   buf.append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");
		   buf.append(" when c_dt_type in ('RZFX','RZFXZC') then  N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN', 'RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE");
		   buf.append(" from R_D_OS_TRADE ");
		   buf.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
		   buf.append(" and c_cfg_code = ? ");
		   buf.append(" union all");
		   buf.append(" select c_port_code,");
		   buf.append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
		   buf.append(" c_mkt_code, c_sh_acc_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
		   buf.append(" when c_dt_type in ('RQFXZC') then N_SETT_MONEY_S else 0  end as n_money_pay /*支付*/,");
		   buf.append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
		   buf.append(" case when c_dt_type in ('RQFX','RQFXZC') then  N_SETT_MONEY_S else 0 end as n_money_cop /*应付*/,D_DATE");
		   buf.append("  from R_D_OS_TRADE ");
		   buf.append(" where c_dt_type in  ('RQFX','RQFXZC')");
		   buf.append(" and c_cfg_code = ? ");
		   return  buf.toString();
	}
	
	public String doSzjzProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "HSQSSZJZ");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" VALUES ");
			bufSql.append(" ( SEQU_D_AC_TRADE_SETT.NEXTVAL, "); 
			bufSql.append("	  ?, "); //C_PRO_CODE
			bufSql.append("	  'ZFJZ', ");
			bufSql.append("	  ?, "); //D_AD_DATE
			bufSql.append("	  ' ', ' ', ' ', ' ', ");
			bufSql.append("	  ?, "); //port class code
			bufSql.append("	  'HBZJ', ");
			bufSql.append("	  ?, "); //account type code
			bufSql.append("	  ' ', ");
			bufSql.append("	  ?, "); //fee code
			bufSql.append("	  ' ', ' ', ' ', ");
			bufSql.append("	  ?, "); //cash account
			bufSql.append("	  ' ', ");
			bufSql.append("	  ' ', ");
			bufSql.append("	  ?, "); //c_rela_code
			bufSql.append("	  'CNY', ");
			bufSql.append("	  ?, "); //money
			bufSql.append("	  'Z', ");
			bufSql.append("	  ' ', ");
			bufSql.append("	  '1', ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  0, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ?, ");
			bufSql.append("	  ? ,");
			bufSql.append(" ' ', ");
			bufSql.append(" ' ' ,");
			bufSql.append(" ' ')");
			pst = conn.prepareStatement(bufSql.toString());
			List<Map<String, Object>> hsqsData  = new ArrayList<Map<String,Object>>();
			queryHsqs(hsqsData);
			Map<String ,String> CashAccMap = new HashMap<String,String>();
			queryCashAcc(CashAccMap);
			for (Map<String, Object> hsqsMap : hsqsData) {
				String AccCode = AccCode((String)hsqsMap.get("C_AD_TYPE"));
				String feeCode = feeCode((String)hsqsMap.get("C_AD_TYPE"));
				String ieCode = ieCode((String)hsqsMap.get("C_AD_TYPE"));
				Date bDate = (Date) hsqsMap.get("D_BDATE");  
				pst.setString(1, (String)hsqsMap.get("C_PRO_CODE"));
				pst.setDate(2, (java.sql.Date)hsqsMap.get("D_AD_DATE"));
				pst.setString(4, AccCode);
				pst.setString(6, CashAccMap.get(AccCode));
				pst.setString(7, (String)hsqsMap.get("C_Rela_Code"));
				String user = YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode();
				String time = YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss");
				pst.setString(9, user);
				pst.setString(10, time);
				pst.setString(11,  user);
				pst.setString(12, time);
				pst.setString(16, cfgCode);
				pst.setDate(17, (java.sql.Date)hsqsMap.get("D_DATE"));
				// without a usable base date, use the balance of the previous day
	 			if (bDate == null || "1900-01-01".equals(bDate.toString()) || "".equals(bDate.toString())) {
					List<Map<String, Object>> getkmye =  getkmye((String)hsqsMap.get("C_PRO_CODE"), DbFun.sqlDate(YssFun.addDay(date, -1)), "HBZJ", feeCode);
					Map<String, Object> processKmye = processKmye(getkmye, false,(Double) hsqsMap.get("N_MONEY"));
					if (processKmye !=null) {
						pst.setString(3, (String)processKmye.get("C_PORT_CLS_CODE"));
						pst.setString(5, (String)processKmye.get("C_FEE_CODE"));
						if (  0 >= (Double)processKmye.get("N_PORT_MONEY")) {
	 						pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							if("印刷费支付,开户费支付,审计费支付,银行间账户维护费支付,法律顾问费支付,其他费用支付,银行汇划手续费".contains((String)hsqsMap.get("C_AD_TYPE"))){
								pst.setDouble(15, 0);
					    	}else{
					    		pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
					    	}
							pst.addBatch();
							continue;
						} else if ((Double)processKmye.get("N_PORT_MONEY")>=(Double)hsqsMap.get("N_MONEY")) {
	 						pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13,ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
							pst.addBatch();
							continue;
						} else if ((Double)processKmye.get("N_PORT_MONEY")<(Double)hsqsMap.get("N_MONEY") && (Double)processKmye.get("N_PORT_MONEY")>=0) {
							pst.setDouble(8, (Double)processKmye.get("N_PORT_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)processKmye.get("N_PORT_MONEY"));
							pst.addBatch();
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY")-(Double)processKmye.get("N_PORT_MONEY"));
							pst.setString(13, "QTSZ");
							pst.setDouble(14, (Double)hsqsMap.get("N_MONEY")-(Double)processKmye.get("N_PORT_MONEY"));
							pst.setDouble(15, 0);
							pst.addBatch();
							continue;
						}
					} else {
						
						if (getkmye.size()==0) {
							pst.setString(3, " ");
							pst.setString(5, feeCode);
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							if("印刷费支付,开户费支付,审计费支付,银行间账户维护费支付,法律顾问费支付,其他费用支付,银行汇划手续费".contains((String)hsqsMap.get("C_AD_TYPE"))){
								pst.setDouble(15, 0);
					    	}else{
					    		pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
					    	}
							pst.addBatch();
							continue;
						}
					}
	 			} 
				else {
					List<Map<String, Object>> getkmye =  getkmye((String)hsqsMap.get("C_PRO_CODE"), bDate, "HBZJ", feeCode);
					Map<String, Object> processKmye = processKmye(getkmye, true,(Double) hsqsMap.get("N_MONEY"));
					if (processKmye ==null) {
						continue;
					} else {
						double d1 = (Double)processKmye.get("N_PORT_MONEY");
						double d2 = (Double)hsqsMap.get("N_MONEY");
						if (d1==d2) {
							pst.setString(3, (String) processKmye.get("C_PORT_CLS_CODE"));
							pst.setString(5, (String)processKmye.get("C_FEE_CODE"));
							pst.setDouble(8, (Double)hsqsMap.get("N_MONEY"));
							pst.setString(13, ieCode);
							pst.setDouble(14, 0);
							pst.setDouble(15, (Double)hsqsMap.get("N_MONEY"));
							pst.addBatch();
							continue;
						}
					}
				}
			}
			
			int[] rowCount = pst.executeBatch(); 
			pst.clearBatch();
			runLog.appendFormartMes("资金结转业务 ", rowCount.length);
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	// Picks the balance row to settle against; performance-fee rows (YYL_YJBCF, YYL_TZGWYJBCF) are also collected by code
	public Map<String, Object> processKmye(List<Map<String, Object>> getkmye,boolean falg,Double nMoney) {
		List<Map<String, Object>> list = null;
		List<Map<String, Object>> list2  = null;
		Map<String, Object> map = null;
		double d2 = nMoney;
		if (getkmye.size()==0) {
			return null;
		}
		if (getkmye.size()==1) {
			return getkmye.get(0);
		}
		StringBuffer buf = null;
		buf = new StringBuffer();
		list = new ArrayList<Map<String,Object>>();
		list2 = new ArrayList<Map<String,Object>>();
		for (int i=0; i<getkmye.size(); i++) {
			if ("YYL_YJBCF".equals(getkmye.get(i).get("C_FEE_CODE")) || "YYL_TZGWYJBCF".equals(getkmye.get(i).get("C_FEE_CODE"))) {
				if (buf.length()>0) {
					buf.append(",");
				}
				buf.append(getkmye.get(i).get("C_FEE_CODE"));
				if (getkmye.get(i).get("C_PORT_CLS_CODE")!=null && !" ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
					map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
					map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
					list.add(map);
				} else {
					map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
					map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
					list2.add(map);
				}
				continue;
			}
			if ("YYL_YJBCF".equals(getkmye.get(i).get("C_FEE_CODE")) || "YYL_TZGWYJBCF".equals(getkmye.get(i).get("C_FEE_CODE"))) {
				continue;
			}
 			if (getkmye.get(i).get("C_PORT_CLS_CODE")!=null && !" ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
				map = new HashMap<String,Object>();
				map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
				map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
				map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
				list.add(map);
			} else if (getkmye.get(i).get("C_PORT_CLS_CODE")==null || " ".equals(getkmye.get(i).get("C_PORT_CLS_CODE"))) {
				map =  new HashMap<String,Object>();
				map.put("N_PORT_MONEY", getkmye.get(i).get("N_PORT_MONEY"));
				map.put("C_FEE_CODE", getkmye.get(i).get("C_FEE_CODE"));
				map.put("C_PORT_CLS_CODE", getkmye.get(i).get("C_PORT_CLS_CODE"));
				list2.add(map);
			}
		}
		if (!falg) {
 			if (buf.toString().contains("YYL_YJBCF") && buf.toString().contains("YYL_TZGWYJBCF")) {
				return null;
			} else if (list.size()==0) {
				return null;
			} else if (list.size()==1) {
				return list.get(0);
			} else {
				map = new HashMap<String, Object>();
				Double portMoney = 0.0;
				String feeCode = "";
				for (Map<String, Object> map1 : getkmye) {
					portMoney = portMoney+(Double)map1.get("N_PORT_MONEY");
					feeCode =  (String)map1.get("C_FEE_CODE");
				}
				map.put("N_PORT_MONEY", portMoney);
				map.put("C_FEE_CODE", feeCode);
				map.put("C_PORT_CLS_CODE", " ");
				return map;
			}
		} else {
			if (buf.toString().contains("YYL_YJBCF") && buf.toString().contains("YYL_TZGWYJBCF")) {
				return null;
			} else {
				int index = 0;
				double d3  = 0;
				for (Map<String, Object> map2 : list2) {
					d3 = (Double)map2.get("N_PORT_MONEY");
					if (d3!=0) {
						index++;
					}
				}
				if (list.size()==1) {
					double d1 = (Double)list.get(0).get("N_PORT_MONEY");
					if (d1== d2 && index == 0) {
						return list.get(0);
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		}
	}
	

	private String AccCode(String adType) {
		String code = "";
		if ("券商佣金支付".equals(adType)) {
			code = "16";
		} else {
			code = "01";
		}
		return code;
	}
	
	private String feeCode(String adType) {
		String code = "";
		if("管理费支付".equals(adType)) {
			code = "YYL_GLF";
		}else if("托管费支付".equals(adType)) {	
			code = "YYL_TGF";
		}else if("运营服务费支付".equals(adType)) {	
			code = "YYL_YYFWF";
		}else if("销售服务费支付".equals(adType)  ) {	
			code = "YYL_XSF";
		}else if("指数使用费支付".equals(adType))  {	
			code = "YYL_ZSSYF";
		}else if("财务顾问费支付".equals(adType)) {	
			code = "YYL_CWGWF";
		}else if("咨询服务费支付".equals(adType) ) {	
			code = "YYL_ZXFWF";
		}else if("投资顾问费支付".equals(adType) ) {	
			code = "YYL_TZGWF";
		}else if("印刷费支付".equals(adType) ) {	
			code = "YYL_ZLYSF";
		}else if("银行汇划手续费".equals(adType) ) {	
			code = "ZQL_YHSXF";
		}else if("开户费支付".equals(adType) ) {	
			code = "QTL_KHF";
		}else if("客户服务费支付".equals(adType) ) {	
			code = "QTL_KHFWF";
		}else if("券商佣金支付".equals(adType) ) {	
			code = "JYL_JYJ";
		}else if("信息披露费支付".equals(adType)) {	
			code = "YTL_XXPLF";
		}else if("审计费支付".equals(adType) ) {	
			code = "YTL_SJF";
		}else if("银行间账户维护费支付".equals(adType) ) {	
			code = "YYL_ZHWHF_YH";
		}else if("营业税支付".equals(adType) ) {	
			code = "SFL_YYS";
		}else if("赎回费支付".equals(adType) ) {	
			code = "XSL_SHF";
		}else if("业绩报酬支付".equals(adType)) {	
			code = "YYL_YJBCF";
		}
		return code; 
	}
	
	//-----------------收支结转功能---------------
		//根据收支类型取收支代码
		private String ieCode(String adType)
		{
			String Code="";
			if("管理费支付".equals(adType)|| "业绩报酬支付".equals(adType)|| "托管费支付".equals(adType)||
					"运营服务费支付".equals(adType)|| "销售服务费支付".equals(adType)|| "指数使用费支付".equals(adType)||
					"财务顾问费支付".equals(adType)|| "咨询服务费支付".equals(adType)|| "投资顾问费支付".equals(adType)||
					"印刷费支付".equals(adType))
			{
				Code="YYSZ";
			}
			else if("银行汇划手续费".equals(adType)|| "开户费支付".equals(adType)|| "客户服务费支付".equals(adType))
			{
				Code="QTFY";
			}
			else if("券商佣金支付".equals(adType))
			{
				Code="JJYF_YJ";
			}
			else if("信息披露费支付".equals(adType)|| "审计费支付".equals(adType)|| "银行间账户维护费支付".equals(adType))
			{
				Code="YTDT";
			}
			else if("营业税支付".equals(adType))
			{
				Code="YYSF_ZQ";
			}
			else if("赎回费支付".equals(adType))
			{
				Code="XSSZ_F";
			}
			return Code;	
		}
		/* 
		 * 按业务日期和配置代码查询恒生清算的收支数据,
		 * 并关联组合的席位关联代码
		 */
		public void queryHsqs(List<Map<String, Object>> hsqsData) throws Exception
		{
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			Map<String, Object> hsqs = null;
			try
			{
				bufSql = new StringBuffer();
				bufSql.append("select D.C_PRO_CODE,D.D_AD_DATE,D.C_AD_TYPE,D.N_MONEY,D.D_BDATE,D.D_DATE,NVL(RELA.C_RELA_CODE, ' ') AS C_RELA_CODE from T_D_OD_HSQS D");
				bufSql.append(" LEFT JOIN  ");
				bufSql.append("( select C_PORT_CODE, max(C_Rela_Code) AS C_Rela_Code from T_P_AB_PORT_RELA where n_check_state = 1 ");
				bufSql.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
				bufSql.append(" group by C_PORT_CODE) RELA ");
				bufSql.append(" ON D.C_PRO_CODE = RELA.C_PORT_CODE ");
				bufSql.append(" WHERE D.D_AD_DATE = ? AND  D.C_CFG_CODE = ? AND D.C_PRO_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				bufSql.append(" AND D.C_AD_TYPE IN ('管理费支付','业绩报酬支付','托管费支付','运营服务费支付','销售服务费支付','指数使用费支付','财务顾问费支付','咨询服务费支付','投资顾问费支付','印刷费支付','银行汇划手续费','开户费支付','客户服务费支付','券商佣金支付','信息披露费支付','审计费支付','银行间账户维护费支付','营业税支付','赎回费支付') ");
				pst = conn.prepareStatement(bufSql.toString());
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setString(2, cfgCode);
				rs = pst.executeQuery();
				while (rs.next())
				{
					hsqs = new HashMap<String, Object>();
					hsqs.put("C_PRO_CODE", rs.getString("C_PRO_CODE"));
					hsqs.put("D_AD_DATE",  rs.getDate("D_AD_DATE"));
					hsqs.put("C_AD_TYPE",  rs.getString("C_AD_TYPE"));
					hsqs.put("N_MONEY",    rs.getDouble("N_MONEY"));
					hsqs.put("D_BDATE",    rs.getDate("D_BDATE"));
					hsqs.put("D_DATE",     rs.getDate("D_DATE"));
					hsqs.put("C_Rela_Code",rs.getString("C_Rela_Code") == null ? " ": rs.getString("C_Rela_Code"));
					hsqsData.add(hsqs);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
		
		/**
		 * 取现金账户代码及账户类型
		 * @param CashAccMap		
		 * @throws Exception 
		 * */
		
		public void queryCashAcc(Map<String,String> CashAccMap) throws Exception 
		{
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			try
			{
				bufSql = new StringBuffer();
				bufSql.append("SELECT　C_CA_CODE, C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
				pst = conn.prepareStatement(bufSql.toString());
				rs = pst.executeQuery();
				while(rs.next())
				{
					//存放现金账户代码和账户类型
					CashAccMap.put(rs.getString("C_CA_CODE"), rs.getString("C_DV_ACC_TYPE"));
				}
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
		
		/**
		 * 取待摊预提的库存余额
		 * @param portCode   组合代码
		 * @param bStock     库存日期
		 * @param daiCode    待摊资产类型代码
		 * @param feeCode    收支类型
		 * @throws Exception
		 */
		public List<Map<String,Object>> getkmye(String portCode,Date bStock,String daiCode,String feeCode) throws Exception
		{
			List<Map<String,Object>> stockList = new ArrayList<Map<String,Object>>(); 
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			try
			{
				bufSql = new StringBuffer();
				bufSql.append(" SELECT -1*N_PORT_MONEY AS N_PORT_MONEY,C_FEE_CODE,C_PORT_CLS_CODE FROM T_D_AI_STOCK ");
				bufSql.append(" WHERE C_PORT_CODE = ? ");
				bufSql.append(" AND D_STOCK = ? ");
				bufSql.append(" AND C_DAI_CODE like '%YFK%' ");// 待摊资产预提
				if(!"YYL_YJBCF".equals(feeCode))
				{
					bufSql.append(" AND C_FEE_CODE = ? ");// 收支类型
				}
				else//YYL_YJBCF 时同时取 YYL_TZGWYJBCF
				{
					bufSql.append(" AND C_FEE_CODE in ('YYL_YJBCF','YYL_TZGWYJBCF') ");// 收支类型
				}
				pst = conn.prepareStatement(bufSql.toString());
				pst.setString(1, portCode);
				pst.setDate(2, DbFun.sqlDate(bStock));
				if(!"YYL_YJBCF".equals(feeCode))
				{
				pst.setString(3, feeCode);
				}
				rs = pst.executeQuery();
				while(rs.next())
				{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", rs.getDouble("N_PORT_MONEY"));
					map.put("C_FEE_CODE", rs.getString("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", rs.getString("C_PORT_CLS_CODE"));
					stockList.add(map);
				}
				return stockList;
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
	
		/**
		 * 删除当日当前配置下的结算收支结转历史数据
		 * @throws Exception
		 */
		public String deleteZjjz() throws Exception
		{
			StringBuffer bufSql=null;
			PreparedStatement pst = null;
			try
			{
				bufSql=new StringBuffer();
				bufSql.append("DELETE FROM ");
				bufSql.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
				bufSql.append(" WHERE  D_TRADE =? ");
				bufSql.append(" AND C_CFG_CODE =? ");
				bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst = conn.prepareStatement(bufSql.toString());
				int index=1;
				sqlbuilder.setStatement(pst, index);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				pst.executeUpdate();
			}
			catch(Exception ex)
			{
				//2.获取日志生成器
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				//3.构造表位置占位符
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				//4设置表位置占位符解释
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("恒生清算收支结转历史数据");//其他解释
				//5.设置业务环节的名称
				loginBuilder.setBusiItemName("恒生清算收支结转历史数据");
				//6.组装自身信息
				//7.生成自身的错误日志
				//8.构造异常
			
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("删除恒生清算收支结转历史数据时失败",ex);
			}
			finally
			{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
			return null;
		}
		//--------------------------------
		
		
		/**
		 * 删除深港通组合费历史数据
		 * @return
		 * @throws Exception
		 */
		public String deleteSgtZhf() throws Exception{
			PreparedStatement pst = null;
				StringBuffer buf = new StringBuffer();
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
					buf.append(" A WHERE ");
					buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_IE_CODE IN ('QSKX') ");
					buf.append(" AND C_CFG_CODE = ? ");
					buf.append(" AND  a.c_data_idf = 'Z' ");
					buf.append(" AND D_DATE = ? ");
					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2,DbFun.sqlDate(date));
					pst.executeUpdate();
				}catch (Exception ex) {
					//2.获取日志生成器
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					//3.构造表位置占位符
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					//4设置表位置占位符解释
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("删除深港通组合费历史数据");//其他解释
					//5.设置业务环节的名称
					loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"删除深港通组合费历史数据");
					//6.组装自身信息
					//7.生成自身的错误日志
					//8.构造异常
				
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("删除深港通组合费历史数据失败",ex);
				}
				finally
				{
					DbFun.closeStatementFinal(pst);
					StringUtil.clearStringBuffer(buf);
				}
					return null;
				}

  /**
   * 处理深港通组合费的业务
   * @return 始终返回 null
   */
  public String doSgtZhfBusiness() throws Exception {
    StringBuffer buf = new StringBuffer();
    PreparedStatement pst = null;
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      sqlbuilder.setFieldToMaps(hmReplace, "");
      buf.append(sqlbuilder.buildInsSql());
      buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
      buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
      buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, DECODE(CO_PARAM.C_DV_PARAMS_VALUE,1,'QSK_ZQF',C_FEE_CODE) C_FEE_CODE, C_NET_CODE, ");
      buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
      buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
      buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
      buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE");
      buf.append(" ,'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
      buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
      buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
      buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, c_sh_acc_code,");
      buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
      buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
      buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
      buf.append(" FROM (SELECT a.c_port_code, a.c_td_type, ");
      buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
      buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, ' ' AS c_ca_code, a.c_sec_code, ");
      buf.append(" 'QSK_ZQF_SZ' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
      buf.append(" ' ' AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code,  a.c_td_chan_code,a.c_sh_acc_code, ");
      buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '深港通证券组合费' AS C_DESC, ");
      buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by,  TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS  c_update_time, ");
      buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
      buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
      buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
      buf.append(" WHERE a.C_DT_TYPE='QSKX' AND a.D_DATE = ? AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND a.c_cfg_code ");
      buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
      buf.append(" case when COALESCE(S.C_HDAY_CODE,S1.C_HDAY_CODE,S2.C_HDAY_CODE,S3.C_HDAY_CODE) is null then ");
      buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
      buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) ");
      buf.append("  else getday_hday(COALESCE(S.C_HDAY_CODE,S1.C_HDAY_CODE,S2.C_HDAY_CODE,S3.C_HDAY_CODE),A.D_TRADE,COALESCE(S.N_SETT_DAYS, ");
      buf.append(" S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS),DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE, ");
      buf.append("  S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) end AS d_trade, ");
      buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
      buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
      buf.append(" 'QSK_ZQF_SZ' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
      buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE),' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, a.c_td_chan_code,a.c_sh_acc_code, ");
      buf.append(" a.c_dc_code, abs(a.N_TD_MONEY) AS n_money_pay, 'Z' AS c_data_idf, '深港通证券组合费' AS C_DESC, ");
      buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
      buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
      buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
      buf.append(this.buildPaySettDetailForSgt());
      buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
      buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ?) ");
      // 按重复的字段分组求和
      buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
      buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
      buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, c_sh_acc_code,");
      buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) A");
      // 关联组合参数 CO_M2_SGTFYDM，参数值为 1 时费用代码取 QSK_ZQF
      buf.append(" join (SELECT PARAMS.C_PORT_CODE C_PORT_CODE_PARAM, PARAMS.C_DV_PARAMS_VALUE");
      buf.append("   FROM (SELECT A.C_PORT_CODE , A.C_DV_PARAMS_VALUE");
      buf.append("           FROM (SELECT A.C_PORT_CODE,");
      buf.append("                        B.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE,");
      buf.append("                        B.C_DSP_CODE");
      buf.append("                   FROM T_P_AB_PORT A, T_S_DSP_PARA B");
      buf.append("                  WHERE B.C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("                    AND A.C_PORT_CODE IN");
      buf.append("                        (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A");
      buf.append("          WHERE NOT EXISTS (SELECT B.C_DSP_CODE, B.C_PORT_CODE");
      buf.append("                   FROM V_P_AO_PARAMS B");
      buf.append("                  WHERE B.C_PORT_CODE IN");
      buf.append("                        (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
      buf.append("                    AND ? BETWEEN B.D_BEGIN AND B.D_END");
      buf.append("                    AND B.N_CHECK_STATE = 1");
      buf.append("                    AND B.C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("                    AND B.C_DSP_CODE = A.C_DSP_CODE");
      buf.append("                    AND A.C_PORT_CODE = B.C_PORT_CODE)");
      buf.append("         UNION ALL");
      buf.append("         SELECT C_PORT_CODE, C_DV_PARAMS_VALUE");
      buf.append("           FROM V_P_AO_PARAMS");
      buf.append("          WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
      buf.append("            AND ? BETWEEN D_BEGIN AND D_END");
      buf.append("            AND C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("            AND N_CHECK_STATE = 1) PARAMS) CO_PARAM");
      buf.append(" ON CO_PARAM.C_PORT_CODE_PARAM = A.C_PORT_CODE");
      pst = this.conn.prepareStatement(buf.toString());
      int index = 0;
      index = this.sqlbuilder.setStatement(pst, index);

      pst.setString(index++, AppContext.getInstance().getUserCode());
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      pst.setString(index++, AppContext.getInstance().getUserCode());
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      pst.setDate(index++, DbFun.sqlDate(this.date));

      pst.setDate(index++, DbFun.sqlDate(this.date));
      int count = pst.executeUpdate();
      this.runLog.appendFormartMes("深港通组合费清算", count);
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      loginBuilder.setBusiItemName("深港通组合费清算");
      this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("深港通组合费清算");
      loginBuilder.setBusiItemName(
          new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append(
              "深港通组合费清算").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("深港通组合费清算失败！", ex);
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
    return null;
  }

  /**
   * 删除证券利息项的清算数据
   * @return 始终返回 null
   */
  public String deleteZQLX() throws Exception {
    PreparedStatement pst = null;
    StringBuffer buf = new StringBuffer();
    try {
      buf.append(" DELETE FROM T_P_AB_PERIOD_INFO ");
      buf.append(" A WHERE EXISTS (SELECT 1 FROM ");
      buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" SETT WHERE ");
      buf.append(" A.C_IDEN_RELA = SETT.C_IDEN ");
      buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND C_IE_CODE IN ('ZQLX') ");
      buf.append(" AND D_TRADE = ?  ");
      buf.append(" AND C_CFG_CODE = ? ) ");
      pst = this.conn.prepareStatement(buf.toString());
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.executeUpdate();
      DbFun.closeStatementFinal(pst);
      buf.setLength(0);
      // 按配置项删除所有数据
      buf.append("DELETE FROM ");
      buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ");
      buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND C_IE_CODE IN ('ZQLX') ");
      buf.append(" AND D_TRADE = ?  ");
      buf.append(" AND C_CFG_CODE = ? ");
      pst = this.conn.prepareStatement(buf.toString());
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.executeUpdate();
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("证券利息项的清算数据");
      loginBuilder.setBusiItemName("证券利息项的清算数据");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("删除证券利息项的清算数据失败！", ex);
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
    return null;
  }

    // 利息调整
    public String doAbbxtx() throws Exception {
        deleteZQLX();
        StringBuffer buff = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "");
            buff.append(this.sqlbuilder.buildInsSql());

            buff.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buff.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buff.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buff.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buff.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buff.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buff.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,C_DV_SZ_TYPE, C_CA_CODE_I,C_DV_ACC_TYPE_I");

            buff.append(" FROM (SELECT C_PORT_CODE, 'ZFJZ' as C_TD_TYPE, D_TRADE, 'PT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE, ");
            buff.append(" ' ' AS C_DV_VAR_DUR, 'IC_TD' AS C_DV_INVEST_CLS, ' ' AS C_PORT_CLS_CODE, ' ' AS C_DAI_CODE, ");
            buff.append(" ' ' AS C_CA_CODE, A.C_SEC_CODE as C_SEC_CODE, ' ' as C_FEE_CODE, ' ' as C_NET_CODE, ");
            buff.append(" A.C_MKT_CODE as C_MKT_CODE, A.C_SEC_VAR_CODE as C_SEC_VAR_CODE, ' ' as C_DV_ACC_TYPE,' ' as C_DV_FEE_TYPE, ");
            buff.append(" ' ' as C_DS_CODE, ' ' as C_TD_CHAN_CODE, 'CNY' as C_DC_CODE, 0 as N_MONEY_PAY, 'Z' as C_DATA_IDF, A.C_DESC AS C_DESC, ");
            buff.append(" 1 as N_CHECK_STATE, ? AS C_UPDATE_BY, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME, ");
            buff.append(" ? AS C_CHECK_BY, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, 'ZQLX' as C_IE_CODE, ");
            buff.append(" A.N_ZHJZ-A.N_BF-A.N_PORT_MONEY as N_MONEY_REC, 0 as N_MONEY_ACC, 0 as N_MONEY_COP, A.C_CFG_CODE as C_CFG_CODE, ");
            buff.append(" A.D_TRADE as D_DATE, 'SZLX_SK' as C_DV_SZ_TYPE, ' ' as C_CA_CODE_I, ' ' as C_DV_ACC_TYPE_I ");
            buff.append(" FROM (SELECT A.C_PORT_CODE, A.D_TRADE, A.D_BASE, A.C_DESC, A.N_BF, A.N_ZHJZ, A.C_CFG_CODE, ");
            buff.append(" SV.C_SEC_CODE, SV.C_MKT_CODE, SV.C_SEC_VAR_CODE, nvl(STOCK.N_PORT_MONEY,0) as N_PORT_MONEY FROM ( ");
            buff.append(" SELECT * FROM R_D_OD_ABBXTX WHERE D_TRADE = ? AND C_CFG_CODE = ? ) A ");
            buff.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE = 'COTC' AND ");
            buff.append(" ? BETWEEN D_TO_LIST AND D_OFF_LIST ) sv ON A.C_SEC_CODE = sv.C_SEC_MKT_CODE ");
            buff.append(" LEFT JOIN (SELECT C_PORT_CODE, NVL(N_PORT_MONEY,0) AS N_PORT_MONEY, D_STOCK, C_SEC_CODE FROM T_D_AI_STOCK WHERE ");
            buff.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DAI_CODE = 'YSLX_ZQ' ");
            buff.append(" AND C_DV_ISSUE_MODE = 'SS' AND C_DV_INVEST_CLS = 'IC_TD' AND C_DTA_CODE = 'PT') STOCK ");
            buff.append(" ON A.C_PORT_CODE = STOCK.C_PORT_CODE AND A.D_BASE = STOCK.D_STOCK AND sv.C_SEC_CODE = STOCK.C_SEC_CODE) ");
            buff.append(" A ) WHERE N_MONEY_REC <> 0 ");

            pst = conn.prepareStatement(buff.toString());
            int index = 1;
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            // 为生成的流水记录计息期间
            buff.setLength(0);
            buff.append(" insert into T_P_AB_PERIOD_INFO ");
            buff.append(" SELECT SEQU_P_AB_PERIOD_INFO.NEXTVAL AS C_IDEN, sett.C_IDEN AS C_IDEN_RELA, ");
            buff.append(" trunc(tx.D_BASE,'mm') as D_BEGIN, tx.D_BASE as D_END ");

            buff.append(" FROM T_D_AC_TRADE_SETT sett");
            buff.append(" JOIN (SELECT A.C_PORT_CODE, SV.C_SEC_CODE, A.D_TRADE, A.D_BASE FROM ( ");
            buff.append(" SELECT C_PORT_CODE,C_SEC_CODE,D_TRADE,D_BASE FROM R_D_OD_ABBXTX WHERE D_TRADE = ? AND C_CFG_CODE = ?) A ");
            buff.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE ");
            buff.append(" WHERE C_MKT_CODE = 'COTC' AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) SV ");
            buff.append(" ON A.C_SEC_CODE = SV.C_SEC_MKT_CODE ");
            buff.append(" ) tx ON sett.C_PORT_CODE = tx.C_PORT_CODE AND sett.C_SEC_CODE = tx.C_SEC_CODE");
            buff.append(" AND tx.D_TRADE = sett.D_TRADE AND sett.C_IE_CODE IN ('ZQLX') AND sett.C_CFG_CODE = ? ");

            DbFun.closeStatementFinal(pst);
            pst = conn.prepareStatement(buff.toString());
            index = 1;
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("示例客户利息调整").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例客户利息调整");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("示例客户利息调整").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            throw new LogedException("示例客户利息调整清算失败！",ex);

        } finally {
            StringUtil.clearStringBuffer(buff);
            DbFun.closeStatementFinal(pst);
        }

        return "";
    }

    public String doZdkfxyTp() throws Exception {
        inBusinessKey = "'QTFY'";
        this.delete();
        StringBuffer buff = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "");
            buff.append(this.sqlbuilder.buildInsSql());

            buff.append(" select SEQU_D_AC_TRADE_SETT.nextval,");
            buff.append(" C_PORT_CODE,C_TD_TYPE,D_TRADE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_VAR_DUR,");
            buff.append(" C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,'01' as C_CA_CODE,C_SEC_CODE,");
            buff.append(" C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,NVL(C_DV_ACC_TYPE,' '),");
            buff.append(" C_DV_FEE_TYPE,C_DS_CODE,C_TD_CHAN_CODE,NVL(C_DC_CODE,' '),N_MONEY_PAY,");
            buff.append(" C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,");
            buff.append(" C_CHECK_TIME,C_IE_CODE,N_MONEY_REC, N_MONEY_ACC,N_MONEY_COP,");
            buff.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE,C_CA_CODE_I,C_DV_ACC_TYPE_I");
            buff.append(" from (");
            buff.append(" select a.C_PORT_CODE,a.C_TD_TYPE,a.D_TRADE,' ' as C_DTA_CODE,");
            buff.append(" ' ' as C_DV_ISSUE_MODE,' ' as C_DV_VAR_DUR,' ' as C_DV_INVEST_CLS,");
            buff.append(" ' ' as C_PORT_CLS_CODE,'HBZJ' as C_DAI_CODE,");
            buff.append(" ' ' as C_SEC_CODE,'ZQL_YHSXF' as C_FEE_CODE,' ' as C_NET_CODE,");
            buff.append(" ' ' as C_MKT_CODE,' ' as C_SEC_VAR_CODE,ACC.C_DV_ACC_TYPE,");
            buff.append(" ' ' as C_DV_FEE_TYPE,' ' as C_DS_CODE,' ' as C_TD_CHAN_CODE,");
            buff.append(" ACC.C_DC_CODE,a.N_TD_MONEY as N_MONEY_PAY,' ' as C_DATA_IDF,");
            buff.append(" ' ' as C_DESC,1 as N_CHECK_STATE,? as C_UPDATE_BY,");
            buff.append(" ? as C_UPDATE_TIME,? as C_CHECK_BY,? as C_CHECK_TIME,");
            buff.append(" 'QTFY' as C_IE_CODE,0 as N_MONEY_REC,0 as N_MONEY_ACC,");
            buff.append(" 0 as N_MONEY_COP,? as C_CFG_CODE,? as D_DATE,");
            buff.append(" 'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buff.append(" from R_D_OS_TRADE a ");
            buff.append(" left JOIN (select C_DC_CODE,C_CA_CODE, C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) ACC ");
            buff.append(" on ACC.C_CA_CODE = '01')");

            pst = conn.prepareStatement(buff.toString());
            int index = 1;
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            runLog.appendFormartMes("自动扣手续费生成对应流水", count);
        } catch (Exception e) {
            throw new Exception("清算失败！", e);
        } finally {
            StringUtil.clearStringBuffer(buff);
            DbFun.closeStatementFinal(pst);
        }

        return "";
    }

	/*********************************************************************************************************************************
	 * 本方法执行 - 收支结转业务
	 * @return
	 * @throws LogedException
	 *********************************************************************************************************************************/
	public String doHjjysKHFYMXBusiness() throws Exception {
		// SQL语句Buffer
		StringBuffer buf = new StringBuffer();
		// 语句句柄
		PreparedStatement pst = null;
		// 替换参数
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			//设置获取目标字段
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSKHFYMX");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( SELECT nvl(C.C_SEC_VAR_CODE,nvl(C1.C_SEC_VAR_CODE, ' ')) as c_sec_var_code, A.Effectdate as D_TRADE,B.C_PORT_CODE,NVL(C.c_ca_code, NVL(C1.c_ca_code,' ')) as c_ca_code,A.C_FEE_CODE, ");
			buf.append(" 'HBZJ' as C_DAI_CODE,'CNY' as C_DC_CODE,nvl(acc.c_dv_acc_type, NVL(acc1.c_dv_acc_type,' ')) as c_dv_acc_type,");
			buf.append(" (CASE WHEN (A.AMOUNT > 0 and V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC') or (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT < 0) then 'SZLX_FK' ");//有一个方为付款
			buf.append("  WHEN nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) in ('QTFY','JJYF_FY') THEN 'SZLX_FK' ELSE 'SZLX_SK' END) AS C_DV_SZ_TYPE,");
			buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" C.c_ie_code, V.C_DV_PARAMS_VALUE,B.C_DV_TYPE_CODE, ");
			buf.append(" CASE WHEN A.C_FEE_CODE = 'YTL_GJSDYF' THEN  ");
			buf.append(" CASE when nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY'  ");
			buf.append(" and V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' THEN -A.AMOUNT / 100 ");
			buf.append(" WHEN nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY' and (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR ");
			buf.append(" V3.C_DV_PARAMS_VALUE IS NULL)  THEN A.AMOUNT / 100 ");
			buf.append(" WHEN (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V3.C_DV_PARAMS_VALUE IS NULL) AND A.AMOUNT > 0 OR  ");
			buf.append("               (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT < 0) THEN ABS(A.AMOUNT)/100 ELSE 0 END  ");
			buf.append("      WHEN A.C_FEE_CODE = 'YTL_GJSSXF' THEN ");
			buf.append("        CASE WHEN V2.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V2.C_DV_PARAMS_VALUE IS NULL THEN (A.AMOUNT)/100  ");
			buf.append("             WHEN V2.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' THEN -(A.AMOUNT)/100  ");
			buf.append("             ELSE 0 ");
			buf.append("        END ");
			buf.append("      WHEN A.AMOUNT > 0 then A.AMOUNT/100 ELSE 0  ");
			buf.append(" END N_MONEY_PAY, ");
			buf.append(" CASE WHEN A.C_FEE_CODE = 'YTL_GJSDYF' THEN  ");
			buf.append(" CASE when nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY' then 0 ");
			buf.append(" WHEN (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V3.C_DV_PARAMS_VALUE IS NULL) AND A.AMOUNT < 0 OR  ");
			buf.append("                  (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT > 0) THEN ABS(A.AMOUNT)/100 ELSE 0 END  ");
			buf.append("      WHEN C_FEE_CODE = 'YTL_GJSSXF' THEN 0 ");
			buf.append("      WHEN A.AMOUNT < 0 then ABS(A.AMOUNT)/100 ELSE 0  ");
			buf.append(" END N_MONEY_ACC   ");
			buf.append(" FROM ");

			buf.append(" (select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSCCF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '1' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSYBF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '4' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSZJDJF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '14' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'ZQL_GHF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '20' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSCQF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '2' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,SUM(A.AMOUNT) AMOUNT,'YTL_GJSWYJ' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE IN ('9','10','15') GROUP BY A.Clientid,A.Effectdate ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,SUM(A.AMOUNT) AMOUNT,'YTL_GJSDYF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE IN ('3','35') GROUP BY A.Clientid,A.Effectdate ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,SUM(CASE WHEN A.TRADEFEETYPE = '34' THEN - A.AMOUNT ELSE A.AMOUNT END ) AS AMOUNT,'YTL_GJSSXF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" left JOIN ");
			buf.append(" (select b.C_RELA_CODE,a.c_dv_params_value from V_P_AO_PARAMS a join ");
			buf.append(" (SELECT C_PORT_CODE,C_RELA_CODE FROM T_P_AB_PORT_RELA ");
			buf.append(" WHERE N_CHECK_STATE = 1 ");
			buf.append(" AND C_RELA_TYPE IN ('RELA_CL_NUM'))b on a.c_port_code = b.C_PORT_CODE ");
			buf.append(" AND a.C_DSP_CODE = 'CO_HJJY_SJSSXF' and trim(b.C_RELA_CODE) is not null ");
			buf.append(" AND a.N_CHECK_STATE = 1)V ");
			buf.append(" ON TRIM(A.CLIENTID) = V.C_RELA_CODE ");
			buf.append(" where A.TRADEFEETYPE in ('5' , '34') or A.TRADEFEETYPE in  ");
			buf.append(" case when c_dv_params_value is null or c_dv_params_value = 1 ");
			buf.append(" then('6')else(' ')end GROUP BY A.Clientid, A.Effectdate ");
			buf.append(" ) A ");
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
			buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");

			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code IN ('QTSZ','JJYF_FY','QTFY') and  C_DV_SETT_CYCLE = 'CF_NO' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.c_ie_detail_code = C_FEE_CODE ");
			buf.append(" AND A.Effectdate BETWEEN D_BEGIN AND D_END ");
			buf.append(" left join T_P_BI_CASH_ACC acc ON ACC.C_CA_CODE = C.C_CA_CODE");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V ON B.C_PORT_CODE = V.C_PORT_CODE and V.C_DSP_CODE = 'CO_GJSSXF_HSX' AND V.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V2 ON V2.C_PORT_CODE = B.C_PORT_CODE AND V2.C_DSP_CODE = 'CO_HJJY_FYMXCLFS' AND V2.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V3 ON V3.C_PORT_CODE = B.C_PORT_CODE AND V3.C_DSP_CODE = 'CO_HJJY_FYMXDYFY' AND V3.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code IN ('QTSZ','JJYF_FY','QTFY') and C_DV_SETT_CYCLE = 'CF_NO' ) C1 ");
			buf.append(" ON B.C_PORT_CODE = C1.C_PORT_CODE AND NVL(C1.c_ie_detail_code,' ') = ' ' ");
			buf.append(" AND A.Effectdate BETWEEN C1.D_BEGIN AND C1.D_END ");
			buf.append(" left join T_P_BI_CASH_ACC ACC1 ON ACC1.C_CA_CODE = C1.C_CA_CODE");
			buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  to_char(A.Effectdate,'yyyyMMdd') = to_char(? ,'yyyyMMdd') ");
			buf.append(" ) ");

			//读取分析，设定参数预编译模式
			pst = conn.prepareStatement(buf.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			//拼入日期参数
			pst.setDate(index++, DbFun.sqlDate(date));
			// 执行结果
			int count = pst.executeUpdate();

			//生成日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());

			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			//创建错误对象
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			//创建类的源信息
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			//传递资金清算功能代码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			//具体测算功能信息
			placeHolder.setAnything("收支结转业务");
			//设置业务名称信息
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());
			//将错误对象加入到日志记录中
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			//抛出错误让上层捕获处理
			throw new LogedException("收支结转业务失败!", ex);
		} finally {
			//清空BUF
			StringUtil.clearStringBuffer(buf);
			//关闭语句句柄
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}

	/*********************************************************************************************************************************
	 * 本方法执行 - 收支结转业务
	 * @return
	 * @throws LogedException
	 *********************************************************************************************************************************/
	public String doHjjysHYZJBusiness() throws Exception {
		// SQL语句Buffer
		StringBuffer buf = new StringBuffer();
		// 语句句柄
		PreparedStatement pst = null;
		// 替换参数
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			//设置获取目标字段
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSHYZJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( SELECT ");
			buf.append(" A.Effectdate as D_TRADE,");
			buf.append(" B.C_PORT_CODE,");
			buf.append(" ' ' as C_FEE_CODE, ");
			buf.append(" 'HBZJ' as C_DAI_CODE,");
			buf.append(" 'CNY' as C_DC_CODE,");
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE,");
			buf.append(" C.C_CA_CODE_SETT AS C_CA_CODE,");
			buf.append(" NVL(D.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE,");
			buf.append(" A.FEE/100 as N_MONEY_ACC ");
			buf.append(" FROM ");
			buf.append(" (select A.SEATID,A.MEMBERID,A.EFFECTDATE,A.INTEREST as FEE from R_D_OD_SHHJJY_HYZJ A ");
			buf.append(" where A.INTEREST<>0 ) A ");
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_TD_SEAT')) B ");
			buf.append(" ON TRIM(A.SEATID) = B.C_RELA_CODE ");
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND A.Effectdate BETWEEN C.D_BEGIN AND C.D_END  ");
			buf.append(" AND CASE WHEN A.SEATID IS NOT NULL THEN A.SEATID ELSE '1' END = CASE WHEN A.SEATID IS NOT NULL THEN C.C_TD_CHAN_CODE ELSE '1' END ");
			buf.append(" LEFT JOIN(select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON C.C_CA_CODE_SETT = D.c_ca_code ");
			buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  to_char(A.EFFECTDATE,'yyyyMMdd') = to_char(? ,'yyyyMMdd') ");
			buf.append(" ) ");

			//读取分析，设定参数预编译模式
			pst = conn.prepareStatement(buf.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			//拼入日期参数
			pst.setDate(index++, DbFun.sqlDate(date));
			// 执行结果
			int count = pst.executeUpdate();

			//生成日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());

			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			//创建错误对象
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			//创建类的源信息
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			//传递资金清算功能代码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			//具体功能信息
			placeHolder.setAnything("收支结转业务");
			//设置业务名称信息
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());
			//将错误对象加入到日志记录中
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			//抛出错误让上层捕获处理
			throw new LogedException("收支结转业务失败!", ex);
		} finally {
			//清空BUF
			StringUtil.clearStringBuffer(buf);
			//关闭语句句柄
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}
	
	 
	
    /**
     * 深中债券过户费收支结转业务
     * @throws Exception
     */
    public void doQsmxSzjzBusiness() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try
        {
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,' ' AS C_DV_SZ_TYPE, ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I  FROM (SELECT  b.c_port_code as c_port_code,b.c_td_type as c_td_type, ");
            buf.append(" b.C_DTA_CODE as C_DTA_CODE, b.D_DATE as D_DATE,b.d_trade as d_trade,  b.C_DV_ISSUE_MODE as C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) as C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS c_port_cls_code, 'HBZJ' AS c_dai_code, NVL (ca.c_ca_code, ' ') AS c_ca_code, b.c_sec_code as c_sec_code, ");
            buf.append(" 'ZQL_GHF' AS c_fee_code, ' ' AS c_net_code,'XSHE' as c_mkt_code, 'JJ_KFS_ETF' as c_sec_var_code, ");
            buf.append(" nvl(acc.c_dv_acc_type,' ') AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" 'CNY' as c_dc_code, b.n_money_pay AS n_money_pay, 'Z' AS c_data_idf, ");
            buf.append(" b.C_DESC as C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') c_update_time, ");
            buf.append(" ? AS c_check_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS c_check_time, 'JJYF_FY' AS c_ie_code, 0 AS n_money_rec, ");
            buf.append(" 0 AS n_money_acc, 0AS n_money_cop, 'INFI_JY_QSMXNEW' as c_cfg_code FROM (");
            buf.append(" select a.c_port_code,a.c_td_type,a.d_trade,A.D_DATE,a.c_dc_code,a.c_mkt_code,A.C_DTA_CODE,");
            buf.append(" A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,a.c_sec_code,a.c_sec_var_code,");
            buf.append(" case when a.C_AUX_SIGN = 'CNSS_SG' then a.c_sec_code || '申购组合券过户费' when a.C_AUX_SIGN = 'CNSS_SH' then a.c_sec_code || '赎回组合券过户费' " );
            buf.append("  else ' ' end AS C_DESC, sum(a.N_LX) AS n_money_pay from  R_D_OS_TRADE a ");
            buf.append("  WHERE A.C_DT_TYPE = 'CNSS_DSC_GHF' and  A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append("  AND A.D_DATE = ? AND A.C_CFG_CODE = ? AND A.C_DV_TYPE_SUB = 'CNSS_SKEP_GHF'");
            buf.append("  GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_MKT_CODE,A.C_DC_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,");         
            buf.append("  A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_AUX_SIGN) B ");
            
            buf.append(" LEFT JOIN (select distinct c_port_code,c_ca_code,c_mkt_code,c_dc_code from R_P_CO_TD_SETT_CA where  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ca ");
            buf.append("  on b.c_port_code=ca.c_port_code  and b.c_mkt_code = ca.c_mkt_code and b.c_dc_code = ca.c_dc_code   ");
            
            buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on ca.c_ca_code = acc.c_ca_code ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST")); 
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("深中登结算明细过户费收支结转业务清算");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深中登结算明细过户费收支结转业务清算");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深中登结算明细过户费收支结转业务清算");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("深中登结算明细过户费收支结转业务清算时失败", ex);
        }
        finally
        {
        	StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }
    
    /**
     * 删除期货结息数据
     * @throws Exception 
     */
    public String deleteQhjxData() throws Exception
    {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try
        {
            buf.append("DELETE FROM ");
            buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_IE_CODE IN ('ZJLX','JJYF_FY') ");
            buf.append(" AND D_TRADE = ?  ");
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2,this.cfgCode);
            pst.executeUpdate();
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败", ex);
        }
        finally
        {
        	DbFun.closeStatementFinal(pst);
        	StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    
    /**
     * 期货结息流水结转
     * @throws Exception
     */
    public String doFundchgQhjxProcess() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try
        {
            //先删除当前配置日期、配置编号下面的数据
            this.deleteQhjxData();
            
            buf.append(" INSERT INTO T_D_AC_TRADE_SETT NOLOGGING (");
            buf.append(" C_IDEN, C_PORT_CODE, C_TD_TYPE, D_TRADE,C_DTA_CODE,");
            buf.append(" C_DV_ISSUE_MODE,C_DV_VAR_DUR,C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,");
            buf.append(" C_SEC_CODE,C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,C_DV_FEE_TYPE,C_DS_CODE,");
            buf.append(" C_TD_CHAN_CODE,C_DC_CODE,N_MONEY_PAY,C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,");
            buf.append(" C_CHECK_BY,C_CHECK_TIME,C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,C_CFG_CODE,");
            buf.append(" D_DATE,C_CA_CODE_I,C_DV_ACC_TYPE_I,C_DV_SZ_TYPE) ");   
            
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, "); 
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE, 'PT' AS C_DTA_CODE, ");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, ' ' AS C_SEC_CODE, ");
            buf.append(" CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'QTL_FYFH' ELSE ' ' END AS C_FEE_CODE, ");
            buf.append(" ' ' AS C_NET_CODE, CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'CCFX' ELSE ' ' END AS C_MKT_CODE, ");
            buf.append(" CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'QH_GZ' ELSE ' ' END AS C_SEC_VAR_CODE, C_DV_ACC_TYPE, ");
            buf.append(" ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE,C_CA_CODE_I,C_DV_ACC_TYPE_I, ");
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type ");
            
            buf.append(" FROM (SELECT A.RQ AS D_TRADE, PORT.C_PORT_CODE, ");
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN 'ZJLX' ELSE 'JJYF_FY' END AS C_IE_CODE, ");
            buf.append(" 'HBZJ' C_DAI_CODE, DECODE(A.JYBZ,' ','CNY',A.JYBZ) C_DC_CODE, NVL(ZJCA.C_CA_CODE, ' ') as C_CA_CODE, NVL(ZJCA.C_DV_ACC_TYPE, ' ') as C_DV_ACC_TYPE, ");
            buf.append(" 0 as n_money_rec, 0 as n_money_cop, ");
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN 0 ELSE -A.CRJE END AS n_money_pay, ");
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN A.CRJE ELSE 0 END AS n_money_acc, ");
            buf.append(" NVL(ZJCA.C_CA_CODE, ' ') AS C_CA_CODE_I, NVL(ZJCA.C_DV_ACC_TYPE, ' ') as C_DV_ACC_TYPE_I, ");
            buf.append(" A.C_CFG_CODE, A.D_DATE, A.BZ AS C_DESC ");
            buf.append(" FROM (SELECT * FROM T_D_OD_FUNDCHG WHERE (JSZHBZ = '99' and (bz like'%利息%' or bz like'%结息%' )) or (bz like '%减免%' or bz like '%退还%' or bz like '%还款%' or bz like '%返还%' or bz like '%退费%' or bz = '手续费减收')) A ");
            buf.append(" left JOIN (SELECT C_PORT_CODE, C_CA_CODE, C_RELA_CODE ");
            buf.append(" FROM T_P_AB_PORT_RELA RELA WHERE RELA.C_RELA_TYPE = 'RELA_QHGS' ");
            buf.append(" ) PORT ON A.KHNBZJZH = PORT.C_CA_CODE ");
            buf.append(" JOIN (SELECT C_PORT_CODE, s.C_CA_CODE_SETT as C_CA_CODE, ACC.C_DV_ACC_TYPE,s.C_TD_CHAN_CODE FROM T_P_CO_CASH_SETT s ");
            buf.append(" JOIN (select C_CA_CODE, C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) ACC ");
            buf.append(" ON s.C_CA_CODE_SETT = ACC.C_CA_CODE ");
            buf.append(" WHERE s.n_check_state = 1 AND s.C_BUSI_TYPE = 'ZJHH_QHCRJ' ");
            buf.append(" AND ? BETWEEN D_BEGIN AND D_END) ZJCA ");
            buf.append(" ON PORT.C_PORT_CODE = ZJCA.C_PORT_CODE AND PORT.C_RELA_CODE = ZJCA.C_TD_CHAN_CODE ");
            buf.append(" ) ");
            buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1,AppContext.getInstance().getUserCode());
            pst.setString(2,AppContext.getInstance().getUserCode()); 
            pst.setDate(3,DbFun.sqlDate(this.date));
            pst.setDate(4, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务_期货结息流水");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        catch (Exception e)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务_期货结息流水");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"收支结转业务_期货结息流水");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务_期货结息流水时失败", e);
        }
        finally
        {
        	DbFun.closeStatementFinal(pst);
        	StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	
	public String doSjsjgBusiness() throws Exception {
		deleteQTFY();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		int count=0;
		try {
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, D.C_PORT_CODE AS C_PORT_CODE, D.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append("  D_TRADE, ' ' AS C_DTA_CODE, ' ' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR, NVL(SETTINVEST.C_DV_INVEST_CLS, ' ') AS C_DV_INVEST_CLS, "); 
			buf.append(" ' ' AS C_PORT_CLS_CODE, 'HBZJ' AS C_DAI_CODE, D.C_CA_CODE AS C_CA_CODE, ' ' AS C_SEC_CODE, 'ZQL_YHSXF' AS C_FEE_CODE, ");
			buf.append(" ' ' AS C_NET_CODE, ' ' AS C_MKT_CODE, ' ' AS C_SEC_VAR_CODE, E.C_DV_ACC_TYPE AS C_DV_ACC_TYPE, ");
			buf.append(" ' ' AS C_DV_FEE_TYPE, ' ' AS C_DS_CODE, ' ' AS C_TD_CHAN_CODE, D.C_DC_CODE AS C_DC_CODE, D.N_MONEY_PAY AS N_MONEY_PAY, ");
			buf.append(" 'Z' AS C_DATA_IDF, '银行手续费' AS C_DESC, 1 AS N_CHECK_STATE, ? AS C_UPDATE_BY, ");
			buf.append(" TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME, ? AS C_CHECK_BY, ");
			buf.append(" TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, D.C_IE_CODE AS C_IE_CODE, ");
			buf.append(" 0 AS N_MONEY_REC, 0 AS N_MONEY_ACC, 0 AS N_MONEY_COP, ? AS C_CFG_CODE, ");
            buf.append(" ? AS D_DATE, C_DTA_CODE AS C_DV_SZ_TYPE, ' ' AS C_CA_CODE_I, ' ' AS C_DV_ACC_TYPE_I ");
    		
			buf.append(" FROM ( SELECT  A.C_PORT_CODE, A.C_TD_TYPE C_TD_TYPE, A.C_DT_TYPE C_IE_CODE, A.D_TRADE D_TRADE, ");
			buf.append(" A.N_TD_MONEY N_MONEY_PAY, A.C_DC_CODE AS C_DC_CODE, nvl(NVL(B.C_CA_CODE,C.C_CA_CODE),' ' ) AS C_CA_CODE, C_DTA_CODE,A.C_SEC_CODE, A.C_MKT_CODE,A.C_SEC_VAR_CODE "); 
			buf.append(" FROM R_D_OS_TRADE A "); 
			buf.append(" JOIN (SELECT C.C_PORT_CODE,C_CA_CODE,C_IE_CODE,C_IE_DETAIL_CODE FROM T_P_AO_PAY_SETT C WHERE C_IE_CODE = 'QTFY' "); 
			buf.append(" AND C_IE_DETAIL_CODE = 'ZQL_YHSXF' AND N_CHECK_STATE = 1 AND (? BETWEEN D_BEGIN AND D_END) ) B ");
			buf.append(" ON B.C_PORT_CODE = A.C_PORT_CODE AND B.C_IE_CODE = A.C_DT_TYPE ");
			buf.append(" JOIN (SELECT C.C_PORT_CODE,C_CA_CODE,C_IE_CODE FROM T_P_AO_PAY_SETT C WHERE C_IE_CODE = 'QTFY' AND trim(C_IE_DETAIL_CODE) IS NULL  ");
			buf.append(" AND N_CHECK_STATE = 1 AND (? BETWEEN D_BEGIN AND D_END)) C ");
			buf.append(" ON C.C_PORT_CODE = A.C_PORT_CODE AND C.C_IE_CODE = A.C_DT_TYPE ");
			buf.append(" WHERE A.D_TRADE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_CFG_CODE = ? AND A.C_TD_TYPE = 'ZFJZ' AND A.C_DT_TYPE = 'QTFY' AND A.C_DC_CODE = 'CNY' )D ");
			buf.append(" JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) E ON E.C_CA_CODE = D.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("D", "SETTINVEST"));
			pst=conn.prepareStatement(buf.toString());
			int index=1;
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			count=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转_其他费用清算");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转_其他费用清算");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转_其他费用清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转_其他费用清算失败！",ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}
	
    public String doHjjysKHSTSBusiness() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();//save the field need to be replaced
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSKHSTS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( SELECT A.EffECTDATE AS D_TRADE,B.C_PORT_CODE,NVL(C.c_ca_code,' ') AS C_CA_CODE,A.C_FEE_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE,'CNY' AS C_DC_CODE,");
			buf.append(" (CASE WHEN A.AMOUNT >0 then 'SZLX_FK' ELSE 'SZLX_SK' END) AS C_DV_SZ_TYPE,");
			buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" (CASE WHEN A.AMOUNT >0 then ABS(A.AMOUNT)/100 ELSE 0 END) as N_MONEY_PAY, ");
			buf.append(" (CASE WHEN A.AMOUNT <0 then ABS(A.AMOUNT)/100 ELSE 0 END) as N_MONEY_ACC ");
			buf.append(" FROM ");
			buf.append(" (SELECT A.CLIENTID,A.EFFECTDATE,A.AMOUNT,'YTL_GJSSTS' C_FEE_CODE from R_D_OD_SHHJJY_KHSTS A ");
			buf.append(" where A.AGIOTYPE = '12') A");
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
			buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");
			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code = 'QTSZ' and  C_DV_SETT_CYCLE = 'CF_NO' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.C_IE_DETAIL_CODE = C_FEE_CODE ");
			buf.append(" AND A.EffECTDATE BETWEEN D_BEGIN AND D_END ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  TO_CHAR(A.EFFECTDATE,'yyyyMMdd') = TO_CHAR(? ,'yyyyMMdd') ");
			buf.append(" ) ");
			pst=conn.prepareStatement(buf.toString());
			int  index=0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
		    int count=pst.executeUpdate();
		    LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转业务失败!",ex);
		} finally {

			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}		
			return "";
	}
    
    public String deleteHjjysKHSTS() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'JJYF_FY'");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据业务失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    public String deleteQTFY() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'QTFY' ");
			buf.append(" AND C_FEE_CODE = 'ZQL_YHSXF' ");
			buf.append(" AND C_DC_CODE = 'CNY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转费用数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("费用数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除收支结转费用数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    public String deleteQTFYForZs() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE = 'QTFY' ");
			buf.append(" AND C_DC_CODE = 'CNY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除其他费用项的清算数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除其他费用项的清算数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除其他费用项的清算数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    public String deleteZQLXForZs() throws Exception{
		PreparedStatement pst=null;
		StringBuffer buf=new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('JJYF_FY') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * 资金利息收支结转
     * @return null
     * @throws Exception
     */
    public String doBusinessZjlxForZS() throws Exception {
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
            buf.append(" NVL(C.N_TD_MONEY,0) as N_MONEY_REC,"); //应收
            buf.append(" NVL(A.N_TD_MONEY,0) as N_MONEY_ACC,"); //到账
            buf.append(" 'HBZJ' as C_DAI_CODE,");
            buf.append(" A.C_DV_ISSUE_MODE as C_CA_CODE,");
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
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务资金利息");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                loginBuilder);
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
            throw new LogedException("收支结转业务资金利息时失败", ex);
        } finally {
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
        buf.append(" c_sec_var_code, c_dc_code, 0 as n_money_pay /*支付*/, c_cfg_code,");
        buf.append("  0 as n_money_rec /*应收*/,N_TD_MONEY as n_money_acc /*到账*/,");
        buf.append("  N_TD_MONEY as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        buf.append(" from R_D_OS_TRADE ");
        buf.append("where ");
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
        buf.append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        buf.append("  N_TD_MONEY as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        buf.append(" from R_D_OS_TRADE ");
        buf.append("where ");
        if("INFI_JY_RZRQJYLS_HS".equals(cfgCode)){
            buf.append(" c_dt_type in ('ZRZJX') and ");
        }
        buf.append(" c_cfg_code = ? ");
        return buf.toString();
    }

    // 收支结算设置按股东账号、交易渠道是否配置分四级关联
    private String buildPaySettDetailForGgt(){
        StringBuffer buf = new StringBuffer();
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
            buf.append(" C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(" AND D_TRADE = ?  "); // 业务日期
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, cfgCode);
            pst.executeUpdate();


        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
	public String doBusinessHHF() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap <String,String> hmReplace = new HashMap <String,String>();
		try
		{
			sqlbuilder.setFieldToMaps(hmReplace, "SETT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE,");
			buf.append("        ' ' AS C_DTA_CODE,");
			buf.append("        ' ' AS C_DV_ISSUE_MODE,");
			buf.append("        ' ' AS C_DV_VAR_DUR,");
			buf.append("        ' ' AS C_DV_INVEST_CLS,");
			buf.append("        ' ' AS C_PORT_CLS_CODE,");
			buf.append("        ' ' AS C_SEC_CODE,");
			buf.append("        ' ' AS C_NET_CODE,");
			buf.append("        ' ' AS C_MKT_CODE,");
			buf.append("        ' ' AS C_SEC_VAR_CODE,");
			buf.append("        ' ' AS C_DV_FEE_TYPE,");
			buf.append("        ' ' AS C_DS_CODE,");
			buf.append("        ' ' AS C_TD_CHAN_CODE,");
			buf.append("        0 AS N_MONEY_REC,");
			buf.append("        0 AS N_MONEY_ACC,");
			buf.append("        ABS(A.AMT) AS N_MONEY_PAY,");
			buf.append("        0 AS N_MONEY_COP,");
			buf.append(" (CASE ");
			buf.append(" WHEN C.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C.C_DV_ACC_TYPE ");
			buf.append(" WHEN C1.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C1.C_DV_ACC_TYPE ");
			buf.append(" WHEN C2.C_DV_ACC_TYPE IS NOT NULL THEN ");
			buf.append(" C2.C_DV_ACC_TYPE ");
			buf.append(" ELSE ");
			buf.append(" 'ACC_SAV' ");
			buf.append("  END) AS C_DV_ACC_TYPE, ");
			buf.append("        ' ' AS C_DESC,");
			buf.append("        A.D_DATE,");
			buf.append("        'QTFY' AS C_IE_CODE,");
			buf.append("        'ZFJZ' AS C_TD_TYPE,");
			buf.append("        CASE WHEN A.JD = 1 THEN 'SZLX_SK' WHEN A.JD = -1 THEN 'SZLX_FK' END AS C_DV_SZ_TYPE,");
			buf.append("        A.FSDATE AS D_TRADE,");
			buf.append("        'HBZJ' AS C_DAI_CODE,");
			buf.append("        'CNY' AS C_DC_CODE,");
			buf.append(" (CASE ");
			buf.append(" WHEN C.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C.C_CA_CODE ");
			buf.append(" WHEN C1.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C1.C_CA_CODE ");
			buf.append(" WHEN C2.C_CA_CODE IS NOT NULL THEN ");
			buf.append(" C2.C_CA_CODE ");
			buf.append(" ELSE ");
			buf.append(" '01' ");
			buf.append("  END) AS C_CA_CODE, ");
			buf.append("        'QTL_HKF' AS C_FEE_CODE");
			buf.append("   FROM R_D_OD_QS_HHF A");
			buf.append(" left join (select A.c_PORT_CODE,A.C_CA_CODE,A.D_BEGIN,A.D_END,B.C_DV_ACC_TYPE from  ");
			buf.append(" (select c_PORT_CODE, C_CA_CODE,D_BEGIN,D_END,row_number() over(partition by c_PORT_CODE order by C_CA_CODE) rank ");
			buf.append(" from T_P_AO_PAY_SETT where C_IE_CODE = 'QTFY' and C_IE_DETAIL_CODE = 'QTL_HKF' ");
			buf.append(" and (C_DV_BDAYS_TYPE = 'CF_NO' or C_DV_SETT_CYCLE = 'CF_NO') and N_CHECK_STATE = 1 ");
			buf.append(" and c_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A join T_P_BI_CASH_ACC B ");
			buf.append("ON A.C_CA_CODE = B.C_CA_CODE  and B.N_CHECK_STATE = 1 where A.rank = 1)C ");
			buf.append(" ON C.C_PORT_CODE = A.C_PORT_CODE and A.FSDATE >= C.D_BEGIN and A.FSDATE <= C.D_END ");
			buf.append(" LEFT JOIN (SELECT D.C_T_CODE AS C_CA_CODE, D.C_S_CODE,B1.C_DV_ACC_TYPE ");
			buf.append(" FROM T_V_D_GROUP_DETAIL D ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B1 ");
			buf.append(" ON D.C_T_CODE = B1.C_CA_CODE ");
			buf.append(" AND B1.N_CHECK_STATE = 1 ");
			buf.append(" WHERE D.C_GROUP_CODE = 'SHSZ2XJZH' AND D.N_CHECK_STATE = '1') C1 ");
			buf.append(" ON A.SZSH = C1.C_S_CODE ");
			buf.append(" LEFT JOIN (SELECT DISTINCT H.C_PORT_CODE, H.C_CA_CODE, B2.C_DV_ACC_TYPE,H.SZSH ");
			buf.append(" FROM (SELECT D.C_PORT_CODE,D.SZSH, ");
			buf.append(" (CASE ");
			buf.append(" WHEN D.SZSH = 'H' THEN ");
			buf.append(" (SELECT C_CA_CODE ");
			buf.append(" FROM (SELECT C_CA_CODE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");
			buf.append(" WHERE C_CA_NAME = '上海银行存款' AND N_CHECK_STATE = '1' ");
			buf.append(" ORDER BY TO_CHAR(C_CA_CODE)) ");
			buf.append(" WHERE ROWNUM < 2) ");
			buf.append(" WHEN D.SZSH = 'S' THEN ");
			buf.append(" (SELECT C_CA_CODE ");
			buf.append(" FROM (SELECT C_CA_CODE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");
			buf.append(" WHERE C_CA_NAME = '深圳银行存款' AND N_CHECK_STATE = '1' ");
			buf.append(" ORDER BY TO_CHAR(C_CA_CODE)) ");
			buf.append(" WHERE ROWNUM < 2) ");
			buf.append(" ELSE NULL ");
			buf.append(" END) AS C_CA_CODE ");
			buf.append(" FROM R_D_OD_QS_HHF D) H ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B2 ");
			buf.append(" ON H.C_CA_CODE = B2.C_CA_CODE ");
			buf.append(" AND B2.N_CHECK_STATE = 1) C2 ");
			buf.append(" ON C2.C_PORT_CODE = A.C_PORT_CODE AND A.SZSH = C2.SZSH ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.FSDATE = ? AND A.C_CFG_CODE = ?");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index=sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("汇划费业务",count);
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	public String doBusinessSyhh() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap <String,String> hmReplace = new HashMap <String,String>();
		try
		{
			sqlbuilder.setFieldToMaps(hmReplace, "SETT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE, A.C_DC_CODE,  ");
			buf.append("  A.C_DT_TYPE  AS C_IE_CODE, ");
			buf.append(" A.D_TRADE,A.D_DATE, ");
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' THEN 0 ");
			buf.append(" WHEN A.C_DT_TYPE = 'YSPGZ' THEN NVL(A.N_TD_MONEY, 0) - NVL(STOCK.N_PORT_MONEY,0) ");
			buf.append(" ELSE A.N_TD_MONEY END AS N_MONEY_REC, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPGZ' THEN 0 ");
			buf.append(" ELSE A.N_TD_MONEY END AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_PAY, 0 N_MONEY_COP, ");
			buf.append(" 'HBZJ' C_DAI_CODE,  A.C_SEC_CODE,  ");
			buf.append(" NVL (CA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL (ACC.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
			buf.append(" 'PT' C_DTA_CODE, ");
			buf.append(" A.C_MKT_CODE C_MKT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' then NVL (CA.C_CA_CODE, ' ') ELSE A.C_MKT_CODE END AS C_CA_CODE_I, ");
			buf.append(" CASE WHEN A.C_DT_TYPE = 'YSPSR' then  NVL (ACC.C_DV_ACC_TYPE, ' ') ELSE A.C_SEC_VAR_CODE END AS C_DV_ACC_TYPE_I, ");
			buf.append(" a.C_DV_ISSUE_MODE C_DV_ISSUE_MODE,' ' C_DV_VAR_DUR, a. C_DV_INVEST_CLS, ");
			buf.append(" ' ' C_NET_CODE, ' ' C_DV_FEE_TYPE, ' ' AS C_PORT_CLS_CODE, ");
			buf.append(" ' ' C_DS_CODE,  ' ' C_TD_CHAN_CODE, ");
			buf.append(" '' as C_DESC,' ' as C_FEE_CODE ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" LEFT JOIN (SELECT DISTINCT C_PORT_CODE, C_CA_CODE, C_MKT_CODE, C_DC_CODE, C_TD_CHAN_CODE, C_SEC_VAR_CODE FROM R_P_CO_TD_SETT_CA  WHERE  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CA ");
			buf.append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND A.C_MKT_CODE =  CA.C_MKT_CODE AND A.C_DC_CODE =  CA.C_DC_CODE ");
			buf.append(" AND CA.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE AND  A.C_TD_CHAN_CODE = CA.C_TD_CHAN_CODE");
			buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1 ) ACC");
			buf.append(" ON CA.C_CA_CODE = ACC.C_CA_CODE");
			buf.append(" LEFT JOIN T_D_AI_STOCK STOCK ON  STOCK.C_DAI_CODE = 'YSGJ_GYBD' "); 
			buf.append(" AND (GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,-1,'W')) = STOCK.D_STOCK ");
			buf.append(" AND A.C_PORT_CODE = STOCK.C_PORT_CODE AND A.C_DC_CODE =STOCK.C_DC_CODE ");
			buf.append(" AND A.C_SEC_VAR_CODE = STOCK.C_SEC_VAR_CODE AND A.C_MKT_CODE =STOCK.C_MKT_CODE "); 
			buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE AND A.C_DT_TYPE = 'YSPGZ' ");
			buf.append(" WHERE A.C_DT_TYPE IN ( 'YSPGZ','SYHHJZ','YSPSR')"); 
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? AND A.C_CFG_CODE = ? ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index=sqlbuilder.setStatement(pst,index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++,cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("收支结转业务",count);
			
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	public int doJxProcessforZSZQ() throws Exception{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		try{
			HashMap <String,String> hmReplace = new HashMap <String,String>();
			sqlbuilder.setFieldToMaps(hmReplace,"ZSZQGFJZ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" from (SELECT (CASE ");
			buf.append(" WHEN A.c_acc_acc is not null AND A.c_acc_acc <> ' ' THEN ");
			buf.append(" substr(A.c_acc_acc, ");
			buf.append(" instr(A.c_acc_acc, '.') + 1, ");
			buf.append(" length(A.c_acc_acc) - instr(A.c_acc_acc, '.')) ");
			buf.append(" WHEN (A.c_acc_acc is null or A.c_acc_acc = ' ') and ");
			buf.append(" (A.c_acc_desc is null OR A.c_acc_desc = ' ') THEN ");
			buf.append(" '01' ");
			buf.append(" WHEN (A.c_acc_acc is null or A.c_acc_acc = ' ') THEN ");
			buf.append("  DECODE(A.c_acc_desc,'信用','20','证券','16','期权','QQ01','募集户','998','01') ");
			buf.append(" ELSE ");
			buf.append(" A.c_acc_acc ");
			buf.append(" END) AS C_CA_CODE, ");
			buf.append(" DECODE(A.c_acc_desc, '募集户', nvl(P.C_DV_PARAMS_VALUE,'01'),'' ) AS C_CA_CODE_II, ");
			buf.append(" A.D_ADJUST AS D_TRADE, ");
			buf.append(" D_BASE,NVL(TP.C_PORT_CODE,A.C_PORT_CODE) AS C_PORT_CODE,A.N_MONEY,C_ACC_DESC,C_BUS_TYPE ");
			buf.append(" FROM T_D_OD_ZSZQ_GFJX A  LEFT JOIN T_P_AB_PORT TP ON A.C_PORT_CODE = TP.C_ASS_CODE  ");
			buf.append(" left JOIN v_p_Ao_Params P ON P.C_PORT_CODE = TP.C_PORT_CODE AND P.C_DSP_CODE = 'AO_TA_CL_MJQLXJXJZH' ");
			buf.append(" where a.c_bus_type = '结息' AND NVL(TP.C_PORT_CODE,A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_ADJUST = ?) B ");
			buf.append(" left JOIN (SELECT SUM(N_PORT_MONEY) AS YSJE, C_PORT_CODE, D_STOCK, C_DAI_CODE, C_CA_CODE ");
			buf.append(" FROM T_D_AI_STOCK ");
			buf.append(" GROUP BY C_PORT_CODE, D_STOCK, C_DAI_CODE ,C_CA_CODE) S ");
			buf.append(" ON S.C_DAI_CODE = 'YSLX_ZJ' AND S.C_CA_CODE = B.C_CA_CODE_II ");
			buf.append(" AND S.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND S.D_STOCK = decode(B.D_BASE, DATE'1900-01-01', getDay_HDay('CN' , B.D_TRADE, -1, 'W'), getDay_HDay('CN', B.D_BASE, -1, 'W')) ");
			buf.append("  LEFT JOIN (select * from T_P_BI_CASH_ACC ) T ON T.C_CA_CODE = B.C_CA_CODE ");
			pst =  conn.prepareStatement(buf.toString());
			int index = 0;
			index=sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			count = pst.executeUpdate();
			runLog.appendFormartMes("收支结转业务",count);
			
		}catch (Exception ex) {
			throw ex;
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return count;
	}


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
            buf.append(" ,'SZLX_FK' as c_dv_sz_type,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
            buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
            buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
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
            buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
            buf.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT");
            buf.append("  ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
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
            buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
            buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
            buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, ");
            buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) ");

            pst = conn.prepareStatement(buf.toString());
            int index = 0;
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
            buf.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            buf.append(" AND AA.C_IE_CODE = 'QSKX' ");
            buf.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            buf.append(" AND AA.D_TRADE = ?  ");
            buf.append(" AND AA.C_CFG_CODE = ? ");
            buf.append(" AND AA.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);
            pst.executeUpdate();


            bufJZ.append("DELETE FROM ").
                    append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" AA WHERE AA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufJZ.append(" AND AA.C_TD_TYPE = 'ZFJZ' ");
            bufJZ.append(" AND AA.C_IE_CODE = 'QSKX' ");
            bufJZ.append(" AND AA.C_FEE_CODE = 'QSK_CTFWF' ");
            bufJZ.append(" AND AA.C_CFG_CODE = ? ");
            bufJZ.append(" AND AA.C_DATA_IDF = 'Z' ");
            bufJZ.append(" AND AA.C_DAI_CODE = 'HBZJ' ");
            bufJZ.append(" AND EXISTS(SELECT 1 FROM (SELECT ");
            bufJZ.append(" CASE WHEN COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS) IS NULL THEN D_SETT_FACT ");
            bufJZ.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
            bufJZ.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) END AS d_trade ");
            bufJZ.append(" FROM R_D_OS_TRADE a ");
            bufJZ.append(buildPaySettDetailForGgt());
            bufJZ.append(" WHERE A.C_DT_TYPE='QSKX' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.C_CFG_CODE = ? ) B WHERE AA.D_TRADE = B.D_TRADE) ");

            pstJZ = conn.prepareStatement(bufJZ.toString());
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
        return null;
    }

	/**
	 * 生成增值税项目的交易结算数据
	 *
	 * @return 空字符串，失败时抛出异常
	 */
	@SuppressWarnings("resource")
	public String doZzsxmProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		int index = 0;
		try {
			//先删除
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('ZZSXM') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			index = 0;
			pst.setDate(++index, DbFun.sqlDate(date));
			pst.setString(++index, cfgCode);
			pst.executeUpdate();
			//再新增
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "ZZSXM");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.*,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" A.C_DT_TYPE AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE, ");
			buf.append(" 'ZZSXM' AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" NVL(A.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
			buf.append(" NVL(trim(A.C_DC_CODE), 'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" 0 AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			buf.append(" ABS(TD.N_PORT_MONEY)  AS N_MONEY_COP, ");
			buf.append(" ABS(TD.N_PORT_MONEY)  AS N_MONEY_PAY, ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE, ");
			buf.append(" ' ' C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_DTA_CODE, ");
			buf.append(" TD.C_FEE_CODE AS C_FEE_CODE, A.C_SH_ACC_CODE ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT  STOCK.C_PORT_CODE, STOCK.C_FEE_CODE, SUM(NVL(STOCK.N_PORT_MONEY, 0)) AS N_PORT_MONEY "); // 最近一期库存的应付款
			buf.append(" FROM T_D_AI_STOCK STOCK ");
			buf.append(" JOIN (SELECT C_PORT_CODE, D_STOCK ");
			buf.append(" FROM (SELECT A.C_PORT_CODE, D_STOCK, ");
			buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE ORDER BY D_STOCK DESC) AS ROW_NUMBER ");
			buf.append(" FROM T_D_AI_STOCK A WHERE A.D_STOCK <= ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" GROUP BY C_PORT_CODE, D_STOCK ORDER BY D_STOCK DESC) T_STOCK ");
			buf.append(" WHERE T_STOCK.ROW_NUMBER = 1) B ");
			buf.append(" ON STOCK.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND STOCK.D_STOCK = B.D_STOCK ");
			buf.append(" AND STOCK.C_DAI_CODE = 'YFK_SF' ");
			buf.append(" AND STOCK.C_FEE_CODE IN ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF','ZZS') ");
			buf.append(" AND STOCK.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" GROUP BY STOCK.C_PORT_CODE, STOCK.C_FEE_CODE) TD ");
			buf.append(" ON A.C_PORT_CODE = TD.C_PORT_CODE ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" AND A.D_TRADE = ? AND A.C_DT_TYPE = ? ");
			buf.append(" ) A ");

			// 先和关联表进行关联
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));

			// 再和账户表进行关联
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");

			buf.append(")");

			pst = conn.prepareStatement(buf.toString());

			index = 0;
			index = sqlbuilder.setStatement(pst, index);
			List<String> ports = doCheckForSZJZ();
			String[] arrList = new String[ports.size()];
			ports.toArray(arrList);
			//设置查询参数，组合限定为校验通过的组合
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "SZJZZZS");

			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("增值税项目");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("增值税项目");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("增值税项目").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("增值税项目时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}

	/**
	 * 校验接口金额与增值税、附加税库存余额合计是否一致
	 *
	 * @return 校验一致的组合代码
	 */
	public List<String> doCheckForSZJZ() throws Exception {
		boolean flag = false;
		PreparedStatement pst = null;
		String sqlStr = "";
		ResultSet rs = null;
		List<String> cPortCode = new ArrayList<String>();
		sqlStr =
				"  SELECT NVL(A.N_TD_MONEY, 0) AS N_TD_MONEY, A.C_PORT_CODE, ABS(D.N_PORT_MONEY) AS SUM_MONEY "
						+ " FROM R_D_OS_TRADE A "
						+ " JOIN (SELECT A.C_PORT_CODE, A.D_STOCK, A.C_DAI_CODE, SUM(NVL(A.N_PORT_MONEY, 0)) AS N_PORT_MONEY "
						+ " FROM T_D_AI_STOCK A JOIN (SELECT C_PORT_CODE, D_STOCK "
						+ " FROM (SELECT A.C_PORT_CODE, D_STOCK, RANK() OVER(PARTITION BY C_PORT_CODE ORDER BY D_STOCK DESC) AS ROW_NUMBER FROM T_D_AI_STOCK A WHERE A.D_STOCK <= ? "
						+ " AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " GROUP BY C_PORT_CODE, D_STOCK ORDER BY D_STOCK DESC) T_STOCK WHERE T_STOCK.ROW_NUMBER = 1) B "
						+ " ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_STOCK = B.D_STOCK "
						+ " WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " AND A.C_DAI_CODE = 'YFK_SF' AND A.C_FEE_CODE IN ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF', 'ZZS') "
						+ " GROUP BY A.C_PORT_CODE, A.D_STOCK, A.C_DAI_CODE) D "
						+ " ON A.C_PORT_CODE = D.C_PORT_CODE "
						+ " WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " AND A.D_TRADE = ? "
						+ " AND A.C_DT_TYPE = ? ";
		pst = conn.prepareStatement(sqlStr);
		pst.setDate(1, YssFun.toSqlDate(date));
		pst.setDate(2, YssFun.toSqlDate(date));
		pst.setString(3, "SZJZZZS");
		rs = pst.executeQuery();
		while (rs.next()) {
			flag = true;
			if (rs.getDouble("N_TD_MONEY") != rs.getDouble("SUM_MONEY")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("组合【").append(rs.getString("C_PORT_CODE")).append("】,接口金额和增值")
						.append("税、附加税合计账务余额不一致，清算执行失败!").toString());
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				continue;
			} else {
				cPortCode.add(rs.getString("C_PORT_CODE"));
			}
		}
		if (!flag) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("组合【").append(portCode.split(",")[0]).append("】,接口金额和增值")
					.append("税、附加税合计账务余额不一致，清算执行失败!").toString());
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		}
		return cPortCode;

	}
	
	public String doSzjzYyszProcess() throws Exception {

		StringBuffer buf = new StringBuffer();

		PreparedStatement pst = null;

		
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		
		String[] type = new String[] { "YYSZ", "QTSZ", "JJYF_FY" };
		Array array = OraDbTool.newInstance().sqlOverLongCondition(type, conn);
		try {
			//删除期间信息
			buf.append("DELETE FROM T_P_AB_PERIOD_INFO ");
			buf.append(" where c_iden_rela in ");
			buf.append(" (select c_iden from T_D_AC_TRADE_SETT t where t.d_trade = ? and c_port_code = ? and c_cfg_code = ? ) ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, portCode);
			pst.setString(3, cfgCode);
			pst.executeUpdate();
			
			//删除收支结转交易结算表数据
			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setArray(1, array);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, cfgCode);
			pst.executeUpdate();
			
			//插入收支结转交易结算表数据
			buf.setLength(0);
			this.sqlbuilder.setFieldToMaps(hmReplace, "");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.*,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(nvl(b.N_ORIG_MONEY, c.N_ORIG_MV),0) AS N_MONEY_COP, 'Z' as c_data_idf, ' ' as c_dv_fee_type,' 'as c_net_code, ' 'as  c_port_cls_code, ' ' as  c_dv_var_dur, ' 'as c_ds_code,");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE, ");
			buf.append(" (case ");
			buf.append(" when C_DV_TYPE_SUB in ('40105', '90122') then ");
			buf.append("  'QTSZ' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('90123') THEN ");
			buf.append("  'JJYF_FY' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('40107','40108','40109','40110','73235','40120','72455') THEN ");
			buf.append("  'YYSZ' ");
			buf.append("   end) AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" (case ");
			buf.append(" when C_DV_TYPE_SUB in ('40105', '90122') then ");
			buf.append("  'QTSZ' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('90123') THEN ");
			buf.append("  'JJYF_FY' ");
			buf.append(" WHEN C_DV_TYPE_SUB in ('40107','40108','40109','40110','73235','40120','72455') THEN ");
			buf.append("  'YYSZ' ");
			buf.append("   end) AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" NVL(trim(A.C_DC_CODE),'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" 0 AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			buf.append(" a.N_TD_MONEY AS N_MONEY_PAY, ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE, ");
			buf.append(" 'IC_TD' C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_DTA_CODE, C_SH_ACC_CODE, D_DATE, C_CFG_CODE,");
			buf.append(" (case  ");
			buf.append(" when C_DV_TYPE_SUB = '40105' then 'QTL_HKF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40107' THEN 'YYL_TGF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40108' THEN  'YYL_GLF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40109' THEN  'YTL_SJF' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40110' THEN  'YFL_YJ' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '73235' THEN  'YYL_TZGWF'  ");
			buf.append(" WHEN C_DV_TYPE_SUB = '40120' THEN  'YYL_ZHWHF_YH' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '72455' THEN  'YYL_QTFY' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '90122' THEN  'QTL_JSF_ZZD' ");
			buf.append(" WHEN C_DV_TYPE_SUB = '90123' THEN  'ZQL_JSFWF_SQS' ");
			buf.append("  end) as C_FEE_CODE ");
			buf.append(" from R_D_OS_TRADE A ");
			buf.append(" WHERE C_DT_TYPE in (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(" LEFT JOIN (SELECT N_ORIG_MONEY, c_port_code, c_fee_code ");
			buf.append(" FROM (SELECT aaa.N_ORIG_MONEY, ");
			buf.append(" aaa.D_STOCK, ");
			buf.append(" aaa.c_port_code, ");
			buf.append(" aaa.c_fee_code, ");
			buf.append("   rank() over(partition BY c_fee_code order by aaa.d_stock) rk ");
			buf.append(" FROM T_D_AI_STOCK aaa ");
			buf.append(" WHERE aaa.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND aaa.D_STOCK between ? - 1 and ? ");
			buf.append(" and aaa.c_dai_code like 'YFK%' ");  
			buf.append(" and aaa.c_fee_code in ('QTL_HKF','YYL_TGF','YYL_GLF','YTL_SJF','YFL_YJ','YYL_TZGWF','YYL_ZHWHF_YH','YYL_QTFY','QTL_JSF_ZZD','ZQL_JSFWF_SQS'))");
			buf.append(" WHERE rk = 1) b ");
			buf.append(" ON b.c_port_code = a.c_port_code ");
			buf.append(" and b.C_FEE_CODE = a.c_fee_code ");
			buf.append(" LEFT JOIN (SELECT N_ORIG_MV, c_port_code, c_fee_code ");
			buf.append(" FROM (SELECT aa.N_ORIG_MV, ");
			buf.append(" aa.D_ASTSTAT, ");
			buf.append(" aa.c_port_code, ");
			buf.append(" aa.c_fee_code, ");
			buf.append(" rank() over(partition BY c_fee_code order by aa.d_aststat) rk  ");
			buf.append(" FROM T_R_FR_ASTSTAT aa ");
			buf.append(" WHERE aa.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND aa.D_ASTSTAT between ? - 1 and ? ");
			buf.append(" and aa.c_dai_code like 'YFK%' ");
			buf.append(" and aa.c_fee_code in ('QTL_HKF','YYL_TGF','YYL_GLF','YTL_SJF','YFL_YJ' ,'YYL_TZGWF', 'YYL_ZHWHF_YH','YYL_QTFY','QTL_JSF_ZZD', 'ZQL_JSFWF_SQS')) ");
			buf.append(" WHERE rk = 1) c ");
			buf.append(" ON c.c_port_code = a.c_port_code ");
			buf.append(" and c.C_FEE_CODE =a.c_fee_code ");

			// 关联结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setArray(index++, array);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			
			//插入期间信息
			buf.setLength(0);
			buf.append(" INSERT INTO T_P_AB_PERIOD_INFO ");
			buf.append(" SELECT SEQU_P_AB_PERIOD_INFO.NEXTVAL AS C_IDEN, sett.C_IDEN AS C_IDEN_RELA, ");
			buf.append(" nvl(tt.D_TRADE, trunc(?, 'yyyy')) as D_BEGIN, ? as D_END ");
			buf.append(" FROM T_D_AC_TRADE_SETT sett");
			
			buf.append(" left JOIN (select * from (select D_TRADE, c_fee_code, C_IE_CODE, c_port_code, rank() over(partition BY c_port_code, c_fee_code order by D_TRADE) rk from T_D_AC_TRADE_SETT ");
			buf.append(" where d_trade < ?");
			buf.append(" AND C_IE_CODE IN (SELECT * FROM TABLE(?)) AND C_CFG_CODE = ? ) ");
			buf.append("  where rk = 1) tt on tt.C_IE_CODE = sett.C_IE_CODE  and tt.c_fee_code = sett.c_fee_code and tt.c_port_code = sett.c_port_code ");
			buf.append("  where sett.d_trade = ? and sett.C_CFG_CODE = ? and sett.c_port_code IN (SELECT * FROM TABLE(?)) AND sett.C_IE_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append("  and sett.c_fee_code in ('QTL_HKF', 'YYL_TGF', 'YYL_GLF',  'YTL_SJF', 'YFL_YJ',  'YYL_TZGWF',  'YYL_ZHWHF_YH', 'YYL_QTFY',  'QTL_JSF_ZZD', 'ZQL_JSFWF_SQS') ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setArray(4, array);
			pst.setString(5, cfgCode);
			pst.setDate(6, DbFun.sqlDate(date));
			pst.setString(7, cfgCode);
			pst.setArray(8, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			pst.setArray(9, array);
			pst.executeUpdate();

			//存日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转数据");

			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			//存错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"  +"收支结转数据");
			SelfInfoType infotype = SelfInfoType.E006;
			loginBuilder.buildSelfInfo(infotype, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转数据时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
}
