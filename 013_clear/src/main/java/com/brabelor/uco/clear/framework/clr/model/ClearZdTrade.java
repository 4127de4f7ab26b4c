/*
 * Runs one clearing pass over the staged trades of this model's market and portfolios. It does
 * this by creating a chain of process objects, each bound to this model with setModel and then
 * init before its work method is called. lstBusiness is the shared business list: check steps
 * narrow it, and ClearTradeExecutor then runs the businesses left in it, using the mapping from
 * ClearMapForZd.xml. For Shanghai or Shenzhen exchange repo trades, rows are shuttled between
 * R_D_OS_TRADE and R_D_OS_TRADE_HG so their fees can be computed separately under a repo market
 * code, after which the rows and the market are put back. doQqjsmxClearTrade runs a shorter chain
 * with a different check and fee-field update.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.oszdjsmx.OsZdjsmx;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 清算交易模型类
 *
 */
public class ClearZdTrade extends BaseClearTradeModel
{
    /**
     * Main clearing entry point. The order matters: filtering, the business check, sequencing and
     * summing all run before parameters are built, and fees are computed before the executor runs.
     * It returns null both on the early exit and on normal completion.
     */
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        clrProcess = new OsTradeFilter();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeFilter) clrProcess).filterIvt(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
        clrProcess = new OsZdjsmx();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsZdjsmx) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();

        String[] portCodes = portCode.split(",");
        String tmptPort = portCode;
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        // Reads the CO_ZTG_ZQ control parameter for these portfolios on the clearing date, as a
        // map.
        HashMap<String, String> portParams = aoParaService.getPortParams("CO_ZTG_ZQ", portCodes, date);
        //只看第一项控制参数，为“0”时不生成 ZQZH_ZTG 业务
        Iterator iterator = portParams.entrySet().iterator();
        // Only one entry is examined, and it is the key, not the value, that is compared with "0".
        // HashMap iteration order is not defined, so with several portfolios the entry examined is
        // not tied to their order. An empty map leaves lstBusiness unchanged.
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
                    .next();
            if ("0".equals(entry.getKey())&&lstBusiness.contains("ZQZH_ZTG")) {
                lstBusiness.remove("ZQZH_ZTG");
            }
        }
        portCode = tmptPort;
        // If no business remains, a W004 warning is written to the execute-detail table log. The
        // method then returns before sequencing, fee calculation, execution or save.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            return null;
        }
        // Sequencing runs before summing, and both run before ParamBuilder.
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence();
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSum) clrProcess).doTradeSum();

        //参数构造
        try {
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // A LogedException has already been logged by the step that threw it, so it is
            // rethrown as is. Any other exception is logged as E006 under the item "参数构造" and
            // wrapped in a LogedException.
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            } else
            {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("构造参数执行失败!", ex);
            }
        }

        // A separate OsZdjsmx is bound to the updated lstBusiness to run updateGHF. No log wrapper
        // is set on this instance.
        OsZdjsmx osZdjsmx = new OsZdjsmx();
        osZdjsmx.setModel(this);
        osZdjsmx.init();
        osZdjsmx.setRunLog(runLog);
        osZdjsmx.setLstBusiness(lstBusiness);
        osZdjsmx.updateGHF();

        // Must run before the general fee calculation. When it returns true, the repo rows have
        // already been removed from R_D_OS_TRADE, so the fee processes below never see them.
        boolean isContainJysHg = isContainJYSHg();

        // 计算固定费用
        OsTradeFeeFix clrProcessFeeFix = new OsTradeFeeFix();
        clrProcessFeeFix.setModel(this);
        clrProcessFeeFix.init();
        clrProcessFeeFix.setLogWraper(this.getLogWraper());
        clrProcessFeeFix.calcFee();

        OsTradeFee clrProcessFee = new OsTradeFee();
        clrProcessFee.setModel(this);
        clrProcessFee.init();
        clrProcessFee.setLogWraper(this.getLogWraper());
        clrProcessFee.calcFee();

        // 计算统计费用
        clrProcess = new OsTradeComm(clrProcessFeeFix);
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeComm) clrProcess).calcFee();

        //交易所回购单独计算费用
        jsJysHGFEEYJ(isContainJysHg, clrProcess);

        try {
            // The executor receives the final lstBusiness and the mapping loaded for this model.
            // Failures are handled the same way as ParamBuilder failures, logged under "执行清算业务".
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            } else
            {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", ex);
            }
        }
        // Saves the results last, after the executor has run. Only runLog is set on this process.
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        ((OsTradeSave) clrProcess).save();
        return null;
    }

    /**
     * getResourceAsStream with a relative name resolves against the package of the runtime class.
     * A subclass in another package would therefore look for ClearMapForZd.xml in its own package.
     */
    public String getClearMapSource() throws Exception {
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForZd.xml"));
    }

    /**
     * 判断是否包含上海或深圳交易所的回购业务；包含时把回购交易从 R_D_OS_TRADE 移到 R_D_OS_TRADE_HG 暂存。
     *
     * @return 是否包含交易所回购
     * @throws Exception
     */
    private boolean isContainJYSHg() throws Exception {
        // The split is made only when lstBusiness holds at least one of the four repo business
        // codes and the market is XSHG or XSHE. Otherwise it returns false and no table is
        // touched.
        boolean isContainJysHg = false;

        Statement st = null;

        try {
            if((lstBusiness.contains("HGJY_ZHG")||lstBusiness.contains("HGJY_NHG")||lstBusiness.contains("HGJY_BJ_ZHG")||lstBusiness.contains("HGJY_BJ_NHG"))
                    &&(this.mkt.equals("XSHG")||this.mkt.equals("XSHE"))
                    ) {

                // This column list is used both as the insert target and as the select list, so it
                // must exist in both R_D_OS_TRADE and R_D_OS_TRADE_HG. It must also stay identical
                // to the list in jsJysHGFEEYJ.
                String fields = "ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,"
                        + "C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,"
                        + "C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,"
                        + "N_RATE,C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,"
                        + "D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,N_DC_RATE,N_JYJ,"
                        + "C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,"
                        + "C_LTLX,C_DATA_STATE,C_SETT_MODE,C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,"
                        + "C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";

                // Set before the statements run; if one of them throws, the exception propagates
                // and the flag is never returned.
                isContainJysHg = true;

                st = this.conn.createStatement();

                // The staging table is emptied first so rows from an earlier run are not copied
                // back later. Then the HGJY and HGJY_GP rows are copied in and deleted from the
                // main table, in that order, so no row is lost between the two statements.
                st.executeUpdate("delete from R_D_OS_TRADE_HG");
                //暂存回购交易
                st.executeUpdate("insert into R_D_OS_TRADE_HG  ( " + fields + " ) select " + fields
                        + " from R_D_OS_TRADE where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");

                st.executeUpdate("delete from R_D_OS_TRADE where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
            }
        } catch (Exception ex) {
            // Rethrows unchanged; the finally block closes the statement on both paths.
            throw ex;
        } finally {

            DbFun.closeStatementFinal(st);

        }
        return isContainJysHg;
    }

    /** 对交易所回购交易单独按回购市场计算费用，完成后放回其他交易并恢复市场
     * @param isContainJysHg
     * @param clrProcess
     * @throws Exception
     */
    private void jsJysHGFEEYJ(Boolean isContainJysHg, BaseClrProcess clrProcess) throws Exception {
        // Nothing to do when isContainJYSHg made no split.
        if (!isContainJysHg) {
            return;
        }

        Statement st = null;

        String mktOrg = "";

        String fields = "ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,"
                + "C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,"
                + "C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,"
                + "N_RATE,C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,"
                + "D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,N_DC_RATE,N_JYJ,"
                + "C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,"
                + "C_LTLX,C_DATA_STATE,C_SETT_MODE,C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,"
                + "C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";

        try {
            mktOrg = this.getMkt();
            st = this.conn.createStatement();

            //把暂存的回购交易放回交易表
            st.execute("insert into R_D_OS_TRADE  ( " + fields + " ) select " + fields
                    + " from R_D_OS_TRADE_HG where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");

            /** 把非回购交易放到暂存表中*/
            st.execute("insert into R_D_OS_TRADE_HG ( " + fields + " ) select " + fields
                    + " from R_D_OS_TRADE where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");

            st.execute("delete from R_D_OS_TRADE  where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");

            // Any market other than XSHG maps to SZ_HG; only XSHE can reach here. The fee
            // processes below are bound to this model and so run with the repo market code.
            this.setMkt(mkt.equals("XSHG") ? "SH_HG" : "SZ_HG");

            // 计算固定费用
            OsTradeFeeFix clrProcessFeeFix = new OsTradeFeeFix();
            clrProcessFeeFix.setModel(this);
            clrProcessFeeFix.init();
            clrProcessFeeFix.setLogWraper(this.getLogWraper());
            clrProcessFeeFix.calcFee();

            OsTradeFee clrProcessFee = new OsTradeFee();
            clrProcessFee.setModel(this);
            clrProcessFee.init();
            clrProcessFee.setLogWraper(this.getLogWraper());
            clrProcessFee.calcFee();

            // 计算统计费用
            clrProcess = new OsTradeComm(clrProcessFeeFix);
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((OsTradeComm) clrProcess).calcFee();

            // Only the non-repo rows are copied back. The repo copies still in staging are not
            // duplicated, so in the example main returns to 7 rows. Staging is then emptied.
            st.execute("insert into R_D_OS_TRADE  ( " + fields + " ) select " + fields
                    + " from R_D_OS_TRADE_HG where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");

            st.execute("delete from R_D_OS_TRADE_HG");

            // Restores the market so the executor and save steps run under the original code.
            this.setMkt(mktOrg);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(st);
        }

    }

    /**
     * Alternate entry point. It has no trade filter, no CO_ZTG_ZQ lookup, no empty-list exit and
     * no repo split. The business check runs after parameter building rather than before
     * sequencing. It returns null.
     */
    public String doQqjsmxClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;

        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence();

        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSum) clrProcess).doTradeSum();
        //参数构造
        try {
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            } else
            {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("构造参数执行失败!", ex);
            }
        }

        clrProcess = new OsZdjsmx();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsZdjsmx) clrProcess).checkQqjsmx();
        lstBusiness = clrProcess.getLstBusiness();
        // A fresh OsZdjsmx is bound to the narrowed list to run updateJSOF before the fee
        // calculations.
        OsZdjsmx cp = new OsZdjsmx();
        cp.setModel(this);
        cp.init();
        cp.setRunLog(runLog);
        cp.setLstBusiness(lstBusiness);
        cp.setLogWraper(this.getLogWraper());
        cp.updateJSOF();
        // 计算固定费用
        OsTradeFeeFix clrProcessFeeFix = new OsTradeFeeFix();
        clrProcessFeeFix.setModel(this);
        clrProcessFeeFix.init();
        clrProcessFeeFix.setLogWraper(this.getLogWraper());
        clrProcessFeeFix.calcFee();
        OsTradeFee clrProcessFee = new OsTradeFee();
        clrProcessFee.setModel(this);
        clrProcessFee.init();
        clrProcessFee.setLogWraper(this.getLogWraper());
        clrProcessFee.calcFee();
        clrProcess = new OsTradeComm(clrProcessFeeFix);
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeComm) clrProcess).calcFee();

        try {
            // Same error handling as in doClearTrade: a LogedException passes through, and any
            // other exception is logged as E006 and wrapped.
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            } else
            {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", ex);
            }
        }
        // Saving runs last, with only runLog set, as in doClearTrade.
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        // 数据落地
        clrProcess.setRunLog(runLog);
        ((OsTradeSave) clrProcess).save();

        return null;
    }
}
