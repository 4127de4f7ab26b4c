/*
 * Reads the settlement-detail table R_D_OS_TRADE for the process date and config code to decide
 * which business items run, and zeroes selected fees in it. check and checkQqjsmx each replace the
 * inherited lstBusiness, while checkHbfx only answers whether a qualifying row exists in
 * R_D_OD_ZDJSMX. updateJSOF zeroes the handling fee for ports whose portfolio parameter is 0, and
 * updateGHF zeroes the transfer fee for two business types. No state is kept here beyond what
 * BaseClrProcess supplies: connection, date, cfgCode and ports.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszdjsmx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class OsZdjsmx extends BaseClrProcess {

    /**
     * Nothing to set up: every query here names its tables directly, so no SqlBuilder is needed.
     */
    @Override
    public void init() throws Exception {
    }

    public void check() throws Exception {

        // One buffer serves both queries; it is emptied with setLength(0) before the repo query is
        // built.
        final StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        ResultSet rs = null;
        ResultSet rs1 = null;

        try {
			this.lstBusiness = new ArrayList<String>();

            // 判断 除回购之外的业务类型
            buf.append(" SELECT DISTINCT C_DT_TYPE FROM ");
            buf.append(" R_D_OS_TRADE A");
            // The two CASE filters switch the date column by type: ZQJY_HS rows match on D_DATE,
            // all others on D_TRADE, each against the process date; a ZQJY_HS row with null
            // D_TRADE drops out because null equals null is not true in SQL.
            buf.append(" WHERE   D_trade = CASE WHEN  A.C_DT_TYPE = 'ZQJY_HS' THEN  D_trade  ELSE ? END ");
            buf.append(" AND D_DATE  = CASE WHEN  A.C_DT_TYPE = 'ZQJY_HS' THEN ?  ELSE  D_DATE  END ");

            buf.append(" AND C_CFG_CODE = ? ");
            // Ports come from the array getPortArray() returns, unnested with TABLE() so the IN
            // list can take any number of codes.
            buf.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
            // Repo types are left out here and handled by the second query, which also reads
            // C_BUSI_TYPE.
            buf.append(" AND C_DT_TYPE NOT IN ('HGJY_ZHG','HGJY_NHG')  ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setDate(2, DbFun.sqlDate(date));

            pst.setString(3, this.cfgCode);
            pst.setArray(4, this.getPortArray());

            rs = pst.executeQuery();

            while (rs.next()) {

                if (!rs.getString("C_DT_TYPE").equals(" ")) {
                    this.lstBusiness.add(rs.getString("C_DT_TYPE"));
                }
            }
			
			// 判断 回购
            buf.setLength(0);
            buf.append(" SELECT DISTINCT C_DT_TYPE, C_BUSI_TYPE FROM ");
            buf.append(" R_D_OS_TRADE A");
            buf.append(" WHERE D_TRADE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
            buf.append(" AND C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG')  ");
			
            // The first cursor is closed before the second statement opens, so both are not held
            // open at once.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);

            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(1, DbFun.sqlDate(date));
            pst1.setString(2, this.cfgCode);
            pst1.setArray(3, this.getPortArray());

            rs1 = pst1.executeQuery();
            while (rs1.next()) {

                // Only under INFI_JY_JSMX do repo rows with business type HGJY_BJ get their own
                // item names; since DISTINCT covers two columns, a type seen with two other
                // business types, say HGJY_ZHG with A and B, is added twice.
                if (cfgCode.equals("INFI_JY_JSMX") && "HGJY_ZHG".equals(rs1.getString("C_DT_TYPE")) && "HGJY_BJ".equals(rs1.getString("C_BUSI_TYPE"))) {
                    lstBusiness.add("HGJY_BJ_ZHG");
                } else if (cfgCode.equals("INFI_JY_JSMX") && "HGJY_NHG".equals(rs1.getString("C_DT_TYPE")) && "HGJY_BJ".equals(rs1.getString("C_BUSI_TYPE"))) {
                    lstBusiness.add("HGJY_BJ_NHG");
                } else {
                    if (!rs1.getString("C_DT_TYPE").equals(" ")) {
                        lstBusiness.add(rs1.getString("C_DT_TYPE"));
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
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst, pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * 当日是否存在 ywlx 为 353 且 jg2 不为 0 的明细
     */
    public boolean checkHbfx() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        boolean isHbfx = false;

        try {
            buf = new StringBuffer();
            buf.append("SELECT 1 FROM R_D_OD_ZDJSMX A ");
            buf.append(" WHERE  ");
            // The row's date comes from JSRQ when it has the eight-digit shape, since ywlx is 353
            // for every row passing the filter below; otherwise from QSRQ, otherwise 1900-01-01,
            // so rows with neither date in that shape will not match a later process date.
            buf.append(" (CASE WHEN a.ywlx ='353' and regexp_like(a.jSRQ,'\\d{4}[0-1][0-9][0-3]\\d') THEN TO_DATE (a.jSRQ, 'yyyy-mm-dd') ");
            buf.append(" when regexp_like(a.QSRQ,'\\d{4}[0-1][0-9][0-3]\\d') then TO_DATE (a.QSRQ, 'yyyy-mm-dd') else date'1900-01-01' END) = ?  AND C_CFG_CODE = ? ");
            buf.append(" AND a.ywlx = '353' and a.jg2 != 0 ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);

            rs = pst.executeQuery();
            // One row is enough to answer yes, so only the first is read.
            if (rs.next()) {
                isHbfx = true;
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return isHbfx;
    }
	
	/**
     * 期权结算明细业务项校验：取当日当前配置下非空的业务类型
     */
	public void checkQqjsmx() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The list is rebuilt on each call, replacing any earlier check result.
			lstBusiness = new ArrayList<String>();

			buf = new StringBuffer();
			buf.append(" SELECT DISTINCT C_DT_TYPE FROM R_D_OS_TRADE ");
			buf.append(" WHERE D_TRADE = ? AND C_CFG_CODE = ? ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setString(2, this.cfgCode);
			rs = pst.executeQuery();

			while (rs.next()) {
				String dtType = rs.getString("C_DT_TYPE");
				// Unlike check, there is no port filter or repo split; types that
				// StringUtil.IsNullOrEmptyT flags are skipped.
				if (!StringUtil.IsNullOrEmptyT(dtType)) {
					lstBusiness.add(dtType);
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
     * Zeroes N_JSOF for the process date and config code, but only in ports whose CO_M1_SJSGGQQFY
     * parameter is 0.
     */
    public void updateJSOF() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParamService = (IAoParamService) serviceFactory.getNewInstance();
            // The map is keyed by parameter value and holds a port-code string per value; only the
            // entry for "0" is used.
            HashMap<String, String> hmReadMode = aoParamService.getPortParams("CO_M1_SJSGGQQFY", this.getPortCodes(), this.date);
            // 参数值为0的组合，经手费置0
            if (hmReadMode != null && hmReadMode.containsKey("0")) {
                // Reached only when the map exists and has a "0" entry; otherwise nothing is
                // updated.
                String tempPort = hmReadMode.get("0");

                buf.append(" update R_D_OS_TRADE set N_JSOF = 0 ");
                buf.append(" where C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
                buf.append(" AND D_TRADE = ? ");
                buf.append(" AND C_CFG_CODE = ? ");

                pst = conn.prepareStatement(buf.toString());
                // The port string is turned into an array and unnested with TABLE(), the same
                // filter shape check uses.
                pst.setArray(1, super.getPortArray(tempPort));
                pst.setDate(2, YssFun.toSqlDate(this.date));
                pst.setString(3, this.cfgCode);
                pst.executeUpdate();
            }
        } catch (Exception e) {
            // Failures are logged to the execute-detail error log and rethrown as a
            // LogedException.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新临时表经手费数据");
            loginBuilder.setBusiItemName("中登期权交易结算明细数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新临时表经手费数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * 将当日 CNSS_SG、CNSS_SH 业务的过户费置 0
     */
    public void updateGHF() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" UPDATE R_D_OS_TRADE SET N_GHF = 0 ");
            // Ports here are whatever R_D_CLR_PARAM holds rather than this process's port array.
            buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, YssFun.toSqlDate(this.date));
            pst.setString(2, this.cfgCode);
            pst.executeUpdate();
        } catch (Exception e) {
            // Errors pass up unchanged, without the logging updateJSOF does.
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

}
