/*
 * Copies stock-share rows from a work table into T_D_OS_TRADE_TA. init must run first to build the
 * SqlBuilder for the target table. save then deletes the target rows for the current cfgCode, run
 * date and parameter portfolios, and inserts the work table's rows with a single INSERT ...
 * SELECT. Each step writes failures to the error table log and rethrows them as LogedException,
 * and the insert also records its row count in the success log.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradeta;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.config.TradeTaTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * 
 * @ClassName: OsTradeTaSave
 * @Description: 库存份额保存
 *
 */
public class OsTradeTaSave extends BaseClrProcess {
	private SqlBuilder sqlBuilder_trade_ta = null;

	@Override
	public void init() throws Exception {
		sqlBuilder_trade_ta = new SqlBuilder(TradeTaTabEnum.T_D_OS_TRADE_TA, this);
	}

	/**
	 * 保存库存份额
	 */
	public void save() throws Exception {
		try {
			//先删除再插入
			delete(sqlBuilder_trade_ta.getTabName());
			// The source table is the constant's name(), R_D_OS_TRADE_TA, not its toString value.
			// No WHERE clause is added, so every row in that table is copied.
			insert(sqlBuilder_trade_ta, TradeTaTabEnum.R_D_OS_TRADE_TA.name());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 删除库存份额表数据
	 * @param tableName
	 * @throws Exception
	 */
	private void delete(String tableName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(tableName);
			// The delete is limited to portfolios in R_D_CLR_PARAM, the current cfgCode, and
			// D_DATE equal to the run date.
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务表数据");
			loginBuilder.setBusiItemName("删除清算业务表数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除清算业务表数据失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 插入数据到表
	 * @param sqlbuilder
	 * @param tempTabName
	 * @throws Exception
	 */
	private void insert(SqlBuilder sqlbuilder, String tempTabName) throws Exception {
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer();
			// buildInsSql supplies the INSERT target and columns, and buildFieldAsSql(null, "")
			// supplies the SELECT column list. The exact text of both comes from SqlBuilder.
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM ");
			buf.append(tempTabName);
			pst = conn.prepareStatement(buf.toString());
			// rowCount is the number of rows inserted, and it is passed to the success log below.
			int rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("数据保存");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("数据保存");
			loginBuilder.setBusiItemName("数据保存");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("数据保存失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

}
