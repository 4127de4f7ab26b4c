package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Clearing step that deletes this business item's market quotes (data flag 'Z') for the run date
 * before they are regenerated, plus the Stock Connect quote generation below.
 */
public class MpSecMkt extends BaseClrProcess {

    /**
     * Used only by doBaseProcessForGGTHQ, which calls it without a null check, so it must be
     * assigned before that method runs.
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * 按公共参数CO_HQ_SH_SJDQFS删除上交所行情数据
     * 
     * @return
     * @throws Exception
     */
    public int deleteZsPubPara() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        AoParamService aoParam = null;
        String DeleteCfgCode = null;

        try {
            aoParam = new AoParamService();
            String dspValue = aoParam.getPubParams("CO_HQ_SH_SJDQFS", date);
            // Only these two parameter values pick a config code. Any other value leaves
            // DeleteCfgCode null, which binds as C_CFG_CODE = NULL, matches no row and deletes
            // nothing.
            if (dspValue.equals("RT_HQ_SH_FAST")) {
                DeleteCfgCode = "INFI_ZX_HQ_SH";
            } else if (dspValue.equals("RT_HQ_SH_SHOW2003")) {
                DeleteCfgCode = "INFI_ZX_HQ_SHFAST";
            }

            // Targets the index quote table T_D_MP_INDEX, not the security quote table that the
            // other delete methods clear.
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_INDEX A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            // The date is bound twice, once inside EXISTS and once on A, so the outer filter
            // limits the scan to one day even before the correlation.
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            // Parameter order follows the placeholders: the subquery date, then the config code,
            // then the outer date.
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, DeleteCfgCode);
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所行情数据");

