/*
 * Fills the table R_P_CO_TD_SETT_CA by running a fixed sequence of INSERT ... SELECT statements.
 * Each statement joins rows of the view V_P_CO_TD_SETT_CA that have N_CHECK_STATE 1 with the
 * distinct trade combinations for the model's config code. buildDataToTempTable calls
 * buildSqlTemplate once per listed flag combination, and buildSqlTemplate gets the text from
 * buildSql, binds the config code and executes it on the model's connection. The flags decide
 * which view columns must match the trade data and which must be blank. A NOT EXISTS guard lets
 * the first statement that yields a key win, so the call order is the priority order. getDeleteSql
 * returns DELETE text for pruning rows that have a blank column.
 */
package com.brabelor.uco.clear.framework.param.settca;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.settca.config.SettCaEnum;

import java.sql.PreparedStatement;

/**
 * SettCa建造者
 * 按模板生成数据到表 R_P_CO_TD_SETT_CA
 */
public class SettCaBuilderAdmin {
	
	/**
	 * Supplies both the JDBC connection that every statement is prepared on and the config code
	 * bound into it. It must be non-null before buildDataToTempTable runs. The class never
	 * commits, rolls back or closes this connection, so transaction and connection handling stay
	 * with the caller.
	 */
	private BaseModel model = null;  
	
	/**
	 * Selects the trade source in buildSql. The value STOCK_CLS makes the statement merge
	 * R_D_OS_TRADE_SUM with attributes from R_D_AI_STOCK_MID, while OS, any other string or null
	 * reads R_D_OS_TRADE_SUM directly. buildSql reads it on every call, so it must be set before
	 * buildDataToTempTable starts if it is to apply to the whole run.
	 */
	private String handleType = "OS";
	
	/**
	 * SettCaBuilderAdmin的构造函数
	 * @param model 模块
	 */
    public SettCaBuilderAdmin(BaseModel model) {
        // Only stores the reference; a null model is not rejected here and fails with a
        // NullPointerException at the first statement, when buildSqlTemplate asks it for the
        // connection.
        this.model = model;
    }

