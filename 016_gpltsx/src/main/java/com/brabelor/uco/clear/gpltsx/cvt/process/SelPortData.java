/*
 * Copies the day's restricted-circulation rows for the current config code from T_D_OD_GPLTSX into
 * R_D_OD_GPLTSX. Only portfolios listed in R_D_CLR_PARAM are kept. doCvtProcess builds a
 * SqlBuilder for the target table, then insert runs one INSERT ... SELECT DISTINCT and adds the
 * inserted count to the inherited rowCount.
 */
package com.brabelor.uco.clear.gpltsx.cvt.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseCvtProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.gpltsx.cvt.config.GPLTSXTabEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 选择流通受限业数据
 * 从T_D_OD_GPLTSX取出数据存入R_D_OD_GPLTSX中
 *
 */
public class SelPortData extends BaseCvtProcess{
	//报文属性sql构造
	private SqlBuilder  gpltsx_rSqlBuilder = null;
	
	/**
	 * 执行该类的入口
	 */
	@Override
	public String doCvtProcess() throws Exception {
		try {
			// The builder must exist before insert(), which uses it without a null check.
			gpltsx_rSqlBuilder = new SqlBuilder(GPLTSXTabEnum.R_D_OD_GPLTSX,this);
			this.insert();
		} catch (Exception ex) {
			throw ex;
		}
		return null;
	}
	
	/**
	 * 插入数据
	 * @throws Exception
	 */
	private void insert() throws Exception 
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try 
		{
			//构造字段映射
			gpltsx_rSqlBuilder.setFieldToMaps(hmReplace, "");

			buf.append(gpltsx_rSqlBuilder.buildInsSql());
			buf.append(" SELECT DISTINCT ");
			// Insert columns and select expressions both come from the same builder and the
			// hmReplace map filled above, so they line up.
			buf.append(gpltsx_rSqlBuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select a.* from ");
			buf.append(GPLTSXTabEnum.T_D_OD_GPLTSX.name()).append(" a ");
			buf.append(" where a.d_date = ? ");
			// There are two placeholders, bound below in order: business date, then config code.
			buf.append(" and a.c_cfg_code = ? and a.portCode in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			
			// DISTINCT drops duplicate source rows, so the count can be below the matching rows;
			// zero makes GPLTSX stop with a no-data warning.
			rowCount += pst.executeUpdate();
		} catch (Exception ex) {
			logger.log("股票流通受限业务清算错误", ex);
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

	}
	
}
