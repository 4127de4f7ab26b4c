/*
 * Turns the run day's ETF trade detail in R_D_OS_ETF_TA into main and component records in
 * T_D_AC_ETF_TA for the process's configuration code. Each public step runs one INSERT ... SELECT
 * or DELETE on the inherited connection. init must run first: it creates the SqlBuilder tied to
 * T_D_AC_ETF_TA, which gives each insert its head, its select list from a per-step field-map key
 * and a first set of bound values, and the SqlAssistant whose join fragments several queries
 * append. Component steps read main records that an earlier step wrote to T_D_AC_ETF_TA, so a main
 * step precedes its component step; doETFCLProcess and doETFXSSZProcess enforce that order and
 * skip the component step when no main row was inserted. Every step logs its row count or its
 * error to the execute-detail log, and on failure rethrows as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.etftagh;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.etftagh.config.EtfTaghEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Uses conn, cfgCode and date without declaring them, so they come from BaseClrProcess or above.
 * Every statement binds the run date through DbFun.sqlDate and matches the configuration code
 * against C_CFG_CODE. The portfolio set is always the subquery on R_D_CLR_PARAM, never a bound
 * value. The public methods are separate steps: each builds its own SQL text, prepares and
 * executes it once, and releases the statement and buffer in finally, so no statement or buffer
 * outlives a call.
 */
public class EtfTagh extends BaseClrProcess {

	/**
	 * Provides the table-specific parts of each insert. buildInsSql gives the INSERT head,
	 * buildFieldAsSql the outer select list for the map filled by setFieldToMaps, and setStatement
	 * binds the builder's own values and returns the index at which the calling method binds its
	 * first placeholder. It is null until init runs, so any insert step called earlier fails with
	 * a NullPointerException.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Holds the JOIN fragment helpers leftJoinAaEtf, leftJoinEtfSkep, leftJOinEtfSett and
	 * EtfSkepJoin. Any placeholder such a fragment adds must be bound by the method that appends
	 * it, in text order, so the binding list there moves with the fragment.
	 */
	private SqlAssistant sqlAssist = null;
	
	/**
	 * 对模块进行初始化
	 */
	@Override
	public void init() throws Exception {
		// Binds the builder to the T_D_AC_ETF_TA layout and to this process; the assistant needs
		// no arguments. Calling init again replaces both objects.
		sqlbuilder = new SqlBuilder(EtfTaghEnum.T_D_AC_ETF_TA, this);
		sqlAssist = new SqlAssistant();
	}
	
