/*
 * Fills the result table with the day's instruction rows for one config code whose payer account
 * matches a fund account of a portfolio listed in R_D_CLR_PARAM. doCvtProcess builds the field
 * lists for both tables, and insert then runs a single INSERT ... SELECT DISTINCT. That statement
 * appends portfolio code, asset unit and a business-type tag to each row, and the inserted count
 * is added to rowCount.
 */
package com.brabelor.uco.clear.ldfkzl.cvt.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseCvtProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.ldfkzl.cvt.config.LdfkzlTabEnum;

import java.sql.PreparedStatement;

public class  SelPortData extends BaseCvtProcess {
    private SqlBuilder  rSqlBuilder = null;
    private SqlBuilder  sqlBuilder 	= null;
	@Override
    public String doCvtProcess() throws Exception {
    	try{
    		rSqlBuilder = new SqlBuilder(LdfkzlTabEnum.R_D_OD_LDFKZL,this);
    		sqlBuilder 	= new SqlBuilder(LdfkzlTabEnum.T_D_OD_LDFKZL,this);
			this.insert();			
		}catch(Exception ex){
			 throw ex;
		}
		// Returns null; the step's effect is the inserted rows and the updated rowCount.
		return null;
    }
	private void insert() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst =null;
		String sql = "";
		try
		{
			
			//-----------------------------find the accounts which relate with port-----------------------------
			buf.append("INSERT INTO ");
			// name() yields the constant name R_D_OD_LDFKZL, not the T_D_OD_LDFKZL_R string that
			// toString returns.
			buf.append(LdfkzlTabEnum.R_D_OD_LDFKZL.name());
			buf.append(" NOLOGGING ("+rSqlBuilder.buildTableField()+")");
			// The select list is the source table's fields followed by three extra columns,
			// matched by position to the target field list.
			buf.append(" SELECT DISTINCT "+sqlBuilder.buildTableField()+",");//联动发款指令字段
			buf.append(" FUND.C_PORT_CODE,");						//组合
			buf.append(" FUND.C_CA_CODE,");						//资产单元
			// Maps each business type to a tag, for example '管理费' becomes 'SZJZ'; the WHERE clause
			// admits only these seven values, so ELSE is never taken.
			buf.append(" CASE WHEN A.C_YWLX IN ('资产提取(被动)', '资产提取(主动)')  THEN 'ZJZJ' ");
	        buf.append("      WHEN A.C_YWLX IN ('管理费', '托管费', '增值税费')     THEN 'SZJZ' ");
	        buf.append("      WHEN A.C_YWLX IN ('银行转证券', '证券转银行')         THEN 'ZJHH' ");
	        buf.append(" ELSE A.C_YWLX END  AS C_YWLX_TYPE ");		//业务类型标识
			buf.append(" FROM ");
			buf.append(LdfkzlTabEnum.T_D_OD_LDFKZL).append(" a ");
			// The subquery pairs each fund account number with its portfolio and asset unit, and
			// the join on the payer account keeps only instructions paid from such accounts.
			buf.append(" JOIN (SELECT R.C_PORT_CODE, TACC.C_OPEN_ACC_NO, TACC.C_CA_CODE ");
			buf.append("     FROM T_P_BI_FUND_ACC TACC      ");
			//组合与资金账户关联资产信息
			buf.append("      LEFT JOIN T_P_AB_PORT_ACC_RELA R      ");
			buf.append("         ON R.C_RELA_CODE = TACC.C_IDEN     ");
			// Only accounts with a check state of at least 1 that are valid on the business date
			// qualify.
			buf.append("       WHERE TACC.N_CHECK_STATE >= 1    ");
			buf.append("          AND ? BETWEEN TACC.D_BEGIN AND TACC.D_END ");
			buf.append("          AND R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) FUND  ");
	        buf.append("   ON A.C_FKF_ZHZH = FUND.C_OPEN_ACC_NO ");
	        
			buf.append(" WHERE 1=1 ");
			buf.append("   AND( A.C_YWLX IN ('资产提取(被动)', '资产提取(主动)') ");
			buf.append("     OR A.C_YWLX IN ('管理费', '托管费', '增值税费') ");
	        buf.append("     OR A.C_YWLX IN ('银行转证券', '证券转银行') ");
	        buf.append("     ) ");
			
	        buf.append("   AND A.D_FKRQ = ?  ");
			buf.append("   AND A.C_CFG_CODE = ?  ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			// Parameters bind in order: the date for the account validity window, the same date
			// for the payment date, then the config code.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
	        pst.setString(3, cfgCode);
			// Adds to the count held by the base process rather than replacing it.
			rowCount += pst.executeUpdate();
			  
		}catch (Exception ex) {
			throw ex;
		}finally{
			// Releases the buffer and statement even when the insert throws; the connection itself
			// is not closed here.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
}
