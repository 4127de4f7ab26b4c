/*
 * Checks which interface configurations have data for the process date and fills the inherited
 * lstBusiness list with C_CFG_CODE values or fixed codes. Each check method builds one SQL query
 * in a StringBuffer, binds the inherited date through DbFun.sqlDate and runs it on the inherited
 * conn. Every check method first replaces lstBusiness with a new list, so only the last one called
 * decides its contents. check and checkSzjz record failures as an E006 error entry and wrap them
 * in LogedException, while checkZxgtfy and checkSzjzywqs rethrow the original exception; finally
 * blocks release the result set and statement but leave conn open.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszqtinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @Title: OsZqtInfo
 * @Package com.brabelor.uco.clear.framework.clr.model.process.oszqtinfo
 * @ClassName: OsZqtInfo
 * @Description: 证券通信息采集提供
 */
public class OsZqtInfo extends BaseClrProcess {
    @Override
    public void init() throws Exception {
    }

    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList();
            buf = new StringBuffer();
            buf.append(" SELECT a.C_CFG_CODE FROM ");
            //证券通数据表
            buf.append(" T_D_OD_ZQTTA A ");
            // Subquery C pairs each port with a lookup code: ports not excluded by the NOT IN test
            // map to their C_ASS_CODE with a blank class code, and each V_P_AA_PORT_CLS_SUB row
            // maps a port to its class code; UNION also drops duplicate pairs.
            buf.append(" JOIN (select C.* from (select C_PORT_CODE, C_ASS_CODE  as C_PORT_CODE_L, ' ' AS C_PORT_CLS_CODE ");
            buf.append(" from T_P_AB_PORT where C_PORT_CODE not in (select C_PORT_CLS_CODE from V_P_AA_PORT_CLS_SUB ");
            buf.append(" where C_PORT_CLS_CODE = C_PORT_CODE) UNION select C_PORT_CODE, C_PORT_CLS_CODE AS C_PORT_CODE_L, ");
            // Only ports listed in R_D_CLR_PARAM are kept, and ZQTTA rows match on JJDM against
            // the lookup code rather than the port code itself.
            buf.append(" C_PORT_CLS_CODE from V_P_AA_PORT_CLS_SUB)C where C.C_PORT_CODE in(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) B ON A.JJDM = B.C_PORT_CODE_L ");
            buf.append(" WHERE RQ = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            // Only the first row is read, so lstBusiness ends with at most one code even when
            // several rows match; no rows leaves it empty.
            if (rs.next()) {
                this.lstBusiness.add(rs.getString("C_CFG_CODE"));
            }
        } catch (Exception ex) {
            // The failure becomes an asset-clear E006 error-table entry before being wrapped, so
            // callers get a LogedException carrying the original cause.
            executlog.LogInfoBuilder loginBuilder = new LogInfoBuilder();
            executlog.InfoPlaceHolder placeholder = new InfoPlaceHolder();
            placeholder.setFunCodeId(FunEnum.assetclear);
            placeholder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeholder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    //按接口配置编码选择数据表，查询当前日期的数据：
    //INFI_ZX_SJSZJNEW：T_D_OD_SJSZJNEW，条件为 ZJJZRQ 为当前日期或为空
    //INFI_JC_MRYJBCTQ：T_D_OD_FAACHVMT，条件为 QRRQ 为当前日期
    //INFI_ZX_SJSZJ：T_D_OD_SZJZ_DATA，条件为 D_TRADE 为当前日期
    //其他：T_D_OD_SJSZJ，条件为 ZJJZRQ 为当前日期
    public void checkSzjz() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList();
            buf = new StringBuffer();
            buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
            // A null cfgCode throws NullPointerException here, which the catch logs and wraps.
            // Example: INFI_ZX_SJSZJ yields SELECT DISTINCT C_CFG_CODE FROM T_D_OD_SZJZ_DATA WHERE
            // D_TRADE = ?.
            if (cfgCode.equals("INFI_ZX_SJSZJNEW")){
                buf.append("T_D_OD_SJSZJNEW");
            // ZJJZRQ is parsed from YYYY-MM-DD text before comparing, and rows whose ZJJZRQ is a
            // single space match on every date.
            buf.append(" WHERE TO_DATE(ZJJZRQ,'YYYY-MM-DD') = ?  or ZJJZRQ = ' ' ");
            } else if (cfgCode.equals("INFI_JC_MRYJBCTQ")){
                buf.append("T_D_OD_FAACHVMT");
                buf.append(" WHERE QRRQ = ? ");
            } else if(cfgCode.equals("INFI_ZX_SJSZJ")) {
                buf.append("T_D_OD_SZJZ_DATA");
                buf.append(" WHERE D_TRADE = ? ");
            } else {
                buf.append("T_D_OD_SJSZJ");
                buf.append(" WHERE ZJJZRQ = ? ");
            }
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            // Unlike check, every row is read; DISTINCT keeps each code once.
            while (rs.next()) {
                this.lstBusiness.add(rs.getString("C_CFG_CODE"));
            }
        } catch (Exception ex) {
            executlog.LogInfoBuilder loginBuilder = new LogInfoBuilder();
            executlog.InfoPlaceHolder placeholder = new InfoPlaceHolder();
            placeholder.setFunCodeId(FunEnum.assetclear);
            placeholder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeholder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Adds the fixed code INFI_QT_ZXGTFY when any fee row for the date belongs to a port that is
     * checked, open on that date and set up for clearing; the selected C_CFG_CODE is never read.
     */
    public void checkZxgtfy() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList();
            buf = new StringBuffer();
            //只要检查有无业务
            buf.append(" SELECT A.C_CFG_CODE ");
            //交易费用数据表
            buf.append(" FROM T_D_OD_ZXGTFY A ");
            //只要有一条数据存在就行
            buf.append(" WHERE EXISTS (SELECT '1' FROM T_P_AB_PORT B ");
            buf.append(" WHERE B.C_PORT_CODE=A.C_GLR_ZTH ");
            buf.append(" AND B.N_CHECK_STATE ='1' ");
            // BETWEEN is inclusive, so a port built or closed exactly on the process date still
            // qualifies.
            buf.append(" AND (? BETWEEN B.D_BUILD AND B.D_CLOSE) ");
            buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
            buf.append(" AND A.D_YWRQ=? ");
            pst = conn.prepareStatement(buf.toString());
            // Both placeholders take the same date: the first bounds the port lifetime, the second
            // is the business date D_YWRQ.
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setDate(2, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            // Written only after the query has run, so a failing query leaves no start message.
            runLog.appendMes("开始检查日期为:"+ YssFun.formatDate(this.date)+"的业务");
            if (rs.next()) {
                this.lstBusiness.add("INFI_QT_ZXGTFY");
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
     * Adds the fixed code INFI_ZX_SZJZYWQS when T_D_OD_AC_TRADE_SETT has any row on the date with
     * the listed IE_CODE and FEE_CODE values; SELECT * serves only as an existence test.
     */
    public void checkSzjzywqs() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList();
            buf = new StringBuffer();
            buf.append(" SELECT * FROM ");
            buf.append(" T_D_OD_AC_TRADE_SETT ");
            buf.append(" WHERE ");
            buf.append(" TRADE = ? ");
            buf.append(" AND IE_CODE in ('QTFY','JYFY') ");
            buf.append(" AND FEE_CODE in ('ZQL_YHSXF','ZQL_JYSXF_SQS') ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeholder = new InfoPlaceHolder();
            placeholder.setFunCodeId(FunEnum.assetclear);
            String strFlag = "开始检查日期为:"+ YssFun.formatDate(this.date)+"的业务";
            placeholder.setAnything(strFlag);
            loginBuilder.setBusiItemName("业务数检查:");
            // count is 0 or 1: one matching row or a hundred both give 1, and the success entry is
            // written with 0 when nothing matches.
            int count = 0;
            if (rs.next()) {
                this.lstBusiness.add("INFI_ZX_SZJZYWQS");
                count = count+1;
            }
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
