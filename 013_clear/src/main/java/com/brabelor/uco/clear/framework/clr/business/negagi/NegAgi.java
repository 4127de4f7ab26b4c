/*
 * Rebuilds restricted-share liquidity discount rows in T_D_MP_DISCOUNT for one business date and
 * configuration code from source rows in R_D_OS_LIQ_DIS. init must run first, since it creates the
 * SqlBuilder that both generators use for the INSERT header, the select list and its own leading
 * bind values. Each generator first calls delete, which removes that date's Z-marked rows, then
 * runs one INSERT ... SELECT and writes a success log with the inserted count. The two generators
 * differ only in where D_PUB comes from: the source column GFBDGGR, or the business date itself.
 * Failures go to the execution detail log and are rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.negagi;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.negagi.config.NegAgiEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p>Title: NegAgi.java </p>
 * <p>Description: [受限股票流动性折扣数据]</p>
 */
public class NegAgi extends BaseClrProcess {
    /**
     * Created by init for T_D_MP_DISCOUNT and null until then, so calling a generator before init
     * fails as soon as it builds its SQL.
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * <p>Description:[初始化]</p>
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(NegAgiEnum.T_D_MP_DISCOUNT, this);
    }

    /**
     * <p>Description:[中证生成受限股票流动性折扣]</p>
     */
    public String donegagiProcess() throws Exception {
        //先删除 再插入
        delete();

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        // delete runs before this try, so a delete failure carries delete's own E005 log and never
        // reaches this catch.
        try {
            // The builder supplies the INSERT header and the outer select list; the inner select
            // exposes source columns under target column names, for example GZR as D_VAL_ACCT and
            // LDXZK as N_DIS_RATE.
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null,""));
            buf.append(" FROM (");

            buf.append(" select ");
            buf.append(" GZR AS D_VAL_ACCT,");
            buf.append(" GPDM AS C_SEC_CODE,");
            buf.append(" GFBDGGR AS D_PUB,");
            buf.append(" XSQJSR AS D_END_SALE,");
            buf.append(" SYXSQ  AS N_REM_DAY,");
            buf.append(" LDXZK AS N_DIS_RATE,");
            buf.append(" C_CFG_CODE,");
            buf.append(" C_DV_PLAT");
            buf.append(" FROM R_D_OS_LIQ_DIS A ");
            // Only source rows of the current configuration code whose GZR equals the business
            // date are copied; these two placeholders are bound after the builder's own.
            buf.append(" WHERE A.C_CFG_CODE=?");
            buf.append(" AND A.GZR=?");

            buf.append(")");

            sql = buf.toString();
            this.logger.log(sql);
            pst = conn.prepareStatement(sql);
            // setStatement binds the values the builder's SQL needs and returns the index to
            // continue from; the binds that follow must keep the placeholder text order, cfgCode
            // then the date.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++,cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            // executeUpdate gives the number of inserted rows; no matching source rows is not an
            // error and is logged as a count of 0.
            int count = pst.executeUpdate();
            // A logger for this class is fetched here for the count message, apart from the
            // inherited logger that printed the SQL.
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(clrCode)
                    .append("】,产生受限股票流动性折扣数据 【").append(count).append("】条！").toString());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("生成中证受限股票流动性折扣数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception e) {
            // A LogedException is rethrown unchanged with no second error log; any other failure
            // gets an E006 entry in the detail log and is wrapped in a new LogedException that
            // keeps the cause.
            if (e instanceof LogedException) {
                throw (LogedException) e;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("中证受限股票流动性折扣数据");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("流动性折扣数据").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("生成中证受限股票流动性折扣数据失败!", e);
            }
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        // Returns null in every case; the outcome is reported through the detail log or an
        // exception.
        return null;
    }

    /**
     * <p>Description:[中债生成受限股票流动性折扣]</p>
     */
    public String doZzldxzkProcess() throws Exception {
        //先删除 再插入
        delete();

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null,""));

            buf.append(" FROM (");

            // This inner select has three placeholders in text order: the D_PUB value, the
            // configuration code and GZR; its columns match donegagiProcess apart from D_PUB.
            buf.append(" select ");
            buf.append(" GZR AS D_VAL_ACCT,");
            buf.append(" GPDM AS C_SEC_CODE,");
            buf.append(" XSQJSR AS D_END_SALE,");
            buf.append(" ? AS D_PUB,"); //D_PUB 直接取业务日期
            buf.append(" SYXSQ  AS N_REM_DAY,");
            buf.append(" LDXZK AS N_DIS_RATE,");
            buf.append(" C_CFG_CODE,");
            buf.append(" C_DV_PLAT");
            buf.append(" FROM R_D_OS_LIQ_DIS A ");
            buf.append(" WHERE A.C_CFG_CODE = ?");
            buf.append(" AND A.GZR = ?");

            buf.append(")");

            sql = buf.toString();

            pst = conn.prepareStatement(sql);
            int index = 0;
            // Binds follow that order: the business date for D_PUB, cfgCode, then the business
            // date again for GZR; swapping any two puts a value on the wrong placeholder.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++,cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("生成中债受限股票流动性折扣数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception e) {
            if (e instanceof LogedException) {
                throw (LogedException) e;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("中债受限股票流动性折扣数据");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("流动性折扣数据").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("生成中债受限股票流动性折扣数据失败!", e);
            }
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * <p>Description:[删除受限流动性折扣信息表当期存在数据]</p>
     */
    public int delete() throws Exception {
        // Returns the number of deleted rows, which is zero when the date holds nothing yet; the
        // generators ignore it.
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer();
            buf.append(" DELETE FROM T_D_MP_DISCOUNT A  ");
            buf.append(" where A.D_VAL_ACCT= ? ");
            buf.append(" and  A.C_CFG_CODE = ? ");
            // Only rows marked Z are removed, so rows with any other C_DATA_IDF for the same date
            // and configuration survive the rebuild.
            buf.append(" and A.C_DATA_IDF='Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("受限股票流动性折扣数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("受限股票流动性折扣数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除受限股票流动性折扣历史数据失败！", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
}
