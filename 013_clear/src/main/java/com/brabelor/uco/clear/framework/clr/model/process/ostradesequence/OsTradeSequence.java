/*
 * Fills the trade sequence table R_D_OD_SEQTRADE with one INSERT ... SELECT per call, reading
 * R_D_OS_TRADE through a subquery that yields one row per distinct combination of the grouping
 * columns. The SqlBuilder bound to R_D_OD_SEQTRADE supplies the INSERT head, the outer column list
 * and the bound parameters. SqlAssistant supplies the grouping columns used both in the inner
 * SELECT and in its GROUP BY. init() must run before any overload, since every overload uses the
 * builder it creates.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradesequence;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.config.TradeSeqEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class OsTradeSequence extends BaseClrProcess {
	public OsTradeSequence() {
		sqlAssist = new SqlAssistant();
	}

	/**
	 * Null until init() runs; calling an overload earlier fails with a NullPointerException inside
	 * its try block.
	 */
	private SqlBuilder tradeSeqBuilder = null;
	private SqlAssistant sqlAssist = null;

	/*
	 * 按照分组字段来分组
	 */
	public String gengelTradeSequence() throws Exception {
		// Builds INSERT ... SELECT <fields> FROM (SELECT <group fields> FROM R_D_OS_TRADE GROUP BY
		// <group fields>), passing the same empty argument to both SqlAssistant calls for the
		// select list and the grouping list.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// 组装insert语句
			buf.append(tradeSeqBuilder.buildInsSql());
			// 组装select语句
			buf.append(" ").append("SELECT ");
			buf.append(tradeSeqBuilder.buildFieldAsSql(null, ""));
			buf.append(" ").append("FROM").append("(");
			// 组装子查询语句
			buf.append("SELECT ");
			buf.append(sqlAssist.buildSelectGroupFieldSql(""));
			// 组装子查询基础语句
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			// 组装分组语句
			buf.append(" GROUP BY ");
			buf.append(sqlAssist.buildGroupByGroupFieldSql(""));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			// 设置动态参数
			int index = 0;
			tradeSeqBuilder.setStatement(pst, index);
			// Counts the rows inserted, which is one per row of the grouped subquery; the success
			// log records this number.
			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("分组生成序号");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("分组生成序号");
			loginBuilder.setBusiItemName("分组生成序号");
			// Failures are written to the execution detail log as E006 for this step, then
			// rethrown wrapped in LogedException with the original exception attached.
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("分组生成序号执行失败!", ex);
		} finally {
			// Runs on success and failure alike; pst is still null here if the failure came before
			// prepareStatement.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * Builds the same statement as the no-argument overload, but first hands the caller's map to
	 * the builder under the field name TRADE_EN and then gives that map to buildFieldAsSql.
	 * Exceptions pass through unchanged, with neither an error log nor a success log.
	 */
	public String gengelTradeSequence(HashMap<String, String> hmRepFields) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// 设置序号参数
			tradeSeqBuilder.setFieldToMaps(hmRepFields, "TRADE_EN");
			// 组装insert语句
			buf.append(tradeSeqBuilder.buildInsSql());
			// 组装select语句
			buf.append(" ").append("SELECT ");
			buf.append(tradeSeqBuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" ").append("FROM").append("(");
			// 组装子查询语句
			buf.append("SELECT ");
			buf.append(sqlAssist.buildSelectGroupFieldSql(""));
			// 组装子查询基础语句
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			// 组装分组语句
			buf.append(" GROUP BY ");
			buf.append(sqlAssist.buildGroupByGroupFieldSql(""));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			// 设置动态参数
			int index = 0;
			tradeSeqBuilder.setStatement(pst, index);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/*
	 * 分组序号的值id 传入序号的字段id 字段的分组值 groupByFields 需要分组的字段fields
	 */
	public String gengelTradeSequence(String id, String[] groupByFields) throws Exception {
		// Starts empty on each call. setFieldToMaps receives the caller's id with this map before
		// buildFieldAsSql reads it.
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// 设置序号参数
			tradeSeqBuilder.setFieldToMaps(hmRepFields, id);
			// 组装insert语句
			buf.append(tradeSeqBuilder.buildInsSql());
			// 组装select语句
			buf.append(" ").append("SELECT ");
			buf.append(tradeSeqBuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" ").append("FROM").append("(");
			// 组装子查询语句
			buf.append("SELECT ");
			buf.append(sqlAssist.buildSelectGroupFieldSql(""));
			// Each extra column is appended as given to the inner select list and, further down,
			// to the GROUP BY in the same order, so the two lists stay equal. For example,
			// {"C_PORT_CODE"} ends both lists with ", C_PORT_CODE". A null array adds nothing.
			if (groupByFields != null) {
				for (String field : groupByFields) {
					buf.append(", ").append(field);
				}
			}
			// 组装子查询基础语句
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			// 组装分组语句
			buf.append(" GROUP BY ");
			buf.append(sqlAssist.buildGroupByGroupFieldSql(""));
			// 追加分组字段
			if (groupByFields != null) {
				for (String field : groupByFields) {
					buf.append(", ").append(field);
				}
			}
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			// 设置动态参数
			int index = 0;
			tradeSeqBuilder.setStatement(pst, index);
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("分组产生序号");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("分组产生序号执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	@Override
	public void init() throws Exception {
		// Binds the builder to R_D_OD_SEQTRADE and to this process; this must happen before any
		// gengelTradeSequence call.
		tradeSeqBuilder = new SqlBuilder(TradeSeqEnum.R_D_OD_SEQTRADE, this);
	}
}
