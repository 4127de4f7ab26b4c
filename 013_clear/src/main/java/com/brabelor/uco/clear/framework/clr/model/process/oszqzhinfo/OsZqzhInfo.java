/*
 * Collects every distinct C_CFG_CODE in T_D_OD_ZQZH_DATA for the process date into the inherited
 * lstBusiness list, which check replaces with a new list on each call. The query binds the
 * inherited date and runs on the inherited conn; failures are recorded as an asset-clear E006
 * error-table entry and rethrown as LogedException with the original cause. The result set,
 * statement and buffer are released in finally, while conn stays open.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszqzhinfo;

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
 * @Title: OsZqzhInfo
 * @Package com.brabelor.uco.clear.framework.clr.model.process.oszqzhinfo
 * @ClassName: OsZqzhInfo
 * @Description: 证券账户开户申请、证券账户冻结申请、证券账户非冻结申请、
 * 证券账户挂失申请、证券避险账户申请、证券账户创建
 */
public class OsZqzhInfo extends BaseClrProcess {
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
            buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
            buf.append("T_D_OD_ZQZH_DATA");
            // Only ZHRQ is filtered, so codes from every port are returned; an empty result leaves
            // lstBusiness empty.
            buf.append(" WHERE ZHRQ = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            // portCode and cfgCode appear only in this run-log message, which is written after the
            // query has succeeded and before rows are read.
            runLog.appendMes("开始检查组合为:"+portCode+",接口为:"+cfgCode+",日期为:"+ YssFun.formatDate(this.date)+"的业务");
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
}
