/*
 * Sets up SQL builders for the current trade, fee and trade-summary tables, and has two helpers
 * that reload a table's rows. delete removes the rows for the run date, the config code and the
 * portfolios listed in R_D_CLR_PARAM. insert copies distinct rows from a temporary table through a
 * builder's INSERT statement. Calling delete and then insert for the same table replaces that
 * slice instead of adding to it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class OsTradeSave extends BaseClrProcess {

	private SqlBuilder sqlbuilder_trade = null;
	private SqlBuilder sqlbuilder_fee = null;
	private SqlBuilder sqlbuilder_tradeSum = null;
	
	@Override
	public void init() throws Exception {
		// Each builder is bound to one table enum and to this process.
		sqlbuilder_trade = new SqlBuilder(TradeTabEnum.T_D_OS_TRADE_CURR, this);
		sqlbuilder_fee = new SqlBuilder(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR, this);
		sqlbuilder_tradeSum = new SqlBuilder(TradeSumEnum.T_D_OS_TRADE_SUM_CURR, this);
	}

	public void save() throws Exception {
	}
	private void delete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" A ");
			// The check uses the enum constant name, ignoring case, not its toString value. The
			// fee table is filtered on D_DATE and every other table on D_TRADE; for example
			// "t_d_os_trade_fee_curr" takes the D_DATE branch.
			if(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name().equalsIgnoreCase(tableName)){
				buf.append(" WHERE A.D_DATE = ? ");
			}else{
				buf.append(" WHERE A.D_TRADE = ? ") ;
			}
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			// The run date goes to the first placeholder and cfgCode to the second.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	private void insert(SqlBuilder sqlbuilder, String tempTabName, String repKey) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// The map stays empty unless repKey has text, and the builder fills it from repKey
			// before the field list is built.
			if ((!StringUtil.IsNullOrEmpty(repKey))) {
				sqlbuilder.setFieldToMaps(map, repKey);
			}
			buf.append(sqlbuilder.buildInsSql());
			// DISTINCT drops duplicate rows of the temporary table before they are inserted.
			buf.append(" SELECT DISTINCT ");
			buf.append(sqlbuilder.buildFieldAsSql(map, ""));
			buf.append(" FROM ");
			buf.append(tempTabName);
			pst = conn.prepareStatement(buf.toString());
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
