package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/*
 * This file holds one section of the TradeSett class, which handles the deletion of
 * historical trade settlement rows and related clearing steps. The rest of the class
 * is declared in other sections. Members from those sections used here:
 *
 *   public void doQsmxSzjzBusiness() throws Exception
 */
public class TradeSett extends BaseClrProcess {

    /**
     * Removes the interest rows of the three ZR income codes for the current trade date and config
     * before they are recalculated. It always returns null, and any failure is logged to the
     * execution detail log and rethrown as a LogedException.
     */
    public String deleteZRT() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            // Only rows flagged C_DATA_IDF = 'Z' for portfolios listed in R_D_CLR_PARAM are
            // removed, so rows with any other flag and other portfolios are kept. Running it again
            // on the same date deletes nothing more.
            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZRTLX','ZRZLX','ZRQLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            // Bind order must match placeholder order in the SQL: D_TRADE first, C_CFG_CODE
            // second.
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            // The statement is closed and the buffer cleared on both the success and the failure
            // path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    public String deleteGgt() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QSKX') ")
                    .append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ").append(" AND D_DATE = ? ");
            pst = conn.prepareStatement(buf.toString());
            // Unlike the ZRT and HJJYS deletes, this statement binds config code first and date
            // second, and the date is matched on D_DATE rather than D_TRADE, so rows are selected
            // by their record date.
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    public String deleteGgtQs() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QSKX') ")
                    .append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ").append(" and exists (select 1 from T_D_AC_TRADE_SETT t ")
                    .append(" where t.D_trade = ? and a.c_port_code = t.c_Port_code ").append(" and (a.D_TRADE = t.D_TRADE and a.C_DAI_CODE = ' ') AND T.C_IE_CODE = 'QSKX' ")
                    .append(" AND a.C_CFG_CODE = t.C_CFG_CODE) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            // Parameter order follows the SQL text: config code is bound first, then the date
            // compared against t.D_trade inside the EXISTS clause.
            pst.setDate(2, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    public String deleteHjjys() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            // These four income codes are cleared together for the trade date, again limited to
            // rows flagged 'Z'.
            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('QTSZ','JJYF_FY','ZJLX','QTFY') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    public String doDscEtfBusiness() throws Exception {
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        // The parameter is read per portfolio for the current business date; the keys of the
        // returned map are what the loop below tests.
        HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_MODE_ETFSGGHF_SZ", getPortCodes(), date);

        for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
            // Any entry whose key is not "0" ends the whole method at once, so entries after it in
            // the map are never processed. Key order in a HashMap is unspecified, which means that
            // with mixed keys, how many passes run before the return can vary. An empty map runs
            // nothing.
            if (!kv.getKey().equalsIgnoreCase("0")) {
                return null;
            }
            // The combination-stock transfer fee rows are deleted before the Shenzhen rebuild so
            // the rebuild does not add a second copy next to rows left from an earlier run for the
            // same date.
            deleteQsmxnew();
            // The rebuild runs once for each map entry whose key is "0", so several such entries
            // repeat both the delete and the rebuild.
            this.doQsmxSzjzBusiness();
        }

        return null;
    }

    public String deleteQsmxnew() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('JJYF_FY') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ").append(" AND C_DESC like '%组合券过户费'");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    public String deleteHjjysHYZJ() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZJLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("删除历史数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    public String deleteNfundjx() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append("DELETE FROM ").append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ")
                    .append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_IE_CODE IN ('ZJLX') ")
                    .append(" AND D_TRADE = ?  ").append(" AND C_CFG_CODE = ? ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (Exception ex) {
            // Only this delete writes the raw message to the logger before the table log, and its
            // item name has no bus prefix.
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }
}
