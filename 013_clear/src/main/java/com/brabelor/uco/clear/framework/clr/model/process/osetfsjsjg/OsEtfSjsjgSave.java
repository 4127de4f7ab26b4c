/*
 * Replaces the day's ETF results. init binds a SqlBuilder to EtfSjsjgTabEnum.T_D_OS_ETF_TA. save
 * first deletes that table's rows for the current config code and date whose port is in
 * R_D_CLR_PARAM, then copies rows in from R_D_OS_ETF_TA with an INSERT ... SELECT. Deleting first
 * keeps a rerun for the same day from adding the same rows twice.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg.config.EtfSjsjgTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

@SuppressWarnings("deprecation")
public class OsEtfSjsjgSave extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(EtfSjsjgTabEnum.T_D_OS_ETF_TA, this);
	}

	public void save() throws Exception {
		try {
			// 删除基础信息
			this.delete(this.sqlbuilder.getTabName());
			// 导入基础信息
			this.insert(this.sqlbuilder, EtfSjsjgTabEnum.R_D_OS_ETF_TA.name());
		} catch (Exception ex) {
			// delete has already logged its own failure, so that exception is rethrown unchanged
			// rather than logged a second time; other errors, such as ones from insert, get an
			// E006 entry here.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			loginBuilder.setBusiItemName("");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("", ex);
		}
	}

	/**
	 * 删除在处理时段基础信息.
	 * 
	 * @param tableName
	 *            String
	 * @throws Exception
	 */
	private void delete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");

			pst = this.conn.prepareStatement(buf.toString());
			// cfgCode goes to the first placeholder and the date to the second, matching the order
			// of the appended conditions.
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.executeUpdate();
		} catch (Exception ex) {
			// Delete failures are recorded as E005, separate from the E006 that save uses.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("");
			loginBuilder.setBusiItemName("");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("", ex);

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 将临时表数据插入目标表.
	 * 
	 * @param sqlbuilder
	 *            SqlBuilder
	 * @param tempTabName
	 *            String
	 * @throws Exception
	 */
	private void insert(SqlBuilder sqlbuilder, String tempTabName) throws Exception {
		// Builds the builder's insert head followed by a SELECT of its field list from the temp
		// table; this statement adds no WHERE clause, so what it copies depends on what
		// tempTabName holds.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		buf.append(sqlbuilder.buildInsSql());
		buf.append(" SELECT ");
		buf.append(sqlbuilder.buildFieldAsSql(null, ""));
		buf.append(" FROM ");
		buf.append(tempTabName);

		pst = this.conn.prepareStatement(buf.toString());
		pst.executeUpdate();

		DbFun.closeStatementFinal(pst);
		StringUtil.clearStringBuffer(buf);
	}

}
