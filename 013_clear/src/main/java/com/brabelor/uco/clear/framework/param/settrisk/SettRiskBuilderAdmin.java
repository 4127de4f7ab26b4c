/*
 * Fills R_P_CO_SETT_RISK with the settlement risk rules that apply to the current configuration's
 * trades, one row per rule and trade security. buildDataToTempTable runs four INSERT…SELECT
 * statements from buildSql. Each joins approved rules in V_P_CO_SETT_RISK that are valid on the
 * model's date to grouped rows of R_D_OS_TRADE_SUM. The passes run from rules keyed by exact
 * variety and security down to rules keyed by the variety's parent code with a blank security. A
 * NOT EXISTS guard stops a later pass from inserting a key that an earlier pass already wrote.
 */
package com.brabelor.uco.clear.framework.param.settrisk;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.settrisk.config.SettRiskEnum;

import java.sql.PreparedStatement;

public class SettRiskBuilderAdmin {
	
	private BaseModel model = null;
	
	public SettRiskBuilderAdmin(BaseModel model){
		this.model = model;
	}
	
	/**
	 * Pass order matters because all four passes write to the same table. When two rules yield the
	 * same port, variety, market, security and date range, the row from the earlier, more specific
	 * pass stays and the later one is skipped. Each statement binds two parameters: first the
	 * configuration code for the trade subquery, then the model date for the validity check.
	 */
	public void buildDataToTempTable() throws Exception {
		PreparedStatement pst = null;
		String sql = "";
		try {
			//品种+证券代码
			sql = this.buildSql(true,true);

			pst = model.getConn().prepareStatement(sql);
	    	int n = 1;
	    	pst.setString(n++, model.getCfgCode());
	    	pst.setDate(n++, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			//品种+空证券代码
			sql = this.buildSql(true,false);

			pst = model.getConn().prepareStatement(sql);
	    	n = 1;
	    	pst.setString(n++, model.getCfgCode());
	    	pst.setDate(n++, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			//品种大类+证券代码
			sql = this.buildSql(false,true);

			pst = model.getConn().prepareStatement(sql);
	    	n = 1;
	    	pst.setString(n++, model.getCfgCode());
	    	pst.setDate(n++, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			
			//品种大类+空证券代码
			sql = this.buildSql(false,false);

			pst = model.getConn().prepareStatement(sql);
	    	n = 1;
	    	pst.setString(n++, model.getCfgCode());
	    	pst.setDate(n++, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Closes the statement that is still open when one of the four passes throws.
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * secVarDetail picks whether a rule's variety is compared with the trade's own variety or with
	 * its parent code C_DA_CODE_P. secDetail picks rules whose real security code must equal the
	 * trade's, or else rules whose security code is a single space. The inserted variety and
	 * security always come from trade row B, so a parent-code rule with a blank security yields
	 * one row for each distinct trade security under it.
	 */
	private String buildSql(boolean secVarDetail ,boolean secDetail) throws Exception {
        StringBuffer buf = new StringBuffer(); // sql 拼装串

        String sql = "";

        try {
        	buf.append(" INSERT INTO ");
        	buf.append(SettRiskEnum.R_P_CO_SETT_RISK.name());
        	buf.append(" (");
        	buf.append("C_PORT_CODE, "); 
        	buf.append("C_SEC_VAR_CODE, "); 
        	buf.append("C_MKT_CODE, ");
        	buf.append("N_RISK_RATE, ");
        	buf.append("N_START_MONEY, ");
        	buf.append("D_BEGIN, ");
        	buf.append("D_END, "); 
        	buf.append("C_SEC_CODE) ");
        	buf.append(" SELECT X.* FROM (");
        	buf.append(" SELECT DISTINCT A.C_PORT_CODE, ");
        	buf.append("B.C_SEC_VAR_CODE, ");
        	buf.append("A.C_MKT_CODE, ");
        	buf.append("A.N_RISK_RATE, ");
        	buf.append("A.N_START_MONEY, ");
        	buf.append("A.D_BEGIN, ");
        	buf.append("A.D_END, ");
        	buf.append("B.C_SEC_CODE ");
        	buf.append(" FROM V_P_CO_SETT_RISK A ");
        	
        	buf.append(" JOIN (SELECT B1.C_SEC_CODE, ");
        	buf.append(" B1.C_MKT_CODE, ");
        	buf.append(" B1.C_PORT_CODE, ");
        	buf.append(" B1.C_TD_CHAN_CODE, ");
        	buf.append(" B1.C_SEC_VAR_CODE, ");
        	buf.append(" B1.C_SH_ACC_CODE, ");
        	buf.append(" B2.C_DA_CODE_P ");
        	buf.append(" FROM ");
        	buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name());
        	buf.append(" B1 ");
        	// A trade variety missing from T_S_DA_SEC_VAR leaves C_DA_CODE_P null, so such trades
        	// match only in the two passes that compare the variety itself.
        	buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 ");
        	buf.append(" ON B1.C_SEC_VAR_C" + "ODE = B2.C_SEC_VAR_CODE ");
        	buf.append(" WHERE B1.C_CFG_CODE = ? ");
        	// Trades of type CNSS never pick up a risk rule. The GROUP BY collapses the other
        	// trades to one row per security, channel, variety, shareholder account, market, port
        	// and parent code.
        	buf.append(" AND B1.C_TD_TYPE != ");
        	buf.append("'CNSS' ");
        	buf.append(" GROUP BY B1.C_SEC_CODE,");
        	buf.append(" B1.C_TD_CHAN_CODE, ");
        	buf.append(" B1.C_SEC_VAR_CODE, ");
        	buf.append(" B1.C_SH_ACC_CODE, ");
        	buf.append(" B1.C_MKT_CODE, ");
        	buf.append(" B1.C_PORT_CODE, ");
        	buf.append(" B2.C_DA_CODE_P ");
        	buf.append(" )B ");
        	
        	buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
        	buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
        	buf.append(" AND A.C_SEC_VAR_CODE = ");
        	buf.append(secVarDetail ? " B.C_SEC_VAR_CODE ":" B.C_DA_CODE_P ");
        	buf.append(secDetail ? " AND A.C_SEC_CODE = B.C_SEC_CODE " : "");
        	buf.append(" WHERE A.N_CHECK_STATE = 1 ");
        	// The model date must fall inside the rule's D_BEGIN to D_END range, inclusive at both
        	// ends.
        	buf.append(" AND ? ");
        	buf.append("BETWEEN A.D_BEGIN AND A.D_END ");
        	buf.append(" AND A.C_SEC_CODE ");
        	buf.append(secDetail ? "<>" : "=");
        	buf.append(" ' ' ");
        	// The guard compares all six key columns including both dates, so a rule with a
        	// different validity range for the same key is still inserted.
        	buf.append(" )X WHERE NOT EXISTS (SELECT * ");
        	buf.append(" FROM ");
        	buf.append(SettRiskEnum.R_P_CO_SETT_RISK.name()).append(" B ");
        	buf.append("WHERE X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE AND X.C_MKT_CODE =B.C_MKT_CODE ");
        	buf.append("AND X.C_PORT_CODE = B.C_PORT_CODE ");
        	buf.append("AND X.C_SEC_CODE = B.C_SEC_CODE ");
        	buf.append("AND X.D_BEGIN = B.D_BEGIN ");
        	buf.append("AND X.D_END = B.D_END ");
        	buf.append(" ) ");
            sql = buf.toString();
        } catch (Exception ex) {
            throw ex;
        } finally{
        	StringUtil.clearStringBuffer(buf);
        }
        return sql;
    }
}
