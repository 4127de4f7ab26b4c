/*
 * Fills T_D_AC_ETF_TA with ETF sales detail rows for one configuration code and trade date, using
 * INSERT ... SELECT statements over R_D_OS_ETF_TA with settings taken from T_P_AA_ETF and
 * T_P_AA_ETF_SETT. init must run first because it creates the SQL builder and join helper that
 * every insert uses, while deleteETFSjsjgData clears the batch's 'Z'-marked rows with plain SQL.
 * Two families follow one pattern: a main step (ETF_5 lines, or ETF_2/3/4 lines) inserts parent
 * rows and then calls its sub step. The sub step joins back to T_D_AC_ETF_TA rows tagged
 * ETFXS_MAIN with the same port, trade number and date to build child rows. Each step sets a Warn
 * or Success status from its row count and writes a detail log. On failure it logs an error entry
 * and throws LogedException, which a main step passes on untouched when the exception comes from
 * its sub step.
 */
package com.brabelor.uco.clear.framework.clr.business.etfsjsjg;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.etfsjsjg.config.EtfSjsjgEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Takes conn, cfgCode, date, the log wrapper, the run log and getBusPrefixName from
 * BaseClrProcess; none of these are declared in this class.
 */
public class EtfSjsjg extends BaseClrProcess{

	/**
	 * Produces the INSERT head, the mapped select list and its own bind values for every insert.
	 * It is null until init runs, so calling a do-method first fails with a NullPointerException.
	 */
	private SqlBuilder sqlbuilder = null;

	/**
	 * Supplies the LEFT JOIN aliased C that each insert uses as the second fallback for C_CA_CODE;
	 * it is also created by init.
	 */
	private SqlAssistant sqlAssist = null;