	/**
	 * 删除T_D_AC_ETF_TA表数据
	 * @throws Exception
	 */
	public void deleteETFTaghData() throws Exception {
		// Clears the day's rows before a rebuild: only rows with C_DATA_IDF 'Z', D_TRADE equal to
		// the run date and this configuration, for portfolios in R_D_CLR_PARAM. Rows with any
		// other C_DATA_IDF stay. It writes no success log, and the affected count is dropped;
		// deleteEtfTaHbData runs the same statement but logs the count.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
			// The portfolio set is read from R_D_CLR_PARAM when the statement runs, so an empty
			// R_D_CLR_PARAM deletes nothing, and a code missing from that table keeps its rows.
			bufSql.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DATA_IDF = 'Z' ");

	        pst = this.conn.prepareStatement(bufSql.toString());
	        // Placeholders bind in text order: the configuration code first, then the run date,
	        // which DbFun.sqlDate converts because setDate takes a java.sql.Date.
	        pst.setString(1, this.cfgCode);
	        pst.setDate(2, DbFun.sqlDate(this.date));
	        
	        // The affected count is not checked: zero deleted rows is a normal outcome, for
	        // example on the first run of a day.
	        pst.executeUpdate();
			
		} catch (Exception ex) {
            // Any exception, from the database or from building the statement, is written to the
            // error table log with code E005, the code the delete steps use. It is then rethrown
            // as LogedException with the original cause attached, so a caller receives one
            // exception that has already been logged and can stop the chain of steps.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            // The text passed to setAnything fills the message placeholder of the log entry.
            // setFunCodeId files the entry under the asset-clearing function, as every error block
            // in this class does.
            placeHolder.setAnything("业务数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    
            throw new LogedException("删除业务数据失败!", ex);
		} finally {
			// Runs on success and on failure. pst is still null when the failure came before
			// prepareStatement, so the close helper is handed null in that case. The buffer is
			// cleared after the statement is closed.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * 将R_D_OS_ETF_TA数据处理到T_D_AC_ETF_TA表中(主记录)
	 * @return
	 * @throws Exception
	 */
	public String doETFMainDataProcess() throws Exception {
		// Inserts one main record per 'ETFXS' trade row of the run date and configuration. Basket
		// unit, basket count, confirm date and ETF type come from the BB and CC joins that
		// sqlAssist appends. The outer select list comes from the builder for the 'ETF_MAIN' key
		// and reads from the derived table built below. Returns null; the inserted count goes only
		// to the detail log.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		
		try {
			// The map is created fresh on each call, so field settings loaded for another key in
			// an earlier step cannot mix into this statement.
			hmRepFields = new HashMap<String, String>();
			bufSql = new StringBuffer();
			
			// Each insert method passes its own key to setFieldToMaps ('ETF_MAIN' here). The
			// select list and the values setStatement binds later both come from the builder, so
			// the key, the select list and the bindings must stay consistent.
			this.sqlbuilder.setFieldToMaps(hmRepFields, "ETF_MAIN");
			
			// The INSERT head is followed directly by SELECT, so the whole operation is a single
			// INSERT ... SELECT, and executeUpdate returns the number of rows inserted.
			bufSql.append(this.sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			// N_UNIT takes CC.N_UNIT when present and otherwise BB.N_BASE_AMOUNT. When both are
			// null, N_UNIT is null, and so is the basket count derived from it below.
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA,NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) AS N_UNIT, ");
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
			// Basket count is traded quantity divided by the unit: N_TD_AMOUNT 1,000,000 with
			// N_UNIT 500,000 gives N_SKEP_AMOUNT 2. No zero guard is applied here, unlike the CASE
			// in insertETFXSSXMain.
			bufSql.append(" AA.N_TD_AMOUNT / NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) AS N_SKEP_AMOUNT, ");
			// D_CONFIRM comes from the database function GETDAY_MKT, given BB's market code, the
			// trade date and BB.N_CONFIRM. A missing N_CONFIRM is passed as 0 rather than null.
			bufSql.append(" GETDAY_MKT(BB.C_MKT_CODE, AA.D_TRADE, NVL(BB.N_CONFIRM, 0), 'W') AS D_CONFIRM, ");
			bufSql.append(" BB.C_ETF_TYPE, ");
			bufSql.append(" AA.N_INCOME ");
			// AA holds the run day's 'ETFXS' rows for this configuration and the R_D_CLR_PARAM
			// portfolios. Its ORDER BY sorts only this derived table; the outer query adds no
			// sort.
			bufSql.append(" FROM (SELECT ID_D_OS_ETF_TA,C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS, ");
			bufSql.append(" N_INCOME ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			// The second fragment is given BB as its left alias, so it refers to the table the
			// first fragment introduces, and these two appends must stay in this order.
			bufSql.append(sqlAssist.leftJoinAaEtf("AA", "BB"));
			bufSql.append(sqlAssist.leftJoinEtfSkep("BB", "CC"));
			bufSql.append(")");
			
			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			// The builder's values are bound first, starting from the index passed in. Three more
			// follow in text order: AA's trade date and configuration code, then one date. That
			// date fills the placeholder the sqlAssist fragments add after AA, so a change to
			// their placeholder count must be matched here.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			
			// index is reused: from here on it holds the inserted row count, not a parameter
			// position.
			index = pst.executeUpdate();
			
	        // The success entry records the inserted count under the portfolio-prefixed item name.
	        // A count of 0 is logged as success as well.
	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA主记录数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception ex) {
			// Insert failures are logged with code E006, where the delete steps use E005, and are
			// then rethrown as LogedException.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFTA主记录数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA主记录数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("插入ETFTA主记录数据失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always returns null; callers get no count from this step.
		return null;
	}
	
	/**
	 * ETF数据处理
	 * @return
	 * @throws Exception
	 */
	public String doETFSubDataProcess() throws Exception {
		// Inserts the component side of the run day's 'ETFXS' rows, leaving out rows whose old
		// security code is a checked trade code in T_P_AA_ETF. Each row is enriched from two
		// settlement-parameter joins (BB for JZLX_XJTD, CC for JZLX_XJTD_KS) and from the AAA
		// fragment appended by EtfSkepJoin, which supplies basket count, confirm date, ETF type,
		// C_IDEN, application number and C_DV_TYPE_CODE.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		
		try {
			hmRepFields = new HashMap<String, String>();
			bufSql = new StringBuffer();
			
			// The 'ETF_SKEP' key selects the component field map, separate from the 'ETF_MAIN' map
			// of doETFMainDataProcess.
			this.sqlbuilder.setFieldToMaps(hmRepFields, "ETF_SKEP");
			
			bufSql.append(this.sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));			
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA,AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
            // Cash-substitution types ending in TD carry their old security code as a tag, and all
            // other rows get a single space. For example, 'ETFXS_SGTD' keeps C_SEC_CODE_OLD, while
            // 'ETFXS_SG' gets ' '.
            bufSql.append(" CASE ");
            bufSql.append(" WHEN AA.C_DT_TYPE LIKE '%TD' THEN ");
            bufSql.append(" AA.C_SEC_CODE_OLD ");
            bufSql.append(" ELSE ");
            bufSql.append(" ' ' ");
            bufSql.append(" END AS C_SEC_CODE_TAG, ");
			// In LIKE the underscore matches any one character, so '%_KS' matches any type ending
			// in KS with at least one character before it, such as 'ETFXS_SGTD_KS'. Those rows get
			// market 'XSHE', and all others keep their own C_MKT_CODE.
			bufSql.append(" (CASE WHEN AA.C_DT_TYPE LIKE '%_KS' THEN 'XSHE' ELSE AA.C_MKT_CODE END) AS C_MKT_CODE, ");
            bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.N_INCOME, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
            bufSql.append(" AA.C_SEC_VAR_CODE, ");
            // Variety codes starting with 'GP' get C_DTA_CODE 'ZS' only when AAA.C_DV_TYPE_CODE is
            // 'SEAT_IND'. If AAA has no matching row, the test is not true and the row keeps its
            // own C_DTA_CODE.
            bufSql.append(" case when AA.C_SEC_VAR_CODE like 'GP%' and AAA.C_DV_TYPE_CODE ='SEAT_IND' ");
            bufSql.append(" then 'ZS' else AA.C_DTA_CODE end as C_DTA_CODE, ");
            bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			// The basket count is taken from AAA rather than computed again, so rows without an
			// AAA match get a null N_SKEP_AMOUNT.
			bufSql.append(" AAA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			// The settlement date depends on the type. 'ETFXS_SGTD' and 'ETFXS_SHTD' use BB, the
			// '_KS' pair uses CC. NVL2 calls GETDAY_HDAY with that row's holiday code, the trade
			// date and N_SETT (null treated as 0) only when a holiday code exists. If it does not,
			// and for every other type, the result is AAA.D_CONFIRM.
			bufSql.append(" (case when AA.C_DT_TYPE in ('ETFXS_SGTD','ETFXS_SHTD') THEN NVL2(BB.C_HDAY_CODE, ");
			bufSql.append(" GETDAY_HDAY(BB.C_HDAY_CODE, AA.D_TRADE, NVL(BB.N_SETT, 0), 'W'), ");
			bufSql.append(" AAA.D_CONFIRM) WHEN AA.C_DT_TYPE in ('ETFXS_SGTD_KS','ETFXS_SHTD_KS') THEN NVL2(CC.C_HDAY_CODE,");
			bufSql.append(" GETDAY_HDAY(CC.C_HDAY_CODE, AA.D_TRADE, NVL(CC.N_SETT, 0), 'W'), ");
			bufSql.append(" AAA.D_CONFIRM) ELSE AAA.D_CONFIRM END) AS D_SETT_FACT, ");
			// The clearing-account code uses the same split: CC for the '_KS' pair, BB for all
			// other types. It becomes a single space when the chosen settlement row is missing.
			bufSql.append(" (case when AA.C_DT_TYPE in ('ETFXS_SGTD_KS','ETFXS_SHTD_KS') then NVL(CC.C_CA_CODE, ' ') else ");
			bufSql.append(" NVL(BB.C_CA_CODE, ' ') end ) AS C_CA_CODE, ");
			bufSql.append(" AAA.D_CONFIRM, ");
			bufSql.append(" AAA.C_ETF_TYPE, ");
			bufSql.append(" AAA.C_IDEN AS C_IDEN_RELA, ");
			// When the row's application number differs from AAA's, the price is the application
			// number divided by 1000, so C_APP_NO '1250' gives 1.25. If AAA.C_APP_NO is null, the
			// comparison is unknown and the ELSE keeps N_TD_PRICE. A non-numeric C_APP_NO in the
			// first branch makes TO_NUMBER raise, which fails the whole insert.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN AA.C_APP_NO != AAA.C_APP_NO THEN ");
			bufSql.append(" TO_NUMBER(AA.C_APP_NO) / 1000 ");
			bufSql.append(" ELSE ");
			bufSql.append(" AA.N_TD_PRICE ");
			bufSql.append(" END AS N_TD_PRICE ");
			// AA uses the same filter as the main step: the run date, this configuration, the
			// R_D_CLR_PARAM portfolios and trade type 'ETFXS'.
			bufSql.append(" FROM (SELECT ID_D_OS_ETF_TA,C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" N_INCOME, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			// The same helper is called twice with different settlement types. Its aliases BB and
			// CC are the ones the CASE expressions above choose between, so renaming an alias
			// means editing those expressions too.
			bufSql.append(sqlAssist.leftJOinEtfSett("AA", "BB", "JZLX_XJTD"));
			bufSql.append(sqlAssist.leftJOinEtfSett("AA", "CC", "JZLX_XJTD_KS"));
			// EtfSkepJoin is given AAA as its own alias and AA as the table it joins to; every AAA
			// column used above relies on this fragment.
			bufSql.append(sqlAssist.EtfSkepJoin("AAA", "AA"));
			// Rows whose old security code is a checked trade code in T_P_AA_ETF are left out.
			// This subquery has no D_BEGIN/D_END check, so any checked entry counts. A null
			// C_SEC_CODE_OLD is dropped too, because NOT IN is never true for null, and every row
			// is dropped if the subquery returns a null C_TRADE_CODE.
			bufSql.append(" WHERE AA.C_SEC_CODE_OLD NOT IN ");
			bufSql.append(" (SELECT B.C_TRADE_CODE ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1) ");			
			bufSql.append(")");
		
			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			// Six values follow the builder's values in text order: AA's date and configuration
			// code, then two date/configuration pairs for placeholders inside the sqlAssist
			// fragments. If a fragment changes its placeholders, this list has to change with it.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);			
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);			
		
			// The inserted count replaces the parameter index and is written to both logs below.
			index = pst.executeUpdate();
			
			// Only this step and doEtfTaHbMainProcess also append their count to the run log in
			// addition to the detail log.
			this.getRunLog().appendFormartMes("ETFTA成分记录", index);
	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA成分记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入ETFTA成分记录");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA成分记录");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("插入ETFTA成分记录失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	} 
	
	/**
	 * 删除ETFTA历史数据
	 * @return
	 * @throws Exception
	 */
	public String deleteEtfTaHbData() throws Exception{
		// Runs the same DELETE as deleteETFTaghData, but writes the removed-row count to the
		// success log and returns null.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		// The builder is created before try for the success path. The catch block replaces it, so
		// the error entry starts from a new builder.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		try {
			
			bufSql = new StringBuffer();
			bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
			bufSql.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.D_TRADE = ? ");//删除当天的数据
			bufSql.append(" AND A.C_DATA_IDF = 'Z' ");

	        pst = this.conn.prepareStatement(bufSql.toString());
	        pst.setString(1, this.cfgCode);
	        pst.setDate(2, DbFun.sqlDate(this.date));
	        // A count of 0, when nothing matched, is still logged as a successful deletion.
	        int rowCount = pst.executeUpdate();
	        
	        // The item name here differs from the one in the error entry below, so success and
	        // failure of this step appear under different names in the log.
	        loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除历史数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception e) {
			
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETFTA历史数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
			throw new LogedException("删除ETFTA历史失败!",e);
		}finally{

			DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 将R_D_OS_ETF_TA数据处理到T_D_AC_ETF_TA表中(主记录)
	 * @return
	 * @throws Exception
	 */
	public String doEtfTaHbMainProcess() throws Exception{
		// Inserts main records for 'ETFXS' rows whose old security code is an ETF_1 trade code
		// valid on the run date. Unlike doETFMainDataProcess, the parameters are joined inline
		// with an inner JOIN, and the daily unit comes from T_D_MP_ETF_SKEP for the run date.
		// doEtfHbSkepProcess reads these rows back as AAA, so this step runs before it.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields =null;
		int index = 0; 
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		// reg is the field-map key 'EtfTaHb_Main' passed to setFieldToMaps below.
		String reg = "EtfTaHb_Main";
		try {
			
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, reg);
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));			
			bufSql.append(" FROM ( ");
			
			// C_ETF_TYPE has no table prefix. Of AA, BB and CC only BB selects that column, so the
			// record type reads BB.C_ETF_TYPE: 'ETF_3' maps to '002' and any other value to '001'.
			bufSql.append(" SELECT NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) AS N_UNIT, ");
			bufSql.append(" CASE ");
			bufSql.append(" WHEN C_ETF_TYPE = 'ETF_3' THEN ");
			bufSql.append(" '002' ");
			bufSql.append(" ELSE ");
			bufSql.append(" '001' ");
			bufSql.append(" END AS C_RECORD_TYPE, ");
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
			// Worked example: 900,000 traded, with no CC unit and BB.N_BASE_AMOUNT 300,000, gives
			// N_UNIT 300,000 and N_SKEP_AMOUNT 3.
			bufSql.append(" AA.N_TD_AMOUNT / NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) AS N_SKEP_AMOUNT, ");
			//如果T_P_AA_ETF表维护的结算日期为0，则结算日等同于清算日
			bufSql.append(" GETDAY_MKT(BB.C_MKT_CODE, AA.D_TRADE, NVL(BB.N_CONFIRM, 0), 'W') AS D_CONFIRM, ");
			bufSql.append(" BB.C_ETF_TYPE, ");
			bufSql.append(" AA.N_INCOME ");
			// This AA does not select ID_D_OS_ETF_TA, unlike the ETF_MAIN query, so nothing above
			// it can refer to that column.
			bufSql.append(" FROM (SELECT C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");			
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS, ");
			bufSql.append(" N_INCOME ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE =? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
		
			//如果此处inner join 不到AA表中,则导致R_D_OS_ETF_TA表的数据插入不进入
			bufSql.append(" JOIN (SELECT DISTINCT B.C_TRADE_CODE, ");
			// DISTINCT merges identical parameter rows held under several portfolios. Rows for one
			// trade code that differ in any selected column stay separate, and each one repeats
			// the matching AA rows in the insert.
			bufSql.append(" B.N_BASE_AMOUNT, ");
			bufSql.append(" B.C_MKT_CODE, ");
			bufSql.append(" B.N_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			// The ETF must be valid on the run date, with both range ends inclusive, and of type
			// 'ETF_1'. This placeholder is the third value bound.
			bufSql.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END AND B.C_ETF_TYPE = 'ETF_1') BB ");
			bufSql.append(" ON AA.C_SEC_CODE_OLD = BB.C_TRADE_CODE ");			
			// The left join means a missing daily unit leaves N_UNIT to BB.N_BASE_AMOUNT instead
			// of dropping the row. CC's trade date is the fourth value bound.
			bufSql.append(" LEFT JOIN (SELECT DISTINCT C.C_TRADE_CODE, C.N_UNIT ");
			bufSql.append(" FROM T_D_MP_ETF_SKEP C ");
			bufSql.append(" WHERE C.D_TRADE = ?) CC ");
			bufSql.append(" ON BB.C_TRADE_CODE = CC.C_TRADE_CODE ");			
			bufSql.append("  )");
	
			pst = this.conn.prepareStatement(bufSql.toString());
			
			// Four values in text order: AA's date and configuration code, BB's validity date,
			// then CC's trade date.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
	
			// The count stored in index is used by both logs; the method itself returns null.
			index = pst.executeUpdate();
	
			getRunLog().appendFormartMes("ETFTA回报主数据", index);
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA回报主数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入ETFTA回报主数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA回报主数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("插入ETFTA回报主数据清算失败!",e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	/**
	 * ETF成分记录处理(至T_D_AC_ETF_TA)
	 * 现金替代记录的结算日期按结算基础数据的偏移天数计算
	 * @return
	 * @throws Exception
	 */
	public String doEtfHbSkepProcess() throws Exception {
		// Builds component records with one INSERT over a UNION ALL of two branches: basket-stock
		// rows of 'ETFXS_SG' and 'ETFXS_SH', and cash-substitution rows of 'ETFXS_SGTD' and
		// 'ETFXS_SHTD'. Both branches left join the day's T_D_AC_ETF_TA rows (AAA) on portfolio,
		// configuration, trade date, seat, channel and application number, so doEtfTaHbMainProcess
		// should run first; otherwise the AAA columns are null. Both also drop rows whose old code
		// is a checked ETF trade code valid on the run date.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int index = 0;
		String reg = "EtfTaHb_Skep";
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			this.sqlbuilder.setFieldToMaps(hmRepFields, reg);
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));			
			bufSql.append(" FROM ( ");
			//申购和赎回的成分记录
			bufSql.append(" SELECT GPJL.C_PORT_CODE, ");
			bufSql.append(" GPJL.C_CFG_CODE, ");
			bufSql.append(" GPJL.D_DATE, ");
			bufSql.append(" GPJL.D_TRADE, ");
			bufSql.append(" GPJL.C_DT_TYPE, ");
			bufSql.append(" GPJL.C_SH_ACC_CODE, ");
			bufSql.append(" GPJL.C_SEC_MKT_CODE, ");
			bufSql.append(" GPJL.C_SEC_CODE, ");
			bufSql.append(" GPJL.C_DC_CODE, ");
			bufSql.append(" ' ' AS C_SEC_CODE_TAG, ");
			bufSql.append(" GPJL.C_MKT_CODE, ");
			bufSql.append(" GPJL.C_TD_TYPE, ");
			bufSql.append(" GPJL.C_TD_CHAN_CODE, ");
			bufSql.append(" GPJL.N_TD_AMOUNT, ");
			bufSql.append(" 0 AS N_TD_MONEY, ");
			bufSql.append(" GPJL.C_APP_NO, ");
			bufSql.append(" GPJL.C_TD_NO, ");
			bufSql.append(" GPJL.C_SEC_VAR_CODE, ");
			bufSql.append(" GPJL.C_DTA_CODE, ");
			bufSql.append(" GPJL.C_DV_ISSUE_MODE, ");
			bufSql.append(" GPJL.C_DV_INVEST_CLS, ");
			bufSql.append(" GPJL.C_AUX_SIGN, ");
			bufSql.append(" GPJL.C_DECLARE_TIME, ");
			bufSql.append(" GPJL.C_TD_TIME, ");
			bufSql.append(" GPJL.C_SEAT_CODE_OS, ");
			bufSql.append(" GPJL.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" GPJL.N_SKEP_AMOUNT, ");
			bufSql.append(" GPJL.D_SETT_FACT, ");
			bufSql.append(" GPJL.C_CA_CODE, ");
			bufSql.append(" GPJL.D_CONFIRM, ");
			bufSql.append(" GPJL.C_ETF_TYPE, ");
			bufSql.append(" GPJL.C_IDEN_RELA, ");
			bufSql.append(" GPJL.N_TD_PRICE, ");
			// GPJL.C_ETF_TYPE is AAA's value. When no main record matched it is null, the
			// comparison is not true, and the row gets '001'.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN GPJL.C_ETF_TYPE = 'ETF_3' THEN ");
			bufSql.append(" '002' ");
			bufSql.append(" ELSE ");
			bufSql.append(" '001' ");
			bufSql.append(" END AS C_RECORD_TYPE, ");	
			// Settlement money is 0 for stock rows; only the second branch fills it from the
			// traded money.
			bufSql.append(" 0 AS N_SETT_MONEY,");
			bufSql.append(" GPJL.N_INCOME ");
			// GPJL gathers one row per raw stock row (more if a join matches several rows), with
			// settlement data from BB and main-record data from AAA.
			bufSql.append(" FROM (SELECT AA.C_PORT_CODE, ");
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
			// Basket count, confirm date, ETF type and the C_IDEN_RELA link are copied from the
			// matching main record, and are all null when there is none.
			bufSql.append(" AAA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			//按偏移天数计算结算日
			bufSql.append(" GETDAY_HDAY(BB.C_HDAY_CODE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" NVL(BB.N_SETT, 0), ");
			bufSql.append(" 'W') AS D_SETT_FACT, ");
			bufSql.append(" BB.C_CA_CODE, ");
			bufSql.append(" AAA.D_CONFIRM, ");
			bufSql.append(" AAA.C_ETF_TYPE, ");
			bufSql.append(" AAA.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" AA.N_INCOME ");
			bufSql.append(" FROM (SELECT C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");			
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS, ");
			bufSql.append(" N_INCOME ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			//获取结算基础数据表中的现金替代结算日期
			bufSql.append(" LEFT JOIN (SELECT B.N_SETT, ");
			bufSql.append(" B.C_PORT_CODE, ");
			bufSql.append(" B.C_DT_CODE, ");
			bufSql.append(" B.C_CA_CODE, ");
			bufSql.append(" B.C_HDAY_CODE, ");
			bufSql.append(" B.C_FUND_CODE ");
			bufSql.append(" FROM T_P_AA_ETF_SETT B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND B.C_DV_SETT_TYPE = 'JZLX_XJTD') BB ");
			// The settlement row is matched on the first eight characters of the type, so
			// 'ETFXS_SG' and 'ETFXS_SGTD' both use the 'ETFXS_SG' row, and 'ETFXS_SH' and
			// 'ETFXS_SHTD' use 'ETFXS_SH'. Two checked rows for one portfolio and code would
			// insert the raw row twice.
			bufSql.append(" ON AA.C_PORT_CODE = BB.C_PORT_CODE ");
			bufSql.append(" AND BB.C_DT_CODE = SUBSTR(AA.C_DT_TYPE, 1, 8) ");
			
			// AAA is the run day's T_D_AC_ETF_TA content for this configuration. The six-column
			// join ties a raw row to its main record, and several records sharing those keys
			// repeat the raw row.
			bufSql.append(" LEFT JOIN (SELECT C.C_PORT_CODE, ");
			bufSql.append(" C.C_CFG_CODE, ");
			bufSql.append(" C.D_TRADE, ");
			bufSql.append(" C.C_SEAT_CODE_OS, ");
			bufSql.append(" C.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" C.C_IDEN, ");
			bufSql.append(" C.N_SKEP_AMOUNT, ");
			bufSql.append(" C.D_CONFIRM, ");
			bufSql.append(" C.C_APP_NO, ");
			bufSql.append(" C.C_ETF_TYPE ");
			bufSql.append(" FROM T_D_AC_ETF_TA C ");
			bufSql.append(" WHERE C.D_TRADE = ? ");
			bufSql.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C.C_CFG_CODE = ?) AAA ");
			bufSql.append(" ON AA.C_PORT_CODE = AAA.C_PORT_CODE ");
			bufSql.append(" AND AA.C_CFG_CODE = AAA.C_CFG_CODE ");
			bufSql.append(" AND AA.D_TRADE = AAA.D_TRADE ");
			bufSql.append(" AND AA.C_SEAT_CODE_OS = AAA.C_SEAT_CODE_OS ");
			bufSql.append(" AND AA.C_TD_CHAN_CODE_OS = AAA.C_TD_CHAN_CODE_OS ");
			bufSql.append(" AND AA.C_APP_NO = AAA.C_APP_NO ");
			// The exclusion applies only to ETF entries whose D_BEGIN to D_END range covers the
			// run date, so codes of entries outside their range are no longer left out.
			bufSql.append(" WHERE AA.C_SEC_CODE_OLD NOT IN ");
			bufSql.append(" (SELECT B.C_TRADE_CODE ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END)");
			// Only the stock types pass in this branch; their TD counterparts are handled by the
			// UNION ALL branch below.
			bufSql.append(" AND (AA.C_DT_TYPE = 'ETFXS_SG' OR AA.C_DT_TYPE = 'ETFXS_SH')) GPJL ");
			
			//关联对应的现金替代明细
			bufSql.append(" LEFT JOIN (SELECT AA.C_PORT_CODE, ");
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
			bufSql.append(" AAA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			bufSql.append(" GETDAY_HDAY(BB.C_HDAY_CODE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" NVL(BB.N_SETT, 0), ");
			bufSql.append(" 'W') AS D_SETT_FACT, ");
			bufSql.append(" BB.C_CA_CODE, ");
			bufSql.append(" AAA.D_CONFIRM, ");
			bufSql.append(" AAA.C_ETF_TYPE, ");
			bufSql.append(" AAA.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" AA.N_TD_PRICE ");
			bufSql.append(" FROM (SELECT C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, ");
			bufSql.append(" A.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" A.C_SEC_CODE) AA ");
			bufSql.append(" LEFT JOIN (SELECT B.N_SETT, ");
			bufSql.append(" B.C_PORT_CODE, ");
			bufSql.append(" B.C_DT_CODE, ");
			bufSql.append(" B.C_CA_CODE, ");
			bufSql.append(" B.C_HDAY_CODE, ");
			bufSql.append(" B.C_FUND_CODE ");
			bufSql.append(" FROM T_P_AA_ETF_SETT B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND B.C_DV_SETT_TYPE = 'JZLX_XJTD') BB ");
			bufSql.append(" ON AA.C_PORT_CODE = BB.C_PORT_CODE ");
			bufSql.append(" AND BB.C_DT_CODE = SUBSTR(AA.C_DT_TYPE, 1, 8) ");
			bufSql.append(" LEFT JOIN (SELECT C.C_PORT_CODE, ");
			bufSql.append(" C.C_CFG_CODE, ");
			bufSql.append(" C.D_TRADE, ");
			bufSql.append(" C.C_SEAT_CODE_OS, ");
			bufSql.append(" C.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" C.C_IDEN, ");
			bufSql.append(" C.N_SKEP_AMOUNT, ");
			bufSql.append(" C.D_CONFIRM, ");
			bufSql.append(" C.C_APP_NO, ");
			bufSql.append(" C.C_ETF_TYPE ");
			bufSql.append(" FROM T_D_AC_ETF_TA C ");
			bufSql.append(" WHERE C.D_TRADE = ? ");
			bufSql.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C.C_CFG_CODE = ?) AAA ");
			bufSql.append(" ON  AA.C_PORT_CODE = AAA.C_PORT_CODE ");
			bufSql.append(" AND AA.C_CFG_CODE = AAA.C_CFG_CODE ");
			bufSql.append(" AND AA.D_TRADE = AAA.D_TRADE ");
			bufSql.append(" AND AA.C_SEAT_CODE_OS = AAA.C_SEAT_CODE_OS ");
			bufSql.append(" AND AA.C_TD_CHAN_CODE_OS = AAA.C_TD_CHAN_CODE_OS ");
			bufSql.append(" AND AA.C_APP_NO = AAA.C_APP_NO ");
			bufSql.append(" WHERE AA.C_SEC_CODE_OLD NOT IN ");
			bufSql.append(" (SELECT B.C_TRADE_CODE ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END) ");
			bufSql.append(" AND (AA.C_DT_TYPE = 'ETFXS_SGTD' OR ");
			bufSql.append(" AA.C_DT_TYPE = 'ETFXS_SHTD')) XJTDJL ");
			bufSql.append(" ON GPJL.C_PORT_CODE = XJTDJL.C_PORT_CODE ");
			bufSql.append(" AND GPJL.C_CFG_CODE = XJTDJL.C_CFG_CODE ");
			bufSql.append(" AND GPJL.D_TRADE = XJTDJL.D_TRADE ");
			bufSql.append(" AND GPJL.C_APP_NO = XJTDJL.C_APP_NO ");
			bufSql.append(" AND GPJL.C_SEC_CODE_OLD = XJTDJL.C_SEC_CODE_OLD ");
			// The pairing appends 'TD' to the stock type, so GPJL 'ETFXS_SG' pairs with XJTDJL
			// 'ETFXS_SGTD' for the same application number and old security code.
			bufSql.append(" AND GPJL.C_DT_TYPE || 'TD' = XJTDJL.C_DT_TYPE ");
			bufSql.append("  ");
			// UNION ALL keeps duplicates and does not sort, so the rows of both branches are
			// inserted exactly as produced.
			bufSql.append(" UNION ALL ");
			bufSql.append("  ");
			
			//现金替代记录
			bufSql.append(" SELECT AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");			
			bufSql.append(" AA.C_DC_CODE, ");
            bufSql.append(" CASE ");
            bufSql.append(" WHEN AA.C_DT_TYPE LIKE '%TD' THEN ");
            bufSql.append(" AA.C_SEC_CODE_OLD ");
            bufSql.append(" ELSE ");
            bufSql.append(" ' ' ");
            bufSql.append(" END AS C_SEC_CODE_TAG, ");
            bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			// Quantity is 0 because the stock quantity is carried by the first branch.
			bufSql.append(" 0 AS N_TD_AMOUNT, ");
			// For ETF_3 redemptions the money is rebuilt as basket count times BXTD's redemption
			// money: 3 baskets at 12,000 give 36,000. With no BXTD match, NVL makes the result 0.
			// All other rows keep their raw N_TD_MONEY.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN AAA.C_ETF_TYPE = 'ETF_3' AND AA.C_DT_TYPE = 'ETFXS_SHTD' THEN ");
			bufSql.append(" AAA.N_SKEP_AMOUNT * NVL(BXTD.N_REDEM_MONEY, 0) ");
			bufSql.append(" ELSE ");
			bufSql.append(" AA.N_TD_MONEY ");
			bufSql.append(" END AS N_TD_MONEY, ");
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
			bufSql.append(" AAA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			// The settlement date always comes from GETDAY_HDAY here, without the NVL2 fallback to
			// D_CONFIRM used by doETFSubDataProcess. A missing BB row passes a null holiday code
			// and offset 0.
			bufSql.append(" GETDAY_HDAY(BB.C_HDAY_CODE, AA.D_TRADE, NVL(BB.N_SETT, 0), 'W') AS D_SETT_FACT, ");
			bufSql.append(" BB.C_CA_CODE, ");
			bufSql.append(" AAA.D_CONFIRM, ");
			bufSql.append(" AAA.C_ETF_TYPE, ");
			bufSql.append(" AAA.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" AA.N_TD_PRICE, ");
			bufSql.append(" CASE ");
			bufSql.append(" WHEN AAA.C_ETF_TYPE = 'ETF_3' THEN ");
			bufSql.append(" '002' ");
			bufSql.append(" ELSE ");
			bufSql.append(" '001' ");
			bufSql.append(" END AS C_RECORD_TYPE, ");
			// Settlement money uses the raw AA.N_TD_MONEY even when N_TD_MONEY above was rebuilt
			// for an ETF_3 redemption. Types ending in TD get that money; all others get 0.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN AA.C_DT_TYPE LIKE '%TD' THEN ");
			bufSql.append(" AA.N_TD_MONEY ");
			bufSql.append(" ELSE ");
			bufSql.append(" 0 ");
			bufSql.append(" END AS N_SETT_MONEY, ");
			bufSql.append(" AA.N_INCOME  ");
			bufSql.append(" FROM (SELECT C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS, ");
			bufSql.append(" N_INCOME ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			bufSql.append(" LEFT JOIN (SELECT B.N_SETT, ");
			bufSql.append(" B.C_PORT_CODE, ");
			bufSql.append(" B.C_DT_CODE, ");
			bufSql.append(" B.C_CA_CODE, ");
			bufSql.append(" B.C_HDAY_CODE, ");
			bufSql.append(" B.C_FUND_CODE ");
			bufSql.append(" FROM T_P_AA_ETF_SETT B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND B.C_DV_SETT_TYPE = 'JZLX_XJTD') BB ");
			bufSql.append(" ON AA.C_PORT_CODE = BB.C_PORT_CODE ");
			bufSql.append(" AND BB.C_DT_CODE = SUBSTR(AA.C_DT_TYPE, 1, 8) ");
			bufSql.append(" LEFT JOIN (SELECT C.C_PORT_CODE, ");
			bufSql.append(" C.C_CFG_CODE, ");
			bufSql.append(" C.D_TRADE, ");
			bufSql.append(" C.C_SEAT_CODE_OS, ");
			bufSql.append(" C.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" C.C_IDEN, ");
			bufSql.append(" C.N_SKEP_AMOUNT, ");
			bufSql.append(" C.D_CONFIRM, ");
			bufSql.append(" C.C_APP_NO, ");
			bufSql.append(" C.C_ETF_TYPE ");
			bufSql.append(" FROM T_D_AC_ETF_TA C ");
			bufSql.append(" WHERE C.D_TRADE = ? ");
			bufSql.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C.C_CFG_CODE = ?) AAA ");
			bufSql.append(" ON AA.C_PORT_CODE = AAA.C_PORT_CODE ");
			bufSql.append(" AND AA.C_CFG_CODE = AAA.C_CFG_CODE ");
			bufSql.append(" AND AA.D_TRADE = AAA.D_TRADE ");
			bufSql.append(" AND AA.C_SEAT_CODE_OS = AAA.C_SEAT_CODE_OS ");
			bufSql.append(" AND AA.C_TD_CHAN_CODE_OS = AAA.C_TD_CHAN_CODE_OS ");
			bufSql.append(" AND AA.C_APP_NO = AAA.C_APP_NO ");
			// BXTD sums N_REDEM_MONEY of T_D_MP_ETF_SKEP_DETAIL rows with C_REP_MARK '2' per trade
			// code, keeps only codes of checked ETF_3 entries valid that day, and labels every row
			// 'ETFXS_SHTD' so that only redemption cash rows attach to it. C_PORT_CODE comes from
			// BASE, since GPL has no such column; a portfolio with two ETF_3 codes gets two BXTD
			// rows and doubles each of its ETFXS_SHTD rows.
			bufSql.append(" LEFT JOIN (SELECT GPL.N_REDEM_MONEY, ");
			bufSql.append(" C_PORT_CODE, ");
			bufSql.append(" 'ETFXS_SHTD' AS C_DT_TYPE ");
			bufSql.append(" FROM (SELECT SUM(MP.N_REDEM_MONEY) AS N_REDEM_MONEY, ");
			bufSql.append(" MP.C_TRADE_CODE ");
			bufSql.append(" FROM T_D_MP_ETF_SKEP_DETAIL MP ");
			bufSql.append(" WHERE MP.D_TRADE = ? ");//取当天的赎回总金额
			bufSql.append(" AND MP.C_REP_MARK IN ('2') ");
			bufSql.append(" GROUP BY MP.C_TRADE_CODE) GPL ");
			// BASE exposes every T_P_AA_ETF column, but the join reads only C_TRADE_CODE and the
			// outer select only C_PORT_CODE.
			bufSql.append(" JOIN (SELECT B.* ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END ");
			bufSql.append(" AND B.C_ETF_TYPE = 'ETF_3' ");//ETF3赎回
			bufSql.append(" AND B.N_CHECK_STATE = 1) BASE ");
			bufSql.append(" ON GPL.C_TRADE_CODE = BASE.C_TRADE_CODE) BXTD ");
			bufSql.append(" ON AA.C_PORT_CODE = BXTD.C_PORT_CODE ");
			bufSql.append(" AND AA.C_DT_TYPE = BXTD.C_DT_TYPE ");
			// The same date-bounded exclusion as in the first branch; its date is the last value
			// bound.
			bufSql.append(" WHERE AA.C_SEC_CODE_OLD NOT IN ");
			bufSql.append(" (SELECT B.C_TRADE_CODE ");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND B.N_CHECK_STATE = 1 ");
			bufSql.append(" AND ? BETWEEN B.D_BEGIN AND B.D_END) ");
			bufSql.append(" AND (AA.C_DT_TYPE = 'ETFXS_SGTD' OR AA.C_DT_TYPE = 'ETFXS_SHTD') ");
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());
			
			// Seventeen values in text order. Five for GPJL: AA's date and configuration, AAA's
			// date and configuration, the exclusion date. Five for XJTDJL in the same pattern.
			// Seven for the second branch: AA's date and configuration, AAA's date and
			// configuration, BXTD's detail date and validity date, then the exclusion date. A new
			// placeholder shifts every later position.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));

			// The count covers the rows of both UNION ALL branches together, so stock and cash
			// rows cannot be told apart in the log.
			index = pst.executeUpdate();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA成分记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception e) {
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入ETFTA成分记录");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETFTA成分记录");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("插入ETFTA成分记录失败!",e);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * ETF成立数据主记录、成分记录处理
	 */
	public String doETFCLProcess() throws Exception {
		// Runs the establishment steps in a fixed order: delete the day's 'ETFXS_CL' rows, insert
		// main rows, then insert component rows only when at least one main row was written. A
		// LogedException from any step propagates and skips the steps after it. Always returns
		// null.
		int rowCount = 0;
		
		this.deleteETFCl();
		
		//1、对成立ETF的主记录进行处理
		rowCount = this.insertETFClMain();	
		
		//2、有主记录时再处理成分记录
		if (rowCount > 0) {
			// insertETFClSub finds the main rows by reading T_D_AC_ETF_TA back, so it must come
			// after insertETFClMain.
			this.insertETFClSub();
		}
		
		return null;
	}
	
	/**
	 * 删除ETF成立的历史数据
	 * @throws Exception
	 */
	private void deleteETFCl() throws Exception {
		// Narrower than deleteETFTaghData: only rows with C_DT_CODE 'ETFXS_CL' for the run date,
		// configuration and 'Z' flag are removed, so the day's other ETF rows stay. Writes no
		// success log.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
			bufSql.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.D_TRADE = ? ");
			// This type filter keeps the delete limited to what the establishment steps rebuild.
			bufSql.append(" AND A.C_DT_CODE = 'ETFXS_CL' ");
			bufSql.append(" AND A.C_DATA_IDF = 'Z' ");
			
	        pst = this.conn.prepareStatement(bufSql.toString());
	        pst.setString(1, this.cfgCode);
	        pst.setDate(2, DbFun.sqlDate(this.date));
	        pst.executeUpdate();
			
		} catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    
            throw new LogedException("删除历史数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

	/**
	 * 将R_D_OS_ETF_TA数据处理到T_D_AC_ETF_TA表中(主记录)
	 * @return 处理的资金类的ETF成立笔数
	 * @throws Exception
	 */
	private int insertETFClMain() throws Exception {
		// Writes establishment main records from 'ETFXS' rows whose portfolio code equals their
		// security market code; insertETFClSub takes the rows where the two differ. Unit and
		// basket count are 0, the confirm date is the trade date, and the clearing-account code
		// comes from R_P_CO_TD_SETT_CA. Returns the inserted count, which doETFCLProcess uses to
		// decide whether the component step runs.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int result = 0;
		
		try {
			hmRepFields = new HashMap<String, String>();
			bufSql = new StringBuffer();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, "ETF_SJSCLMAIN");
			bufSql.append(this.sqlbuilder.buildInsSql());

			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			// N_UNIT is fixed at 0, so no basket division is done for these rows.
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA,0 AS N_UNIT, ");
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
			//成分份数取0
			bufSql.append(" 0 AS N_SKEP_AMOUNT, ");
			// The confirm date is the trade date itself, with no offset from the ETF parameters.
			bufSql.append(" AA.D_TRADE AS D_CONFIRM, ");			
			
			bufSql.append(" BB.C_ETF_TYPE, ");
			bufSql.append(" CC.C_CA_CODE ");
			bufSql.append(" FROM (SELECT ID_D_OS_ETF_TA,C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");			
			// The unqualified c_sec_mkt_code resolves to A's own column. A null on either side
			// makes both this = test and insertETFClSub's != test unknown, so such rows reach
			// neither step.
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' and a.c_port_code = c_sec_mkt_code ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			// Only AA's two values are bound below, so the leftJoinAaEtf fragment must not add
			// placeholders to this query.
			bufSql.append(sqlAssist.leftJoinAaEtf("AA", "BB"));
			// Left join on portfolio, market and DC code. A missing row leaves C_CA_CODE null;
			// insertETFClSub defaults it to a space instead. Several matching rows repeat the main
			// record.
			bufSql.append(" left join (SELECT C_PORT_CODE,C_MKT_CODE,C_DC_CODE,C_CA_CODE FROM R_P_CO_TD_SETT_CA) CC ON AA.C_PORT_CODE = CC.C_PORT_CODE ");
			bufSql.append(" AND AA.C_MKT_CODE = CC.C_MKT_CODE AND AA.C_DC_CODE = CC.C_DC_CODE ");
			bufSql.append(")");

			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			
			// result carries the inserted count out of the try block and is returned after
			// cleanup.
			result = pst.executeUpdate();
			
	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF成立TA主记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(result, loginBuilder);
		} catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "对价派息业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    
			throw new LogedException("对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// 0 when nothing qualified, which makes doETFCLProcess skip insertETFClSub.
		return result;
	}
	
	/**
	 * 插入ETF成立的成分记录
	 * @throws Exception
	 */
	public void insertETFClSub() throws Exception {
		// Writes establishment component rows for 'ETFXS' rows whose portfolio code differs from
		// their security market code, and links each one to the day's 'ETFXS_CL' rows in
		// T_D_AC_ETF_TA through AAA. The method is public, but doETFCLProcess calls it only after
		// main rows were inserted. A call without such rows still inserts, with C_ETF_TYPE and
		// C_IDEN_RELA null.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;

		try {
			hmRepFields = new HashMap<String, String>();
			bufSql = new StringBuffer();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, "ETF_SJSCLSUB");
			bufSql.append(this.sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT AA.ID_D_OS_ETF_TA,AA.C_PORT_CODE, ");
			bufSql.append(" AA.C_CFG_CODE, ");
			bufSql.append(" AA.D_DATE, ");
			bufSql.append(" AA.D_TRADE, ");
			bufSql.append(" AA.C_DT_TYPE, ");
			bufSql.append(" AA.C_SH_ACC_CODE, ");
			bufSql.append(" AA.C_SEC_MKT_CODE, ");
			bufSql.append(" AA.C_SEC_CODE, ");
			bufSql.append(" AA.C_DC_CODE, ");
			bufSql.append(" AA.C_MKT_CODE, ");
			bufSql.append(" AA.C_TD_TYPE, ");
			bufSql.append(" AA.C_TD_CHAN_CODE, ");
			bufSql.append(" AA.N_TD_AMOUNT, ");
			bufSql.append(" AA.N_TD_MONEY, ");
			bufSql.append(" AA.C_APP_NO, ");
			bufSql.append(" AA.C_TD_NO, ");
			bufSql.append(" AA.C_SEC_VAR_CODE, ");
			bufSql.append(" AA.C_DTA_CODE as C_DTA_CODE, ");
			bufSql.append(" AA.C_DV_ISSUE_MODE, ");
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_AUX_SIGN, ");
			bufSql.append(" AA.C_DECLARE_TIME, ");
			bufSql.append(" AA.C_TD_TIME, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			//成分份数取0
			bufSql.append(" 0 AS N_SKEP_AMOUNT, ");
			//实际结算日默认取业务日期
			bufSql.append(" AA.D_DATE AS D_SETT_FACT, ");
			// The clearing-account code falls back to a single space when R_P_CO_TD_SETT_CA has no
			// row for the portfolio, market and DC code.
			bufSql.append(" NVL(BB.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The confirm date is the business date D_DATE, as is the settlement date, while
			// insertETFClMain uses D_TRADE.
			bufSql.append(" AA.D_DATE AS D_CONFIRM, ");	
			bufSql.append(" AAA.C_ETF_TYPE, ");
			bufSql.append(" AAA.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" AA.N_TD_PRICE ");
			bufSql.append(" FROM (SELECT ID_D_OS_ETF_TA,C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			bufSql.append(" WHERE A.D_TRADE = ? ");
			bufSql.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");			
			// The complement of insertETFClMain's filter; the unqualified c_sec_mkt_code again
			// resolves to A's column.
			bufSql.append(" AND A.C_TD_TYPE = 'ETFXS' and a.c_port_code != c_sec_mkt_code ");
			bufSql.append(" ORDER BY A.C_SEAT_CODE_OS, A.C_TD_CHAN_CODE_OS, A.C_SEC_CODE) AA ");
			// Several settlement rows for the same portfolio, market and DC code would repeat each
			// component row.
			bufSql.append(" left join (SELECT C_PORT_CODE,C_MKT_CODE,C_DC_CODE,C_CA_CODE FROM R_P_CO_TD_SETT_CA) BB ON AA.C_PORT_CODE = BB.C_PORT_CODE ");
			bufSql.append(" AND AA.C_MKT_CODE = BB.C_MKT_CODE AND AA.C_DC_CODE = BB.C_DC_CODE ");
			// AAA joins only on portfolio, trade date and configuration, not on application
			// number. With two establishment main rows for one portfolio, every component row is
			// inserted twice, once for each.
			bufSql.append(" LEFT JOIN (SELECT * FROM ");
			bufSql.append(" T_D_AC_ETF_TA WHERE D_TRADE = ? AND C_CFG_CODE = ? AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append("  AND C_DT_CODE = 'ETFXS_CL'");
			bufSql.append(" ) AAA on AA.C_PORT_CODE = AAA.C_PORT_CODE AND AA.D_TRADE=AAA.D_TRADE AND AA.C_CFG_CODE=AAA.C_CFG_CODE)");
			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			// Four values in text order: AA's date and configuration, then AAA's date and
			// configuration.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			//此处的T_D_AC_ETF_TA要和主来源的日期对齐
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			
			// The count is logged only; the method returns nothing.
			index = pst.executeUpdate();

	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF成立TA成分记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF成立TA成分记录");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF成立TA成分记录");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("插入ETF成立TA成分记录", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
	
	/**
	 * ETF深交所跨市场数据主记录、成分记录处理
	 */
	public String doETFXSSZProcess() throws Exception {
		// The same delete, main, components sequence as doETFCLProcess, for the ETFXS_MAIN and
		// ETFXS_SKEP sale rows. The delete and both inserts are keyed on the confirm date, not the
		// trade date, so rows traded earlier but confirming on the run date are rebuilt. Always
		// returns null.
		int rowCount = 0;
		
		this.deleteETFXSSZ();
		
		//1、对销售ETF的主记录进行处理
		rowCount = this.insertETFXSSXMain();		
		
		//2、有主记录时再处理成分记录
		if (rowCount > 0) {
			// The return value of insertETFXSSub is not used.
			this.insertETFXSSub();
		}
				
		return null;
	}
	
	/**
	 * 删除对应日期的销售业务数据
	 * 按照T_D_AC_ETF_TA.D_CONFIRM进行删除
	 * @throws Exception
	 */
	private void deleteETFXSSZ() throws Exception {
		// Deletes by D_CONFIRM rather than D_TRADE. Every 'Z' row of this configuration whose
		// confirm date is the run date is removed, whatever its type, so other steps' rows
		// confirming that day go too. The count goes to the success log.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			bufSql.append(" DELETE FROM T_D_AC_ETF_TA A ");
			bufSql.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// This is the only delete here that filters on the confirm date.
			bufSql.append(" AND A.D_CONFIRM = ? ");
			bufSql.append(" AND A.C_DATA_IDF = 'Z' ");
			
	        pst = this.conn.prepareStatement(bufSql.toString());
	        pst.setString(1, this.cfgCode);
	        pst.setDate(2, DbFun.sqlDate(this.date));
	        
	       // The count is logged even when it is 0.
	       int rowCount = pst.executeUpdate();
	       LogInfoBuilder loginBuilder = new LogInfoBuilder();
		   loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF深交所跨市场销售数据");
		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
           LogInfoBuilder loginBuilder = new LogInfoBuilder();
           InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           placeHolder.setFunCodeId(FunEnum.assetclear);
           placeHolder.setAnything("ETF深交所跨市场销售数据");
           loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF深交所跨市场销售数据");
           loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
           this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                   
		   throw new LogedException("ETF深交所跨市场销售数据删除失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

	/**
	 * 将R_D_OS_ETF_TA数据处理到T_D_AC_ETF_TA表中(主记录)
	 */
	private int insertETFXSSXMain() throws Exception {
		// Main records for sale rows are joined to checked T_P_AA_ETF entries, an optional daily
		// unit (CC) and a clearing-account code (DD). Returns the inserted count, which
		// doETFXSSZProcess checks before running insertETFXSSub.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int count=0;
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, "EtfXS_Main");
			
			bufSql.append(this.sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) AS N_UNIT, ");
			//ETF_3的记录类型为002,其余为001
			bufSql.append(" CASE ");
			// C_ETF_TYPE has no prefix and only BB selects it among AA, BB, CC and DD, so the
			// record type follows BB's ETF type.
			bufSql.append(" WHEN C_ETF_TYPE = 'ETF_3' THEN ");
			bufSql.append(" '002' ");
			bufSql.append(" ELSE ");
			bufSql.append(" '001' ");
			bufSql.append(" END AS C_RECORD_TYPE, ");
			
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
			//份数为成交数量除以份额单位,份额单位为空或0时取0
			bufSql.append(" case when NVL(CC.N_UNIT, BB.N_BASE_AMOUNT)=0 or NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) is null then 0 else  AA.N_TD_AMOUNT / NVL(CC.N_UNIT, BB.N_BASE_AMOUNT) end AS N_SKEP_AMOUNT, ");
			//如果T_P_AA_ETF表的结算日期是0,则结算等同于清算日期
			bufSql.append(" GETDAY_MKT(BB.C_MKT_CODE, AA.D_TRADE, NVL(BB.N_CONFIRM, 0), 'W') AS D_CONFIRM, ");
			bufSql.append(" BB.C_ETF_TYPE,");
			// A missing DD row gives a single space rather than null.
			bufSql.append(" NVL(DD.C_CA_CODE,' ') AS C_CA_CODE ");
			bufSql.append(" FROM (SELECT C_PORT_CODE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" D_DATE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_DT_TYPE, ");
			bufSql.append(" C_SH_ACC_CODE, ");
			bufSql.append(" C_SEC_MKT_CODE, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" C_SEC_CODE_OLD, ");
			bufSql.append(" C_MKT_CODE, ");
			bufSql.append(" C_TD_TYPE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" N_TD_AMOUNT, ");
			bufSql.append(" N_TD_PRICE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_TD_NO, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" C_DV_ISSUE_MODE, ");
			bufSql.append(" C_DV_INVEST_CLS, ");
			bufSql.append(" C_AUX_SIGN, ");
			bufSql.append(" C_DECLARE_TIME, ");
			bufSql.append(" C_TD_TIME, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS ");
			bufSql.append(" FROM R_D_OS_ETF_TA A ");
			// Main rows are the ones with a blank shareholder account and the 'ETFXS_MAIN' sign.
			// Config and confirm date are filtered in the outer WHERE below, so only rows that
			// deleteETFXSSZ removes for this run are inserted.
			bufSql.append(" WHERE trim(A.C_SH_ACC_CODE) is null AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_AUX_SIGN ='ETFXS_MAIN') AA ");
			// Inner JOIN: raw rows whose old security code has no checked, valid entry are not
			// inserted.
			bufSql.append(" JOIN (SELECT B.C_TRADE_CODE,");
			bufSql.append(" B.N_BASE_AMOUNT, ");
			bufSql.append(" B.C_MKT_CODE, ");
			bufSql.append(" B.N_CONFIRM, ");
			bufSql.append(" B.C_ETF_TYPE, ");
			bufSql.append(" B.D_BEGIN, ");
			bufSql.append(" B.D_END");
			bufSql.append(" FROM T_P_AA_ETF B ");
			bufSql.append(" WHERE B.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Validity is tested on the date GETDAY_MKT derives from the run date (the first bound
			// value), not on the row's trade date.
			bufSql.append(" AND B.N_CHECK_STATE = 1 AND GETDAY_MKT(B.C_MKT_CODE, ?, NVL(B.N_CONFIRM, 0), 'W') BETWEEN B.D_BEGIN AND B.D_END) BB ");
			bufSql.append(" ON AA.C_SEC_CODE_OLD = BB.C_TRADE_CODE ");
			// CC keeps only rows whose C_TRADE_CODE is one of the R_D_CLR_PARAM portfolio codes,
			// matched to BB's trade code on AA's trade date. When no row matches, the unit falls
			// back to BB.N_BASE_AMOUNT.
			bufSql.append(" LEFT JOIN (SELECT DISTINCT C.C_TRADE_CODE, C.N_UNIT,C.D_TRADE ");
			bufSql.append(" FROM T_D_MP_ETF_SKEP C ");
			bufSql.append(" WHERE C.C_TRADE_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) CC ");
			bufSql.append(" ON BB.C_TRADE_CODE = CC.C_TRADE_CODE AND AA.D_TRADE = CC.D_TRADE");
			// DD reads T_P_CO_TD_SETT_CA on portfolio, market and DC code; several matches repeat
			// the main record.
			bufSql.append(" left join (SELECT C_PORT_CODE,C_MKT_CODE,C_DC_CODE,");
			bufSql.append(" C_CA_CODE FROM T_P_CO_TD_SETT_CA) DD ON AA.C_PORT_CODE = DD.C_PORT_CODE ");
			bufSql.append(" AND AA.C_MKT_CODE = DD.C_MKT_CODE AND AA.C_DC_CODE = DD.C_DC_CODE ");
			// The confirm date is recomputed from each row's own trade date and must equal the run
			// date. The configuration code and this date are the second and third values bound.
			bufSql.append(" WHERE AA.C_CFG_CODE = ? AND GETDAY_MKT(BB.C_MKT_CODE, AA.D_TRADE, NVL(BB.N_CONFIRM, 0), 'W') = ? ");
			bufSql.append(")");
		
			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			// Three values in text order: the run date inside BB's validity test, the
			// configuration code, then the run date compared with the recomputed confirm date.
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++,DbFun.sqlDate(this.date));
		
			index = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF深交所销售主数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			// count stays 0 if the insert throws, but the exception leaves the method before the
			// return, so callers see 0 only when nothing was inserted.
			count = index;
		} catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "对价派息业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                    
			throw new LogedException("对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
		return count;
	}
	
	/**
	 * ETF深交所跨市场成分记录处理
	 * 同一申报的成分明细按数量、金额汇总后关联主记录
	 */
	private int insertETFXSSub() throws Exception {
		// Groups the ETFXS_SKEP raw rows that have a non-blank account and joins them to the main
		// rows confirming on the run date. Many output columns are literals: C_SETT_STATE 'C',
		// C_DATA_IDF 'Z', N_CHECK_STATE 1, blank C_DESC and user fields, SYSDATE timestamps,
		// C_DV_TYPE_SUB 'ETFXS_SKEP' and C_SETT_NO_OS 0. Returns the inserted count.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		int result = 0;//返回影响行数
		
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, "EtfXS_Skep");
			bufSql.append(this.sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			// The select list is written out column by column here, and the outer select from
			// buildFieldAsSql reads from it.
			bufSql.append(" FROM ( SELECT                                                                                                    ");
			// C_IDEN_RELA links to the main record B, and is a single space when B.C_IDEN is null.
			bufSql.append("          NVL(B.C_IDEN, ' ') AS C_IDEN_RELA,                                                                      ");
			bufSql.append("          A.C_PORT_CODE AS C_PORT_CODE,                                                                           ");
			bufSql.append("          A.C_SEC_CODE AS C_SEC_CODE,                                                                             ");
			bufSql.append("          C_SEC_CODE_TAG AS C_SEC_CODE_TAG,                                                                       ");
			bufSql.append("          C_DT_TYPE,                                                                                 \t\t\t ");
			bufSql.append("          nvl(A.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE,                                                            ");
			bufSql.append("          nvl(A.C_DC_CODE,' ') AS C_DC_CODE,                                                                      ");
			bufSql.append("          A.C_MKT_CODE AS C_MKT_CODE,                                                                             ");
			bufSql.append("          A.C_DTA_CODE AS C_DTA_CODE,                                                                             ");
			bufSql.append("          A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE,                                                                   ");
			bufSql.append("          A.C_TD_CHAN_CODE AS C_TD_CHAN_CODE,                                                                     ");
			bufSql.append("          A.C_DV_INVEST_CLS AS C_DV_INVEST_CLS,                                                                   ");
			bufSql.append("          A.C_SH_ACC_CODE AS C_SH_ACC_CODE,                                                                       ");
			bufSql.append("          A.C_AUX_SIGN AS C_AUX_SIGN,                                                                             ");
			bufSql.append("          A.D_TRADE AS D_TRADE,                                                                                   ");
			bufSql.append("          D_CONFIRM AS D_CONFIRM,                                                                                 ");
			bufSql.append("          A.C_DECLARE_TIME AS C_DECLARE_TIME,                                                                     ");
			bufSql.append("          A.C_TD_TIME AS C_TD_TIME,                                                                               ");
			bufSql.append("          A.C_SEAT_CODE_OS AS C_SEAT_CODE_OS,                                                                     ");
			bufSql.append("          A.C_TD_CHAN_CODE_OS AS C_TD_CHAN_CODE_OS,                                                               ");
			bufSql.append("          NVL(N_SKEP_AMOUNT, 0) AS N_SKEP_AMOUNT,                                                                 ");
			bufSql.append("          A.N_TD_AMOUNT AS N_TD_AMOUNT,                                                                           ");
			bufSql.append("          A.N_TD_PRICE AS N_TD_PRICE,                                                                             ");
			bufSql.append("          A.N_TD_MONEY AS N_TD_MONEY,                                                                             ");
			// Same type split as doETFSubDataProcess (C for JZLX_XJTD, D for JZLX_XJTD_KS). The
			// fallback, when there is no holiday code or for any other type, is the trade date
			// a.d_trade rather than a confirm date.
			bufSql.append(" (case when A.C_DT_TYPE in ('ETFXS_SGTD','ETFXS_SHTD') THEN NVL2(C.C_HDAY_CODE,                                   ");
			bufSql.append(" GETDAY_HDAY(C.C_HDAY_CODE, A.D_TRADE, NVL(C.N_SETT, 0), 'W'),                                                    ");
			bufSql.append(" a.d_trade) WHEN A.C_DT_TYPE in ('ETFXS_SGTD_KS','ETFXS_SHTD_KS') THEN NVL2(D.C_HDAY_CODE,                    ");
			bufSql.append(" GETDAY_HDAY(D.C_HDAY_CODE, A.D_TRADE, NVL(D.N_SETT, 0), 'W'),                                                    ");
			bufSql.append(" a.d_trade) ELSE a.d_trade END) AS D_SETT_FACT,                                                           ");
			// The clearing-account code is taken from C, then from B, then a single space; D is
			// not consulted here, even for '_KS' types.
			bufSql.append("          NVL(C.C_CA_CODE,NVL(B.C_CA_CODE,' ')) AS C_CA_CODE,                                                                                 ");
			// Settlement money equals the summed traded money of the grouped rows.
			bufSql.append("          A.N_TD_MONEY AS N_SETT_MONEY,                                                                           ");
			bufSql.append("          A.C_APP_NO AS C_APP_NO,                                                                                 ");
			bufSql.append("          A.C_TD_NO AS C_TD_NO,                                                                                   ");
			bufSql.append("          NVL(C_ETF_TYPE, ' ') AS C_ETF_TYPE,                                                                     ");
			// C_DATA_IDF 'Z' makes these rows subject to the delete steps, which match only that
			// flag.
			bufSql.append("          'C' AS C_SETT_STATE,                                                                                    ");
			bufSql.append("          'Z' AS C_DATA_IDF,                                                                                      ");
			bufSql.append("          A.C_CFG_CODE AS C_CFG_CODE,                                                                             ");
			bufSql.append("          A.D_DATE AS D_DATE,                                                                                     ");
			bufSql.append("          ' ' AS C_DESC,                                                                                          ");
			bufSql.append("          1 AS N_CHECK_STATE,                                                                                     ");
			bufSql.append("          ' ' AS C_UPDATE_BY,                                                                                     ");
			bufSql.append("          SYSDATE AS C_UPDATE_TIME,                                                                               ");
			bufSql.append("          ' ' AS C_CHECK_BY,                                                                                      ");
			bufSql.append("          SYSDATE AS C_CHECK_TIME,                                                                                ");
			bufSql.append("          C_RECORD_TYPE AS C_RECORD_TYPE,                                                                         ");			
			bufSql.append("          'ETFXS_SKEP' AS C_DV_TYPE_SUB,                                                                          ");
			bufSql.append("          0 AS C_SETT_NO_OS                                                                                       ");
			bufSql.append("             FROM                                                                                                 ");
			// The GROUP BY lists id_d_os_etf_ta together with every other non-aggregated column,
			// so rows merge only when all of them, the id included, are equal. The price average
			// is unweighted: prices 10 and 20 on amounts 100 and 300 give 15, not the weighted
			// 17.5.
			bufSql.append(" (SELECT id_d_os_etf_ta,c_port_code,c_cfg_code,d_date,d_trade,c_dt_type,c_sh_acc_code,c_sec_mkt_code,c_sec_code, ");
			bufSql.append(" c_dc_code,c_sec_code_old,c_mkt_code,c_td_type,c_td_chan_code,sum(n_td_amount) as n_td_amount, ");
			bufSql.append(" avg(n_td_price) as n_td_price,sum(n_td_money) as n_td_money,c_app_no,c_td_no, ");
			bufSql.append(" c_sec_var_code,c_dta_code,c_dv_issue_mode,c_dv_invest_cls,c_aux_sign,c_declare_time,c_td_time,c_seat_code_os, ");
			bufSql.append(" c_td_chan_code_os FROM R_D_OS_ETF_TA WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// A has no date or configuration filter; both come only through the join to B.
			bufSql.append(" AND trim(C_SH_ACC_CODE) IS NOT NULL AND C_AUX_SIGN ='ETFXS_SKEP' GROUP BY id_d_os_etf_ta,c_port_code,c_cfg_code,d_date,d_trade,c_dt_type,");
			bufSql.append(" c_sh_acc_code,c_sec_mkt_code,c_sec_code, ");
			bufSql.append(" c_dc_code,c_sec_code_old,c_mkt_code,c_td_type,c_td_chan_code,c_app_no,c_td_no, ");
			bufSql.append(" c_sec_var_code,c_dta_code,c_dv_issue_mode,c_dv_invest_cls,c_aux_sign,c_declare_time,c_td_time,c_seat_code_os, c_td_chan_code_os ) A             ");
			bufSql.append(" JOIN                                                                                                        ");
			// Component rows attach to main records already written to T_D_AC_ETF_TA by
			// insertETFXSSXMain, so that method must run first. Only main records confirming on the
			// run date, the ones deleteETFXSSZ removes, are joined.
			bufSql.append(" (SELECT * FROM T_D_AC_ETF_TA WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND trim(C_SH_ACC_CODE) IS NULL AND C_AUX_SIGN ='ETFXS_MAIN' AND D_CONFIRM = ? ) B ");
			// A.C_DT_TYPE LIKE B.C_DT_CODE||'%' lets one main type cover its suffixed variants:
			// main 'ETFXS_SG' matches 'ETFXS_SG', 'ETFXS_SGTD' and 'ETFXS_SGTD_KS'. Underscores
			// inside B's code also match any single character. The join requires D_DATE to match
			// as well as D_TRADE.
			bufSql.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_DATE = B.D_DATE AND A.D_TRADE=B.D_TRADE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.C_APP_NO = B.C_APP_NO AND A.C_DT_TYPE LIKE B.C_DT_CODE||'%'  ");
			// Only one value is bound after setStatement, so these two fragments must add no
			// placeholders in this query.
			bufSql.append(sqlAssist.leftJOinEtfSett("A", "C", "JZLX_XJTD"));
			bufSql.append(sqlAssist.leftJOinEtfSett("A", "D", "JZLX_XJTD_KS"));
			bufSql.append(" ) ");         
			                                                     
			pst = this.conn.prepareStatement(bufSql.toString());
			
			int index = 0;
			// The fields set up by setStatement are bound first, then the confirm date of B.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(this.date));
			
			// result is returned after cleanup; the caller currently ignores it.
			result = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF深交所销售成分记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(result, loginBuilder);
			
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF深交所销售成分记录");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "ETF深交所销售成分记录");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入ETF深交所销售成分记录失败",e);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return result;
	}
	
	/**
	 * 深圳跨境ETFTA主数据处理
	 */
	public String doEtfTaKJMainProcess() throws Exception{
		// Inserts main records for every raw row of the run date and configuration whose portfolio
		// has a checked ETF_3 or ETF_4 entry in T_P_AA_ETF. Entries are matched on portfolio only,
		// with no validity range, so a portfolio with two such entries yields two main rows per
		// raw row. This method runs no delete, so running it again for the same day inserts the
		// rows again unless another step removes them first.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields =null;
		int index = 0;
		String reg = "EtfTaKjMain_mx";
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, reg);
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));	
			
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
			bufSql.append(" ACJSMX.C_CFG_CODE, ");
			bufSql.append(" ACJSMX.D_DATE, ");
			bufSql.append(" ACJSMX.D_TRADE, ");
			bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
			bufSql.append(" ACJSMX.C_SEC_CODE, ");
			bufSql.append(" ACJSMX.C_DC_CODE, ");
			bufSql.append(" ACJSMX.C_MKT_CODE, ");
			bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
			bufSql.append(" ACJSMX.C_DTA_CODE, ");
			bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
			bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
			bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
			// The raw type is stored under the C_DT_CODE name expected by the 'EtfTaKjMain_mx'
			// select list.
			bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
			// ABS turns a negative quantity positive: -2,000,000 becomes 2,000,000, while traded
			// money is fixed at 0 on main rows.
			bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			bufSql.append(" ACJSMX.N_TD_PRICE, ");
			bufSql.append(" 0 AS N_TD_MONEY, ");
			bufSql.append(" ACJSMX.C_APP_NO, ");
			bufSql.append(" ACJSMX.C_TD_NO, ");
			bufSql.append(" ACJSMX.C_AUX_SIGN, ");
			bufSql.append(" AAETF.C_ETF_TYPE, ");
			bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
			bufSql.append(" ACJSMX.C_TD_TIME, ");
			bufSql.append(" ACJSMX.C_SEAT_CODE_OS, ");
			bufSql.append(" ACJSMX.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" GETDAY_MKT(AAETF.C_MKT_CODE, ACJSMX.D_TRADE, AAETF.N_CONFIRM, 'W') AS D_CONFIRM, ");
			//份额取绝对值
			bufSql.append(" ABS(ACJSMX.N_TD_AMOUNT) / AAETF.N_BASE_AMOUNT AS N_SKEP_AMOUNT ");
			bufSql.append(" FROM R_D_OS_ETF_TA ACJSMX ");
			// The entry is joined on portfolio only, not on trade code or C_SEC_CODE_OLD.
			bufSql.append(" JOIN (select C_ETF_TYPE,C_PORT_CODE,N_CONFIRM, N_BASE_AMOUNT,C_MKT_CODE from T_P_AA_ETF ");
			bufSql.append("  where C_ETF_TYPE in ('ETF_3','ETF_4') and N_CHECK_STATE = 1 ) AAETF ");
			bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETF.C_PORT_CODE ");
			bufSql.append(" WHERE ACJSMX.D_TRADE = ? ");
			bufSql.append(" AND ACJSMX.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND ACJSMX.C_CFG_CODE = ? ");
			bufSql.append(" )");

			pst = this.conn.prepareStatement(bufSql.toString());
			
			// Two values follow the builder's: the run date, then the configuration code.
			index = this.sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
		
			index = pst.executeUpdate();
	
			// A new builder is created for the success entry even though one was made before try.
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深圳跨境ETFTA赎回主记录");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入深圳跨境ETFTA赎回主记录");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深圳跨境ETFTA赎回主记录");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入深圳跨境ETFTA赎回主记录失败!",e);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 深圳ETF跨境-赎回现金替代成分股记录处理
	 */
	public String doEtfKJSkepProcess() throws Exception{
		// Inserts cash-substitution component rows for 'ETFXS_SH' redemptions of the run date.
		// Each raw row needs a same-day T_D_AC_ETF_TA row with C_DV_TYPE_SUB 'ETFXS_MAIN', type
		// ETF_3 or ETF_4, and the same portfolio, configuration and trade number; rows without one
		// are not inserted. Quantity is 0 and money is stored as an absolute value.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields =null;
		int index = 0;
		String reg = "EtfTaKjCashRep_mx";
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, reg);
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));	
			
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ACJSMX.C_PORT_CODE, ");
			bufSql.append(" ACJSMX.C_CFG_CODE, ");
			bufSql.append(" ACJSMX.D_DATE, ");
			bufSql.append(" ACJSMX.D_TRADE, ");
			bufSql.append(" ACJSMX.C_SH_ACC_CODE, ");
			bufSql.append(" ACJSMX.C_SEC_CODE, ");
			bufSql.append(" ACJSMX.C_DC_CODE, ");
			bufSql.append(" ACJSMX.C_MKT_CODE, ");
			bufSql.append(" ACJSMX.C_SEC_VAR_CODE, ");
			bufSql.append(" ACJSMX.C_DTA_CODE, ");
			bufSql.append(" ACJSMX.C_DV_ISSUE_MODE, ");
			bufSql.append(" ACJSMX.C_DV_INVEST_CLS, ");
			bufSql.append(" ACJSMX.C_TD_CHAN_CODE, ");
			bufSql.append(" ACJSMX.C_DT_TYPE as C_DT_CODE, ");
			bufSql.append(" 0 AS N_TD_AMOUNT, ");
			bufSql.append(" ACJSMX.N_TD_PRICE, ");
			bufSql.append(" ABS(ACJSMX.N_TD_MONEY) AS N_TD_MONEY, ");
			bufSql.append(" ACJSMX.C_APP_NO, ");
			bufSql.append(" ACJSMX.C_TD_NO, ");
			bufSql.append(" ACJSMX.C_AUX_SIGN, ");
			bufSql.append(" ETFTA.C_ETF_TYPE, ");
			bufSql.append(" ACJSMX.C_DECLARE_TIME, ");
			bufSql.append(" ACJSMX.C_TD_TIME, ");
			bufSql.append(" ACJSMX.C_SEAT_CODE_OS, ");
			bufSql.append(" ACJSMX.C_TD_CHAN_CODE_OS, ");
			// Confirm date, basket count, ETF type and C_IDEN are taken from the matched main row,
			// so they agree with what the main step stored.
			bufSql.append(" ETFTA.D_CONFIRM AS D_CONFIRM, ");
			bufSql.append(" ETFTA.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			bufSql.append(" ETFTA.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" AAETFSETT.C_CA_CODE, ");
			// GETDAY_HDAY receives the settlement row's holiday code and N_SETT unchanged. With no
			// matching JZLX_XJTD row, both arguments and C_CA_CODE are null.
			bufSql.append(" GETDAY_HDAY(AAETFSETT.C_HDAY_CODE, ");
			bufSql.append(" ACJSMX.D_TRADE, ");
			bufSql.append(" AAETFSETT.N_SETT, ");
			bufSql.append(" 'W') AS D_SETT_FACT ");
			bufSql.append(" FROM R_D_OS_ETF_TA ACJSMX ");
			//按成交编号关联当天的主记录
			bufSql.append(" JOIN (select C_PORT_CODE,C_CFG_CODE,D_TRADE,C_TD_NO,C_IDEN,C_ETF_TYPE,D_CONFIRM,N_SKEP_AMOUNT from T_D_AC_ETF_TA  ");
			// Several main rows sharing portfolio, configuration, date and trade number would
			// repeat each raw row.
			bufSql.append(" where c_dv_type_sub = 'ETFXS_MAIN' and d_trade = ? and C_ETF_TYPE in ('ETF_3','ETF_4')) ETFTA");
			bufSql.append(" ON ACJSMX.C_PORT_CODE = ETFTA.C_PORT_CODE ");
			bufSql.append(" AND ACJSMX.C_CFG_CODE = ETFTA.C_CFG_CODE ");
			bufSql.append(" AND ACJSMX.D_TRADE = ETFTA.D_TRADE ");
			bufSql.append(" AND ACJSMX.C_TD_NO = ETFTA.C_TD_NO ");
			// The settlement row must match the exact raw type, here 'ETFXS_SH', and the
			// portfolio.
			bufSql.append(" LEFT JOIN (SELECT * ");
			bufSql.append(" FROM T_P_AA_ETF_SETT ");
			bufSql.append(" WHERE C_DV_SETT_TYPE = 'JZLX_XJTD' ");
			bufSql.append(" AND N_CHECK_STATE = 1) AAETFSETT ");
			bufSql.append(" ON ACJSMX.C_PORT_CODE = AAETFSETT.C_PORT_CODE ");
			bufSql.append(" AND  ACJSMX.C_DT_TYPE = AAETFSETT.C_DT_CODE ");
			bufSql.append(" WHERE ACJSMX.D_TRADE = ? ");
			bufSql.append(" AND ACJSMX.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Only redemptions pass, even though the main step accepts every type.
			bufSql.append(" AND ACJSMX.C_CFG_CODE = ? and acjsmx.C_DT_TYPE = 'ETFXS_SH'");
			bufSql.append(" )");

			pst = this.conn.prepareStatement(bufSql.toString());
			
			index = this.sqlbuilder.setStatement(pst, index);
			
			// Three values in text order: ETFTA's trade date, then the raw row's date and
			// configuration code.
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
		
			index = pst.executeUpdate();
	
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深圳跨境ETFTA赎回成分股记录：现金替代");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入深圳跨境ETFTA赎回成分股记录：现金替代");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深圳跨境ETFTA赎回成分股记录：现金替代");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入深圳跨境ETFTA赎回成分股记录：现金替代失败!",e);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	/**
	 * 黄金ETF主数据处理
	 * @return
	 * @throws Exception
	 */
	public String doHjEtfTaMainProcess() throws Exception{
		// Inserts main records for raw rows marked '[root]' whose C_DECLARE_TIME text equals the
		// run date, and picks one clearing-account code from the best matching checked 'SGEX' rule
		// in T_P_CO_TD_SETT_CA. D_TRADE is not filtered; the declare time alone selects the day.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields =null;
		int index = 0;
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			// The 'HJ_ETF_MAIN' key picks the select list; no unit, basket count or confirm date
			// is computed here.
			this.sqlbuilder.setFieldToMaps(hmRepFields, "HJ_ETF_MAIN");
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));	
			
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
			bufSql.append(" A.C_SEAT_CODE_OS, ");
			bufSql.append(" A.C_TD_CHAN_CODE_OS, ");
			//从清算基础数据的划转凭证获取
			bufSql.append(" t.C_CA_CODE,t.rm ");
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			bufSql.append(" LEFT JOIN (");
			//划转凭证按匹配条件排序编号,只取编号最小的一条,避免C_CA_CODE重复
			bufSql.append(" select rownum as rm,t.* from (select * from T_P_CO_TD_SETT_CA t where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.c_mkt_code = 'SGEX' and t.N_CHECK_STATE = 1 order by c_sec_var_code desc,c_dt_code desc,C_TD_CHAN_CODE desc,C_DTA_CODE desc)t) t");
			// A rule matches when each of its four fields is a single space or equals the row's
			// value, so a space acts as a wildcard. Sorting descending places filled values ahead
			// of spaces wherever codes sort above the space character, with c_sec_var_code
			// deciding first: a rule with variety 'GP' and a blank type outranks one with a blank
			// variety and a set type.
			bufSql.append(" ON A.C_PORT_CODE = t.C_PORT_CODE and (t.c_sec_var_code = ' ' or t.c_sec_var_code = A.c_sec_var_code) ");
			bufSql.append(" and (t.c_dt_code = ' ' or t.c_dt_code = A.c_dt_type) ");
			bufSql.append(" and (t.C_TD_CHAN_CODE = ' ' or t.C_TD_CHAN_CODE = A.C_TD_CHAN_CODE) ");
			bufSql.append(" and (t.C_DTA_CODE = ' ' or t.C_DTA_CODE = A.C_DTA_CODE) ");
			// TO_CHAR renders the bound date as eight digits, year then month then day, and
			// compares it as text with C_DECLARE_TIME; a declare time stored in another format
			// never matches.
			bufSql.append(" WHERE A.C_DECLARE_TIME = TO_CHAR(? , 'YYYYMMDD') ");
			// Only root rows become main records; doHjEtfTaSkepProcess takes the others.
			bufSql.append(" AND A.C_AUX_SIGN = '[root]' ");
			bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ?");
			// Keeps, for each raw row, only the joined rule with the smallest rm among the rules
			// matching it. When none matches, the left join gives rm null and min over no rows is
			// null too; both NVLs turn these into 0, so the row is still inserted once, with
			// C_CA_CODE null.
			bufSql.append(" AND nvl(rm, 0) = (select nvl(min(rm), 0) from ( ");
			// This ranking must stay identical to the joined one, since rm values from the two are
			// compared directly.
			bufSql.append(" select rownum as rm,t.* from (select * from T_P_CO_TD_SETT_CA t where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and c_mkt_code = 'SGEX' and N_CHECK_STATE = 1 order by c_sec_var_code desc,c_dt_code desc,C_TD_CHAN_CODE desc,C_DTA_CODE desc)t) t");
			bufSql.append(" where A.C_PORT_CODE = t.C_PORT_CODE and (t.c_sec_var_code = ' ' or t.c_sec_var_code = A.c_sec_var_code) ");
			bufSql.append(" and (t.c_dt_code = ' ' or t.c_dt_code = A.c_dt_type) ");
			bufSql.append(" and (t.C_TD_CHAN_CODE = ' ' or t.C_TD_CHAN_CODE = A.C_TD_CHAN_CODE) ");
			bufSql.append(" and (t.C_DTA_CODE = ' ' or t.C_DTA_CODE = A.C_DTA_CODE)) ");
			bufSql.append(") AA ");
			bufSql.append(" ) ");
			pst = this.conn.prepareStatement(bufSql.toString());
			
			index = this.sqlbuilder.setStatement(pst, index);
			// The first value fills the TO_CHAR placeholder, the second the configuration code.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
	
			index = pst.executeUpdate();
	
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "黄金ETF销售明细数据主数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入黄金ETF销售明细数据主数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "黄金ETF销售明细数据主数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入黄金ETF销售明细数据主数据失败!",e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 黄金ETF成分股财务份额数据处理
	 * @return
	 * @throws Exception
	 */
	public String doHjEtfTaSkepProcess() throws Exception{
		// Inserts component rows for the non-root raw rows of the run date. Each copies the link,
		// confirm date, basket count, trade and application numbers, ETF type and DC code from the
		// T_D_AC_ETF_TA row it matches on ten keys. The inner JOIN drops components with no such
		// row, so doHjEtfTaMainProcess runs first. CC is filtered on D_TRADE, while that step
		// selects by C_DECLARE_TIME, so a main row is found only when its D_TRADE is the run date.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields =null;
		int index = 0;
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			
			this.sqlbuilder.setFieldToMaps(hmRepFields, "HJ_ETF_SKEP");
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));	
			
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
			bufSql.append(" AA.C_DV_INVEST_CLS, ");
			bufSql.append(" AA.C_SEAT_CODE_OS, ");
			bufSql.append(" AA.C_TD_CHAN_CODE_OS, ");
			bufSql.append(" AA.C_IDEN_RELA, ");
			bufSql.append(" AA.D_CONFIRM, ");
			bufSql.append(" AA.N_SKEP_AMOUNT, ");
			bufSql.append(" AA.C_ETF_TYPE ");
			bufSql.append(" FROM (SELECT A.ID_D_OS_ETF_TA, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_CFG_CODE, ");
			bufSql.append(" A.D_DATE, ");
			bufSql.append(" A.D_TRADE, ");
			bufSql.append(" A.C_DT_TYPE, ");
			bufSql.append(" A.C_SH_ACC_CODE, ");
			bufSql.append(" A.C_SEC_MKT_CODE, ");
			bufSql.append(" A.C_SEC_CODE, ");
			bufSql.append(" A.C_MKT_CODE, ");
			bufSql.append(" A.C_TD_TYPE, ");
			bufSql.append(" A.C_TD_CHAN_CODE, ");
			bufSql.append(" A.N_TD_AMOUNT, ");
			bufSql.append(" A.N_TD_PRICE, ");
			bufSql.append(" A.N_TD_MONEY, ");
			bufSql.append(" A.C_DTA_CODE, ");
			bufSql.append(" A.C_DV_INVEST_CLS, ");
			bufSql.append(" A.C_SEAT_CODE_OS, ");
			bufSql.append(" A.C_TD_CHAN_CODE_OS, ");
			//以下字段取自已生成的主记录
			bufSql.append(" CC.C_IDEN AS C_IDEN_RELA, ");
			bufSql.append(" CC.D_CONFIRM AS D_CONFIRM, ");
			bufSql.append(" CC.N_SKEP_AMOUNT AS N_SKEP_AMOUNT, ");
			bufSql.append(" CC.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" CC.C_APP_NO AS C_APP_NO, ");
			bufSql.append(" CC.C_ETF_TYPE AS C_ETF_TYPE, ");
			
			// The variety code stays the component's own, while the DC code comes from the matched
			// record.
			bufSql.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" CC.C_DC_CODE AS C_DC_CODE ");
			
			bufSql.append(" FROM R_D_OS_ETF_TA A  ");
			//成分数据按业务类型等字段匹配主记录
			bufSql.append(" JOIN (SELECT C_TD_NO, ");
			bufSql.append(" C_APP_NO, ");
			bufSql.append(" C_IDEN, ");
			bufSql.append(" N_SKEP_AMOUNT, ");
			bufSql.append(" D_CONFIRM, ");
			bufSql.append(" C_SEC_CODE, ");
			bufSql.append(" C_ETF_TYPE, ");
			bufSql.append(" C_PORT_CODE, ");
			bufSql.append(" C_DT_CODE, ");
			bufSql.append(" C_TD_CHAN_CODE, ");
			bufSql.append(" C_DTA_CODE, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_CFG_CODE, ");
			bufSql.append(" C_SEAT_CODE_OS, ");
			bufSql.append(" C_TD_CHAN_CODE_OS, ");
			bufSql.append(" C_SEC_VAR_CODE, ");
			bufSql.append(" C_DC_CODE ");
			// CC reads any T_D_AC_ETF_TA row of the day and configuration; the ten join keys
			// decide which one belongs to a component.
			bufSql.append(" FROM T_D_AC_ETF_TA C ");
			bufSql.append(" WHERE C.D_TRADE = ? ");
            bufSql.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C.C_CFG_CODE = ?) CC ");
			// A component joins to every T_D_AC_ETF_TA row sharing all ten keys. A null in any key
			// on either side keeps the pair from matching.
			bufSql.append(" ON A.C_TD_NO = CC.C_TD_NO ");
			bufSql.append(" AND A.C_APP_NO = CC.C_APP_NO ");
			bufSql.append(" AND A.C_PORT_CODE = CC.C_PORT_CODE ");
			bufSql.append(" AND A.C_DT_TYPE = CC.C_DT_CODE ");
			bufSql.append(" AND A.C_TD_CHAN_CODE = CC.C_TD_CHAN_CODE ");
			bufSql.append(" AND A.C_DTA_CODE = CC.C_DTA_CODE ");
			bufSql.append(" AND A.D_TRADE = CC.D_TRADE ");
			bufSql.append(" AND A.C_CFG_CODE = CC.C_CFG_CODE ");
			bufSql.append(" AND A.C_SEAT_CODE_OS = CC.C_SEAT_CODE_OS ");
            bufSql.append(" AND A.C_TD_CHAN_CODE_OS = CC.C_TD_CHAN_CODE_OS ");
			//主记录过滤掉
            bufSql.append(" AND A.C_AUX_SIGN <> '[root]' ");
			
			// A's own date and configuration filters; their values are the third and fourth bound.
			bufSql.append(" WHERE A.D_TRADE = ? ");
            bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.C_CFG_CODE = ?) AA ");
			bufSql.append(" ) ");
			pst = this.conn.prepareStatement(bufSql.toString());
			
			// CC's date and configuration appear first in the text and are bound first, then A's.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
	
			index = pst.executeUpdate();
	
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "黄金ETF销售明细数据子数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			
			loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入黄金ETF销售明细数据子数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "黄金ETF销售明细数据子数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入黄金ETF销售明细数据子数据失败!",e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always null; the inserted count appears only in the detail log.
		return null;
	}
	
}
