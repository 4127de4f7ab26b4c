/*
 * Copies the sales carry-over settings from V_P_CO_SETT that apply to the current configuration's
 * TA trades into R_P_CO_SETT. buildDataToTempTable runs eight passes and logs the total count
 * inserted. Each pass is an INSERT…SELECT from buildSql whose join to the distinct trade keys
 * drops some of port class, C_SELL_NET_CODE and fund code. A NOT EXISTS check on five key columns
 * stops a looser pass from adding a row that an earlier pass already wrote.
 */
package com.brabelor.uco.clear.framework.param.settta;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.config.TradeTaTabEnum;
import com.brabelor.uco.clear.framework.param.settta.config.SettTaEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class SettTABuilderAdmin {
	
	private BaseModel model = null;
	
	private SqlBuilder builder = null;
	
	/**
	 * The SqlBuilder for R_P_CO_SETT supplies the insert statement and the select field list used
	 * by every pass.
	 */
	public SettTABuilderAdmin(BaseModel model){
		builder = new SqlBuilder(SettTaEnum.R_P_CO_SETT, model);
		this.model = model;
	}
	
	/**
	 * Runs all eight flag combinations, starting with all three keys matched and ending with only
	 * data source and port, then logs the sum of the eight insert counts.
	 */
	public void buildDataToTempTable() throws Exception {
		int count = 0;
		//匹配组合分级代码、销售网点代码、基金代码
		count += buildDataToTempTable(true, true, true);
		//匹配组合分级代码、销售网点代码
		count += buildDataToTempTable(true, true, false);
		//匹配组合分级代码、基金代码
		count += buildDataToTempTable(true, false, true);
		//匹配组合分级代码
		count += buildDataToTempTable(true, false, false);
		
		//匹配销售网点代码、基金代码
		count += buildDataToTempTable(false, true, true);
		//匹配销售网点代码
		count += buildDataToTempTable(false, true, false);
		//匹配基金代码
		count += buildDataToTempTable(false, false, true);
		//仅匹配数据源、组合代码
		count += buildDataToTempTable(false, false, false);
		
		model.getRunLog().appendFormartMes("销售结转参数设置", count);
	}
	
	public int buildDataToTempTable(boolean clsPort, boolean netCode, boolean portOs) throws Exception {
		PreparedStatement pst = null;
		int count = 0;
		try {
			String sql = "";
			
			sql = this.buildSql(clsPort, netCode, portOs);
			pst = model.getConn().prepareStatement(sql);
	    	int index = 1;
	    	// setStatement starts at index 1 and returns the next free index. The builder's SQL
	    	// comes first in the statement, then C_CFG_CODE for the trade subquery, then the date
	    	// for the validity check, and the binds follow that order.
	    	index = this.builder.setStatement(pst, index);
	    	pst.setString(index++, model.getCfgCode());
	    	pst.setDate(index++, DbFun.sqlDate(model.getDate()));
			count = pst.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return count;
	}
	
	private String buildSql(boolean clsPort, boolean netCode, boolean portOs) throws Exception {
		StringBuffer buf = new StringBuffer(); // sql 拼装串
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String sql = "";
		try {
			this.builder.setFieldToMaps(hmReplace, "sett");
        	buf.append(this.builder.buildInsSql());
        	
        	buf.append(" SELECT X.* FROM (");
        	// DISTINCT collapses the repeats that appear when one setting matches several trade
        	// key rows.
        	buf.append(" SELECT DISTINCT ");
            buf.append(this.builder.buildFieldAsSql(hmReplace, "A"));
        	buf.append(" FROM ");
        	buf.append(" V_P_CO_SETT ");
        	buf.append(" A JOIN ");
			buf.append("(SELECT DISTINCT C_FUND_CODE,C_DS_CODE,C_PORT_CODE,C_PORT_CLS_CODE,C_SELL_NET_CODE");
			buf.append(" FROM ");
			buf.append(TradeTaTabEnum.R_D_OS_TRADE_TA.name());
			buf.append(" WHERE C_CFG_CODE = ? ");
		    buf.append(") B ");
		    
		    buf.append(" ON A.C_DS_CODE = B.C_DS_CODE ");
		    buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
		    // Each false flag drops one join condition; with all three false, a setting matches
		    // every trade row that shares its data source and port.
		    buf.append(clsPort ? " AND A.C_PORT_CLS_CODE = B.C_PORT_CLS_CODE " : "");
		    buf.append(netCode ? " AND A.C_SELL_NET_CODE = B.C_SELL_NET_CODE " : "");
		    buf.append(portOs ? " AND A.C_PORT_CODE_OS = B.C_FUND_CODE " : "");
		    
        	buf.append(" WHERE A.N_CHECK_STATE = 1 ");
        	// Takes only approved settings for ports listed in R_D_CLR_PARAM that are valid on the
        	// model date.
        	buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        	buf.append(" AND ? BETWEEN A.D_BEGIN AND A.D_END ");
        	buf.append(" ) X ");
        	buf.append(" WHERE NOT EXISTS ");
        	buf.append("( SELECT * FROM ");
        	buf.append(SettTaEnum.R_P_CO_SETT.name());
        	buf.append(" T WHERE X.C_DS_CODE = T.C_DS_CODE ");
        	buf.append(" AND X.C_PORT_CODE = T.C_PORT_CODE");
        	buf.append(" AND X.C_PORT_CLS_CODE = T.C_PORT_CLS_CODE ");
        	buf.append(" AND X.C_SELL_NET_CODE = T.C_SELL_NET_CODE ");
        	buf.append(" AND X.C_PORT_CODE_OS = T.C_PORT_CODE_OS ");
        	buf.append(" )");
            sql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
    
		return sql;
	}
}
