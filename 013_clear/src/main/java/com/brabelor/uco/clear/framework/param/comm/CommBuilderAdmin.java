/*
 * Fills the commission-parameter table named by CommEnum.R_P_CO_TRADE_COMM for one configuration
 * code and business date, choosing for each traded combination the best-ranked matching row of
 * T_P_CO_TRADE_COMM. buildDataToTempTable runs 256 INSERT ... SELECT statements, one for each
 * on/off setting of eight match flags, in a fixed priority order on the connection held by the
 * shared BaseModel. buildSql turns one flag setting into SQL that joins parameter rows to the
 * grouped trade summary in TradeSumEnum.R_D_OS_TRADE_SUM. Its NOT EXISTS clause skips any key
 * already written, so a row from an earlier statement wins over later ones for the same key and
 * fee code.
 */
package com.brabelor.uco.clear.framework.param.comm;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;

import java.sql.PreparedStatement;

/**
 * Holds no state besides the model, so each call to buildDataToTempTable issues its statements
 * again and its outcome depends on what the target table already holds.
 */
public class CommBuilderAdmin {

	/**
	 * Read afresh by every statement in buildDataToTempTable for its connection, the configuration
	 * code bound to the first placeholder and the date bound to the second.
	 */
	private BaseModel model = null;

	/**
	 * Only stores the reference; a null model is not rejected here and would fail at the first
	 * model.getConn() call inside buildDataToTempTable.
	 */
	public CommBuilderAdmin(BaseModel model) {
		super();
		this.model = model;
	}
	
