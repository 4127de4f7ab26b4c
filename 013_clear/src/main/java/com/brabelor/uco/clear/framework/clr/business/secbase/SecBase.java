/*
 * Copies securities and sales-network records from the interface staging tables into the formal
 * tables, and reports missing codes. init must run first: it builds one SqlBuilder per formal
 * table, and the insert methods use them for column lists and parameters. Security inserts add
 * only codes not yet present, while the sales-network insert adds rows that differ in any listed
 * column. Each success or failure goes to the run's detail log, and failures are rethrown as
 * LogedException. The two checks collect codes, join them with commas and record them as warnings.
 */
package com.brabelor.uco.clear.framework.clr.business.secbase;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.business.secbase.config.SecBaseEnum;
import com.brabelor.uco.clear.framework.clr.business.secbase.config.SecBaseSaleNetEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 证券基本信息：把接口转换到 R_P_SV_SEC_BASE 的证券写入 T_P_SV_SEC_BASE，
 * 销售网点净值基础信息从 R_P_BI_SALES_NET 写入 T_P_BI_SALES_NET，并检查新增和缺失的证券。
 */
public class SecBase extends BaseClrProcess {
	/**
	 * Null until init runs; the insert methods fail without it.
	 */
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_saleNet = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(SecBaseEnum.T_P_SV_SEC_BASE, this);
		sqlbuilder_saleNet = new SqlBuilder(SecBaseSaleNetEnum.T_P_BI_SALES_NET, this);
	}

	/**
	 * 证券基本信息中还没有的证券，从接口中间表写入
	 */
	public void insertSecBaseProcess(ClearLogWraper logWraper) throws Exception {
		insertSecBase(logWraper, "SEC_BASE", "证券基本信息");
	}

	/**
	 * 分拆自定义债券：按 FB 字段映射写入证券基本信息
	 */
	public void insertFBSecBaseProcess(ClearLogWraper logWraper) throws Exception {
		insertSecBase(logWraper, "FB", "自定义债券信息");
	}

	/**
	 * fieldsId picks the field-mapping set loaded into hmReplace, so SEC_BASE and FB share one
	 * insert shape but select different source expressions.
	 */
	private void insertSecBase(ClearLogWraper logWraper, String fieldsId, String itemName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName(itemName);
		try {
			sqlbuilder.setFieldToMaps(hmReplace, fieldsId);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "A"));
			buf.append(" FROM ").append(SecBaseEnum.R_P_SV_SEC_BASE).append(" A ");
			// NOT EXISTS makes a second run add nothing, though one code repeated inside the
			// staging table is inserted once per row, since the check sees only rows present
			// before the statement.
			buf.append(" WHERE NOT EXISTS (SELECT 1 FROM ").append(SecBaseEnum.T_P_SV_SEC_BASE);
			buf.append(" B WHERE B.C_SEC_CODE = A.C_SEC_CODE) ");
			pst = conn.prepareStatement(buf.toString());
			// Binds whatever parameters the builder placed in the SQL, starting at index 1.
			sqlbuilder.setStatement(pst, 1);
			int count = pst.executeUpdate();
			// On success the builder carries only the item name, so the entry holds the row count
			// and an empty info.
			logWraper.getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(itemName);
			// Gives an E005 message such as 证券基本信息处理出错 followed by the cause's message; the
			// LogedException tells callers this failure is already logged.
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			logWraper.getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(itemName + "处理失败", ex);
		} finally {
			// Runs on both paths, so the statement is closed even when the insert or the logging
			// fails.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 销售网点净值基础信息：中间表中有而正式表中没有的记录写入正式表
	 */
	public void insertSaleNetBaseInfo() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("销售净值基础信息");
		try {
			// One column list serves the insert and both SELECTs, so MINUS compares exactly the
			// inserted columns; identical rows already in the formal table are skipped, and
			// repeats inside the staging table collapse to one.
			String fields = sqlbuilder_saleNet.buildTableField();
			buf.append(sqlbuilder_saleNet.buildInsSql());
			buf.append(" SELECT ").append(fields).append(" FROM ").append(SecBaseSaleNetEnum.R_P_BI_SALES_NET);
			buf.append(" MINUS SELECT ").append(fields).append(" FROM ").append(SecBaseSaleNetEnum.T_P_BI_SALES_NET);
			pst = conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			// Uses the model's own wrapper, so setLogWraper must have been called before; there is
			// no fallback as in warn.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("销售净值基础信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("销售净值基础信息处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 检查新增证券：接口中间表中有、证券基本信息中没有的证券记为警示，返回这些证券代码
	 */
	public String doCheckNewSecInfo() throws Exception {
		// Same NOT EXISTS test as insertSecBase, but with no date or interface filter. After that
		// insert it finds nothing, so it reports codes only when run before it.
		String sql = "SELECT A.C_SEC_CODE FROM " + SecBaseEnum.R_P_SV_SEC_BASE + " A WHERE NOT EXISTS (SELECT 1 FROM "
				+ SecBaseEnum.T_P_SV_SEC_BASE + " B WHERE B.C_SEC_CODE = A.C_SEC_CODE)";
		String codes = queryCodes(sql, false);
		if (codes.length() > 0) {
			warn("新增证券信息", "新增证券：" + codes);
		}
		return codes;
	}

	/**
	 * 检查当日交易中证券基本信息里不存在的证券，记为警示，返回这些证券代码
	 */
	public String doCheckNoExistSecInfo() throws Exception {
		// DISTINCT lists each missing code once, however many trades use it; the date and cfgCode
		// are bound by queryCodes.
		String sql = "SELECT DISTINCT A.C_SEC_CODE FROM R_D_OS_TRADE A WHERE A.D_TRADE = ? AND A.C_CFG_CODE = ? "
				+ " AND NOT EXISTS (SELECT 1 FROM " + SecBaseEnum.T_P_SV_SEC_BASE
				+ " B WHERE B.C_SEC_CODE = A.C_SEC_CODE)";
		String codes = queryCodes(sql, true);
		if (codes.length() > 0) {
			warn("缺失证券信息", "证券基本信息中不存在的证券：" + codes);
		}
		return codes;
	}

	/**
	 * Joins the first column of every row with commas, so rows A1 and B2 give A1,B2. An empty
	 * result gives an empty string, which callers read as no finding. withDate binds the model's
	 * date and cfgCode as parameters 1 and 2.
	 */
	private String queryCodes(String sql, boolean withDate) throws Exception {
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer codes = new StringBuffer();
		try {
			pst = conn.prepareStatement(sql);
			if (withDate) {
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setString(2, cfgCode);
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				codes.append(codes.length() > 0 ? "," : "").append(rs.getString(1));
			}
			return codes.toString();
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	private void warn(String itemName, String text) {
		// Without a wrapper the text goes to the running log through appendMes_Red instead of the
		// detail log.
		if (getLogWraper() == null) {
			runLog.appendMes_Red(text);
			return;
		}
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		placeHolder.setFunCodeId(FunEnum.assetclear);
		placeHolder.setAnything(text);
		loginBuilder.setBusiItemName(itemName);
		// W004's template is only ${anything}, so the logged message is exactly text; no cause is
		// passed.
		loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
		getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
	}
}