    /**
     * buildSqlTemplates
     * 构造模板SQL
     */
    public void buildDataToTempTable() throws Exception {
		// Runs 512 buildSqlTemplate calls one after another, each an independent INSERT with its
		// own prepared statement. The first exception propagates at once and the remaining calls
		// are skipped; rows inserted by earlier calls stay or go with the connection's
		// transaction. A second run inserts nothing for keys already present, because every
		// statement checks the target table first.
		PreparedStatement pst = null;
    	// The calls fall into two halves of 256. The first half passes MKTDetail true, so it uses
    	// only view rows whose C_MKT_CODE is non-blank and equal to the trade's. The second half
    	// repeats the same sequence with MKTDetail false for view rows whose C_MKT_CODE is blank.
    	// A key written from a market-specific row therefore blocks the market-blank rows for that
    	// same key.
    	try{
    		//按各维度是否明细的组合逐一生成，先匹配交易市场，再不区分交易市场
    		buildSqlTemplate(true,false,true,true,true,true,true,true,true,true);
    		// When two view rows lead to the same key, the earlier call wins. For example, a row
    		// with a filled C_SETT_MODE, taken by the previous call, beats a row that is identical
    		// except for a blank C_SETT_MODE, taken here, for the trade rows they share.
    		buildSqlTemplate(true,false,true,true,true,true,true,true,false,true);
    		buildSqlTemplate(true,false,true,true,true,true,true,false,true,true);
    		buildSqlTemplate(true,false,true,true,true,true,true,false,false,true);
    		buildSqlTemplate(true,false,true,true,true,true,false,true,true,true);
    		// Inside a group, call k (counting from 0) takes its four trailing flags from the
    		// binary digits of 15 - k, with dtAttrDetail as the high bit. Here k = 5, so 15 - 5 =
    		// 10 = 1010: C_DTA_CODE matched, C_DV_ISSUE_MODE blank, C_SH_ACC_CODE matched and
    		// C_SETT_MODE blank.
    		buildSqlTemplate(true,false,true,true,true,true,false,true,false,true);
    		buildSqlTemplate(true,false,true,true,true,true,false,false,true,true);
    		buildSqlTemplate(true,false,true,true,true,true,false,false,false,true);
    		buildSqlTemplate(true,false,true,true,true,false,true,true,true,true);
    		buildSqlTemplate(true,false,true,true,true,false,true,true,false,true);
    		buildSqlTemplate(true,false,true,true,true,false,true,false,true,true);
    		buildSqlTemplate(true,false,true,true,true,false,true,false,false,true);
    		buildSqlTemplate(true,false,true,true,true,false,false,true,true,true);
    		buildSqlTemplate(true,false,true,true,true,false,false,true,false,true);
    		buildSqlTemplate(true,false,true,true,true,false,false,false,true,true);
    		// The last call of a group needs C_DTA_CODE, C_DV_ISSUE_MODE, C_SH_ACC_CODE and
    		// C_SETT_MODE all blank in the view row. Such a row then applies to every trade value
    		// of those four columns not already claimed by an earlier call.
    		buildSqlTemplate(true,false,true,true,true,false,false,false,false,true);
    		// Same matching as the first group, except that the view row's C_TD_CHAN_CODE must be
    		// blank, so any trade C_TD_CHAN_CODE is accepted.
    		buildSqlTemplate(true,false,true,false,true,true,true,true,true,true);
    		buildSqlTemplate(true,false,true,false,true,true,true,true,false,true);
    		buildSqlTemplate(true,false,true,false,true,true,true,false,true,true);
    		buildSqlTemplate(true,false,true,false,true,true,true,false,false,true);
    		buildSqlTemplate(true,false,true,false,true,true,false,true,true,true);
    		buildSqlTemplate(true,false,true,false,true,true,false,true,false,true);
    		buildSqlTemplate(true,false,true,false,true,true,false,false,true,true);
    		buildSqlTemplate(true,false,true,false,true,true,false,false,false,true);
    		buildSqlTemplate(true,false,true,false,true,false,true,true,true,true);
    		buildSqlTemplate(true,false,true,false,true,false,true,true,false,true);
    		buildSqlTemplate(true,false,true,false,true,false,true,false,true,true);
    		buildSqlTemplate(true,false,true,false,true,false,true,false,false,true);
    		buildSqlTemplate(true,false,true,false,true,false,false,true,true,true);
    		buildSqlTemplate(true,false,true,false,true,false,false,true,false,true);
    		buildSqlTemplate(true,false,true,false,true,false,false,false,true,true);
    		buildSqlTemplate(true,false,true,false,true,false,false,false,false,true);
    		// Compares the view's C_DT_CODE with the trade's C_TD_TYPE instead of C_DT_TYPE, with
    		// C_TD_CHAN_CODE non-blank and matched.
    		buildSqlTemplate(true,false,true,true,false,true,true,true,true,true);
    		buildSqlTemplate(true,false,true,true,false,true,true,true,false,true);
    		buildSqlTemplate(true,false,true,true,false,true,true,false,true,true);
    		buildSqlTemplate(true,false,true,true,false,true,true,false,false,true);
    		buildSqlTemplate(true,false,true,true,false,true,false,true,true,true);
    		buildSqlTemplate(true,false,true,true,false,true,false,true,false,true);
    		buildSqlTemplate(true,false,true,true,false,true,false,false,true,true);
    		buildSqlTemplate(true,false,true,true,false,true,false,false,false,true);
    		buildSqlTemplate(true,false,true,true,false,false,true,true,true,true);
    		buildSqlTemplate(true,false,true,true,false,false,true,true,false,true);
    		buildSqlTemplate(true,false,true,true,false,false,true,false,true,true);
    		buildSqlTemplate(true,false,true,true,false,false,true,false,false,true);
    		buildSqlTemplate(true,false,true,true,false,false,false,true,true,true);
    		buildSqlTemplate(true,false,true,true,false,false,false,true,false,true);
    		buildSqlTemplate(true,false,true,true,false,false,false,false,true,true);
    		buildSqlTemplate(true,false,true,true,false,false,false,false,false,true);
    		// C_DT_CODE against C_TD_TYPE, with C_TD_CHAN_CODE blank in the view row.
    		buildSqlTemplate(true,false,true,false,false,true,true,true,true,true);
    		buildSqlTemplate(true,false,true,false,false,true,true,true,false,true);
    		buildSqlTemplate(true,false,true,false,false,true,true,false,true,true);
    		buildSqlTemplate(true,false,true,false,false,true,true,false,false,true);
    		buildSqlTemplate(true,false,true,false,false,true,false,true,true,true);
    		buildSqlTemplate(true,false,true,false,false,true,false,true,false,true);
    		buildSqlTemplate(true,false,true,false,false,true,false,false,true,true);
    		buildSqlTemplate(true,false,true,false,false,true,false,false,false,true);
    		buildSqlTemplate(true,false,true,false,false,false,true,true,true,true);
    		buildSqlTemplate(true,false,true,false,false,false,true,true,false,true);
    		buildSqlTemplate(true,false,true,false,false,false,true,false,true,true);
    		buildSqlTemplate(true,false,true,false,false,false,true,false,false,true);
    		buildSqlTemplate(true,false,true,false,false,false,false,true,true,true);
    		buildSqlTemplate(true,false,true,false,false,false,false,true,false,true);
    		buildSqlTemplate(true,false,true,false,false,false,false,false,true,true);
    		buildSqlTemplate(true,false,true,false,false,false,false,false,false,true);
    		// The view row's C_DT_CODE must be blank, so no type comparison is made and dtIsDetail
    		// is ignored; C_TD_CHAN_CODE is matched.
    		buildSqlTemplate(true,false,false,true,false,true,true,true,true,true);
    		buildSqlTemplate(true,false,false,true,false,true,true,true,false,true);
    		buildSqlTemplate(true,false,false,true,false,true,true,false,true,true);
    		buildSqlTemplate(true,false,false,true,false,true,true,false,false,true);
    		buildSqlTemplate(true,false,false,true,false,true,false,true,true,true);
    		buildSqlTemplate(true,false,false,true,false,true,false,true,false,true);
    		buildSqlTemplate(true,false,false,true,false,true,false,false,true,true);
    		buildSqlTemplate(true,false,false,true,false,true,false,false,false,true);
    		buildSqlTemplate(true,false,false,true,false,false,true,true,true,true);
    		buildSqlTemplate(true,false,false,true,false,false,true,true,false,true);
    		buildSqlTemplate(true,false,false,true,false,false,true,false,true,true);
    		buildSqlTemplate(true,false,false,true,false,false,true,false,false,true);
    		buildSqlTemplate(true,false,false,true,false,false,false,true,true,true);
    		buildSqlTemplate(true,false,false,true,false,false,false,true,false,true);
    		buildSqlTemplate(true,false,false,true,false,false,false,false,true,true);
    		buildSqlTemplate(true,false,false,true,false,false,false,false,false,true);
    		// C_DT_CODE and C_TD_CHAN_CODE are both blank in the view row. Only C_SEC_VAR_CODE,
    		// port, C_DC_CODE and the trailing flags constrain the match.
    		buildSqlTemplate(true,false,false,false,false,true,true,true,true,true);
    		buildSqlTemplate(true,false,false,false,false,true,true,true,false,true);
    		buildSqlTemplate(true,false,false,false,false,true,true,false,true,true);
    		buildSqlTemplate(true,false,false,false,false,true,true,false,false,true);
    		buildSqlTemplate(true,false,false,false,false,true,false,true,true,true);
    		buildSqlTemplate(true,false,false,false,false,true,false,true,false,true);
    		buildSqlTemplate(true,false,false,false,false,true,false,false,true,true);
    		buildSqlTemplate(true,false,false,false,false,true,false,false,false,true);
    		buildSqlTemplate(true,false,false,false,false,false,true,true,true,true);
    		buildSqlTemplate(true,false,false,false,false,false,true,true,false,true);
    		buildSqlTemplate(true,false,false,false,false,false,true,false,true,true);
    		buildSqlTemplate(true,false,false,false,false,false,true,false,false,true);
    		buildSqlTemplate(true,false,false,false,false,false,false,true,true,true);
    		buildSqlTemplate(true,false,false,false,false,false,false,true,false,true);
    		buildSqlTemplate(true,false,false,false,false,false,false,false,true,true);
    		buildSqlTemplate(true,false,false,false,false,false,false,false,false,true);
    		// From here the view's C_SEC_VAR_CODE is compared with C_DA_CODE_P, which is looked up
    		// in T_S_DA_SEC_VAR for the trade's C_SEC_VAR_CODE. For the same key, rows found by
    		// the earlier direct-code groups win. This group uses C_DT_TYPE and a matched
    		// C_TD_CHAN_CODE.
    		buildSqlTemplate(false,false,true,true,true,true,true,true,true,true);
    		buildSqlTemplate(false,false,true,true,true,true,true,true,false,true);
    		buildSqlTemplate(false,false,true,true,true,true,true,false,true,true);
    		buildSqlTemplate(false,false,true,true,true,true,true,false,false,true);
    		buildSqlTemplate(false,false,true,true,true,true,false,true,true,true);
    		buildSqlTemplate(false,false,true,true,true,true,false,true,false,true);
    		buildSqlTemplate(false,false,true,true,true,true,false,false,true,true);
    		buildSqlTemplate(false,false,true,true,true,true,false,false,false,true);
    		buildSqlTemplate(false,false,true,true,true,false,true,true,true,true);
    		buildSqlTemplate(false,false,true,true,true,false,true,true,false,true);
    		buildSqlTemplate(false,false,true,true,true,false,true,false,true,true);
    		buildSqlTemplate(false,false,true,true,true,false,true,false,false,true);
    		buildSqlTemplate(false,false,true,true,true,false,false,true,true,true);
    		buildSqlTemplate(false,false,true,true,true,false,false,true,false,true);
    		buildSqlTemplate(false,false,true,true,true,false,false,false,true,true);
    		buildSqlTemplate(false,false,true,true,true,false,false,false,false,true);
    		// C_DA_CODE_P match, C_DT_TYPE comparison, C_TD_CHAN_CODE blank.
    		buildSqlTemplate(false,false,true,false,true,true,true,true,true,true);
    		buildSqlTemplate(false,false,true,false,true,true,true,true,false,true);
    		buildSqlTemplate(false,false,true,false,true,true,true,false,true,true);
    		buildSqlTemplate(false,false,true,false,true,true,true,false,false,true);
    		buildSqlTemplate(false,false,true,false,true,true,false,true,true,true);
    		buildSqlTemplate(false,false,true,false,true,true,false,true,false,true);
    		buildSqlTemplate(false,false,true,false,true,true,false,false,true,true);
    		buildSqlTemplate(false,false,true,false,true,true,false,false,false,true);
    		buildSqlTemplate(false,false,true,false,true,false,true,true,true,true);
    		buildSqlTemplate(false,false,true,false,true,false,true,true,false,true);
    		buildSqlTemplate(false,false,true,false,true,false,true,false,true,true);
    		buildSqlTemplate(false,false,true,false,true,false,true,false,false,true);
    		buildSqlTemplate(false,false,true,false,true,false,false,true,true,true);
    		buildSqlTemplate(false,false,true,false,true,false,false,true,false,true);
    		buildSqlTemplate(false,false,true,false,true,false,false,false,true,true);
    		buildSqlTemplate(false,false,true,false,true,false,false,false,false,true);
    		// C_DA_CODE_P match, C_TD_TYPE comparison, C_TD_CHAN_CODE matched.
    		buildSqlTemplate(false,false,true,true,false,true,true,true,true,true);
    		buildSqlTemplate(false,false,true,true,false,true,true,true,false,true);
    		buildSqlTemplate(false,false,true,true,false,true,true,false,true,true);
    		buildSqlTemplate(false,false,true,true,false,true,true,false,false,true);
    		buildSqlTemplate(false,false,true,true,false,true,false,true,true,true);
    		buildSqlTemplate(false,false,true,true,false,true,false,true,false,true);
    		buildSqlTemplate(false,false,true,true,false,true,false,false,true,true);
    		buildSqlTemplate(false,false,true,true,false,true,false,false,false,true);
    		buildSqlTemplate(false,false,true,true,false,false,true,true,true,true);
    		buildSqlTemplate(false,false,true,true,false,false,true,true,false,true);
    		buildSqlTemplate(false,false,true,true,false,false,true,false,true,true);
    		buildSqlTemplate(false,false,true,true,false,false,true,false,false,true);
    		buildSqlTemplate(false,false,true,true,false,false,false,true,true,true);
    		buildSqlTemplate(false,false,true,true,false,false,false,true,false,true);
    		buildSqlTemplate(false,false,true,true,false,false,false,false,true,true);
    		buildSqlTemplate(false,false,true,true,false,false,false,false,false,true);
    		// C_DA_CODE_P match, C_TD_TYPE comparison, C_TD_CHAN_CODE blank.
    		buildSqlTemplate(false,false,true,false,false,true,true,true,true,true);
    		buildSqlTemplate(false,false,true,false,false,true,true,true,false,true);
    		buildSqlTemplate(false,false,true,false,false,true,true,false,true,true);
    		buildSqlTemplate(false,false,true,false,false,true,true,false,false,true);
    		buildSqlTemplate(false,false,true,false,false,true,false,true,true,true);
    		buildSqlTemplate(false,false,true,false,false,true,false,true,false,true);
    		buildSqlTemplate(false,false,true,false,false,true,false,false,true,true);
    		buildSqlTemplate(false,false,true,false,false,true,false,false,false,true);
    		buildSqlTemplate(false,false,true,false,false,false,true,true,true,true);
    		buildSqlTemplate(false,false,true,false,false,false,true,true,false,true);
    		buildSqlTemplate(false,false,true,false,false,false,true,false,true,true);
    		buildSqlTemplate(false,false,true,false,false,false,true,false,false,true);
    		buildSqlTemplate(false,false,true,false,false,false,false,true,true,true);
    		buildSqlTemplate(false,false,true,false,false,false,false,true,false,true);
    		buildSqlTemplate(false,false,true,false,false,false,false,false,true,true);
    		buildSqlTemplate(false,false,true,false,false,false,false,false,false,true);
    		// C_DA_CODE_P match with a blank C_DT_CODE and a matched C_TD_CHAN_CODE.
    		buildSqlTemplate(false,false,false,true,false,true,true,true,true,true);
    		buildSqlTemplate(false,false,false,true,false,true,true,true,false,true);
    		buildSqlTemplate(false,false,false,true,false,true,true,false,true,true);
    		buildSqlTemplate(false,false,false,true,false,true,true,false,false,true);
    		buildSqlTemplate(false,false,false,true,false,true,false,true,true,true);
    		buildSqlTemplate(false,false,false,true,false,true,false,true,false,true);
    		buildSqlTemplate(false,false,false,true,false,true,false,false,true,true);
    		buildSqlTemplate(false,false,false,true,false,true,false,false,false,true);
    		buildSqlTemplate(false,false,false,true,false,false,true,true,true,true);
    		buildSqlTemplate(false,false,false,true,false,false,true,true,false,true);
    		buildSqlTemplate(false,false,false,true,false,false,true,false,true,true);
    		buildSqlTemplate(false,false,false,true,false,false,true,false,false,true);
    		buildSqlTemplate(false,false,false,true,false,false,false,true,true,true);
    		buildSqlTemplate(false,false,false,true,false,false,false,true,false,true);
    		buildSqlTemplate(false,false,false,true,false,false,false,false,true,true);
    		buildSqlTemplate(false,false,false,true,false,false,false,false,false,true);
    		// secVarIsNull is true here, so the view row's C_SEC_VAR_CODE must be blank, no
    		// C_SEC_VAR_CODE join is added and secVarDetail has no effect. C_DT_CODE is compared
    		// with C_DT_TYPE, and C_TD_CHAN_CODE is blank.
    		buildSqlTemplate(true,true,true,false,true,true,true,true,true,true);
    		buildSqlTemplate(true,true,true,false,true,true,true,true,false,true);
    		buildSqlTemplate(true,true,true,false,true,true,true,false,true,true);
    		buildSqlTemplate(true,true,true,false,true,true,true,false,false,true);
    		buildSqlTemplate(true,true,true,false,true,true,false,true,true,true);
    		buildSqlTemplate(true,true,true,false,true,true,false,true,false,true);
    		buildSqlTemplate(true,true,true,false,true,true,false,false,true,true);
    		buildSqlTemplate(true,true,true,false,true,true,false,false,false,true);
    		buildSqlTemplate(true,true,true,false,true,false,true,true,true,true);
    		buildSqlTemplate(true,true,true,false,true,false,true,true,false,true);
    		buildSqlTemplate(true,true,true,false,true,false,true,false,true,true);
    		buildSqlTemplate(true,true,true,false,true,false,true,false,false,true);
    		buildSqlTemplate(true,true,true,false,true,false,false,true,true,true);
    		buildSqlTemplate(true,true,true,false,true,false,false,true,false,true);
    		buildSqlTemplate(true,true,true,false,true,false,false,false,true,true);
    		buildSqlTemplate(true,true,true,false,true,false,false,false,false,true);
    		// Blank C_SEC_VAR_CODE, C_DT_CODE against C_TD_TYPE, C_TD_CHAN_CODE blank.
    		buildSqlTemplate(true,true,true,false,false,true,true,true,true,true);
    		buildSqlTemplate(true,true,true,false,false,true,true,true,false,true);
    		buildSqlTemplate(true,true,true,false,false,true,true,false,true,true);
    		buildSqlTemplate(true,true,true,false,false,true,true,false,false,true);
    		buildSqlTemplate(true,true,true,false,false,true,false,true,true,true);
    		buildSqlTemplate(true,true,true,false,false,true,false,true,false,true);
    		buildSqlTemplate(true,true,true,false,false,true,false,false,true,true);
    		buildSqlTemplate(true,true,true,false,false,true,false,false,false,true);
    		buildSqlTemplate(true,true,true,false,false,false,true,true,true,true);
    		buildSqlTemplate(true,true,true,false,false,false,true,true,false,true);
    		buildSqlTemplate(true,true,true,false,false,false,true,false,true,true);
    		buildSqlTemplate(true,true,true,false,false,false,true,false,false,true);
    		buildSqlTemplate(true,true,true,false,false,false,false,true,true,true);
    		buildSqlTemplate(true,true,true,false,false,false,false,true,false,true);
    		buildSqlTemplate(true,true,true,false,false,false,false,false,true,true);
    		buildSqlTemplate(true,true,true,false,false,false,false,false,false,true);
    		// Blank C_SEC_VAR_CODE and C_DT_CODE, C_TD_CHAN_CODE matched.
    		buildSqlTemplate(true,true,false,true,false,true,true,true,true,true);
    		buildSqlTemplate(true,true,false,true,false,true,true,true,false,true);
    		buildSqlTemplate(true,true,false,true,false,true,true,false,true,true);
    		buildSqlTemplate(true,true,false,true,false,true,true,false,false,true);
    		buildSqlTemplate(true,true,false,true,false,true,false,true,true,true);
    		buildSqlTemplate(true,true,false,true,false,true,false,true,false,true);
    		buildSqlTemplate(true,true,false,true,false,true,false,false,true,true);
    		buildSqlTemplate(true,true,false,true,false,true,false,false,false,true);
    		buildSqlTemplate(true,true,false,true,false,false,true,true,true,true);
    		buildSqlTemplate(true,true,false,true,false,false,true,true,false,true);
    		buildSqlTemplate(true,true,false,true,false,false,true,false,true,true);
    		buildSqlTemplate(true,true,false,true,false,false,true,false,false,true);
    		buildSqlTemplate(true,true,false,true,false,false,false,true,true,true);
    		buildSqlTemplate(true,true,false,true,false,false,false,true,false,true);
    		buildSqlTemplate(true,true,false,true,false,false,false,false,true,true);
    		buildSqlTemplate(true,true,false,true,false,false,false,false,false,true);
    		// Returns to a C_DA_CODE_P match with C_DT_CODE and C_TD_CHAN_CODE blank. It runs
    		// after the blank C_SEC_VAR_CODE groups above, so those win over it for the same key.
    		buildSqlTemplate(false,false,false,false,false,true,true,true,true,true);
    		buildSqlTemplate(false,false,false,false,false,true,true,true,false,true);
    		buildSqlTemplate(false,false,false,false,false,true,true,false,true,true);
    		buildSqlTemplate(false,false,false,false,false,true,true,false,false,true);
    		buildSqlTemplate(false,false,false,false,false,true,false,true,true,true);
    		buildSqlTemplate(false,false,false,false,false,true,false,true,false,true);
    		buildSqlTemplate(false,false,false,false,false,true,false,false,true,true);
    		buildSqlTemplate(false,false,false,false,false,true,false,false,false,true);
    		buildSqlTemplate(false,false,false,false,false,false,true,true,true,true);
    		buildSqlTemplate(false,false,false,false,false,false,true,true,false,true);
    		buildSqlTemplate(false,false,false,false,false,false,true,false,true,true);
    		buildSqlTemplate(false,false,false,false,false,false,true,false,false,true);
    		buildSqlTemplate(false,false,false,false,false,false,false,true,true,true);
    		buildSqlTemplate(false,false,false,false,false,false,false,true,false,true);
    		buildSqlTemplate(false,false,false,false,false,false,false,false,true,true);
    		buildSqlTemplate(false,false,false,false,false,false,false,false,false,true);
    		// Blank C_SEC_VAR_CODE, C_DT_CODE and C_TD_CHAN_CODE, the least specific pattern, run
    		// last within the half. secVarDetail is false here but, with secVarIsNull true, that
    		// changes nothing.
    		buildSqlTemplate(false,true,false,false,false,true,true,true,true,true);
    		buildSqlTemplate(false,true,false,false,false,true,true,true,false,true);
    		buildSqlTemplate(false,true,false,false,false,true,true,false,true,true);
    		buildSqlTemplate(false,true,false,false,false,true,true,false,false,true);
    		buildSqlTemplate(false,true,false,false,false,true,false,true,true,true);
    		buildSqlTemplate(false,true,false,false,false,true,false,true,false,true);
    		buildSqlTemplate(false,true,false,false,false,true,false,false,true,true);
    		buildSqlTemplate(false,true,false,false,false,true,false,false,false,true);
    		buildSqlTemplate(false,true,false,false,false,false,true,true,true,true);
    		buildSqlTemplate(false,true,false,false,false,false,true,true,false,true);
    		buildSqlTemplate(false,true,false,false,false,false,true,false,true,true);
    		buildSqlTemplate(false,true,false,false,false,false,true,false,false,true);
    		buildSqlTemplate(false,true,false,false,false,false,false,true,true,true);
    		buildSqlTemplate(false,true,false,false,false,false,false,true,false,true);
    		buildSqlTemplate(false,true,false,false,false,false,false,false,true,true);
    		buildSqlTemplate(false,true,false,false,false,false,false,false,false,true);
    		// Second half: the same 16 groups in the same order, now with MKTDetail false. The
    		// view row's C_MKT_CODE must be blank, no market join is added, and the inserted
    		// C_MKT_CODE comes from the trade row.
    		buildSqlTemplate(true,false,true,true,true,true,true,true,true,false);
    		buildSqlTemplate(true,false,true,true,true,true,true,true,false,false);
    		buildSqlTemplate(true,false,true,true,true,true,true,false,true,false);
    		buildSqlTemplate(true,false,true,true,true,true,true,false,false,false);
    		buildSqlTemplate(true,false,true,true,true,true,false,true,true,false);
    		buildSqlTemplate(true,false,true,true,true,true,false,true,false,false);
    		buildSqlTemplate(true,false,true,true,true,true,false,false,true,false);
    		buildSqlTemplate(true,false,true,true,true,true,false,false,false,false);
    		buildSqlTemplate(true,false,true,true,true,false,true,true,true,false);
    		buildSqlTemplate(true,false,true,true,true,false,true,true,false,false);
    		buildSqlTemplate(true,false,true,true,true,false,true,false,true,false);
    		buildSqlTemplate(true,false,true,true,true,false,true,false,false,false);
    		buildSqlTemplate(true,false,true,true,true,false,false,true,true,false);
    		buildSqlTemplate(true,false,true,true,true,false,false,true,false,false);
    		buildSqlTemplate(true,false,true,true,true,false,false,false,true,false);
    		// Example: take a view row with C_TD_CHAN_CODE filled; C_MKT_CODE, C_DTA_CODE,
    		// C_DV_ISSUE_MODE, C_SH_ACC_CODE and C_SETT_MODE blank; and C_SEC_VAR_CODE and
    		// C_DT_CODE equal to a trade's C_SEC_VAR_CODE and C_DT_TYPE. Within this group it
    		// passes the filters of this call alone, and its inserted row takes each of those
    		// blank columns from the trade row.
    		buildSqlTemplate(true,false,true,true,true,false,false,false,false,false);
    		buildSqlTemplate(true,false,true,false,true,true,true,true,true,false);
    		buildSqlTemplate(true,false,true,false,true,true,true,true,false,false);
    		buildSqlTemplate(true,false,true,false,true,true,true,false,true,false);
    		buildSqlTemplate(true,false,true,false,true,true,true,false,false,false);
    		buildSqlTemplate(true,false,true,false,true,true,false,true,true,false);
    		buildSqlTemplate(true,false,true,false,true,true,false,true,false,false);
    		buildSqlTemplate(true,false,true,false,true,true,false,false,true,false);
    		buildSqlTemplate(true,false,true,false,true,true,false,false,false,false);
    		buildSqlTemplate(true,false,true,false,true,false,true,true,true,false);
    		buildSqlTemplate(true,false,true,false,true,false,true,true,false,false);
    		buildSqlTemplate(true,false,true,false,true,false,true,false,true,false);
    		buildSqlTemplate(true,false,true,false,true,false,true,false,false,false);
    		buildSqlTemplate(true,false,true,false,true,false,false,true,true,false);
    		buildSqlTemplate(true,false,true,false,true,false,false,true,false,false);
    		buildSqlTemplate(true,false,true,false,true,false,false,false,true,false);
    		buildSqlTemplate(true,false,true,false,true,false,false,false,false,false);
    		buildSqlTemplate(true,false,true,true,false,true,true,true,true,false);
    		buildSqlTemplate(true,false,true,true,false,true,true,true,false,false);
    		buildSqlTemplate(true,false,true,true,false,true,true,false,true,false);
    		buildSqlTemplate(true,false,true,true,false,true,true,false,false,false);
    		buildSqlTemplate(true,false,true,true,false,true,false,true,true,false);
    		buildSqlTemplate(true,false,true,true,false,true,false,true,false,false);
    		buildSqlTemplate(true,false,true,true,false,true,false,false,true,false);
    		buildSqlTemplate(true,false,true,true,false,true,false,false,false,false);
    		buildSqlTemplate(true,false,true,true,false,false,true,true,true,false);
    		buildSqlTemplate(true,false,true,true,false,false,true,true,false,false);
    		buildSqlTemplate(true,false,true,true,false,false,true,false,true,false);
    		buildSqlTemplate(true,false,true,true,false,false,true,false,false,false);
    		buildSqlTemplate(true,false,true,true,false,false,false,true,true,false);
    		buildSqlTemplate(true,false,true,true,false,false,false,true,false,false);
    		buildSqlTemplate(true,false,true,true,false,false,false,false,true,false);
    		buildSqlTemplate(true,false,true,true,false,false,false,false,false,false);
    		buildSqlTemplate(true,false,true,false,false,true,true,true,true,false);
    		buildSqlTemplate(true,false,true,false,false,true,true,true,false,false);
    		buildSqlTemplate(true,false,true,false,false,true,true,false,true,false);
    		buildSqlTemplate(true,false,true,false,false,true,true,false,false,false);
    		buildSqlTemplate(true,false,true,false,false,true,false,true,true,false);
    		buildSqlTemplate(true,false,true,false,false,true,false,true,false,false);
    		buildSqlTemplate(true,false,true,false,false,true,false,false,true,false);
    		buildSqlTemplate(true,false,true,false,false,true,false,false,false,false);
    		buildSqlTemplate(true,false,true,false,false,false,true,true,true,false);
    		buildSqlTemplate(true,false,true,false,false,false,true,true,false,false);
    		buildSqlTemplate(true,false,true,false,false,false,true,false,true,false);
    		buildSqlTemplate(true,false,true,false,false,false,true,false,false,false);
    		buildSqlTemplate(true,false,true,false,false,false,false,true,true,false);
    		buildSqlTemplate(true,false,true,false,false,false,false,true,false,false);
    		buildSqlTemplate(true,false,true,false,false,false,false,false,true,false);
    		buildSqlTemplate(true,false,true,false,false,false,false,false,false,false);
    		buildSqlTemplate(true,false,false,true,false,true,true,true,true,false);
    		buildSqlTemplate(true,false,false,true,false,true,true,true,false,false);
    		buildSqlTemplate(true,false,false,true,false,true,true,false,true,false);
    		buildSqlTemplate(true,false,false,true,false,true,true,false,false,false);
    		buildSqlTemplate(true,false,false,true,false,true,false,true,true,false);
    		buildSqlTemplate(true,false,false,true,false,true,false,true,false,false);
    		buildSqlTemplate(true,false,false,true,false,true,false,false,true,false);
    		buildSqlTemplate(true,false,false,true,false,true,false,false,false,false);
    		buildSqlTemplate(true,false,false,true,false,false,true,true,true,false);
    		buildSqlTemplate(true,false,false,true,false,false,true,true,false,false);
    		buildSqlTemplate(true,false,false,true,false,false,true,false,true,false);
    		buildSqlTemplate(true,false,false,true,false,false,true,false,false,false);
    		buildSqlTemplate(true,false,false,true,false,false,false,true,true,false);
    		buildSqlTemplate(true,false,false,true,false,false,false,true,false,false);
    		buildSqlTemplate(true,false,false,true,false,false,false,false,true,false);
    		buildSqlTemplate(true,false,false,true,false,false,false,false,false,false);
    		buildSqlTemplate(true,false,false,false,false,true,true,true,true,false);
    		buildSqlTemplate(true,false,false,false,false,true,true,true,false,false);
    		buildSqlTemplate(true,false,false,false,false,true,true,false,true,false);
    		buildSqlTemplate(true,false,false,false,false,true,true,false,false,false);
    		buildSqlTemplate(true,false,false,false,false,true,false,true,true,false);
    		buildSqlTemplate(true,false,false,false,false,true,false,true,false,false);
    		buildSqlTemplate(true,false,false,false,false,true,false,false,true,false);
    		buildSqlTemplate(true,false,false,false,false,true,false,false,false,false);
    		buildSqlTemplate(true,false,false,false,false,false,true,true,true,false);
    		buildSqlTemplate(true,false,false,false,false,false,true,true,false,false);
    		buildSqlTemplate(true,false,false,false,false,false,true,false,true,false);
    		buildSqlTemplate(true,false,false,false,false,false,true,false,false,false);
    		buildSqlTemplate(true,false,false,false,false,false,false,true,true,false);
    		buildSqlTemplate(true,false,false,false,false,false,false,true,false,false);
    		buildSqlTemplate(true,false,false,false,false,false,false,false,true,false);
    		buildSqlTemplate(true,false,false,false,false,false,false,false,false,false);
    		// Market-blank repeat of the groups that compare C_SEC_VAR_CODE with C_DA_CODE_P.
    		buildSqlTemplate(false,false,true,true,true,true,true,true,true,false);
    		buildSqlTemplate(false,false,true,true,true,true,true,true,false,false);
    		buildSqlTemplate(false,false,true,true,true,true,true,false,true,false);
    		buildSqlTemplate(false,false,true,true,true,true,true,false,false,false);
    		buildSqlTemplate(false,false,true,true,true,true,false,true,true,false);
    		buildSqlTemplate(false,false,true,true,true,true,false,true,false,false);
    		buildSqlTemplate(false,false,true,true,true,true,false,false,true,false);
    		buildSqlTemplate(false,false,true,true,true,true,false,false,false,false);
    		buildSqlTemplate(false,false,true,true,true,false,true,true,true,false);
    		buildSqlTemplate(false,false,true,true,true,false,true,true,false,false);
    		buildSqlTemplate(false,false,true,true,true,false,true,false,true,false);
    		buildSqlTemplate(false,false,true,true,true,false,true,false,false,false);
    		buildSqlTemplate(false,false,true,true,true,false,false,true,true,false);
    		buildSqlTemplate(false,false,true,true,true,false,false,true,false,false);
    		buildSqlTemplate(false,false,true,true,true,false,false,false,true,false);
    		buildSqlTemplate(false,false,true,true,true,false,false,false,false,false);
    		buildSqlTemplate(false,false,true,false,true,true,true,true,true,false);
    		buildSqlTemplate(false,false,true,false,true,true,true,true,false,false);
    		buildSqlTemplate(false,false,true,false,true,true,true,false,true,false);
    		buildSqlTemplate(false,false,true,false,true,true,true,false,false,false);
    		buildSqlTemplate(false,false,true,false,true,true,false,true,true,false);
    		buildSqlTemplate(false,false,true,false,true,true,false,true,false,false);
    		buildSqlTemplate(false,false,true,false,true,true,false,false,true,false);
    		buildSqlTemplate(false,false,true,false,true,true,false,false,false,false);
    		buildSqlTemplate(false,false,true,false,true,false,true,true,true,false);
    		buildSqlTemplate(false,false,true,false,true,false,true,true,false,false);
    		buildSqlTemplate(false,false,true,false,true,false,true,false,true,false);
    		buildSqlTemplate(false,false,true,false,true,false,true,false,false,false);
    		buildSqlTemplate(false,false,true,false,true,false,false,true,true,false);
    		buildSqlTemplate(false,false,true,false,true,false,false,true,false,false);
    		buildSqlTemplate(false,false,true,false,true,false,false,false,true,false);
    		buildSqlTemplate(false,false,true,false,true,false,false,false,false,false);
    		buildSqlTemplate(false,false,true,true,false,true,true,true,true,false);
    		buildSqlTemplate(false,false,true,true,false,true,true,true,false,false);
    		buildSqlTemplate(false,false,true,true,false,true,true,false,true,false);
    		buildSqlTemplate(false,false,true,true,false,true,true,false,false,false);
    		buildSqlTemplate(false,false,true,true,false,true,false,true,true,false);
    		buildSqlTemplate(false,false,true,true,false,true,false,true,false,false);
    		buildSqlTemplate(false,false,true,true,false,true,false,false,true,false);
    		buildSqlTemplate(false,false,true,true,false,true,false,false,false,false);
    		buildSqlTemplate(false,false,true,true,false,false,true,true,true,false);
    		buildSqlTemplate(false,false,true,true,false,false,true,true,false,false);
    		buildSqlTemplate(false,false,true,true,false,false,true,false,true,false);
    		buildSqlTemplate(false,false,true,true,false,false,true,false,false,false);
    		buildSqlTemplate(false,false,true,true,false,false,false,true,true,false);
    		buildSqlTemplate(false,false,true,true,false,false,false,true,false,false);
    		buildSqlTemplate(false,false,true,true,false,false,false,false,true,false);
    		buildSqlTemplate(false,false,true,true,false,false,false,false,false,false);
    		buildSqlTemplate(false,false,true,false,false,true,true,true,true,false);
    		buildSqlTemplate(false,false,true,false,false,true,true,true,false,false);
    		buildSqlTemplate(false,false,true,false,false,true,true,false,true,false);
    		buildSqlTemplate(false,false,true,false,false,true,true,false,false,false);
    		buildSqlTemplate(false,false,true,false,false,true,false,true,true,false);
    		buildSqlTemplate(false,false,true,false,false,true,false,true,false,false);
    		buildSqlTemplate(false,false,true,false,false,true,false,false,true,false);
    		buildSqlTemplate(false,false,true,false,false,true,false,false,false,false);
    		buildSqlTemplate(false,false,true,false,false,false,true,true,true,false);
    		buildSqlTemplate(false,false,true,false,false,false,true,true,false,false);
    		buildSqlTemplate(false,false,true,false,false,false,true,false,true,false);
    		buildSqlTemplate(false,false,true,false,false,false,true,false,false,false);
    		buildSqlTemplate(false,false,true,false,false,false,false,true,true,false);
    		buildSqlTemplate(false,false,true,false,false,false,false,true,false,false);
    		buildSqlTemplate(false,false,true,false,false,false,false,false,true,false);
    		buildSqlTemplate(false,false,true,false,false,false,false,false,false,false);
    		buildSqlTemplate(false,false,false,true,false,true,true,true,true,false);
    		buildSqlTemplate(false,false,false,true,false,true,true,true,false,false);
    		buildSqlTemplate(false,false,false,true,false,true,true,false,true,false);
    		buildSqlTemplate(false,false,false,true,false,true,true,false,false,false);
    		buildSqlTemplate(false,false,false,true,false,true,false,true,true,false);
    		buildSqlTemplate(false,false,false,true,false,true,false,true,false,false);
    		buildSqlTemplate(false,false,false,true,false,true,false,false,true,false);
    		buildSqlTemplate(false,false,false,true,false,true,false,false,false,false);
    		buildSqlTemplate(false,false,false,true,false,false,true,true,true,false);
    		buildSqlTemplate(false,false,false,true,false,false,true,true,false,false);
    		buildSqlTemplate(false,false,false,true,false,false,true,false,true,false);
    		buildSqlTemplate(false,false,false,true,false,false,true,false,false,false);
    		buildSqlTemplate(false,false,false,true,false,false,false,true,true,false);
    		buildSqlTemplate(false,false,false,true,false,false,false,true,false,false);
    		buildSqlTemplate(false,false,false,true,false,false,false,false,true,false);
    		buildSqlTemplate(false,false,false,true,false,false,false,false,false,false);
    		// Market-blank repeat of the groups that need a blank C_SEC_VAR_CODE in the view row.
    		buildSqlTemplate(true,true,true,false,true,true,true,true,true,false);
    		buildSqlTemplate(true,true,true,false,true,true,true,true,false,false);
    		buildSqlTemplate(true,true,true,false,true,true,true,false,true,false);
    		buildSqlTemplate(true,true,true,false,true,true,true,false,false,false);
    		buildSqlTemplate(true,true,true,false,true,true,false,true,true,false);
    		buildSqlTemplate(true,true,true,false,true,true,false,true,false,false);
    		buildSqlTemplate(true,true,true,false,true,true,false,false,true,false);
    		buildSqlTemplate(true,true,true,false,true,true,false,false,false,false);
    		buildSqlTemplate(true,true,true,false,true,false,true,true,true,false);
    		buildSqlTemplate(true,true,true,false,true,false,true,true,false,false);
    		buildSqlTemplate(true,true,true,false,true,false,true,false,true,false);
    		buildSqlTemplate(true,true,true,false,true,false,true,false,false,false);
    		buildSqlTemplate(true,true,true,false,true,false,false,true,true,false);
    		buildSqlTemplate(true,true,true,false,true,false,false,true,false,false);
    		buildSqlTemplate(true,true,true,false,true,false,false,false,true,false);
    		buildSqlTemplate(true,true,true,false,true,false,false,false,false,false);
    		buildSqlTemplate(true,true,true,false,false,true,true,true,true,false);
    		buildSqlTemplate(true,true,true,false,false,true,true,true,false,false);
    		buildSqlTemplate(true,true,true,false,false,true,true,false,true,false);
    		buildSqlTemplate(true,true,true,false,false,true,true,false,false,false);
    		buildSqlTemplate(true,true,true,false,false,true,false,true,true,false);
    		buildSqlTemplate(true,true,true,false,false,true,false,true,false,false);
    		buildSqlTemplate(true,true,true,false,false,true,false,false,true,false);
    		buildSqlTemplate(true,true,true,false,false,true,false,false,false,false);
    		buildSqlTemplate(true,true,true,false,false,false,true,true,true,false);
    		buildSqlTemplate(true,true,true,false,false,false,true,true,false,false);
    		buildSqlTemplate(true,true,true,false,false,false,true,false,true,false);
    		buildSqlTemplate(true,true,true,false,false,false,true,false,false,false);
    		buildSqlTemplate(true,true,true,false,false,false,false,true,true,false);
    		buildSqlTemplate(true,true,true,false,false,false,false,true,false,false);
    		buildSqlTemplate(true,true,true,false,false,false,false,false,true,false);
    		buildSqlTemplate(true,true,true,false,false,false,false,false,false,false);
    		buildSqlTemplate(true,true,false,true,false,true,true,true,true,false);
    		buildSqlTemplate(true,true,false,true,false,true,true,true,false,false);
    		buildSqlTemplate(true,true,false,true,false,true,true,false,true,false);
    		buildSqlTemplate(true,true,false,true,false,true,true,false,false,false);
    		buildSqlTemplate(true,true,false,true,false,true,false,true,true,false);
    		buildSqlTemplate(true,true,false,true,false,true,false,true,false,false);
    		buildSqlTemplate(true,true,false,true,false,true,false,false,true,false);
    		buildSqlTemplate(true,true,false,true,false,true,false,false,false,false);
    		buildSqlTemplate(true,true,false,true,false,false,true,true,true,false);
    		buildSqlTemplate(true,true,false,true,false,false,true,true,false,false);
    		buildSqlTemplate(true,true,false,true,false,false,true,false,true,false);
    		buildSqlTemplate(true,true,false,true,false,false,true,false,false,false);
    		buildSqlTemplate(true,true,false,true,false,false,false,true,true,false);
    		buildSqlTemplate(true,true,false,true,false,false,false,true,false,false);
    		buildSqlTemplate(true,true,false,true,false,false,false,false,true,false);
    		buildSqlTemplate(true,true,false,true,false,false,false,false,false,false);
    		// Market-blank repeat of the C_DA_CODE_P group with blank C_DT_CODE and
    		// C_TD_CHAN_CODE.
    		buildSqlTemplate(false,false,false,false,false,true,true,true,true,false);
    		buildSqlTemplate(false,false,false,false,false,true,true,true,false,false);
    		buildSqlTemplate(false,false,false,false,false,true,true,false,true,false);
    		buildSqlTemplate(false,false,false,false,false,true,true,false,false,false);
    		buildSqlTemplate(false,false,false,false,false,true,false,true,true,false);
    		buildSqlTemplate(false,false,false,false,false,true,false,true,false,false);
    		buildSqlTemplate(false,false,false,false,false,true,false,false,true,false);
    		buildSqlTemplate(false,false,false,false,false,true,false,false,false,false);
    		buildSqlTemplate(false,false,false,false,false,false,true,true,true,false);
    		buildSqlTemplate(false,false,false,false,false,false,true,true,false,false);
    		buildSqlTemplate(false,false,false,false,false,false,true,false,true,false);
    		buildSqlTemplate(false,false,false,false,false,false,true,false,false,false);
    		buildSqlTemplate(false,false,false,false,false,false,false,true,true,false);
    		buildSqlTemplate(false,false,false,false,false,false,false,true,false,false);
    		buildSqlTemplate(false,false,false,false,false,false,false,false,true,false);
    		buildSqlTemplate(false,false,false,false,false,false,false,false,false,false);
    		// The final group of the run: every flagged column of the view row is blank except
    		// those set by the trailing flags of each call.
    		buildSqlTemplate(false,true,false,false,false,true,true,true,true,false);
    		buildSqlTemplate(false,true,false,false,false,true,true,true,false,false);
    		buildSqlTemplate(false,true,false,false,false,true,true,false,true,false);
    		buildSqlTemplate(false,true,false,false,false,true,true,false,false,false);
    		buildSqlTemplate(false,true,false,false,false,true,false,true,true,false);
    		buildSqlTemplate(false,true,false,false,false,true,false,true,false,false);
    		buildSqlTemplate(false,true,false,false,false,true,false,false,true,false);
    		buildSqlTemplate(false,true,false,false,false,true,false,false,false,false);
    		buildSqlTemplate(false,true,false,false,false,false,true,true,true,false);
    		buildSqlTemplate(false,true,false,false,false,false,true,true,false,false);
    		buildSqlTemplate(false,true,false,false,false,false,true,false,true,false);
    		buildSqlTemplate(false,true,false,false,false,false,true,false,false,false);
    		buildSqlTemplate(false,true,false,false,false,false,false,true,true,false);
    		buildSqlTemplate(false,true,false,false,false,false,false,true,false,false);
    		buildSqlTemplate(false,true,false,false,false,false,false,false,true,false);
    		buildSqlTemplate(false,true,false,false,false,false,false,false,false,false);
    	}catch(Exception ex){
    		throw ex;
    	}finally{
			DbFun.closeStatementFinal(pst);
    	}
    }

