/*
 * Builds outgoing reconciliation messages. A configuration row is matched by account code, file
 * serial number and file type, and is read into a root object and into the shared transPojo field:
 * source and target app and user, package password, secret key and charset. A builder chosen by
 * the trimmed file type code then fills the root with detail records. builderTransPojo marshals
 * the filled root to GBK XML, rewraps its IN content, zips it and stores it on transPojo;
 * builderFile instead returns the filled XmlFile with any error text set on it. Because transPojo
 * and paraMap are instance fields, an instance carries state from one call to the next.
 */
package com.brabelor.uco.elecreco.support.dzdz.common.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.ifa.szt.tool.para.service.IErParaService;
import dzdz.common.pojo.TransPojo;
import dzdz.common.BaoWenTool;
import com.brabelor.uco.elecreco.support.dzdz.bus.gz.GzbRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.bus.km.KmRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.bus.lr.LrRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.bus.syzqy.SyzqyRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.bus.yue.YuebRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.ZcfzRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.IBaoWenBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.IBaoWenSqlBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.builder.BaoWenSqlBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlFile;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlRoot;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class BaoWenBuilder implements IBaoWenBuilder {
	private Logger logger = LogManager.getLogger(BaoWenBuilder.class);
	private IBaoWenSqlBuilder sqlBuilder = new BaoWenSqlBuilder();
	/**
	 * Replaced whenever a builderBaoWen overload reads a configuration row, and left unchanged
	 * when no row is found, so it can still hold an earlier call's settings; setRecord and
	 * builderTransPojo read it after that lookup.
	 */
	private TransPojo transPojo = null;
	/**
	 * Callers fill this with per-account values keyed as name_accountCode; builderTransPojo copies
	 * the current account's entries to the plain keys, and the whole map then reaches the record
	 * builders as kmMap.
	 */
	public Map<String, String> paraMap = new HashMap<String, String>();

	/**
	 * Returns null when no configuration row matches. Otherwise it returns transPojo with the
	 * zipped message as its send string, even when setRecord has put an error on it because no
	 * detail records were produced.
	 */
	@Override
	public TransPojo builderTransPojo(Connection con,String fsn,String fileType,String c_ass_code,String gzCode)
			throws Exception {
		XmlInRoot root = null;
		
		// For example, with c_ass_code A1 the value under SV_BB_DZDZ_KMBW_A1 is stored as
		// SV_BB_DZDZ_KMBW; a missing suffixed key stores null, replacing any value left from an
		// earlier account.
		paraMap.put("SV_BB_DZDZ_KMBW", paraMap.get("SV_BB_DZDZ_KMBW_"+c_ass_code));
		paraMap.put("SV_JD_DWJZ_001", paraMap.get("SV_JD_DWJZ_001_"+c_ass_code));
		
		root = builderBaoWen(con,fsn, fileType, c_ass_code, paraMap);
		if (root == null) {
			return null;
		}
		// An empty result means no mapped code exists, so the original c_ass_code is written into
		// the message.
		String transferedCode = new BaoWenTool().getTransferC_Ass_CodeMap(con, c_ass_code, true);
		root.setC_ASS_CODE("".equals(transferedCode) ? c_ass_code : transferedCode);
		String result = JAXBProcessor.marshalWithReturnString2(root.getClass(), root, "GBK");
		// Only the text between the first <IN> and the first </IN> of the marshalled document is
		// kept and rewrapped with its own GBK declaration, so anything the marshaller wrote
		// outside that element is dropped.
		int beginIndex = result.indexOf("<IN>") + "<IN>".length();
		int endIndex = result.indexOf("</IN>");
		String data = result.substring(beginIndex, endIndex);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding = \"GBK\"?>");
		buffer.append("<IN>");
		buffer.append(data);
		buffer.append("</IN>");
		result = buffer.toString();
		// The compressed form, not the plain XML, is what gets stored as the send string.
		result = BaoWenTool.zip(transPojo, result);
		if (transPojo != null) {
			transPojo.setSendStr(result);
		}
		return transPojo;
	}

	/**
	 * Uses the XmlFile lookup, which expects fileType as reportType_fileType, then fills records
	 * through the two-argument setRecords. Returns null when no row matches; an unknown file type
	 * or any exception is reported as error text on the root instead of being thrown, and if the
	 * lookup itself throws, the empty XmlFile created here carries the message.
	 */
	public XmlFile builderFile(Connection con, String fsn, String fileType,
			String c_ass_code) {
		XmlFile root = new XmlFile();
		try {
			// Since root is declared as XmlFile, the XmlFile overload is the one chosen here.
			root = builderBaoWen(con, fsn, fileType, c_ass_code, root);
			if (root != null) {
				IRecordBuilder recordBuilder = getRecordBuilder(root
						.getC_FILE_TYPE());
				if (recordBuilder == null) {
					root.setC_ERR_INFO(root.getC_FILE_TYPE() + " : "
							+ "没有配置对账类型");
				} else {
					root = recordBuilder.setRecords(con, root);
				}
			}
		} catch (Exception ex) {
			root.setC_ERR_INFO(ex.getMessage());

		}
		return root;
	}

	/**
	 * Used by builderTransPojo; kmMap is handed to the record builder. Record building is skipped
	 * and null returned when no configuration row matches.
	 */
	@Override
	public XmlInRoot builderBaoWen(Connection con, String fsn, String fileType,
			String c_ass_code, Map<String, String> kmMap) throws Exception {
		XmlInRoot root = new XmlInRoot();
		root = (XmlInRoot) builderBaoWen(con, fsn, fileType, c_ass_code, root);
		if (root != null) {
			root = setRecord(con, root, kmMap);
		}
		return root;
	}

	/**
	 * Needs transPojo to be non-null: both lookup overloads assign it before mapping a root, so a
	 * non-null root always comes with a fresh transPojo. Each branch marks an error when its list
	 * is null or empty but still returns the root, so the message is built anyway; for example "
	 * 1801 " trims to 1801 and uses LrRecordBuilder.
	 */
	private XmlInRoot setRecord(Connection con, XmlInRoot root,
			Map<String, String> kmMap) {
		IRecordBuilder recordBuilder = null;
		if (root.getC_FILE_TYPE().trim().equals("1011")) {
			recordBuilder = new GzbRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			if (root.getErGzbList() == null
					|| root.getErGzbList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据或数据格式有问题");
			}
		} else if (root.getC_FILE_TYPE().trim().equals("1001")) {
			recordBuilder = new YuebRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			// The 1001 branch uses its own error text, different from the shared one of the other
			// branches.
			if (root.getErYuebList() == null
					|| root.getErYuebList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据,可能是期末余额都为零或数据格式有问题");
			}
		} else if (root.getC_FILE_TYPE().trim().equals("1031")) {
			recordBuilder = new KmRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			if (root.getErKmList() == null || root.getErKmList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据或数据格式有问题");
			}
		} else if (root.getC_FILE_TYPE().trim().equals("1701")) {
			recordBuilder = new ZcfzRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			if (root.getErZcfzList() == null
					|| root.getErZcfzList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据或数据格式有问题");
			}
		} else if (root.getC_FILE_TYPE().trim().equals("1801")) { // 1801
			recordBuilder = new LrRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			if (root.getErLrList() == null || root.getErLrList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据或数据格式有问题");
			}
		} else if (root.getC_FILE_TYPE().trim().equals("1901")) {
			recordBuilder = new SyzqyRecordBuilder();
			root = (XmlInRoot) recordBuilder.setRecords(con, root, kmMap);
			if (root.getErSyzqyList() == null
					|| root.getErSyzqyList().size() == 0) {
				transPojo
						.setErrInfo("没有生成明细数据或数据格式有问题");
			}
		} else {
			// Unknown codes get no records at all, only the error.
			transPojo.setErrInfo(root.getC_FILE_TYPE() + " : "
					+ "没有配置对账类型");
		}
		return root;
	}

	/**
	 * Same code-to-builder mapping as setRecord, used by builderFile; any other code yields null
	 * so the caller can record the error.
	 */
	private IRecordBuilder getRecordBuilder(String id) {
		IRecordBuilder recordBuilder = null;
		if (id.trim().equals("1011")) {
			recordBuilder = new GzbRecordBuilder();
		} else if (id.trim().equals("1001")) {
			recordBuilder = new YuebRecordBuilder();
		} else if (id.trim().equals("1031")) {
			recordBuilder = new KmRecordBuilder();
		} else if (id.trim().equals("1701")) {
			recordBuilder = new ZcfzRecordBuilder();
		} else if (id.trim().equals("1801")) { 
			recordBuilder = new LrRecordBuilder();
		} else if (id.trim().equals("1901")) {
			recordBuilder = new SyzqyRecordBuilder();
		}
		return recordBuilder;
	}

	/**
	 * Unlike the XmlRoot overload, this one has no fallback query and lets exceptions propagate
	 * after closing the statement and result set.
	 */
	private XmlFile builderBaoWen(Connection con, String fsn, String fileType,
			String c_ass_code, XmlFile clazz) throws Exception {
		XmlFile root = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			
			// fileType is "<reportType>_<fileType>"
			String rptType = fileType.split("_")[0];
			// Example: 02_1801 gives report type 02 and file type 1801; a value without an
			// underscore throws ArrayIndexOutOfBoundsException here.
			fileType = fileType.split("_")[1];
		
			// Report type 01 uses the four-parameter root query; any other type uses a query built
			// on a report table and also binds the report type as a fifth parameter.
			if(rptType.equalsIgnoreCase("01"))
				stat = con.prepareStatement(sqlBuilder.getRootSql());
			else{
				
				String tableName = "";
				// File types 1701 and 1801 pick their own tables; every other file type falls back
				// to T_D_ER_SYZQYBD.
				if(fileType.equalsIgnoreCase("1701"))
					tableName = "T_D_ER_ZCFZ";
				else if(fileType.equalsIgnoreCase("1801"))
					tableName = "T_D_ER_LR";
				else
					tableName = "T_D_ER_SYZQYBD";
				
				stat = con.prepareStatement(sqlBuilder.getRootSqlByReportType(tableName));
				stat.setString(5, rptType);
			}
				
			
			// The same four bindings serve both root queries, with the account code at positions 1
			// and 4.
			stat.setString(1, c_ass_code);
			stat.setString(2, fsn);
			stat.setString(3, fileType);
			stat.setString(4, c_ass_code);
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver,
					sqlBuilder);
			// Only the first row is read; further matches are ignored.
			if (rs.next()) {
				transPojo = new TransPojo();
				transPojo.setFromApp(rs.getString("C_SRC_APP_LOGO"));
				transPojo.setFromUser(rs.getString("C_TARGET_USER_LOGO"));
				IErParaService erParaService = (IErParaService) YssServiceFactory
						.getInstance().createService(IErParaService.class);
				
				transPojo.setMrInfoList(erParaService
						.queryMrInfos(rs.getString("C_PARA_CODE")));
				transPojo.setCommType(rs.getString("C_COMM_TYPE"));
				transPojo.setPkgPassword(rs.getString("C_PKG_PASSWORD"));
				transPojo.setToApp(rs.getString("C_TARGET_APP_LOGO"));
				transPojo.setToUser(rs.getString("C_TARGET_USER"));
				transPojo.setSecretKey(rs.getString("C_SECRETKEY"));
				transPojo.setSecretType(rs.getString("C_DV_SECRETTYPE"));
				transPojo.setCharSet(rs.getString("C_DV_CHARSET"));
				// The argument is used here only for its class; the row is mapped onto the object
				// ResultToPojoObject returns.
				root = (XmlFile) rsTools.ResultToPojoObject(rs,
						clazz.getClass());
				root.setC_ERR_INFO(rs.getString("C_ERR_INFO"));
			}
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}

	/**
	 * Runs the root query first with fileType unsplit and, when it finds no row, falls back to the
	 * parameter query. Any exception is logged and null returned, because root is assigned only
	 * immediately before each return.
	 */
	private XmlRoot builderBaoWen(Connection con, String fsn, String fileType,
			String c_ass_code, XmlRoot clazz) throws Exception {
		XmlRoot root = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		PreparedStatement paraStat = null;
		ResultSet paraRs = null;
		IErParaService erParaService = (IErParaService) YssServiceFactory
				.getInstance().createService(IErParaService.class);
		try {
			stat = con.prepareStatement(sqlBuilder.getRootSql());
			stat.setString(1, c_ass_code);
			stat.setString(2, fsn);
			stat.setString(3, fileType);
			stat.setString(4, c_ass_code);
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver,
					sqlBuilder);
			// A row from the root query is taken as is, without the completeness check applied to
			// fallback rows.
			if (rs.next()) {
				transPojo = new TransPojo();
				transPojo.setFromApp(rs.getString("C_SRC_APP_LOGO"));
				transPojo.setFromUser(rs.getString("C_TARGET_USER_LOGO"));
				transPojo.setMrInfoList(erParaService.queryMrInfos(rs
						.getString("C_PARA_CODE")));
				transPojo.setPkgPassword(rs.getString("C_PKG_PASSWORD"));
				transPojo.setToApp(rs.getString("C_TARGET_APP_LOGO"));
				transPojo.setToUser(rs.getString("C_TARGET_USER"));
				transPojo.setCommType(rs.getString("C_COMM_TYPE"));
				transPojo.setSecretKey(rs.getString("C_SECRETKEY"));
				transPojo.setSecretType(rs.getString("C_DV_SECRETTYPE"));
				transPojo.setCharSet(rs.getString("C_DV_CHARSET"));
				root = (XmlRoot) rsTools.ResultToPojoObject(rs,
						clazz.getClass());
				return root;
			}
			// The account code fills positions 1, 2, 3 and 6, with fsn and file type at 4 and 5.
			paraStat = con.prepareStatement(sqlBuilder.getDzParaSql());
			paraStat.setString(1, c_ass_code);
			paraStat.setString(2, c_ass_code);
			paraStat.setString(3, c_ass_code);
			paraStat.setString(4, fsn);
			paraStat.setString(5, fileType);
			paraStat.setString(6, c_ass_code);
			paraRs = paraStat.executeQuery();

			// Each row overwrites transPojo before it is checked, so when no row passes, null is
			// returned while transPojo still holds the last row's values.
			while (paraRs.next()) {
				transPojo = new TransPojo();
				transPojo.setFromApp(paraRs.getString("C_SRC_APP_LOGO"));
				transPojo.setFromUser(paraRs.getString("C_TARGET_USER_LOGO"));
				transPojo.setMrInfoList(erParaService.queryMrInfos(paraRs
						.getString("C_PARA_CODE")));
				transPojo.setPkgPassword(paraRs.getString("C_PKG_PASSWORD"));
				transPojo.setToApp(paraRs.getString("C_TARGET_APP_LOGO"));
				transPojo.setToUser(paraRs.getString("C_TARGET_USER"));
				transPojo.setCommType(paraRs.getString("C_COMM_TYPE"));
				transPojo.setSecretKey(paraRs.getString("C_SECRETKEY"));
				transPojo.setSecretType(paraRs.getString("C_DV_SECRETTYPE"));
				transPojo.setCharSet(paraRs.getString("C_DV_CHARSET"));
				// the first row with all required parameters filled is used
				if (!check(paraRs)) {
					root = (XmlRoot) rsTools
							.ResultToPojoObject(paraRs, clazz.getClass());
					return root;
				}
			}

			return root;
		} catch (Exception e) {
			logger.log("获取电子对账参数出错", e);
			return root;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
			DbFun.closeResultSetFinal(paraRs);
			DbFun.closeStatementFinal(paraStat);
		}

	}

	// returns true when any required parameter column is empty
	private boolean check(ResultSet paraRs) throws SQLException {
		// Only these seven columns are checked; secret key, secret type and charset may be empty
		// on an accepted row.
		if (!StringUtil.IsNullOrEmptyT(paraRs.getString("C_SRC_APP_LOGO"))
				&& !StringUtil.IsNullOrEmptyT(paraRs
						.getString("C_TARGET_USER_LOGO"))
				&& !StringUtil.IsNullOrEmptyT(paraRs.getString("C_PARA_CODE"))
				&& !StringUtil.IsNullOrEmptyT(paraRs
						.getString("C_PKG_PASSWORD"))
				&& !StringUtil.IsNullOrEmptyT(paraRs
						.getString("C_TARGET_APP_LOGO"))
				&& !StringUtil.IsNullOrEmptyT(paraRs.getString("C_TARGET_USER"))
				&& !StringUtil.IsNullOrEmptyT(paraRs.getString("C_COMM_TYPE"))) {
			return false;
		} else
			return true;
	}

}