	public EtfSjsjg() {
	}

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(EtfSjsjgEnum.T_D_AC_ETF_TA,this);
		sqlAssist = new SqlAssistant();
	}
	/**
	 * 先删除本批次的数据。
	 */
	public void deleteETFSjsjgData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try{
			bufSql = new StringBuffer();
			// Removes only rows whose port is listed in R_D_CLR_PARAM and whose C_DATA_IDF is 'Z';
			// rows for the same code and date with any other mark stay.
			bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
			bufSql.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DATA_IDF = 'Z' ");
			// Placeholders are bound in text order: cfgCode first, then the trade date converted
			// by DbFun.sqlDate.
			pst = conn.prepareStatement(bufSql.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			// The update count is ignored, so deleting zero rows is not treated as an error.
			pst.executeUpdate();
		}catch (Exception ex) {
			// Failures are logged under E005 with the bus prefix in brackets, then wrapped in
			// LogedException together with the cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("业务数据表数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("删除业务数据表数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除业务数据表数据失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	/**
	 * Inserts parent rows for checked ETF_5 lines with a non-zero N_TD_AMOUNT, then runs
	 * doHjEtfSjsjgSubProcess for the zero-amount lines. It always returns null, so the outcome
	 * shows only in the log status or a thrown LogedException.
	 */
	public String doHjEtfSjsjgMainProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int index = 0;
		try{
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			// Loads the HJ_ETF_MAIN_SZ field mapping; buildFieldAsSql turns it into the outer
			// select list over the derived table AA.
			sqlbuilder.setFieldToMaps(hmRepFields,"HJ_ETF_MAIN_SZ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA, ");
			bufSql.append(" AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
			bufSql.append(" AA.C_SEC_CODE_OLD, ");
			bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
			bufSql.append(" AA.C_SEC_VAR_CODE, ");
			bufSql.append(" AA.C_DTA_CODE, ");
			bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" AA.N_SKEP_AMOUNT, ");
			bufSql.append(" AA.D_SETT_FACT, ");
			bufSql.append(" AA.D_CONFIRM, ");
			bufSql.append(" AA.C_ETF_TYPE, ");
			bufSql.append(" AA.C_CA_CODE ");
			// DISTINCT is needed because R and F below add no selected columns but can repeat each
			// A row once per matching row; it folds those identical copies back into one.
			bufSql.append(" FROM (SELECT DISTINCT A.ID_D_OS_ETF_TA, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_CFG_CODE, ");
			bufSql.append(" A.D_DATE, ");
			bufSql.append(" A.D_TRADE, ");
			bufSql.append(" A.C_DT_TYPE, ");
			bufSql.append(" A.C_SH_ACC_CODE, ");
			bufSql.append(" A.C_SEC_MKT_CODE, ");
			bufSql.append(" A.C_SEC_CODE, ");
			bufSql.append(" A.C_DC_CODE, ");
			bufSql.append(" A.C_SEC_CODE_OLD, ");
			bufSql.append(" A.C_MKT_CODE, ");
			bufSql.append(" A.C_TD_TYPE, ");
			bufSql.append(" A.C_TD_CHAN_CODE, ");
			bufSql.append(" A.N_TD_AMOUNT, ");
			bufSql.append(" A.N_TD_PRICE, ");
			bufSql.append(" A.N_TD_MONEY, ");
			bufSql.append(" A.C_APP_NO, ");
			bufSql.append(" A.C_TD_NO, ");
			bufSql.append(" A.C_SEC_VAR_CODE, ");
			bufSql.append(" A.C_DTA_CODE, ");
			bufSql.append(" A.C_DV_ISSUE_MODE, ");
			bufSql.append(" A.C_DV_INVEST_CLS, ");
			bufSql.append(" A.C_AUX_SIGN, ");
			bufSql.append(" A.C_DECLARE_TIME, ");
			bufSql.append(" A.C_TD_TIME, ");
			bufSql.append(" A.C_SEAT_CODE_OS, ");
			bufSql.append(" A.C_TD_CHAN_CODE_OS, ");
			// Basket count: for example, N_TD_AMOUNT 900000 with N_BASE_AMOUNT 300000 gives 3. A
			// null base divides by 1, giving the amount itself, while a zero base makes the
			// database raise a divide-by-zero error that the catch logs as E006.
			bufSql.append(" A.N_TD_AMOUNT/nvl(B.N_BASE_AMOUNT,1) N_SKEP_AMOUNT, ");
			// Only 'ETFXS_SG' rows get a settlement date shifted by D.N_SETT using D's calendar.
			// Every other type settles on the trade date itself.
			bufSql.append(" (CASE WHEN A.C_DT_TYPE = 'ETFXS_SG' THEN GETDAY_HDAY(D.C_HDAY_CODE, A.D_TRADE, D.N_SETT, 'W') ELSE A.D_TRADE END) AS D_SETT_FACT, ");
			// The confirm date comes from the database function GETDAY_MKT, given B's market code,
			// the trade date and B.N_CONFIRM.
			bufSql.append(" GETDAY_MKT(B.C_MKT_CODE, A.D_TRADE, B.N_CONFIRM, 'W') AS D_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE, ");
			// Takes the CA code from D first, then from C, and falls back to a single space when
			// both are null.
			bufSql.append(" NVL(D.C_CA_CODE, NVL(C.C_CA_CODE,' ')) AS C_CA_CODE ");
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			// Inner join: only ETF_5 settings with N_CHECK_STATE 1 count, matched on trade channel
			// code and port, so A rows without such a setting are skipped.
			bufSql.append(" JOIN (SELECT * FROM T_P_AA_ETF WHERE C_ETF_TYPE='ETF_5' AND N_CHECK_STATE = 1) B ON A.C_TD_CHAN_CODE = B.C_SF_CODE AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(sqlAssist.buildLeftJoinSettCaSql("A","C"));
			// D is matched on A.C_DT_TYPE directly; types with no setting get null D columns, so
			// their settlement date takes the ELSE branch and their CA code falls to C.
			bufSql.append(" LEFT JOIN T_P_AA_ETF_SETT D ON D.C_PORT_CODE = A.C_PORT_CODE AND D.C_DV_SETT_TYPE = 'JZLX_XJTD' AND D.C_MKT_CODE = 'XSHE' AND A.C_DT_TYPE = D.C_DT_CODE ");
			bufSql.append(" LEFT JOIN (SELECT C_TRADE_CODE,N_SUB_MONEY ,D_DATE from T_D_MP_ETF_SKEP_DETAIL) F ON A.C_PORT_CODE = F.C_TRADE_CODE AND A.D_DATE = A.D_TRADE ");
			// R is tied to A by nothing but the port list. If R holds no row with JGZQZL '5' for a
			// listed port, this step inserts nothing.
			bufSql.append(" JOIN R_D_OD_SJSJGNEW R on R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND R.JGZQZL='5' ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// The sub step selects exactly N_TD_AMOUNT = 0, so these two filters split the source
			// lines between the steps.
			bufSql.append(" AND A.N_TD_AMOUNT <> 0 ");
			bufSql.append(" AND A.C_CFG_CODE = ?) AA ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			// setStatement binds the placeholders in the builder's SQL and returns the next free
			// index. The trade date and cfgCode follow in the order their ? marks appear in the
			// text, so moving a condition means reordering these calls.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			// index is reused to hold the inserted row count. A count of 0 marks the record Warn
			// rather than failing.
			index = pst.executeUpdate();
			if (index == 0) {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
					} else {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
					}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("黄金ETF销售明细数据主数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

			// The sub query reads T_D_AC_ETF_TA rows tagged ETFXS_MAIN for the same code and date,
			// and the builder targets that table's enum, so the sub step runs only after this
			// insert.
			doHjEtfSjsjgSubProcess();//处理子数据

		} catch (Exception ex) {
			// A LogedException here comes from the sub step, which has already logged it, so it is
			// rethrown without a second error entry.
			if (ex instanceof LogedException)
				throw (LogedException)ex;
			else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入黄金ETF销售明细数据主数据");
				loginBuilder.setBusiItemName(new StringBuilder("[")
									.append(this.getBusPrefixName()).append("]")
									.append("黄金ETF销售明细数据主数据").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("插入黄金ETF销售明细数据主数据失败", ex);
			}

		}finally{
			// This statement stays open while the sub step runs and is closed only here, after the
			// sub step returns or throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Inserts child rows for zero-amount ETF_5 lines, each linked to a parent row already in
	 * T_D_AC_ETF_TA. It is called from the main step and always returns null.
	 */
	public String doHjEtfSjsjgSubProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int index = 0;
		try{
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(hmRepFields,"HJ_ETF_SUB_SZ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA, ");
			bufSql.append(" AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
			bufSql.append(" AA.C_SEC_CODE_OLD, ");
			bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
			bufSql.append(" AA.C_SEC_VAR_CODE, ");
			bufSql.append(" AA.C_DTA_CODE, ");
			bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" AA.C_IDEN_RELA, ");
			bufSql.append(" AA.N_SKEP_AMOUNT, ");
			bufSql.append(" AA.D_SETT_FACT, ");
			bufSql.append(" AA.D_CONFIRM, ");
			bufSql.append(" AA.C_ETF_TYPE, ");
			bufSql.append(" AA.C_CA_CODE ");
			bufSql.append(" FROM (SELECT A.ID_D_OS_ETF_TA, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_CFG_CODE, ");
			bufSql.append(" A.D_DATE, ");
			bufSql.append(" A.D_TRADE, ");
			bufSql.append(" A.C_DT_TYPE, ");
			bufSql.append(" A.C_SH_ACC_CODE, ");
			bufSql.append(" A.C_SEC_MKT_CODE, ");
			bufSql.append(" A.C_SEC_CODE, ");
			bufSql.append(" A.C_DC_CODE, ");
			bufSql.append(" A.C_SEC_CODE_OLD, ");
			bufSql.append(" A.C_MKT_CODE, ");
			bufSql.append(" A.C_TD_TYPE, ");
			bufSql.append(" A.C_TD_CHAN_CODE, ");
			bufSql.append(" A.N_TD_AMOUNT, ");
			bufSql.append(" A.N_TD_PRICE, ");
			bufSql.append(" A.N_TD_MONEY, ");
			bufSql.append(" A.C_APP_NO, ");
			bufSql.append(" A.C_TD_NO, ");
			bufSql.append(" A.C_SEC_VAR_CODE, ");
			bufSql.append(" A.C_DTA_CODE, ");
			bufSql.append(" A.C_DV_ISSUE_MODE, ");
			bufSql.append(" A.C_DV_INVEST_CLS, ");
			bufSql.append(" A.C_AUX_SIGN, ");
			bufSql.append(" A.C_DECLARE_TIME, ");
			bufSql.append(" A.C_TD_TIME, ");
			bufSql.append(" F.C_SEAT_CODE_OS, ");
			bufSql.append(" F.C_TD_CHAN_CODE_OS, ");
			// The parent's C_IDEN is stored as C_IDEN_RELA; the parent also supplies the seat and
			// channel codes in place of A's.
			bufSql.append(" F.C_IDEN AS C_IDEN_RELA, ");
			// For ETFXS_SGTD the money is spread per parent basket: 600000 with F.N_SKEP_AMOUNT 3
			// gives 200000. Every other type takes the ELSE branch with N_TD_AMOUNT 0, which
			// yields 0.
			bufSql.append(" (CASE WHEN A.C_DT_TYPE = 'ETFXS_SGTD' THEN A.N_TD_MONEY/F.N_SKEP_AMOUNT ELSE A.N_TD_AMOUNT/nvl(B.N_BASE_AMOUNT,1) END) AS N_SKEP_AMOUNT, ");
			bufSql.append(" (CASE WHEN A.C_DT_TYPE = 'ETFXS_SGTD' THEN GETDAY_HDAY(D.C_HDAY_CODE, A.D_TRADE, D.N_SETT, 'W') ELSE A.D_TRADE END) AS D_SETT_FACT, ");
			bufSql.append(" GETDAY_MKT(B.C_MKT_CODE, A.D_TRADE, B.N_CONFIRM, 'W') AS D_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE, ");
			bufSql.append(" NVL(D.C_CA_CODE, NVL(C.C_CA_CODE,' ')) AS C_CA_CODE ");
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			// A.N_TD_AMOUNT = 0 is repeated in the WHERE below, so this step reads only the lines
			// the main step skipped.
			bufSql.append(" JOIN (SELECT * FROM T_P_AA_ETF WHERE C_ETF_TYPE='ETF_5' AND N_CHECK_STATE = 1) B ON A.C_TD_CHAN_CODE = B.C_SF_CODE AND A.C_PORT_CODE = B.C_PORT_CODE AND A.N_TD_AMOUNT = 0 ");
			bufSql.append(sqlAssist.buildLeftJoinSettCaSql("A","C"));
			// DECODE maps ETFXS_SGTD to ETFXS_SG and ETFXS_SHTD to ETFXS_SH. Any other type maps
			// to NULL, which matches no D row.
			bufSql.append(" LEFT JOIN T_P_AA_ETF_SETT D ON D.C_PORT_CODE = A.C_PORT_CODE AND D.C_DV_SETT_TYPE = 'JZLX_XJTD' AND D.C_MKT_CODE = 'XSHE' AND DECODE(A.C_DT_TYPE,'ETFXS_SGTD','ETFXS_SG','ETFXS_SHTD','ETFXS_SH') = D.C_DT_CODE ");
			bufSql.append(" JOIN (SELECT C_PORT_CODE,D_TRADE,C_TD_NO,C_IDEN,N_SKEP_AMOUNT,C_SEAT_CODE_OS,C_TD_CHAN_CODE_OS,C_DT_CODE ");
			bufSql.append(" FROM T_D_AC_ETF_TA ");
			// F must match D.C_DT_CODE in an inner join. When D is null the comparison is never
			// true, so only ETFXS_SGTD and ETFXS_SHTD lines that have both a setting and a parent
			// row reach the insert.
			bufSql.append(" WHERE C_CFG_CODE = ? AND D_TRADE = ? AND N_TD_MONEY = 0 AND C_DV_TYPE_SUB = 'ETFXS_MAIN') F ON A.C_PORT_CODE = F.C_PORT_CODE AND A.C_TD_NO = F.C_TD_NO AND A.D_TRADE = F.D_TRADE AND F.C_DT_CODE = D.C_DT_CODE ");
			bufSql.append(" JOIN R_D_OD_SJSJGNEW R on R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND R.JGZQZL='5' AND R.JGSFJE <> 0 ");
			// Unlike the main step, R is tied to the line here through JGDDBH = C_APP_NO, and R
			// rows with a zero JGSFJE are excluded.
			bufSql.append(" AND R.JGDDBH = A.C_APP_NO ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.N_TD_AMOUNT = 0 ");
			bufSql.append(" AND A.C_CFG_CODE = ?) AA ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			// Bind order follows the text: cfgCode and date for the F subquery, then date and
			// cfgCode for the outer WHERE.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			index = pst.executeUpdate();
			if (index == 0) {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
					} else {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
					}
			// Adds the child row count to the run log before the detail log entry is written.
			getRunLog().appendFormartMes("黄金ETF销售明细数据子数据", index);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("黄金ETF销售明细数据子数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {
			// Every failure is logged under E006 and wrapped, so the calling main step rethrows it
			// as is.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入黄金ETF销售明细数据子数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
								.append(this.getBusPrefixName()).append("]")
								.append("黄金ETF销售明细数据子数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入黄金ETF销售明细数据子数据失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Inserts parent rows for checked ETF_2, ETF_3 and ETF_4 lines marked ETFXS_MAIN, then runs
	 * doKjEtfSjsjgSubProcess for the ETFXS_SKEP lines. It always returns null.
	 */
	public String doKjEtfSjsjgMainProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int index = 0;
		try{
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(hmRepFields,"KJ_ETF_MAIN_SZ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA, ");
			bufSql.append(" AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
			bufSql.append(" AA.C_SEC_CODE_OLD, ");
			bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
			bufSql.append(" AA.C_SEC_VAR_CODE, ");
			bufSql.append(" AA.C_DTA_CODE, ");
			bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SETT_WAY, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" AA.N_SKEP_AMOUNT, ");
			bufSql.append(" AA.D_SETT_FACT, ");
			bufSql.append(" AA.D_CONFIRM, ");
			bufSql.append(" AA.C_ETF_TYPE, ");
			bufSql.append(" AA.C_CA_CODE ");
			bufSql.append(" FROM (SELECT DISTINCT A.ID_D_OS_ETF_TA, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_CFG_CODE, ");
			bufSql.append(" A.D_DATE, ");
			bufSql.append(" A.D_TRADE, ");
			bufSql.append(" A.C_DT_TYPE, ");
			bufSql.append(" A.C_SH_ACC_CODE, ");
			bufSql.append(" A.C_SEC_MKT_CODE, ");
			bufSql.append(" A.C_SEC_CODE, ");
			bufSql.append(" A.C_DC_CODE, ");
			bufSql.append(" A.C_SEC_CODE_OLD, ");
			bufSql.append(" A.C_MKT_CODE, ");
			bufSql.append(" A.C_TD_TYPE, ");
			bufSql.append(" A.C_TD_CHAN_CODE, ");
			bufSql.append(" A.N_TD_AMOUNT, ");
			bufSql.append(" A.N_TD_PRICE, ");
			bufSql.append(" A.N_TD_MONEY, ");
			bufSql.append(" A.C_APP_NO, ");
			bufSql.append(" A.C_TD_NO, ");
			bufSql.append(" A.C_SEC_VAR_CODE, ");
			bufSql.append(" A.C_DTA_CODE, ");
			bufSql.append(" A.C_DV_ISSUE_MODE, ");
			bufSql.append(" A.C_DV_INVEST_CLS, ");
			bufSql.append(" A.C_AUX_SIGN, ");
			bufSql.append(" A.C_DECLARE_TIME, ");
			bufSql.append(" A.C_TD_TIME, ");
			// C_SETT_WAY is carried into the row and also keys the D join below, unlike the ETF_5
			// steps, which key D on market and data type.
			bufSql.append(" A.C_SETT_WAY, ");
			bufSql.append(" A.C_SEAT_CODE_OS, ");
			bufSql.append(" A.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" A.N_TD_AMOUNT/nvl(B.N_BASE_AMOUNT,1) N_SKEP_AMOUNT, ");
			bufSql.append(" (CASE WHEN A.C_DT_TYPE = 'ETFXS_SG' THEN GETDAY_HDAY(D.C_HDAY_CODE, A.D_TRADE, D.N_SETT, 'W') ELSE A.D_TRADE END) AS D_SETT_FACT, ");//实际结算日
			// Lines whose setting has RTGS_ENAB confirm on the trade date itself; all others get
			// the date GETDAY_MKT derives from B.N_CONFIRM.
			bufSql.append("  CASE WHEN B.C_RTGS_WAY = 'RTGS_ENAB' THEN A.D_TRADE ELSE GETDAY_MKT(B.C_MKT_CODE, A.D_TRADE, B.N_CONFIRM, 'W') END  AS D_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE, ");
			// The SQL uses Oracle functions (NVL, DECODE), and there an empty string is NULL, so
			// parent rows carry a null CA code rather than the single space used in child rows.
			bufSql.append(" '' AS C_CA_CODE ");
			//--------深圳跨境申赎主数据-----//
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			// These types are matched on C_SF_CODE, not on the trade channel code used for ETF_5.
			bufSql.append(" JOIN (SELECT * FROM T_P_AA_ETF WHERE C_ETF_TYPE IN ('ETF_2','ETF_4','ETF_3') AND N_CHECK_STATE = 1 ) B ON A.C_SF_CODE = B.C_SF_CODE AND A.C_PORT_CODE = B.C_PORT_CODE  ");
			bufSql.append(sqlAssist.buildLeftJoinSettCaSql("A","C"));
			// D is not restricted by data type here, so one A row can pair with several settings;
			// DISTINCT removes only those copies that come out identical.
			bufSql.append(" LEFT JOIN T_P_AA_ETF_SETT D ON D.C_PORT_CODE = A.C_PORT_CODE AND D.C_DV_SETT_TYPE = 'JZLX_XJTD' AND D.C_SETT_WAY=A.C_SETT_WAY  ");
			bufSql.append(" LEFT JOIN (SELECT C_TRADE_CODE,N_SUB_MONEY ,D_DATE from T_D_MP_ETF_SKEP_DETAIL) F ON A.C_PORT_CODE = F.C_TRADE_CODE AND A.D_DATE = A.D_TRADE ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Only ETFXS_MAIN lines become parents; the sub step takes ETFXS_SKEP lines, so the
			// two steps read disjoint source rows.
			bufSql.append(" AND A.C_AUX_SIGN = 'ETFXS_MAIN' ");
			bufSql.append(" AND A.C_CFG_CODE = ?) AA ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			index = pst.executeUpdate();
			// Writes the parent count to the run log before the Warn or Success status is set.
			getRunLog().appendFormartMes("深圳跨境ETF销售主数据", index);
			if (index == 0) {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
					} else {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
					}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("深圳跨境ETF销售明细数据主数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			// Must follow the insert, because the sub step copies values from the ETFXS_MAIN rows
			// it just wrote.
			doKjEtfSjsjgSubProcess();//处理子数据

		} catch (Exception ex) {
			// Already-logged exceptions from the sub step pass through; anything else is logged
			// once under E006.
			if (ex instanceof LogedException)
				throw (LogedException)ex;
			else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入深圳跨境ETF销售主数据");
				loginBuilder.setBusiItemName(new StringBuilder("[")
									.append(this.getBusPrefixName()).append("]")
									.append("深圳跨境ETF销售明细数据主数据").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("插入深圳跨境ETF销售主数据失败", ex);
			}

		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Inserts child rows for ETFXS_SKEP lines of ETF_2, ETF_3 and ETF_4, copying key values from
	 * their parent rows. It always returns null.
	 */
	public String doKjEtfSjsjgSubProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int index = 0;
		try{
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(hmRepFields,"KJ_ETF_SUB_SZ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA, ");
			bufSql.append(" AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
			bufSql.append(" AA.C_SEC_CODE_OLD, ");
			bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
			bufSql.append(" AA.C_SEC_VAR_CODE, ");
			bufSql.append(" AA.C_DTA_CODE, ");
			bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SETT_WAY, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" AA.C_IDEN_RELA, ");
			bufSql.append(" AA.N_SKEP_AMOUNT, ");
			bufSql.append(" AA.D_SETT_FACT, ");
			bufSql.append(" AA.D_CONFIRM, ");
			bufSql.append(" AA.C_ETF_TYPE, ");
			bufSql.append(" AA.C_CA_CODE ");
			bufSql.append(" FROM (SELECT A.ID_D_OS_ETF_TA, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_CFG_CODE, ");
			bufSql.append(" A.D_DATE, ");
			bufSql.append(" A.D_TRADE, ");
			bufSql.append(" A.C_DT_TYPE, ");
			bufSql.append(" A.C_SH_ACC_CODE, ");
			bufSql.append(" A.C_SEC_MKT_CODE, ");
			bufSql.append(" A.C_SEC_CODE, ");
			bufSql.append(" A.C_DC_CODE, ");
			bufSql.append(" A.C_SEC_CODE_OLD, ");
			bufSql.append(" A.C_MKT_CODE, ");
			bufSql.append(" A.C_TD_TYPE, ");
			bufSql.append(" A.C_TD_CHAN_CODE, ");
			bufSql.append(" A.N_TD_AMOUNT, ");
			bufSql.append(" A.N_TD_PRICE, ");
			bufSql.append(" A.N_TD_MONEY, ");
			bufSql.append(" A.C_APP_NO, ");
			bufSql.append(" A.C_TD_NO, ");
			bufSql.append(" A.C_SEC_VAR_CODE, ");
			bufSql.append(" A.C_DTA_CODE, ");
			bufSql.append(" A.C_DV_ISSUE_MODE, ");
			bufSql.append(" A.C_DV_INVEST_CLS, ");
			bufSql.append(" A.C_AUX_SIGN, ");
			bufSql.append(" A.C_DECLARE_TIME, ");
			bufSql.append(" A.C_TD_TIME, ");
			bufSql.append(" A.C_SETT_WAY, ");
			bufSql.append(" F.C_SEAT_CODE_OS, ");
			bufSql.append(" F.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" F.C_IDEN AS C_IDEN_RELA, ");
			// The basket count and settlement date are copied from the parent instead of
			// recomputed, so a child always matches its parent's values.
			bufSql.append(" F.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			bufSql.append(" F.D_SETT_FACT  AS D_SETT_FACT, ");
			bufSql.append(" CASE WHEN B.C_RTGS_WAY = 'RTGS_ENAB' THEN A.D_TRADE ELSE GETDAY_MKT(B.C_MKT_CODE, A.D_TRADE, B.N_CONFIRM, 'W') END AS D_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE, ");
			bufSql.append(" NVL(D.C_CA_CODE, NVL(C.C_CA_CODE,' ')) AS C_CA_CODE ");
			//----------跨境申赎子数据 ----------//
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			bufSql.append(" JOIN (SELECT * FROM T_P_AA_ETF WHERE C_ETF_TYPE IN ('ETF_2','ETF_4','ETF_3') AND N_CHECK_STATE = 1 ) B ON A.C_SF_CODE = B.C_SF_CODE AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(sqlAssist.buildLeftJoinSettCaSql("A","C"));
			// Only the ETFXS_SG setting for the line's settlement way is used; its CA code wins
			// over C's.
			bufSql.append(" LEFT JOIN T_P_AA_ETF_SETT D ON D.C_PORT_CODE = A.C_PORT_CODE AND D.C_DV_SETT_TYPE = 'JZLX_XJTD' AND D.C_SETT_WAY=A.C_SETT_WAY AND D.C_DT_CODE = 'ETFXS_SG'");
			bufSql.append(" JOIN (SELECT C_PORT_CODE,D_SETT_FACT,D_TRADE,C_TD_NO,C_IDEN,N_SKEP_AMOUNT,C_SEAT_CODE_OS,C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM T_D_AC_ETF_TA ");
			// F is matched on port, trade number and trade date only. Without DISTINCT, each
			// matching parent produces its own child row.
			bufSql.append(" WHERE C_CFG_CODE = ? AND D_TRADE = ? AND C_DV_TYPE_SUB = 'ETFXS_MAIN') F ON A.C_PORT_CODE = F.C_PORT_CODE AND A.C_TD_NO = F.C_TD_NO AND A.D_TRADE = F.D_TRADE ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_AUX_SIGN = 'ETFXS_SKEP' ");
			bufSql.append(" AND A.C_CFG_CODE = ?) AA ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			// Same bind order as the other sub step: cfgCode, date, then date, cfgCode.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			index = pst.executeUpdate();
			if (index == 0) {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
					} else {
						getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
					}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("深圳跨境ETF销售明细数据子数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {
			// Logs under E006 and wraps the exception; doKjEtfSjsjgMainProcess rethrows it without
			// logging again.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨境ETF销售明细数据子数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
								.append(this.getBusPrefixName()).append("]")
								.append("跨境ETF销售明细数据子数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入跨境ETF销售明细数据子数据失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
}