	/**
     * buildSqlTemplate
     * 分类构造模板SQL并执行
     */
	private void buildSqlTemplate(boolean secVarDetail,boolean secVarIsNull,boolean dtDetail,
			   boolean tdChanDetail,boolean dtIsDetail,boolean dtAttrDetail,
			   boolean issueModeDetail,boolean tdAccDetail,boolean settModeDetail,boolean MKTDetail) throws Exception {
		// Runs one flag combination. It gets the text from buildSql, prepares it on the model's
		// connection, binds the config code and executes it. The statement is closed in finally
		// whether or not execution fails. Any exception reaches the caller unchanged, which stops
		// buildDataToTempTable.
		PreparedStatement pst = null;
		String sql = "";
		try {
	    	// The text depends only on the flags and on handleType at the moment of this call.
	    	sql = buildSql(secVarDetail,secVarIsNull,dtDetail,tdChanDetail,dtIsDetail,dtAttrDetail,
	    			       issueModeDetail,tdAccDetail,settModeDetail,MKTDetail);
			// A fresh statement is prepared for each call; the text differs by flags, so no
			// statement is reused.
			pst = model.getConn().prepareStatement(sql);
			// Index 1 is the statement's only placeholder, the B1.C_CFG_CODE filter, and it limits
			// the trade combinations to the model's config code.
			pst.setString(1, model.getCfgCode());
			// The inserted row count is ignored. A count of 0 is normal when earlier calls already
			// wrote every key this one could produce, or when no view row has its pattern.
			pst.executeUpdate();
		} catch (Exception e) {
			throw e;    		
		} finally {
			DbFun.closeStatementFinal(pst);
		}
    }
    