	/**
	 * 按各明细级别组合依次写入佣金参数临时表，先写入的组合优先
	 */
	public void buildDataToTempTable() throws Exception {
		// Declared outside the try so the finally block can close whichever statement is open when
		// an exception is thrown between prepareStatement and the close that follows
		// executeUpdate.
		PreparedStatement pst = null;
		// Rebuilt by buildSql before each of the 256 statements; only the current text is kept.
		String sql = "";
		try {
			/*------------------------------------------------- 1 开始 ---------------------------------------*/
			sql = buildSql(true, true, true, true, true, true, true, true);
			// The SQL just built has all eight flags on: a parameter row is used only if its
			// C_TD_CHAN_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_SEC_CODE, C_SH_ACC_CODE, C_DV_PLAT,
			// C_DTA_CODE and C_DV_QUT_MOD are all non-blank and equal to the trade's values. It
			// runs first, so the keys it writes are not replaced by any later statement in this
			// method.
			pst = model.getConn().prepareStatement(sql);
			// Parameter 1 fills B1.C_CFG_CODE = ? inside derived table B and parameter 2 fills the
			// ? BETWEEN A.D_BEGIN AND A.D_END test. This order follows the order in which buildSql
			// emits the two placeholders, so swapping the calls would bind the code to the date
			// test. Every statement below binds the same two values.
			pst.setString(1, model.getCfgCode());
			// The model date is converted with DbFun.sqlDate before binding, because setDate takes
			// a java.sql.Date.
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			// The returned row count is not used; a flag setting that no parameter row fits
			// inserts zero rows and the run moves on to the next statement.
			pst.executeUpdate();
			// Closed before pst is reassigned, otherwise each of the 256 prepared statements would
			// stay open; the same close-then-reassign step follows every executeUpdate below.
			DbFun.closeStatementFinal(pst);

			// Statement 2 differs from statement 1 only in the last flag: the parameter's
			// C_DV_QUT_MOD must be blank and is not compared with the trade's value. Keys already
			// filled by statement 1 are skipped by NOT EXISTS, so a blank C_DV_QUT_MOD row serves
			// as a fallback for trades with no exact C_DV_QUT_MOD parameter.
			sql = buildSql(true, true, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 3 matches C_DV_QUT_MOD but needs a blank C_DTA_CODE; because the
			// C_DTA_CODE flag ranks higher, an exact C_DTA_CODE with blank C_DV_QUT_MOD (statement
			// 2) is preferred over an exact C_DV_QUT_MOD with blank C_DTA_CODE.
			sql = buildSql(true, true, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 4 needs both C_DTA_CODE and C_DV_QUT_MOD blank on the parameter row and is
			// the last setting in this block where the channel must match exactly.
			sql = buildSql(true, true, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// From statement 5 the channel flag is off: the join gets ON 1 = 1 and the parameter
			// row must carry C_TD_CHAN_CODE = 'ALL'. The channel flag outranks C_DTA_CODE and
			// C_DV_QUT_MOD, so statement 4 (exact channel, both blank) runs before statement 5
			// (channel 'ALL', both exact).
			sql = buildSql(false, true, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 8 ends the block with channel 'ALL' and blank C_DTA_CODE and C_DV_QUT_MOD,
			// while the five higher flags stay on. The same eight-step pattern over channel,
			// C_DTA_CODE and C_DV_QUT_MOD repeats inside each of the 32 blocks.
			sql = buildSql(false, true, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 2 ---------------------------------------*/
			sql = buildSql(true, true, true, true, true, false, true, true);
			// Statements 9 to 16 keep C_SEC_CODE and C_SH_ACC_CODE matched but require a blank
			// C_DV_PLAT. The whole run comes after statements 1 to 8, so a channel-'ALL' row that
			// matches C_DV_PLAT (statement 8) still beats an exact-channel row with blank
			// C_DV_PLAT (statement 9).
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 3 ---------------------------------------*/
			sql = buildSql(true, true, true, true, false, true, true, true);
			// Statements 17 to 24 match C_DV_PLAT again but require a blank C_SH_ACC_CODE. Since
			// C_SH_ACC_CODE ranks above C_DV_PLAT, a parameter naming a C_SH_ACC_CODE without a
			// platform (statements 9 to 16) wins over one naming the platform without a
			// C_SH_ACC_CODE.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 4 ---------------------------------------*/
			sql = buildSql(true, true, true, true, false, false, true, true);
			// Statements 25 to 32 require blank C_SH_ACC_CODE and C_DV_PLAT while C_SEC_CODE,
			// C_SEC_VAR_CODE and C_DT_CODE still match; this is the last block among the first 64
			// statements that compares C_SEC_CODE.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 28 (exact channel and C_SEC_CODE, the other four low and middle columns
			// blank) runs before statement 33, which has a blank C_SEC_CODE but matches
			// C_SH_ACC_CODE, C_DV_PLAT, C_DTA_CODE and C_DV_QUT_MOD. One matched C_SEC_CODE thus
			// outranks those four together.
			sql = buildSql(true, true, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 5 ---------------------------------------*/
			sql = buildSql(true, true, true, false, true, true, true, true);
			// Statements 33 to 40 move C_SEC_CODE to the blank side: the parameter's C_SEC_CODE
			// must be ' ' and the join gets no C_SEC_CODE equality. One such row can therefore
			// serve all trades that share the other matched values, whatever their C_SEC_CODE.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 6 ---------------------------------------*/
			sql = buildSql(true, true, true, false, true, false, true, true);
			// Statements 41 to 48 need blank C_SEC_CODE and C_DV_PLAT and match C_SH_ACC_CODE. A
			// trade key is filled here only if no earlier statement already wrote that key and fee
			// code.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 7 ---------------------------------------*/
			sql = buildSql(true, true, true, false, false, true, true, true);
			// Statements 49 to 56 need blank C_SEC_CODE and C_SH_ACC_CODE and match only C_DV_PLAT
			// among the three middle flags.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 8 ---------------------------------------*/
			sql = buildSql(true, true, true, false, false, false, true, true);
			// Statements 57 to 64 leave C_SEC_CODE, C_SH_ACC_CODE and C_DV_PLAT blank. Here only
			// C_SEC_VAR_CODE, C_DT_CODE and the three low flags still restrict the match.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 60 needs an exact channel, C_SEC_VAR_CODE and C_DT_CODE, and blank values
			// in the other five compared columns.
			sql = buildSql(true, true, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 64 is the loosest of the first 64: C_SEC_VAR_CODE and C_DT_CODE match, the
			// channel is 'ALL' and the other five columns are blank. Everything after it treats
			// C_DT_CODE as blank-only, so this row outranks one that matches all other columns
			// exactly but has a blank C_DT_CODE (statement 65).
			sql = buildSql(false, true, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 1 开始 ---------------------------------------*/
			sql = buildSql(true, true, false, true, true, true, true, true);
			// Statements 65 to 128 repeat the same 64 settings with the C_DT_CODE flag off: the
			// parameter's C_DT_CODE must be blank and the join has no C_DT_CODE test. Because
			// buildSql selects B.C_DT_TYPE AS C_DT_CODE, the inserted rows still carry the trade's
			// value, so their keys line up with keys written earlier.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 72 compares four columns (C_SEC_VAR_CODE, C_SEC_CODE, C_SH_ACC_CODE,
			// C_DV_PLAT) yet runs after statement 64, which compares only C_SEC_VAR_CODE and
			// C_DT_CODE. The C_DT_CODE flag ranks above all three middle flags.
			sql = buildSql(false, true, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 2 ---------------------------------------*/
			sql = buildSql(true, true, false, true, true, false, true, true);
			// Statements 73 to 80 need blank C_DT_CODE and C_DV_PLAT on the parameter row, with
			// C_SEC_CODE and C_SH_ACC_CODE matched against the trade summary.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 3 ---------------------------------------*/
			sql = buildSql(true, true, false, true, false, true, true, true);
			// Statements 81 to 88 need blank C_DT_CODE and C_SH_ACC_CODE, with C_SEC_CODE and
			// C_DV_PLAT matched. For a trade that also fits a row from statements 73 to 80, that
			// earlier row was written first and this one is skipped for the same key and fee code.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 4 ---------------------------------------*/
			sql = buildSql(true, true, false, true, false, false, true, true);
			// Statements 89 to 96 match C_SEC_CODE alone among the middle flags; C_DT_CODE,
			// C_SH_ACC_CODE and C_DV_PLAT must be blank.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 5 ---------------------------------------*/
			sql = buildSql(true, true, false, false, true, true, true, true);
			// Statements 97 to 104 need blank C_SEC_CODE and C_DT_CODE, with C_SH_ACC_CODE and
			// C_DV_PLAT matched. A row of this shape applies to all C_SEC_CODE values under the
			// trade's C_SEC_VAR_CODE.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 6 ---------------------------------------*/
			sql = buildSql(true, true, false, false, true, false, true, true);
			// Statements 105 to 112 match C_SH_ACC_CODE alone among the middle flags, with blank
			// C_DT_CODE, C_SEC_CODE and C_DV_PLAT.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 7 ---------------------------------------*/
			sql = buildSql(true, true, false, false, false, true, true, true);
			// Statements 113 to 120 match C_DV_PLAT alone among the middle flags; C_DT_CODE,
			// C_SEC_CODE and C_SH_ACC_CODE must be blank.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 8 ---------------------------------------*/
			sql = buildSql(true, true, false, false, false, false, true, true);
			// Statements 121 to 128 use the trade's own C_SEC_VAR_CODE with C_DT_CODE, C_SEC_CODE,
			// C_SH_ACC_CODE and C_DV_PLAT all blank. This is the last block that compares the
			// trade's own code rather than its parent.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, true, false, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 124 compares only channel and C_SEC_VAR_CODE; the six other compared
			// columns must be blank.
			sql = buildSql(true, true, false, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, true, false, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 128 is the catch-all for the trade's own C_SEC_VAR_CODE: channel 'ALL' and
			// all other columns blank. It still runs before statement 129, which matches every
			// column exactly but through the parent code. A generic row for the exact
			// C_SEC_VAR_CODE therefore outranks a detailed row for its parent.
			sql = buildSql(false, true, false, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 1 开始 ---------------------------------------*/
			sql = buildSql(true, false, true, true, true, true, true, true);
			// Statements 129 to 192 turn the C_SEC_VAR_CODE flag off, so the parameter's
			// C_SEC_VAR_CODE is compared with B.C_DA_CODE_P from T_S_DA_SEC_VAR, and C_DT_CODE is
			// matched again. A trade whose C_SEC_VAR_CODE has no T_S_DA_SEC_VAR row gets a null
			// C_DA_CODE_P from the LEFT JOIN. The equality is then not true, so such a trade gains
			// nothing from statements 129 to 256.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 133 is the first parent-code statement with channel 'ALL'. The inserted
			// row still takes C_SEC_VAR_CODE from B, so it is stored under the trade's own code
			// rather than the parent. NOT EXISTS compares it against rows written by statements 1
			// to 132.
			sql = buildSql(false, false, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 2 ---------------------------------------*/
			sql = buildSql(true, false, true, true, true, false, true, true);
			// Statements 137 to 144 match through the parent code with C_DT_CODE, C_SEC_CODE and
			// C_SH_ACC_CODE matched and C_DV_PLAT blank.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 3 ---------------------------------------*/
			sql = buildSql(true, false, true, true, false, true, true, true);
			// Statements 145 to 152 match through the parent code with C_SH_ACC_CODE blank and
			// C_SEC_CODE, C_DV_PLAT and C_DT_CODE matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 4 ---------------------------------------*/
			sql = buildSql(true, false, true, true, false, false, true, true);
			// Statements 153 to 160 match through the parent code, and C_SEC_CODE and C_DT_CODE
			// are the only middle columns still compared.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 5 ---------------------------------------*/
			sql = buildSql(true, false, true, false, true, true, true, true);
			// Statements 161 to 168 match through the parent code with C_SEC_CODE blank. One
			// parameter row for the parent can reach trades of several child C_SEC_VAR_CODE values
			// at once, and each is inserted under its own child code.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 6 ---------------------------------------*/
			sql = buildSql(true, false, true, false, true, false, true, true);
			// Statements 169 to 176 match through the parent code with C_SEC_CODE and C_DV_PLAT
			// blank and C_SH_ACC_CODE and C_DT_CODE matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 7 ---------------------------------------*/
			sql = buildSql(true, false, true, false, false, true, true, true);
			// Statements 177 to 184 match through the parent code with C_SEC_CODE and
			// C_SH_ACC_CODE blank and C_DV_PLAT and C_DT_CODE matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 8 ---------------------------------------*/
			sql = buildSql(true, false, true, false, false, false, true, true);
			// Statements 185 to 192 match through the parent code, and C_DT_CODE is the only one
			// of the four middle columns still compared.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 192 ends the parent-code run that still needs C_DT_CODE. Apart from the
			// parent code and C_DT_CODE, it needs channel 'ALL' and all other compared columns
			// blank.
			sql = buildSql(false, false, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 1 开始 ---------------------------------------*/
			sql = buildSql(true, false, false, true, true, true, true, true);
			// Statements 193 to 256 match through the parent code with the C_DT_CODE flag off, so
			// the parameter's C_DT_CODE must be blank. This lowest-ranked quarter only fills keys
			// that no statement above has written.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 197 needs the parent code, a blank C_DT_CODE and channel 'ALL', and
			// matches C_SEC_CODE, C_SH_ACC_CODE, C_DV_PLAT, C_DTA_CODE and C_DV_QUT_MOD exactly.
			sql = buildSql(false, false, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 2 ---------------------------------------*/
			sql = buildSql(true, false, false, true, true, false, true, true);
			// Statements 201 to 208 match through the parent code with C_DT_CODE and C_DV_PLAT
			// blank and C_SEC_CODE and C_SH_ACC_CODE matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 3 ---------------------------------------*/
			sql = buildSql(true, false, false, true, false, true, true, true);
			// Statements 209 to 216 match through the parent code with C_DT_CODE and C_SH_ACC_CODE
			// blank and C_SEC_CODE and C_DV_PLAT matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 4 ---------------------------------------*/
			sql = buildSql(true, false, false, true, false, false, true, true);
			// Statements 217 to 224 match through the parent code with C_SEC_CODE matched and
			// C_DT_CODE, C_SH_ACC_CODE and C_DV_PLAT blank.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 5 ---------------------------------------*/
			sql = buildSql(true, false, false, false, true, true, true, true);
			// Statements 225 to 232 match through the parent code with C_DT_CODE and C_SEC_CODE
			// blank and C_SH_ACC_CODE and C_DV_PLAT matched.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 6 ---------------------------------------*/
			sql = buildSql(true, false, false, false, true, false, true, true);
			// Statements 233 to 240 match through the parent code, and C_SH_ACC_CODE is the only
			// middle column compared.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 7 ---------------------------------------*/
			sql = buildSql(true, false, false, false, false, true, true, true);
			// Statements 241 to 248 match through the parent code, and C_DV_PLAT is the only
			// middle column compared.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			/*------------------------------------------------- 8 ---------------------------------------*/
			sql = buildSql(true, false, false, false, false, false, true, true);
			// Statements 249 to 256 match through the parent code with C_DT_CODE, C_SEC_CODE,
			// C_SH_ACC_CODE and C_DV_PLAT all blank; only channel, C_DTA_CODE and C_DV_QUT_MOD
			// still vary.
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(true, false, false, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 253 keeps C_DTA_CODE and C_DV_QUT_MOD matched while the channel is 'ALL'
			// and all middle columns are blank.
			sql = buildSql(false, false, false, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			sql = buildSql(false, false, false, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// Statement 256 is the last fallback: the parameter row gives the parent code, channel
			// 'ALL', and blank C_DT_CODE, C_SEC_CODE, C_SH_ACC_CODE, C_DV_PLAT, C_DTA_CODE and
			// C_DV_QUT_MOD. A trade key reaches it only if its C_SEC_VAR_CODE has a parent in
			// T_S_DA_SEC_VAR and no earlier statement wrote that key and C_FEE_CODE.
			sql = buildSql(false, false, false, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

		} catch (Exception ex) { 
			// Rethrown unchanged. Statements already executed are not undone here, so after a
			// failure the target table can hold rows from the statements that ran before the
			// error; whether these persist depends on the connection's commit handling.
			throw ex; 
		}
		finally {
			// Closes the statement that was open when an exception interrupted a step between
			// prepareStatement and its close.
			DbFun.closeStatementFinal(pst); 
		} 
	}	

	/**
	 * 拼接按指定明细级别匹配佣金参数并写入临时表的SQL，已存在的记录不重复写入
	 */
	private String buildSql(boolean tdChanDetail, boolean secVarDetail, boolean dtDetail, boolean secDetail,
			boolean shAccDetail, boolean platDetail, boolean dtAttrDetail, boolean qutDetail)
					throws Exception {
		// Collects the SQL text; the finally block clears it only after toString has produced the
		// String held in sql, so clearing does not affect the returned text.
		StringBuffer buf = new StringBuffer();
		String sql = "";
		try {
			// The target table name is the enum constant's identifier returned by name(), so
			// renaming the constant R_P_CO_TRADE_COMM in CommEnum changes the table the SQL writes
			// to.
			buf.append(" INSERT INTO ").append(CommEnum.R_P_CO_TRADE_COMM.name());
			// INSERT ... SELECT maps columns by position. This list of 26 columns must stay in the
			// same order as the 26-item select list below, which reaches the insert through X.*,
			// or values land in the wrong columns.
			buf.append(" (C_SEC_VAR_CODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_DV_CHG_TYPE, ");
			buf.append(" C_DV_COMM_CAL, ");
			buf.append(" C_DV_COMM_SETT, ");
			buf.append(" N_COMM_RATE, ");
			buf.append(" N_SP_MONEY, ");
			buf.append(" C_DV_SP_MARK, ");
			buf.append(" C_DV_ACC_MODE, ");
			buf.append(" N_RD_COMM, ");
			buf.append(" N_RD_FEE, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_FEE_CODE,");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_COMPARE_PHASE, ");
			buf.append(" N_RD_CURY, ");
			buf.append(" N_COMM_DISC_RATE, ");
			buf.append(" N_CALC_ORG_FIRST, N_RD_COMM_ORG, ");
			buf.append(" C_DK_FMRJS, ");
			buf.append(" C_ETF_MODE, ");
			buf.append(" C_CON_FEE, ");
			buf.append(" C_DV_QUT_MOD) ");
	 
			// The matched rows are wrapped as X so the NOT EXISTS filter at the end can refer to
			// their output names, including the alias C_DT_CODE, when checking rows already in the
			// target table.
			buf.append(" SELECT X.* FROM (");
			// DISTINCT drops duplicate result rows, so trade groups or parameter rows that produce
			// identical output are inserted once per statement.
			buf.append(" SELECT DISTINCT B.C_SEC_VAR_CODE, "); 
			// Key columns (C_SEC_VAR_CODE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_SEC_CODE, C_DT_CODE,
			// C_DV_PLAT, C_DTA_CODE, C_DV_QUT_MOD) come from the trade side B. A wildcard
			// parameter such as channel 'ALL' is therefore written under the trade's actual
			// channel, while rate and fee columns come from A.
			buf.append(" B.C_TD_CHAN_CODE, ");
			buf.append(" B.C_SH_ACC_CODE, ");
			buf.append(" A.C_DV_CHG_TYPE, ");
			buf.append(" A.C_DV_COMM_CAL, ");
			buf.append(" A.C_DV_COMM_SETT, ");
			buf.append(" A.N_COMM_RATE, ");
			buf.append(" A.N_SP_MONEY, ");
			buf.append(" A.C_DV_SP_MARK, ");
			buf.append(" A.C_DV_ACC_MODE, ");
			buf.append(" A.N_RD_COMM, ");
			buf.append(" A.N_RD_FEE, ");
			buf.append(" B.C_SEC_CODE, ");
			// C_DT_TYPE is renamed to the target's C_DT_CODE so both the positional insert and the
			// X.C_DT_CODE test in NOT EXISTS find it under that name.
			buf.append(" B.C_DT_TYPE AS C_DT_CODE, ");
			buf.append(" A.C_FEE_CODE,");
			buf.append(" B.C_DV_PLAT, ");
			buf.append(" B.C_DTA_CODE, ");
			buf.append(" A.C_COMPARE_PHASE, ");
			// A null N_RD_CURY is written as 0.
			buf.append(" NVL(A.N_RD_CURY,0) AS N_RD_CURY, ");
			// A null N_COMM_DISC_RATE becomes 1, and a null C_ETF_MODE below becomes a single
			// space. The other parameter columns are copied as they are, nulls included.
			buf.append(" NVL(A.N_COMM_DISC_RATE, 1) AS N_COMM_DISC_RATE");
			buf.append(" , A.N_CALC_ORG_FIRST, A.N_RD_COMM_ORG ,");
			buf.append(" A.C_DK_FMRJS, ");
			buf.append(" NVL(A.C_ETF_MODE,' ') AS C_ETF_MODE, ");
			buf.append(" A.C_CON_FEE, ");
			buf.append(" B.C_DV_QUT_MOD ");			 
			// A is the source parameter table; its rows are restricted by the WHERE clause below
			// on check state, date range, and blank or non-blank columns.
			buf.append(" FROM T_P_CO_TRADE_COMM A ");
		  
			// B is the trade summary for the given configuration code, reduced by GROUP BY to one
			// row per distinct combination of its nine columns, so the parameter join runs once
			// per combination rather than once per trade row.
			buf.append(" JOIN (SELECT B1.C_SEC_CODE, ");
			buf.append(" B1.C_DT_TYPE, ");
			buf.append(" B1.C_TD_CHAN_CODE, ");
			buf.append(" B1.C_SEC_VAR_CODE, ");
			buf.append(" B1.C_SH_ACC_CODE, ");
			buf.append(" B2.C_DA_CODE_P, ");
			buf.append(" B1.C_DV_PLAT, ");
			buf.append(" B1.C_DTA_CODE, ");
			buf.append(" B1.C_DV_QUT_MOD ");
			// The source table name also comes from an enum constant's name(), here
			// TradeSumEnum.R_D_OS_TRADE_SUM.
			buf.append(" FROM ").append(TradeSumEnum.R_D_OS_TRADE_SUM.name());
			buf.append(" B1 ");
			// The LEFT JOIN keeps trade rows whose C_SEC_VAR_CODE has no T_S_DA_SEC_VAR entry,
			// leaving C_DA_CODE_P null. Those rows still match when the C_SEC_VAR_CODE flag is on,
			// but match nothing through the parent code when it is off.
			buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 ");
			buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			// First placeholder, bound to the configuration code. It comes before the date
			// placeholder in the text, which fixes the binding order the caller uses.
			buf.append(" WHERE B1.C_CFG_CODE = ? ");
			buf.append(" GROUP BY B1.C_SEC_CODE,");
			buf.append(" B1.C_DT_TYPE, ");
			buf.append(" B1.C_TD_CHAN_CODE, ");
			buf.append(" B1.C_SEC_VAR_CODE, ");
			buf.append(" B1.C_SH_ACC_CODE, ");
			buf.append(" B1.C_DV_PLAT, ");
			buf.append(" B1.C_DTA_CODE, ");
			buf.append(" B2.C_DA_CODE_P, ");
			buf.append(" B1.C_DV_QUT_MOD )B ");
			// Channel flag on: the parameter's channel must equal the trade's. Off: ON 1 = 1 adds
			// no channel test, and the WHERE clause below requires C_TD_CHAN_CODE = 'ALL'. Either
			// branch opens the ON clause that the following AND conditions extend.
			buf.append(tdChanDetail ? " ON A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE " : "ON 1 = 1");
			// The C_SEC_VAR_CODE equality is present for both flag values: on compares with the
			// trade's own code, off with its parent C_DA_CODE_P. For a trade with code V and
			// parent P, a parameter row for P is reached only by statements built with this flag
			// off.
			buf.append(" AND A.C_SEC_VAR_CODE = ").append(secVarDetail ? " B.C_SEC_VAR_CODE " : " B.C_DA_CODE_P ");
			// Each of the next six lines adds one equality only when its flag is on. When the flag
			// is off, the column is left out of the join and the WHERE clause instead requires it
			// to be a single space on the parameter row.
			buf.append(dtDetail ? " AND A.C_DT_CODE = B.C_DT_TYPE " : "");
			buf.append(secDetail ? " AND A.C_SEC_CODE = B.C_SEC_CODE ": "");
			buf.append(shAccDetail ? " AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ": "");
			buf.append(platDetail ? " AND A.C_DV_PLAT = B.C_DV_PLAT " : "");
			buf.append(dtAttrDetail ? " AND A.C_DTA_CODE = B.C_DTA_CODE " : "");
			buf.append(qutDetail ? " AND A.C_DV_QUT_MOD = B.C_DV_QUT_MOD " : "");
			// Only parameter rows with N_CHECK_STATE = 1 are used.
			buf.append(" WHERE A.N_CHECK_STATE = 1 ");
			// Second placeholder, the business date. BETWEEN includes both ends, so a row whose
			// D_BEGIN or D_END equals the date is still in force.
			buf.append(" AND ? BETWEEN A.D_BEGIN AND A.D_END ");
			// Pairs with the join: with the C_SH_ACC_CODE flag on, the parameter must give a
			// non-blank C_SH_ACC_CODE; with it off, the value must be ' '. With the matching lines
			// below, each parameter row fits only one setting of the seven flags other than
			// C_SEC_VAR_CODE.
			buf.append(" AND A.C_SH_ACC_CODE ").append(shAccDetail ? "<>": "=").append(" ' ' ");
			// Channel on excludes both 'ALL' and ' '; channel off accepts only 'ALL'. A parameter
			// row whose C_TD_CHAN_CODE is ' ' therefore matches in none of the 256 statements.
			buf.append(tdChanDetail ? " AND A.C_TD_CHAN_CODE <> 'ALL' AND A.C_TD_CHAN_CODE <> ' ' " : " AND A.C_TD_CHAN_CODE = 'ALL' ");
			// C_DT_CODE, C_SEC_CODE, C_DV_PLAT, C_DTA_CODE and C_DV_QUT_MOD follow the same rule
			// with ' ' as the wildcard. A null in any of these columns satisfies neither <> ' '
			// nor = ' ', so such a row is not selected.
			buf.append(" AND A.C_DT_CODE ").append(dtDetail ? "<>": "=").append(" ' ' ");
			buf.append(" AND A.C_SEC_CODE ").append(secDetail ? "<>": "=").append(" ' ' ");
			buf.append(" AND A.C_DV_PLAT ").append(platDetail ? "<>" : "=" ).append(" ' ' ");
			buf.append(" AND A.C_DTA_CODE ").append(dtAttrDetail ? "<>" : "=" ).append(" ' ' ");
			buf.append(" AND A.C_DV_QUT_MOD ").append(qutDetail ? "<>" : "=" ).append(" ' ' ");
			// NOT EXISTS drops any result row whose key already exists in the target table,
			// comparing nine columns, fee code included. This lets an earlier statement keep its
			// row; rows present before the first statement block inserts in the same way.
			buf.append(" )X WHERE NOT EXISTS (SELECT * ");
			// This alias B names the target table. It is scoped to this subquery and does not
			// clash with the trade-summary B inside X.
			buf.append(" FROM ").append(CommEnum.R_P_CO_TRADE_COMM.name()).append(" B ");
			buf.append(" WHERE X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
			buf.append(" AND X.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND X.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");	
			buf.append(" AND X.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND X.C_DT_CODE = B.C_DT_CODE ");			
			// C_FEE_CODE is part of the key, so a later, looser statement can still add a row for
			// a fee code earlier statements did not supply. Example: if statement 1 wrote fee F1
			// for a key, statement 256 can still add F2 for that key, but not F1.
			buf.append(" AND X.C_FEE_CODE = B.C_FEE_CODE ");
			buf.append(" AND X.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND X.C_DTA_CODE = B.C_DTA_CODE ");
			buf.append(" AND X.C_DV_QUT_MOD = B.C_DV_QUT_MOD ");
			buf.append(" ) ");
			
			// Taken before finally runs, because finally clears buf.
			sql = buf.toString();
		} catch (Exception ex) {
			// Rethrown unchanged, so the empty initial sql is not returned when building fails.
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		// The returned SQL has exactly two ? placeholders, configuration code first and date
		// second, matching how the caller binds each statement.
		return sql;
	}
}
