/*
 * Decides which equity, notice, quote and name business items run for the inherited process date
 * by reading distinct C_CFG_CODE values from several daily tables through the inherited conn. init
 * must come before check, because check reads its table name from the SqlBuilder built there. The
 * other check methods name their tables directly. Every check method replaces the inherited
 * lstBusiness list with a new one, so when several are called on one object only the last call's
 * items remain. The first three methods log failures to the error table before rethrowing as
 * LogedException, while the last four rethrow the exception unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oschqyinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.model.process.oschqyinfo.config.ChQyInfoTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @Description: 股票权益表
 */
public class OsChQyInfo extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		// Only check uses this builder. checkGgtTzxx and the later methods query fixed table names
		// and do not need init.
		sqlbuilder = new SqlBuilder(ChQyInfoTabEnum.T_D_OD_PAR_QY_INFO, this);
	}

	/**
	 * 检查当日登记或除权的权益数据，确定待执行的业务项
	 */
	public void check() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			// The list is reset on each call and is left empty if no row matches.
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Only rows whose DJDATE text is exactly eight characters long are converted and
			// compared. Rows with a null DJDATE, or one of any other length, are excluded from
			// this half.
			buf.append(" WHERE LENGTH(NVL(DJDATE,'')) = 8 AND TO_DATE(DJDATE, 'YYYY-MM-DD') = ? ");
			// UNION merges the codes found by the DJDATE half with those whose CQDATE falls on the
			// date and drops duplicates, so a code found by both halves comes back once.
			buf.append("UNION SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			// CQDATE has no length guard, so the CQDATE of every row is passed to TO_DATE.
			buf.append(" WHERE TO_DATE(CQDATE, 'YYYY-MM-DD') = ? ");
			pst = conn.prepareStatement(buf.toString());
			// Both placeholders receive the same process date, one for each half of the UNION.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// A code of INFI_ZX_QYXX_CH adds PAR_QY_INFO directly, while INFI_ZX_QYXX_HK
				// depends on a public parameter.
				if ("INFI_ZX_QYXX_CH".equals(cfgCode)) {
					lstBusiness.add("PAR_QY_INFO");
				} else if("INFI_ZX_QYXX_HK".equals(cfgCode)){
					// A new parameter service is obtained here. Because the UNION returns each
					// code once, this lookup runs at most once per call.
					IBaseServiceFactory serviceFactory = ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
					IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
					// The public parameter CO_GG_TSSCGGTSGT for the process date picks the item:
					// "0" adds PAR_GG_QY_INFO, "1" adds PAR_GGTSGT_QY_INFO, and any other value,
					// null included, adds neither.
					String pubParams = aoParaService.getPubParams("CO_GG_TSSCGGTSGT", date);
					if("0".equals(pubParams)){
						lstBusiness.add("PAR_GG_QY_INFO");
					}else if("1".equals(pubParams)){
						lstBusiness.add("PAR_GGTSGT_QY_INFO");
					}
					
				}
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查业务项执行失败!", ex);
		} finally {
			// The statement and result set are closed on every path, while conn stays open.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 检查港股通通知信息表读入的数据
	 */
	public void checkGgtTzxx() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			// This also replaces lstBusiness, discarding the items any earlier check call on this
			// object collected.
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_TZXX_GGT ");
			// TZRQ is bound as a date and compared directly, with no to_date conversion.
			buf.append(" WHERE TZRQ = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// INFI_JC_TZXX_GGT becomes the business item TZXX_GGT; other codes are ignored.
				if ("INFI_JC_TZXX_GGT".equals(cfgCode)) {
					lstBusiness.add("TZXX_GGT");
				}
			}
		} catch (Exception ex) {
			// Unlike check, this method sets no business item name on the log builder before
			// logging the error.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查沪港通通知信息业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查沪港通通知信息业务项执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 检查深股通通知信息表读入的数据
	 */
	public void checkSgtTzxx() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_SGT_TZXX ");
			// FSRQ goes through to_date with the pattern yyyy-MM-dd before it is compared with the
			// bound date.
			buf.append(" WHERE to_date(FSRQ,'yyyy-MM-dd') = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// INFI_ZX_TZXX_SGT becomes TZXX_SGT.
				if ("INFI_ZX_TZXX_SGT".equals(cfgCode)) {
					lstBusiness.add("TZXX_SGT");
				}
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查深港通通知信息");
			loginBuilder.setBusiItemName("检查深港通当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查深港通通知信息执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 检查 T_D_OD_LTJW 表当日读入的数据
	 */
	public void checkLtjw() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_LTJW ");
			// Rows are matched on d_date, and the code INFI_ZX_FH_LTJW is kept under its own name.
			buf.append(" WHERE d_date = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				if ("INFI_ZX_FH_LTJW".equals(cfgCode)) {
					lstBusiness.add("INFI_ZX_FH_LTJW");
				}
			}
		} catch (Exception ex) {
			// The exception is rethrown as is. Unlike the first three checks, nothing is written
			// to the error table log, so the caller receives the raw exception.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	
	/**
	 * 检查 T_D_OD_FXDMZH 表当日读入的数据
	 */
	public void checkFxdmzh() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_FXDMZH ");
			buf.append(" WHERE D_DATE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// INFI_QT_FXDMZH is recorded as QT_FXDMZH, without the INFI_ prefix.
				if ("INFI_QT_FXDMZH".equals(cfgCode)) {
					lstBusiness.add("QT_FXDMZH");
				}
			}
		} catch (Exception ex) {
			// This is the same bare rethrow as in checkLtjw; the cleanup in finally still runs.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	

	/**
	 * 检查 T_D_OD_JW 表当日行情数据，存在时执行港股通/深股通行情业务项
	 */
	public void checkTsgt() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_JW ");
			// Rows are matched on fmktvaluedate instead of d_date.
			buf.append(" WHERE fmktvaluedate = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// The code INFI_ZX_QDIIHQ triggers the differently named item INFI_ZX_PBHQGGTSGT.
				if ("INFI_ZX_QDIIHQ".equals(cfgCode)) {
					lstBusiness.add("INFI_ZX_PBHQGGTSGT");
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 检查股票中文名称
	 */
	public void checkGpzwmc() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM T_D_OD_GPZWMC_DR ");
			buf.append(" WHERE d_date = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// INFI_QT_GPZWMC_INFO is kept under the same name.
				if ("INFI_QT_GPZWMC_INFO".equals(cfgCode)) {
					lstBusiness.add("INFI_QT_GPZWMC_INFO");
				}
			}
		} catch (Exception ex) {
			// The exception is rethrown without logging, as in the other later checks.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