            loginBuilder.setBusiItemName("删除上交所行情数据数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // LogedException marks the error as already written to the detail log, so callers
            // should not log it again.
            throw new LogedException("删除上交所行情数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 
     * 删除自己数据
     * 
     * @return
     * @throws Exception
     */
    public int delete() throws Exception {
        int delCount = 0;

        PreparedStatement pst = null;

        try {
            // A row is removed only if R_D_OS_MKT holds a row for the same security, date and
            // platform under this item's config code.
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            if ("INFI_ZX_HOLDDATA_QH".equalsIgnoreCase(cfgCode)) {
                buf.append(" FROM R_D_OS_MKT B ");
            } else {
                buf.append(" FROM R_D_OS_MKT B ");
            }
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券行情业务项数据");

            loginBuilder.setBusiItemName("证券行情业务项数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除证券行情业务项数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 
     * 按公共参数CO_HQ_SH_SJDQFS删除上交所重复行情数据
     * 
     * @return
     * @throws Exception
     */
    public int deleteSecPubPara() throws Exception {
        int delCount = 0;

        PreparedStatement pst = null;
        AoParamService aoParam = null;
        String DeleteCfgCode = null;

        try {
            aoParam = new AoParamService();
            String dspValue = aoParam.getPubParams("CO_HQ_SH_SJDQFS", date);

            // The same parameter mapping as deleteZsPubPara, applied here to the security quote
            // table to drop the duplicate Shanghai feed.
            if (dspValue.equals("RT_HQ_SH_FAST")) {
                DeleteCfgCode = "INFI_ZX_HQ_SH";
            } else if (dspValue.equals("RT_HQ_SH_SHOW2003")) {
                DeleteCfgCode = "INFI_ZX_HQ_SHFAST";
            }

            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, DeleteCfgCode);
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所行情重复数据");

            loginBuilder.setBusiItemName("上交所行情重复数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除上交所行情重复数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己的行情，只删除中金所和监控中心的行情
     * 
     * @return
     * @throws Exception
     */
    public int deleteForJkzx() throws Exception {
        int delCount = 0;

        PreparedStatement pst = null;

        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            // The subquery checks B's config code against this item. A's own code must also be the
            // CFFEX or monitoring-centre feed, so quotes from other sources for the same security
            // survive.
            buf.append(" AND B.C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND (A.C_CFG_CODE = 'INFI_ZX_HQ_ZJ' or A.C_CFG_CODE = 'INFI_ZX_HOLDDATA_QH') ");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("监控中心和中金所证券行情");

            loginBuilder.setBusiItemName("监控中心和中金所证券行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除监控中心和中金所证券行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己（自己的就是开发式基金行情）
     * 
     * @return
     * @throws Exception
     */
    public int deleteForJJHQ() throws Exception {
        int delCount = 0;

        PreparedStatement pst = null;
        try {
            //根据参数CO_KFSJJHQ_CH决定是否保留万得数据
            IBaseServiceFactory serviceFactory =
                (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            String paramValue = aoParaService.getPubParams("CO_KFSJJHQ_CH", date);
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM R_D_OS_MKT B ");
            // Parameter order differs from the other deletes: the config code comes first, then
            // the date twice.
            buf.append(" WHERE C_CFG_CODE = ? ");
            // Rows in R_D_OS_MKT match on either the market date or D_DATE equal to the run date.
            // The correlation A.D_MKT = B.D_MKT still requires the quote date to line up.
            buf.append(" AND (D_MKT = ? OR D_DATE = ? ) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" ) ");
            // The delete is restricted to the PLAT_CWJZ platform. There is no platform join with
            // B, so B may carry any platform.
            buf.append(" AND A.C_DATA_IDF = 'Z' and A.C_DV_PLAT='PLAT_CWJZ' ");
            //参数为0时不删除万得数据
            if ("0".endsWith(paramValue)) {
                // When the filter is appended, Wind-sourced quotes for the same securities and
                // date are kept alongside this item's quotes.
                buf.append(" AND A. C_CFG_CODE != 'INFI_ZX_WANDE'");
            }
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开发式基金行情");

            loginBuilder.setBusiItemName("开发式基金行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除开发式基金行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除自己设置的预发行行情
     * 
     * @return
     * @throws Exception
     */
    public int deleteYfxHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            // Deletes quotes of the pre-issue securities that are mapped in T_D_MP_SEC_EQU ('YFX',
            // checked, trade date within D_REG..D_EXR) and that appear in this item's T_D_OD_YFXHQ
            // rows for the run date.
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_MKT B ");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND EXISTS ");
            buf.append(" (SELECT * ");
            buf.append(" FROM T_D_OD_YFXHQ C ");
            buf.append(" JOIN T_D_MP_SEC_EQU EQU ON C.SECURITYID = EQU.C_SEC_CODE_TAG ");
            buf.append(" AND EQU.C_DATA_IDF = 'YFX' AND C.D_TRADE BETWEEN EQU.D_REG AND EQU.D_EXR  ");
            buf.append(" AND EQU.N_CHECK_STATE = 1  ");
            // Ties B to the pre-issue feed row through the mapped security code, the trade date
            // and the same config code, so only quotes produced by this feed qualify.
            buf.append(" WHERE B.D_MKT = C.D_TRADE AND B.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append(" AND B.C_CFG_CODE = C.C_CFG_CODE ");
            buf.append(" AND ? = C.D_TRADE ");
            buf.append(" AND ? = C.C_CFG_CODE) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // The first date is B.D_MKT, the second is C.D_TRADE and the third is the config code,
            // in placeholder order.
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setString(3, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("国债预发行行情");

            loginBuilder.setBusiItemName("国债预发行行情");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除国债预发行行情执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }

    /**
     * 
     * 删除后重新生成港股通行情
     *
     * @return
     * @throws Exception
     */
    public String doBaseProcessForGGTHQ() throws Exception {
        // Old quotes are removed first so the INSERT below does not duplicate rows for this date.
        // A failure there propagates before any insert.
        deleteGgtHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");
            // DISTINCT collapses identical snapshot rows coming from the same security feed.
            buf.append(" SELECT DISTINCT OD.NominalPrice AS N_PRICE_CLOSE, ");
            buf.append(" OD.D_DATE AS D_MKT, ");
            // In Oracle a substr start of 0 acts as 1, so this takes the first 8 characters of
            // TIMESTAMP.
            buf.append(" substr(TIMESTAMP,0,8) AS C_MKT_TIME, ");
            // When a split/merge equivalence (ZQSP_FCHB_GGT) maps the feed code to another
            // security, the mapped code is used. Otherwise the base security code is used.
            buf.append(" NVL(X.C_SEC_CODE,TP.C_SEC_CODE) AS C_SEC_CODE, ");
            buf.append(" 'Z' AS C_DATA_IDF, ");
            buf.append(" 0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
            buf.append(" 0 AS N_PRICE_NEW,OD.BuyPrice1 AS N_PRICE_BUY,OD.SellPrice1 AS N_PRICE_SELL, ");
            buf.append(" OD.HighPrice AS N_PRICE_HIGH,OD.LowPrice AS N_PRICE_LOW,OD.PreClosePx AS N_PRICE_OPEN, ");
            buf.append(" 0 AS N_PRICE_AVG,0 AS N_PRICE_SETT, 0 AS N_PRICE_ZRCLOSE, ");
            buf.append(" 'IN' AS C_MKT_CLS, 'PLAT_HGT' AS C_DV_PLAT,OD.C_CFG_CODE,");
            buf.append(" '' AS C_MKT_STATUS, 0 AS N_AMOUNT_TOTAL, 0 AS N_PRICE_TOTAL, ");
            // The source columns are compared as strings, so these literals must match the feed's
            // text format exactly, for example '0.000' and not '0'. A quote that fits neither
            // trading branch is classed HQZT_TPCQ.
            buf.append(" CASE WHEN ((OD.LOWPRICE != '99999.999' AND OD.TRADEPRICE != '0.000') ");
            buf.append(" OR (OD.LOWPRICE != '99999.999' AND OD.TRADEVOLUME != '0' AND OD.TOTALVALUETRADED != '0.000')) ");
            buf.append(" THEN 'HQZT_ZCJY' ");
            buf.append(" WHEN (OD.LOWPRICE != '99999.999' AND OD.TRADEVOLUME = '0' AND OD.TOTALVALUETRADED = '0.000') ");
            buf.append(" THEN 'HQZT_ZCJYWCJ' ");
            buf.append(" ELSE 'HQZT_TPCQ' ");
            buf.append(" END AS N_STATE\t");
            buf.append(" FROM T_D_OD_GGTHQ OD ");
            buf.append(" JOIN T_P_SV_SEC_BASE TP ON TRIM(OD.SECURITYID) = TP.C_SEC_MKT_CODE ");
            buf.append(" AND TP.C_MKT_CODE = ? ");
            buf.append(" LEFT JOIN (SELECT C1.C_SEC_CODE_TMP, C1.C_SEC_CODE,C3.C_SEC_MKT_CODE ");
            buf.append(" FROM T_D_MP_SEC_EQU C1 ");
            buf.append(" JOIN T_P_SV_SEC_BASE C3 ON C1.C_SEC_CODE = C3.C_SEC_CODE ");
            buf.append(" WHERE C1.C_EQU_CLS = 'SP' ");
            buf.append(" AND C1.C_DS_CODE = 'ZQSP_FCHB_GGT' ");
            buf.append(" AND C1.C_MKT_CODE = ? ");
            // The mapping applies only while the target market code has no quote of its own in
            // today's INFI_ZX_GGTHQ feed. Once it does, the row keeps the base security code.
            buf.append(" AND NOT EXISTS(SELECT '1' FROM T_D_OD_GGTHQ B WHERE B.D_TRADE = ? ");
            buf.append(" AND B.C_CFG_CODE = 'INFI_ZX_GGTHQ' AND TRIM(B.SECURITYID) = C3.C_SEC_MKT_CODE) ");
            buf.append(" ) X ");
            buf.append(" ON TP.C_SEC_CODE = X.C_SEC_CODE_TMP ");
            buf.append(" WHERE OD.D_trade = ? and OD.C_CFG_CODE = ? ");
            // Rows with a blank or zero nominal price are skipped. Only MD401 stream records are
            // taken.
            buf.append(" and nvl(trim(OD.NominalPrice), '0' ) != '0' and OD.Mdstreamid='MD401'");
            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // setStatement binds the builder's own placeholders and returns the next free index.
            // The bindings below must follow in SQL order: the market twice, the date for the NOT
            // EXISTS, the date for OD.D_trade, then the config code.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, mkt);
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setString(index++, getCfgCode());
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通行情")
                .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // Inserting nothing flags the run as a warning, but a record already marked Fail is
            // never downgraded to Warn.
            if (rowCount == 0 && getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            }
        } catch (Exception e) {

            // An already-logged error is rethrown as is, so it is not written to the error table
            // twice.
            if (e instanceof LogedException) {
                throw (LogedException) e;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通行情");

            loginBuilder.setBusiItemName(
                new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成港股通行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("港股通行情生成失败!", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        // Callers get null. The outcome is reported only through the log record and exceptions.
        return null;
    }

}
