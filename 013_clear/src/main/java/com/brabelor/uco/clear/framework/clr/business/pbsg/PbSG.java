/*
 * Refreshes bonus-share rows in T_D_MP_SEC_EQU for one business date and configuration code.
 * doQyDataProcess first calls delete to clear earlier rows from this source, then inserts rows
 * selected from T_D_OD_SG_PB. Both steps use the inherited conn, date and cfgCode. init must run
 * before doQyDataProcess so that the SqlBuilder exists. A failure in either step is written to the
 * error log and rethrown as a LogedException, so a failed delete prevents the insert.
 */
package com.brabelor.uco.clear.framework.clr.business.pbsg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.pbsg.config.PbSGEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 送股相关维护信息
 *
 */
public class PbSG extends BaseClrProcess {
	/**
	 * Created in init for the target table and used to produce the INSERT head, the select-field
	 * list and the leading parameter bindings.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(PbSGEnum.T_D_MP_SEC_EQU, this);
	}

	/**
	 * 送股信息
	 */
	public String doQyDataProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;
		
		// Called outside the try, so a delete failure is logged only inside delete and the insert
		// is skipped.
		delete();
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();
			bufSql.append(this.sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" from (");
			bufSql.append(" select a.*,b.C_MKT_CODE from T_D_OD_SG_PB a ");
			// The inner join drops source rows whose FTSecurityCode has no entry in
			// T_P_SV_SEC_BASE, so those rows are never inserted.
			bufSql.append(" join (select C_SEC_CODE, C_MKT_CODE from T_P_SV_SEC_BASE) b ");
			bufSql.append(" on a.FTSecurityCode = b.C_SEC_CODE ");
			bufSql.append(" where (a.FExRightDate = ? or a.D_Date = ?)");
			bufSql.append(" AND a.C_CFG_CODE = ? ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;

			// Binding resumes at the index returned by setStatement. Then the date, the date again
			// and cfgCode fill the inner WHERE placeholders in order.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			// index now holds the inserted row count, which is passed to the success log.
			index = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("插入彭博送股权益数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入彭博送股权益");
			loginBuilder
					.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
							.append("插入彭博送股权益数据").toString());

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入彭博送股权益数据失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always returns null, so results surface only through the log or the thrown exception.
		return null;
	}

	/**
	 * 删除彭博送股历史数据
	 * 
	 * @throws Exception
	 */
	private void delete() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("DELETE FROM ");
			buf.append(PbSGEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A where  ");
			//送股数据
			buf.append(" A.C_DS_CODE = 'ZQSP_SG' ");
			// Deletes only ZQSP_SG rows whose security matches a source row's FSSecurityCode and
			// whose D_EXR equals that row's FExRightDate, limited to this date and cfgCode. This
			// match uses FSSecurityCode, while the insert joins on FTSecurityCode.
			buf.append(" And exists(select 1 from T_D_OD_SG_PB b where a.C_SEC_CODE = b.FSSecurityCode ");
			buf.append(" and (b.FExRightDate = ? or b.D_Date = ?) ");
			buf.append(" and b.FExRightDate = a.D_EXR ");
			buf.append(" and b.C_CFG_CODE = ?) ");

			pst1 = conn.prepareStatement(buf.toString());
			// The placeholders are bound as date, date, cfgCode, matching their order in the SQL
			// text.
			pst1.setDate(1, DbFun.sqlDate(date));
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.setString(3, cfgCode);
			pst1.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("彭博送股历史数据");
			loginBuilder.setBusiItemName("彭博送股历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除彭博送股历史数据失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
