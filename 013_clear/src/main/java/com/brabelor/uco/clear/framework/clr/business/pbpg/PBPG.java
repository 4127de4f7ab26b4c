/*
 * Refreshes rights-issue rows in T_D_MP_SEC_EQU for one business date and configuration code.
 * doQyDataProcess first calls delete to remove earlier rows from the same source, then inserts
 * fresh rows selected from T_D_OD_PG_PB. Both steps use the inherited conn, date and cfgCode. init
 * must run first, because the insert depends on the SqlBuilder it creates. Each step logs its own
 * failure and rethrows it as a LogedException, so a failed delete stops the insert from running.
 */
package com.brabelor.uco.clear.framework.clr.business.pbpg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.pbpg.config.PBPgEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 配股相关维护信息
 * 
 */
public class PBPG extends BaseClrProcess {
	/**
	 * Created in init for the target table and used to build the INSERT head, the select-field
	 * list and the leading parameter bindings of the insert.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(PBPgEnum.T_D_MP_SEC_EQU, this);
	}

	/**
	 * 插入配股基本信息
	 */
	public String doQyDataProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		
		// Runs outside the try, so a delete failure is logged only by delete itself and the insert
		// never starts.
		delete();
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" from (");
			// The left join keeps source rows that have no match in T_P_SV_SEC_BASE, and their
			// C_MKT_CODE comes through as null.
			bufSql.append(" select a.*,b.C_MKT_CODE from T_D_OD_PG_PB a ");
			bufSql.append(" left join (select C_SEC_CODE, C_MKT_CODE from T_P_SV_SEC_BASE) b ");
			bufSql.append(" on a.FSecurityCode = b.C_SEC_CODE ");
			bufSql.append(" where (a.FExRightDate = ? or a.D_Date = ?)");
			bufSql.append(" AND a.C_CFG_CODE = ? ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;

			// Binding continues from the index that setStatement returns. The date, the date again
			// and cfgCode then fill the three placeholders of the inner WHERE, in that order.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			// index is reused to hold the inserted row count, which is written to the success log.
			index = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配股基本信息").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入配股基本信息");
			loginBuilder
					.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
							.append("插入配股基本信息").toString());

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入配股基本信息失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always returns null, so the outcome is reported only through the log or the exception.
		return null;
	}

	/**
	 * 删除彭博配股历史数据
	 * 
	 * @throws Exception
	 */
	private void delete() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(PBPgEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A where  ");
			//配股数据
			buf.append(" A.C_DS_CODE = 'ZQSP_PG' ");
			// Removes only rows tagged ZQSP_PG whose security and D_EXR match a source row for
			// this date and configuration. For example, with date D, a source row with
			// FExRightDate D deletes that security's target row whose D_EXR is D, and rows for
			// other ex-right dates stay.
			buf.append(" And exists(select 1 from T_D_OD_PG_PB b where a.C_SEC_CODE = b.FSecurityCode ");
			buf.append(" and (b.FExRightDate = ? or b.D_Date = ?) ");
			buf.append(" and b.FExRightDate = a.D_EXR ");
			buf.append(" and b.C_CFG_CODE = ?) ");

			pst1 = conn.prepareStatement(buf.toString());
			// The placeholders are numbered from 1 and are bound as date, date, cfgCode, in the
			// order they appear in the SQL text.
			pst1.setDate(1, DbFun.sqlDate(date));
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.setString(3, cfgCode);
			pst1.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("彭博配股历史数据");
			loginBuilder.setBusiItemName("彭博配股历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除彭博配股历史数据失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
