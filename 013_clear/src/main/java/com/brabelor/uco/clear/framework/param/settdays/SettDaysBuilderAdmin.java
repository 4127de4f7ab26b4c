/*
 * Fills the settlement-day table R_P_CO_TD_SETT_DAYS by matching the rules in T_P_CO_TD_SETT_DAYS
 * against the distinct combinations in the trade summary for one configuration code.
 * buildDataToTempTable asks buildSql for 192 INSERT ... SELECT statements, one per combination of
 * eight match flags. It runs them in a fixed order, from the most specific rule shape to the
 * broadest, and binds the model's configuration code and business date to each. An insert skips
 * keys already present with the same settlement way, so earlier, more specific rules take
 * precedence, and clearRepeatData then leaves one row per key. Nothing here commits.
 */
package com.brabelor.uco.clear.framework.param.settdays;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.settdays.config.SettDaysEnum;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * @classname SettDaysBuilderAdmin
 * @description 根据证券品种信息汇总表，来构建结算日配置的基础数据的管理类
 */
public class SettDaysBuilderAdmin {

	// 执行模型
	private BaseModel model = null;
	/**
	 * Keeps the model for the life of the object. Every statement in this class is prepared on
	 * model.getConn(), and each block of buildDataToTempTable reads the configuration code and
	 * business date from the model. So the model must already carry an open connection, a code and
	 * a date before that method is called.
	 */
	public SettDaysBuilderAdmin(BaseModel model){
		this.model = model;
	}

