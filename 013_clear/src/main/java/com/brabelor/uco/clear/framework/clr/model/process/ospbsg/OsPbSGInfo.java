/*
 * Works out the business items for one clearing step from a single table. init binds a SqlBuilder
 * to PbSGEnum.T_D_OD_SG_PB, and check must run after it. check reads the distinct configuration
 * codes stored for the process date and records PB_SG when the expected code appears. Any failure
 * is written to the execution error log and rethrown.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbsg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ospbsg.config.PbSGEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsPbSGInfo extends BaseClrProcess {
    /**
     * 设置Sql构建者
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * 初始化
     * @throws Exception
     */
    @Override
    public void init() throws Exception {
        // check takes its table name from this builder, so if check runs before init, the null
        // builder fails inside the try and goes through the error path.
        sqlbuilder = new SqlBuilder(PbSGEnum.T_D_OD_SG_PB,this);
    }

    /**
     * 清算资产业务类型
     * 检查涉及业务类型，因为不是所有的数源都会对应所有业务
     * @throws Exception
     */
    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // The list is replaced on every call, so items from an earlier run do not carry over.
            lstBusiness = new ArrayList<String>();
            buf = new StringBuffer();
            buf.append("SELECT DISTINCT C_CFG_CODE FROM ").append(sqlbuilder.getTabName());
            // Both parameters get the same process date, so a row matches when either its ex-right
            // date or its D_Date equals it.
            buf.append(" WHERE FExRightDate = ? or D_Date = ?");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setDate(2, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            while (rs.next()) {
                String cfgCode = rs.getString("C_CFG_CODE");
                if ("INFI_ZX_SG_PB".equals(cfgCode)) {
                    // Other codes add nothing, so no matching row leaves the list empty, and
                    // DISTINCT keeps PB_SG from being added twice.
                    lstBusiness.add("PB_SG");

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
            // The failure goes to the error table log as E006 first, then is rethrown with the
            // original cause attached.
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }
    }
}