    /**
     * buildSql
     * 构造SQL
     */
    private String buildSql(boolean secVarDetail,boolean secVarIsNull,boolean dtDetail,
 		   boolean tdChanDetail,boolean dtIsDetail,boolean dtAttrDetail,
 		   boolean issueModeDetail,boolean tdAccDetail,boolean settModeDetail,boolean MKTDetail) throws Exception {
    	// Builds one INSERT ... SELECT. The inner query joins view rows A with trade combinations
    	// B on port and C_DC_CODE, plus one condition per true flag. For each flagged column, true
    	// means A's value must be non-blank and equal to B's, and false means A's value must be a
    	// single blank and acts as a wildcard. The selected row takes the flagged values from B,
    	// so a blank view value never reaches the target. The outer NOT EXISTS drops keys already
    	// stored.
    	StringBuffer buf = new StringBuffer();
    	String sql = "";
    	String secVarSql = "";
    	try {
	    	// With secVarIsNull no C_SEC_VAR_CODE join is added and secVarDetail is ignored; the
	    	// blank-value filter for the view row is added in WHERE further down.
	    	if (secVarIsNull) {
	    		secVarSql = "" ;
	    	}else{
	    		// Otherwise A's C_SEC_VAR_CODE must equal either the trade's own code
	    		// (secVarDetail) or its C_DA_CODE_P. A blank view value is not excluded here; it
	    		// only matches trades whose compared value is also a blank, and a NULL C_DA_CODE_P
	    		// matches nothing.
	    		secVarSql = new StringBuilder(" AND A.C_SEC_VAR_CODE = ").append(secVarDetail?" B.C_SEC_VAR_CODE ":" B.C_DA_CODE_P ").toString();	
	    	}	    		
	    	// The 13 target columns are filled by position, so this list must keep the same order
	    	// as the select list of the inner query that follows.
	    	buf.append(" INSERT INTO ");
	    	buf.append(SettCaEnum.R_P_CO_TD_SETT_CA.name());
	    	buf.append(" (C_PORT_CODE, ");
	    	buf.append(" C_MKT_CODE, ");
	    	buf.append(" C_CA_CODE, ");
	    	buf.append(" C_SEC_VAR_CODE, ");
	    	buf.append(" C_DT_CODE, ");
	    	buf.append(" C_TD_CHAN_CODE, ");		    	   
	    	buf.append(" C_DTA_CODE, ");  
	    	buf.append(" C_DC_CODE, ");
	    	buf.append(" C_SETT_WAY, ");
	    	buf.append(" C_FEE_ACC_CODE, ");
	    	buf.append(" C_DV_ISSUE_MODE, ");
	    	buf.append(" C_SH_ACC_CODE, ");
	    	buf.append(" C_SETT_MODE ) ");
	    	// DISTINCT collapses rows that differ only in values used for matching but not
	    	// selected, such as C_TD_TYPE or C_DA_CODE_P, and rows that several view rows map to
	    	// the same output.
	    	buf.append(" SELECT DISTINCT X.* ");
	    	buf.append(" FROM (SELECT A.C_PORT_CODE, ");
	    	// In Oracle, TRIM of an all-blank value returns NULL, so a blank view market falls
	    	// back to the trade's. For example, A ' ' with B 'M1' gives 'M1'. When MKTDetail is
	    	// true, the join has already made the two equal.
	    	buf.append(" NVL(TRIM(A.C_MKT_CODE),B.C_MKT_CODE) AS C_MKT_CODE, ");
	    	buf.append(" A.C_CA_CODE, ");
	    	buf.append(" B.C_SEC_VAR_CODE, ");
	    	// The inserted C_DT_CODE is always the trade's C_DT_TYPE, even when the match used
	    	// C_TD_TYPE, the ZQZH_ZZG mapping or a blank view value.
	    	buf.append(" B.C_DT_TYPE AS C_DT_CODE, ");
	    	buf.append(" B.C_TD_CHAN_CODE, ");
	    	buf.append(" B.C_DTA_CODE,");	    	   
	    	// A non-blank C_DC_CODE_EQU replaces C_DC_CODE by the same TRIM and NVL rule. The join
	    	// below uses the identical expression, so the inserted value is the one that was
	    	// matched.
	    	buf.append(" NVL(TRIM(A.C_DC_CODE_EQU),A.C_DC_CODE) AS C_DC_CODE,");
	    	buf.append(" A.C_SETT_WAY, ");
	    	buf.append(" A.C_FEE_ACC_CODE, ");
	    	buf.append(" B.C_DV_ISSUE_MODE, ");
	    	buf.append(" B.C_SH_ACC_CODE, ");
	    	buf.append(" B.C_SETT_MODE ");
	    	// C_CA_CODE, C_SETT_WAY and C_FEE_ACC_CODE come from the view alone and take part in
	    	// no join or key check.
	    	buf.append(" FROM V_P_CO_TD_SETT_CA A ");
	    	// B lists the distinct trade combinations for the bound config code. It carries
	    	// C_TD_TYPE and C_DA_CODE_P only so that the join can compare against them.
	    	buf.append(" JOIN (SELECT B1.C_PORT_CODE, ");
	    	buf.append(" B1.C_DC_CODE, ");
	    	buf.append(" B1.C_TD_CHAN_CODE, ");
	    	buf.append(" B1.C_MKT_CODE, ");
	    	buf.append(" B1.C_DT_TYPE, B1.C_TD_TYPE, ");
	    	buf.append(" B1.C_SEC_VAR_CODE, ");	
	    	buf.append(" B1.C_DTA_CODE, ");
	    	buf.append(" B2.C_DA_CODE_P, ");
	    	buf.append(" B1.C_DV_ISSUE_MODE, ");
	    	buf.append(" B1.C_SH_ACC_CODE, ");
	    	buf.append(" B1.C_SETT_MODE ");
	    	buf.append(" FROM ");
	    	 // 股票市值分析（STOCK_CLS）时，交易汇总关联股票中间表，优先取中间表的属性和发行方式
	    	if("STOCK_CLS".equals(handleType)){
	    		buf.append(" (SELECT DISTINCT A.C_CFG_CODE, A.C_PORT_CODE, A.C_DC_CODE,  A.C_TD_CHAN_CODE, A.C_MKT_CODE, " + 
	    				" A.C_DT_TYPE, A.C_TD_TYPE,  A.C_SEC_VAR_CODE,");
	    		// NVL prefers the R_D_AI_STOCK_MID values for C_DTA_CODE and C_DV_ISSUE_MODE and
	    		// keeps the trade's own values when there is no matching row. If that table holds
	    		// several distinct pairs for one C_PORT_CODE and C_DT_TYPE, the trade row appears
	    		// once per pair.
	    		buf.append(" A.C_SETT_MODE,A.C_SH_ACC_CODE,NVL(B.C_DTA_CODE, A.C_DTA_CODE) C_DTA_CODE, "
	    				+ "NVL(B.C_DV_ISSUE_MODE, A.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE");
	    		buf.append(" FROM R_D_OS_TRADE_SUM A LEFT JOIN (SELECT distinct C_PORT_CODE, C_DT_TYPE," + 
	    				" C_DTA_CODE,C_DV_ISSUE_MODE  FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB', " + 
	    				"'STOCK_SUB')) B");
	    		// Only rows flagged STOCK_NOT_SUB or STOCK_SUB are joined, and the join uses
	    		// C_PORT_CODE and C_DT_TYPE alone.
	    		buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_DT_TYPE = B.C_DT_TYPE)");
	    	}else{
	    		// Enum name() returns the constant's identifier, so this appends the table name
	    		// R_D_OS_TRADE_SUM, the same table the STOCK_CLS branch reads.
	    		buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name());
	    	}
	    	buf.append(" B1 ");
	    	// The LEFT JOIN keeps trades whose C_SEC_VAR_CODE has no T_S_DA_SEC_VAR row; for them
	    	// C_DA_CODE_P is NULL.
	    	buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 ");
	    	buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
	    	// The placeholder that buildSqlTemplate binds to the model's config code.
	    	buf.append(" WHERE B1.C_CFG_CODE = ? ");
	    	// Grouping by every selected column with no aggregate gives the same rows as SELECT
	    	// DISTINCT.
	    	buf.append(" GROUP BY B1.C_PORT_CODE,");
	    	buf.append(" B1.C_DC_CODE, ");
	    	buf.append(" B1.C_TD_CHAN_CODE, ");
	    	buf.append(" B1.C_MKT_CODE, "); 
	    	buf.append(" B1.C_DT_TYPE, ");
	    	buf.append(" B1.C_TD_TYPE, ");
	    	buf.append(" B1.C_SEC_VAR_CODE, ");
	    	buf.append(" B2.C_DA_CODE_P, ");
	    	buf.append(" B1.C_DTA_CODE, ");
	    	buf.append(" B1.C_DV_ISSUE_MODE, ");
	    	buf.append(" B1.C_SH_ACC_CODE, "); 
	    	buf.append(" B1.C_SETT_MODE ");
	    	buf.append(" ) B ");
	    	// Port and the effective C_DC_CODE must always match; every other condition depends on
	    	// the flags.
	    	buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
	    	buf.append(" AND NVL(TRIM(A.C_DC_CODE_EQU),A.C_DC_CODE) = B.C_DC_CODE ");
	    	buf.append(secVarSql);
	    	if (dtDetail) {	    		
	    		// dtIsDetail true compares with C_DT_TYPE and maps any value matching LIKE
	    		// 'ZQZH_ZZG%' to 'ZQZH_ZZG', so one view code covers all of them; false compares
	    		// with C_TD_TYPE. Example: a trade type 'ZQZH_ZZG01' matches a view C_DT_CODE of
	    		// 'ZQZH_ZZG'.
	    		buf.append(dtIsDetail?" AND A.C_DT_CODE = CASE WHEN B.C_DT_TYPE LIKE 'ZQZH_ZZG%' THEN 'ZQZH_ZZG' ELSE B.C_DT_TYPE END ":" AND A.C_DT_CODE = B.C_TD_TYPE ");	
	    	}else{
	    		// Without dtDetail, the view row must have a blank C_DT_CODE. In an inner JOIN, a
	    		// filter in ON has the same effect as one in WHERE.
	    		buf.append(" AND A.C_DT_CODE = ' ' ");
	    	}   	
	    	// Each true flag adds an equality on that column and false adds nothing. The matching
	    	// blank filter in WHERE below then turns the blank view value into a wildcard.
	    	buf.append(tdChanDetail?" AND A.C_TD_CHAN_CODE=B.C_TD_CHAN_CODE":"");
	    	buf.append(dtAttrDetail?" AND A.C_DTA_CODE=B.C_DTA_CODE":"");
	    	buf.append(issueModeDetail?" AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE ":"");
	    	buf.append(tdAccDetail?" AND A.C_SH_ACC_CODE=B.C_SH_ACC_CODE":"");
	    	buf.append(settModeDetail?" AND A.C_SETT_MODE=B.C_SETT_MODE":"");
	    	buf.append(MKTDetail?" AND A.C_MKT_CODE=B.C_MKT_CODE":"");
	    	buf.append(" WHERE A.N_CHECK_STATE = 1 ");
	    	// The blank C_SEC_VAR_CODE filter that pairs with the C_SEC_VAR_CODE join left out
	    	// when secVarIsNull is true.
	    	buf.append(secVarIsNull?" AND A.C_SEC_VAR_CODE = ' ' ":"");	
	    	buf.append(" AND A.C_TD_CHAN_CODE ");
	    	// Each flag also picks the WHERE form: <> ' ' when true and = ' ' when false. A view
	    	// row therefore qualifies only in calls whose six flags equal its blank or non-blank
	    	// pattern across C_TD_CHAN_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_SH_ACC_CODE,
	    	// C_SETT_MODE and C_MKT_CODE. A NULL in any of these satisfies neither form, so such a
	    	// row is never used.
	    	buf.append(tdChanDetail?"<>":"=").append(" ' ' ");
	    	buf.append(" AND A.C_DTA_CODE ");
	    	buf.append(dtAttrDetail?"<>":"=").append(" ' ' ");
	    	buf.append(" AND A.C_DV_ISSUE_MODE ");
	    	buf.append(issueModeDetail?"<>":"=").append(" ' ' ");
	    	buf.append(" AND A.C_SH_ACC_CODE ");
	    	buf.append(tdAccDetail?"<>":"=").append(" ' ' ");
	    	buf.append(" AND A.C_SETT_MODE ");
	    	buf.append(settModeDetail?"<>":"=").append(" ' ' ");
	    	buf.append(" AND A.C_MKT_CODE ");
	    	buf.append(MKTDetail?"<>":"=").append(" ' ' ");
	    	// Ten columns are compared, but C_CA_CODE, C_SETT_WAY and C_FEE_ACC_CODE are not, so
	    	// once a key exists no later call adds another row for it, whatever its C_CA_CODE.
	    	// This gives earlier calls priority, and rows present before the run block inserts
	    	// too. The subquery sees the table as it stood when the statement began, so rows of
	    	// one call that differ only in those three columns are all inserted.
	    	buf.append(" ) X WHERE NOT EXISTS (SELECT * ");
	    	buf.append(" FROM ");
	    	// The alias B is reused for the target table and, inside this subquery, hides the
	    	// outer B.
	    	buf.append(SettCaEnum.R_P_CO_TD_SETT_CA.name()).append(" B ");
	    	buf.append(" WHERE X.C_PORT_CODE = B.C_PORT_CODE ");
	    	buf.append(" AND X.C_MKT_CODE = B.C_MKT_CODE ");
	    	buf.append(" AND X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
	    	buf.append(" AND X.C_DT_CODE = B.C_DT_CODE ");
	    	buf.append(" AND X.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
	    	buf.append(" AND X.C_DC_CODE = B.C_DC_CODE ");
	    	buf.append(" AND X.C_DTA_CODE = B.C_DTA_CODE ");
	    	buf.append(" AND X.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE ");
	    	buf.append(" AND X.C_SH_ACC_CODE = B.C_SH_ACC_CODE");
	    	buf.append(" AND X.C_SETT_MODE = B.C_SETT_MODE ");
	    	buf.append(" ) ");
	    	sql = buf.toString();
    	} catch (Exception ex) {
			throw ex;
		} finally {
			// toString has already copied the text into an immutable String, so clearing the
			// buffer afterwards leaves the returned SQL intact.
			StringUtil.clearStringBuffer(buf);
		}
    	return sql;
    }