	/**
	 * @description 向基础数据表中填充基础数据
	 * @throws Exception
	 */
	public void buildDataToTempTable() throws Exception {
		// One statement variable serves all 192 blocks. Each block closes its statement before the
		// next prepare overwrites the reference. The finally clause closes whatever pst refers to
		// at exit, which on an exception is the statement of the block that failed.
		PreparedStatement pst = null;
		String sql = "";
		try{
			// Flags follow buildSql's order: portGroup, secVarDetail, dtHasValue, dtIsDetail,
			// chanHasValue, shAccHasValue, secHasValue, cDvPlat. The calls count down from all
			// true to the broadest shape, with the last four flags cycling fastest. So a rule
			// naming a group, an exact variety, a detailed date type and every optional field is
			// tried first. Each insert skips keys already stored with the same settlement way, so
			// what an earlier block writes wins over broader rules run later.
			sql = buildSql(true, true, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			// Parameter 1 is the configuration code that filters the trade summary subquery.
			// Parameter 2 is the business date tested against A.D_BEGIN and A.D_END. The order
			// follows where the two placeholders appear in buildSql's text, and every block binds
			// them the same way.
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			// The row count is not used. Rows inserted here are read back by the NOT EXISTS check
			// of every later statement on the same connection, which is what lets block order
			// decide precedence.
			pst.executeUpdate();
			// Closed before the reference is reassigned. Without this, each of the 192 statements
			// would stay open for as long as the connection does.
			DbFun.closeStatementFinal(pst);
			
			// Same shape as the block above, except cDvPlat is false. The rule row must have
			// C_DV_PLAT equal to a single space, and platform is not joined, so the C_DV_PLAT
			// written comes from the trade summary row. A summary row on another platform can
			// still be inserted here if the block above did not already write its key with the
			// same settlement way.
			sql = buildSql(true, true, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// secHasValue is false while cDvPlat is true. Rules whose C_SEC_CODE is a space act
			// for any security code, and the security code written is the one from the trade
			// summary row.
			sql = buildSql(true, true, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Neither security code nor platform is constrained. This is the last of the four
			// shapes that still require both a trading channel and a shareholder account on the
			// rule.
			sql = buildSql(true, true, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// shAccHasValue turns false for the next four blocks. Rule rows must have
			// C_SH_ACC_CODE equal to a space, so a rule that names no shareholder account applies
			// to every account seen in the trade summary.
			sql = buildSql(true, true, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Within the shapes that require a group, the exact variety and a detailed date type,
			// this is the broadest one that still requires a trading channel. The next block
			// starts the eight shapes whose rules leave C_TD_CHAN_CODE as a space.
			sql = buildSql(true, true, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// chanHasValue is false, so channel-free rules run only after every channel-specific
			// shape with the same other settings. Example: rules R1 (channel C) and R2 (channel
			// blank), same group, variety, date type and way W. A summary row on channel C gets
			// R1's row from an earlier block, and R2's insert for it is skipped here by NOT
			// EXISTS. A row on channel K matches only R2 and is written here.
			sql = buildSql(true, true, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Last of the first sixteen. The rule must still name a group, the exact variety and a
			// detailed date type, but channel, account, security and platform are all spaces. One
			// such rule fans out to every summary row with that market, variety, date type and
			// group.
			sql = buildSql(true, true, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// dtIsDetail becomes false, so the rule's C_DT_CODE is compared with the summary's
			// C_TD_TYPE instead of C_DT_TYPE. The column written to C_DT_CODE is still
			// B.C_DT_TYPE. Example: a summary row with C_DT_TYPE D1 and C_TD_TYPE T, matched by a
			// rule whose C_DT_CODE is T, is inserted with C_DT_CODE D1. These run after all
			// detailed-date shapes, so a detailed-date rule wins for the same key and way.
			sql = buildSql(true, true, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Trade-type rules for a named group and exact variety that leave the trading channel
			// as a space. They run only after every trade-type shape that names a channel.
			sql = buildSql(true, true, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Broadest trade-type shape for a named group and exact variety: all four optional
			// rule columns must be spaces.
			sql = buildSql(true, true, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// dtHasValue is false, so the rule's C_DT_CODE must be a space and no date condition
			// is joined. dtIsDetail is ignored in that case, which is why only its true value
			// appears and each group/variety pair has 48 shapes, not 64. These run after both
			// date-specific variants, so a rule naming a date or trade type wins over one that
			// does not.
			sql = buildSql(true, true, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Rules with neither a date code nor a trading channel, for a named group and exact
			// variety. Security code and platform are still required on the rule.
			sql = buildSql(true, true, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, true, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Last shape that matches on the summary row's own variety for a named group. Only
			// market, variety and group are compared.
			sql = buildSql(true, true, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// secVarDetail turns false for the next 48 blocks, so the rule's C_SEC_VAR_CODE is
			// compared with the parent code C_DA_CODE_P instead of the summary's own variety. The
			// inserted variety is still B.C_SEC_VAR_CODE, so one rule for a parent yields rows for
			// each child variety seen. Varieties with no T_S_DA_SEC_VAR row get a null parent from
			// the LEFT JOIN and never match here.
			sql = buildSql(true, false, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Parent-variety, detailed-date rules for a named group that leave channel and
			// shareholder account as spaces but name a security code and a platform.
			sql = buildSql(true, false, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Parent-variety rules keyed by trade type for a named group. They follow every
			// detailed-date parent shape, so a detailed-date rule wins for the same key and
			// settlement way.
			sql = buildSql(true, false, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Parent-variety rules with no date code for a named group. These sixteen close the
			// half of the run that requires a group.
			sql = buildSql(true, false, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(true, false, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Last block that requires a group code; only market, parent variety and group are
			// compared.
			sql = buildSql(true, false, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// portGroup is false for the remaining 96 blocks, so the rule's C_GROUP_CODE must be a
			// space, and that space is what gets inserted. These rules reach summary rows of any
			// portfolio, even one with no T_P_AB_GROUP_RELA row. Because the group is taken from
			// the rule, B rows that differ only by group collapse under DISTINCT. Group-specific
			// rules, run earlier, win for the same key and way.
			sql = buildSql(false, true, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// No group, exact variety, rule keyed by trade type. The sixteen shapes count down
			// channel, account, security and platform as in the blocks above.
			sql = buildSql(false, true, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// No group, exact variety, and a rule with no date code. Only the four optional
			// columns still vary in the next sixteen blocks.
			sql = buildSql(false, true, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, true, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// No group, parent-variety match, detailed date type. This begins the last 48 blocks,
			// which are the broadest shapes of the run.
			sql = buildSql(false, false, true, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// No group, parent-variety match, rule keyed by trade type. The date code written is
			// still the summary's detailed date type.
			sql = buildSql(false, false, true, false, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, true, false, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// No group, parent-variety match, and no date code. Only the four optional columns can
			// still narrow a rule.
			sql = buildSql(false, false, false, true, true, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, true, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, true, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, true, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, true, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, true, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, false, true, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, false, true, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			sql = buildSql(false, false, false, true, false, false, false, true);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// Broadest shape of all: only market and the summary variety's parent code are
			// compared, and every other rule column, group included, must be a space. Example: a
			// checked, in-date rule for market M and parent P reaches each summary row in M whose
			// variety has parent P, say P1 and P2. It writes one row per distinct combination,
			// unless an earlier block already wrote that key with the same settlement way.
			sql = buildSql(false, false, false, true, false, false, false, false);
			pst = model.getConn().prepareStatement(sql);
			pst.setString(1, model.getCfgCode());
			pst.setDate(2,DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			// 清除重复数据
			clearRepeatData();
		} catch(Exception ex){
			// 抛出异常
			throw ex;
		} finally{
			// Closes whichever statement pst refers to when the method leaves, including on an
			// exception raised mid-block.
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * @description 清除重复的数据（相同键值的记录只保留一条）
	 * @throws SQLException
	 */
	private void clearRepeatData() throws SQLException{
		// Deletes each row whose rowid is not the smallest among rows sharing the seven key
		// columns, leaving one row per key. The key omits C_SETT_WAY and C_GROUP_CODE. So two rows
		// for the same key with ways A and B, which the NOT EXISTS check in buildSql lets through,
		// are cut to the one with the smaller rowid. It acts on the whole table, not only on rows
		// from this run.
		StringBuffer sql = new StringBuffer(" delete from R_P_CO_TD_SETT_DAYS t ");
		// Which duplicate survives is decided by rowid comparison, not by which insert statement
		// produced the row.
		sql.append(" where t.rowid != (select min(e.rowid) ");
		sql.append(" from R_P_CO_TD_SETT_DAYS e ");
		// Plain equality is used, so when t has a null in any key column no e row matches, min
		// returns null, and t.rowid != null is not true. Rows with a null key column are therefore
		// never deleted.
		sql.append(" where e.c_mkt_code = t.c_mkt_code ");
		sql.append(" and e.c_sec_var_code = t.c_sec_var_code ");
		sql.append(" and e.c_dt_code = t.c_dt_code ");
		sql.append(" and e.c_td_chan_code = t.c_td_chan_code ");
		sql.append(" and e.c_sec_code = t.c_sec_code ");
		sql.append(" and e.c_sh_acc_code = t.c_sh_acc_code ");
		sql.append(" and e.c_dv_plat = t.c_dv_plat) ");
		PreparedStatement pst = null;
		// Runs on the model's connection after all 192 inserts, so it sees every row they added.
		pst = model.getConn().prepareStatement(sql.toString());
		pst.executeUpdate();
		DbFun.closeStatementFinal(pst);
	}
	
	/**
	 * @description 拼装插入语句
	 * @param portGroup 是否按组群匹配
	 * @param secVarDetail 是否按明细品种匹配
	 * @param dtHasValue 日期类型是否有值
	 * @param dtIsDetail 日期类型是否为明细
	 * @param chanHasValue 交易渠道是否有值
	 * @param shAccHasValue 股东账户是否有值
	 * @param secHasValue 证券代码是否有值
	 * @param cDvPlat 交易平台是否有值
	 * @return
	 * @throws Exception
	 */
	private String buildSql(boolean portGroup,boolean secVarDetail, boolean dtHasValue, boolean dtIsDetail, boolean chanHasValue,
			boolean shAccHasValue,boolean secHasValue,boolean cDvPlat) throws Exception {
		// Builds one INSERT ... SELECT with two placeholders: the configuration code inside
		// subquery B, then the business date in the WHERE clause. The flags only add or drop ON
		// conditions and flip each rule column's test between <> ' ' and = ' '. The rest of the
		// text is the same for every call.
		StringBuffer buf = new StringBuffer();
		String sql = "";
		try{
			// 插入语句的头部
			buf.append(" INSERT INTO ");
			// name() of an enum constant is its identifier, so this is the table
			// R_P_CO_TD_SETT_DAYS that clearRepeatData names literally.
			buf.append(SettDaysEnum.R_P_CO_TD_SETT_DAYS.name());
			// The column list must match the SELECT list position by position. N_SETT_DAYS,
			// N_SETT_DAYS_DUE, C_SETT_WAY and C_GROUP_CODE come from rule row A; the rest come
			// from summary row B.
			buf.append(" (C_MKT_CODE, C_SEC_VAR_CODE,");
			buf.append(" C_DT_CODE, N_SETT_DAYS,N_SETT_DAYS_DUE,C_TD_CHAN_CODE,C_SEC_CODE,C_SH_ACC_CODE,C_DV_PLAT ");
			buf.append(" ,C_SETT_WAY,C_GROUP_CODE) ");

			// select
			buf.append(" SELECT X.* FROM (");
			// DISTINCT collapses B rows that differ only in unselected columns, such as C_TD_TYPE,
			// C_DA_CODE_P and B's group code. It also collapses duplicates from several rules that
			// carry identical selected values.
			buf.append(" SELECT DISTINCT A.C_MKT_CODE, ");
			buf.append(" B.C_SEC_VAR_CODE, ");
			// The written date code is always the summary's detailed date type, even in blocks
			// that matched on the trade type.
			buf.append(" B.C_DT_TYPE AS C_DT_CODE, ");
			buf.append(" A.N_SETT_DAYS,A.N_SETT_DAYS_DUE, B.C_TD_CHAN_CODE,B.C_SEC_CODE,B.C_SH_ACC_CODE,B.C_DV_PLAT ");
			buf.append(" ,A.C_SETT_WAY,A.C_GROUP_CODE ");

			// from table
			buf.append(" FROM T_P_CO_TD_SETT_DAYS A ");

			/**
			 * 基础数据表拼装开始
			 */
			buf.append(" JOIN (SELECT B1.C_MKT_CODE, ");
			// C_TD_TYPE is carried only so the ON clause can match trade-type rules. Like
			// C_DA_CODE_P, it is not inserted.
			buf.append(" B1.C_DT_TYPE,B1.C_TD_TYPE,B1.C_TD_CHAN_CODE, ");
			// 台帐品种
			buf.append(" B1.C_SEC_VAR_CODE, ");
			buf.append(" B2.C_DA_CODE_P ,B1.C_SEC_CODE,B1.C_SH_ACC_CODE ");
			buf.append(" ,B1.C_DV_PLAT ");
			buf.append(" ,B3.C_GROUP_CODE ");

			buf.append(" FROM ");
			// The enum constant's name is the trade summary table R_D_OS_TRADE_SUM.
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name());
			buf.append(" B1 ");
			// LEFT JOIN keeps summary varieties with no T_S_DA_SEC_VAR row. Their C_DA_CODE_P is
			// null, so they can match only in blocks where secVarDetail is true.
			buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 ");
			buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			// 关联组合所属组群
			buf.append(" LEFT JOIN  T_P_AB_GROUP_RELA B3 ");
			// A portfolio linked to several groups yields one B row per group. A portfolio with
			// none gets a null group, which never equals a rule's group, so it reaches only rules
			// run with portGroup false.
			buf.append(" ON B1.C_PORT_CODE=B3.C_PORT_CODE ");

			// First placeholder; it restricts the summary to the configuration code bound as
			// parameter 1.
			buf.append(" WHERE B1.C_CFG_CODE = ? "); 		// 配置编码
			// Grouping on every selected column with no aggregate makes B the distinct set of
			// those combinations. Each combination of market, platform, date type, trade type,
			// channel, security, account, variety, parent and group appears once.
			buf.append(" GROUP BY B1.C_MKT_CODE,");
			buf.append(" B1.C_DV_PLAT,");
			buf.append(" B1.C_DT_TYPE, ");
			buf.append(" B1.C_TD_TYPE, ");
			buf.append(" B1.C_TD_CHAN_CODE, ");
			buf.append(" B1.C_SEC_CODE, ");
			buf.append(" B1.C_SH_ACC_CODE, ");
			buf.append(" B1.C_SEC_VAR_CODE, ");
			buf.append(" B2.C_DA_CODE_P ");
			buf.append(" ,B3.C_GROUP_CODE ");
			buf.append(" ) B ");

			/**
			 * 基础数据表拼装结束
			 */

			/***
			 *  join on
			 */
			buf.append(" ON A.C_MKT_CODE = B.C_MKT_CODE ");
			// A true flag both joins the rule column to the summary column and, in the WHERE
			// below, requires the rule column not to be a space. A false flag drops the join and
			// requires the rule column to be a space, making that rule column a wildcard.
			buf.append(cDvPlat?" AND A.C_DV_PLAT = B.C_DV_PLAT ":"");
			buf.append(" AND A.C_SEC_VAR_CODE = ");
			// secVarDetail only picks between the summary's own variety and its parent code; some
			// variety match is always present.
			buf.append(secVarDetail?" B.C_SEC_VAR_CODE ":" B.C_DA_CODE_P ");
			// dtIsDetail is read only here, so when dtHasValue is false its value does not change
			// the text.
			if(dtHasValue){
				buf.append(dtIsDetail?" AND A.C_DT_CODE = B.C_DT_TYPE ":" AND A.C_DT_CODE = B.C_TD_TYPE ");
			}
			buf.append(chanHasValue?" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ":"");
			buf.append(secHasValue?" AND A.C_SEC_CODE = B.C_SEC_CODE ":"");
			buf.append(shAccHasValue?" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ":"");
			// The group matched is the one T_P_AB_GROUP_RELA links to the summary row's portfolio,
			// not a column of the summary itself.
			buf.append(portGroup?" AND A.C_GROUP_CODE= B.C_GROUP_CODE ":"");
			/**
			 * 始终有效的条件
			 */
			buf.append(" WHERE A.N_CHECK_STATE = 1 ");
			// Second placeholder. The rule must have N_CHECK_STATE 1 and a date range containing
			// the business date, with both ends inclusive under BETWEEN.
			buf.append(" AND ? BETWEEN A.D_BEGIN AND A.D_END ");
			/**
			 * 判断当前的日期类型存在
			 */
			buf.append(" AND A.C_DT_CODE ").append(dtHasValue?"<>":"=").append(" ' ' ");
			/**
			 * 判断是否存在
			 */
			buf.append(" AND A.C_TD_CHAN_CODE ").append(chanHasValue?"<>":"=").append(" ' ' ");
			// Each rule column is compared with a single space, the value that marks it as not
			// set. A null in one of these columns satisfies neither <> ' ' nor = ' ', so such a
			// rule matches in no block.
			buf.append(" AND A.C_SEC_CODE ").append(secHasValue?"<>":"=").append(" ' ' ");
			buf.append(" AND A.C_SH_ACC_CODE ").append(shAccHasValue?"<>":"=").append(" ' ' ");
			buf.append(" AND A.C_DV_PLAT ").append(cDvPlat?"<>":"=").append(" ' ' ");
			buf.append(" AND A.C_GROUP_CODE ").append(portGroup?"<>":"=").append(" ' ' ");
			
			// 排除结算日配置表中已存在的记录
			buf.append(" )X WHERE NOT EXISTS (SELECT * ");
			// NOT EXISTS reads the target table as it stands when the statement runs, including
			// rows written by earlier statements of the same run. So the first block to produce a
			// key and settlement way keeps it.
			buf.append(" FROM ");
			// Inside this subquery the alias B names the target table, not the summary subquery
			// aliased B in the outer SELECT.
			buf.append(SettDaysEnum.R_P_CO_TD_SETT_DAYS.name()).append(" B ");
			buf.append(" WHERE X.C_MKT_CODE = B.C_MKT_CODE ");
			buf.append(" AND X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
			buf.append(" AND X.C_DT_CODE = B.C_DT_CODE ");
			buf.append(" AND X.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND X.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND X.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
			buf.append(" AND X.C_DV_PLAT = B.C_DV_PLAT ");
			// C_SETT_WAY is part of this check but not of clearRepeatData's key, and C_GROUP_CODE
			// is in neither. A key produced by two rules with different settlement ways is
			// inserted twice and left for clearRepeatData to reduce.
			buf.append(" AND X.C_SETT_WAY = B.C_SETT_WAY ");
			buf.append(" ) ");
			// The String is taken before the finally clause clears the buffer, so clearing it does
			// not affect the returned text.
			sql = buf.toString();
		} catch(Exception ex){
			throw ex;
		} finally{
			StringUtil.clearStringBuffer(buf);
		}
		return sql;
	}
}
