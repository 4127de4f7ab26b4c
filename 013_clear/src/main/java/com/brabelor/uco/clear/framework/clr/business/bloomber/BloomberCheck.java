/*
 * Rebuilds Bloomberg reconciliation rows in T_D_AI_STOCK_CHECK for the run date. init creates the
 * SQL builder that doBloomberCheckProcess needs. The process first calls Delete to remove the rows
 * of the current cfgCode and date, then inserts a SELECT over the T_D_OD_BLOOMBE rows of that
 * date. Exceptions are rethrown as they are, and statements are closed in finally.
 */
package com.brabelor.uco.clear.framework.clr.business.bloomber;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.bloomber.config.BloomberCheckEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 彭博对账数据生成
 *
 */
public class BloomberCheck extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(BloomberCheckEnum.T_D_AI_STOCK_CHECK, this);
    }

    /**
     * 彭博对账数据处理方法
     *
     * @throws Exception
     */
    public void doBloomberCheckProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	Delete();
            // Lets the builder fill hmReplace for this process before buildFieldAsSql reads it to
            // shape the selected fields.
            sqlbuilder.setFieldToMaps(hmReplace, "BloomberCheck");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append("  ");
            buf.append(" FROM T_D_OD_BLOOMBE A");
            // The left join keeps every Bloomberg row of the date even when no group detail
            // matches its code.
            buf.append(" LEFT JOIN T_V_D_GROUP_DETAIL DE ON A.C_BOOLMBER_CODE = DE.C_S_CODE");
            buf.append(" WHERE A.D_DATE = ? ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // The date placeholder is bound at the index the builder returns, after the builder's
            // own parameters.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            this.runLog.appendFormartMes("彭博对账", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    /**
     * 先删除满足条件的数据再执行插入操作，避免重复
     */
    public String Delete() throws Exception{
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	try {
    		buf.append("DELETE FROM ");
    		buf.append(BloomberCheckEnum.T_D_AI_STOCK_CHECK.name());
    		buf.append(" WHERE C_CFG_CODE = ? "); 
    		buf.append(" AND D_DATE = ? "); 
    		pst = conn.prepareStatement(buf.toString());
    		pst.setString(1, cfgCode);
    		pst.setDate(2, DbFun.sqlDate(this.date));
    		pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		}
    	finally{
    		StringUtil.clearStringBuffer(buf);
    		DbFun.closeStatementFinal(pst);
        }
		return null;
    }
}