	/**
	 * @return the handleType
	 */
	public String getHandleType() {
		// Returns OS unless setHandleType has changed it.
		return handleType;
	}

	/**
	 * @param handleType the handleType to set
	 */
	public void setHandleType(String handleType) {
		// Takes effect from the next buildSql call. Only the exact, case-sensitive value STOCK_CLS
		// switches the trade source.
		this.handleType = handleType;
	}
	
	/**
     * 删除表里重复有一个字段为空的数据
     */
	public String getDeleteSql(String type) {
		// Returns the DELETE text without running it. The statement removes each row whose given
		// column holds a single blank when another row with the same key columns has a non-blank
		// value there. Example: type C_SH_ACC_CODE deletes a row with ' ' in that column if a row
		// with equal C_PORT_CODE, C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE and
		// C_DC_CODE has 'S1' there.
		StringBuffer buf = new StringBuffer();
		buf.append(" DELETE FROM R_P_CO_TD_SETT_CA X where ");
		// type is concatenated as a column identifier, so it must be a column name of
		// R_P_CO_TD_SETT_CA.
		buf.append(new StringBuilder(" X.").append(type).append(" = ' '").toString());
		buf.append(" and exists  (select 1 from R_P_CO_TD_SETT_CA B where ");
		// Only these six key columns are always compared; C_SH_ACC_CODE and C_SETT_MODE never are.
		buf.append("  X.C_PORT_CODE = B.C_PORT_CODE ");
    	buf.append(" AND X.C_MKT_CODE = B.C_MKT_CODE ");
    	buf.append(" AND X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
    	buf.append(" AND X.C_DT_CODE = B.C_DT_CODE ");
    	buf.append(" AND X.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
    	buf.append(" AND X.C_DC_CODE = B.C_DC_CODE ");
    	// C_DV_ISSUE_MODE and C_DTA_CODE are paired: pruning a blank C_DV_ISSUE_MODE also needs an
    	// equal C_DTA_CODE, and the reverse holds too. For any other type, neither extra condition
    	// is added.
    	if("C_DV_ISSUE_MODE".equals(type)){
    		buf.append(" AND X.C_DTA_CODE = B.C_DTA_CODE");
    	}else if("C_DTA_CODE".equals(type)){
    		buf.append(" AND X.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE");
    	}
    	// Requiring B's value to be non-blank means a row never matches itself. A NULL there is
    	// neither ' ' nor != ' ', so NULL rows are neither deleted nor counted as siblings.
    	buf.append(new StringBuilder(" AND B.").append(type).append(" != ' '").toString());
    	buf.append(" )");
		// There is no placeholder, so the caller executes the text as it is.
		return buf.toString();
	}
}
