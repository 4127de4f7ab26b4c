/*
 * Clears new-share and new-bond (IPO) business for the trade date, either through a clearing map
 * or directly through TradeIpo. check() rebuilds the shared lstBusiness from the distinct trade
 * types stored for that date, and both entry points call it first. doClearTrade sequences and sums
 * the trades, builds parameters, runs ClearTradeExecutor over the codes with the loaded map, and
 * then saves through OsTradeSave. doWxipoClearTrade builds parameters only and hands the work to
 * TradeIpo. An empty code list logs a W004 warning instead of clearing.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearWxIpoTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeipo.TradeIpo;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ClearWxIpoTrade extends BaseClearTradeModel implements IClearWxIpoTradeService {

    public ClearWxIpoTrade() {
        super();
    }

    /**
     * Failures in parameter building and in the executor are each logged as E006 and rethrown as
     * LogedException. Failures in the other steps propagate as thrown.
     */
    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess ostTrade = null;
        // check() replaces lstBusiness with a fresh list built from the database, so any list set
        // before this call is discarded.
        check();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            ostTrade = new OsTradeSequence();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSequence) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSequence) ostTrade).gengelTradeSequence();
            ostTrade = new OsTradeSum();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSum) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSum) ostTrade).doTradeSum();

            try {
                ostTrade = new ParamBuilder();
                ostTrade.setModel(this);
                ostTrade.init();
                ((ParamBuilder) ostTrade).setLogWraper(getLogWraper());
                ((ParamBuilder) ostTrade).builder();
            } catch (Exception e) {
                if (e instanceof LogedException) {
                    throw (LogedException) e;
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("构造参数执行失败!", e);
            }

            try {

                ClearTradeExecutor exe = new ClearTradeExecutor();
                // The executor receives the codes from check(), including any XZSG_QR_WXIPO
                // substitution, together with the clearing map.
                exe.init(lstBusiness, loadClearMapFile());
                exe.setModel(this);
                ostTrade.setLogWraper(getLogWraper());
                exe.setLogWraper(getLogWraper());
                exe.execute();
            } catch (Exception e) {
                if (e instanceof LogedException) {
                    throw (LogedException) e;
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", e);
            }

            // Saving runs only after the executor finishes without error; an executor failure
            // rethrows above, so nothing is saved.
            ostTrade = new OsTradeSave();
            ostTrade.setModel(this);
            ostTrade.init();
            ostTrade.setLogWraper(getLogWraper());
            ostTrade.setRunLog(runLog);
            ((OsTradeSave) ostTrade).save();
        } else {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            // no trade data .
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // The relative resource name is resolved against this class's package, so ClearMap.xml
        // must sit beside the class.
        return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
    }

    /**
     * Builds lstBusiness from R_D_OS_TRADE. Any failure other than LogedException is logged as
     * E006 and rethrown wrapped.
     */
    public void check() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // A new list is created on each call, so codes never build up across calls.
            lstBusiness = new ArrayList<String>();
            // Only ports listed in R_D_CLR_PARAM count, and DISTINCT gives each stored trade type
            // at most once.
            buf.append("SELECT DISTINCT C_TD_TYPE FROM ").append(" R_D_OS_TRADE ").append(" WHERE D_TRADE = ? ")
                    .append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            while (rs.next()) {
                String tdType = rs.getString("C_TD_TYPE");
                // Null or empty type codes are skipped rather than added.
                if (!StringUtil.IsNullOrEmptyT(tdType)) {
                    // Example: the stored type XZSG_QR under cfgCode INFI_JY_WXIPO is added as
                    // XZSG_QR_WXIPO, while under any other cfgCode it stays XZSG_QR.
                    if (tdType.equals("XZSG_QR") && cfgCode.equals("INFI_JY_WXIPO")) {
                        lstBusiness.add("XZSG_QR_WXIPO");
                    } else {
                        lstBusiness.add(tdType);
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof LogedException) {
                throw (LogedException) e;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("业务检查");
            loginBuilder.setBusiItemName("业务检查");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("业务检查执行失败", e);
        } finally {
            // The result set, the statement and the buffer are released on both success and
            // failure; the connection is left open.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    @Override
    public String doWxipoClearTrade() throws Exception {
        // This path has no sequencing, summing, executor or save step; TradeIpo does the clearing
        // after parameters are built.
        BaseClrProcess ostTrade = null;
        check();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            ostTrade = new ParamBuilder();
            ostTrade.setModel(this);
            ostTrade.init();
            ((ParamBuilder) ostTrade).builder();
            // Start and end messages go to the run log around doXGXZ; if doXGXZ throws, the end
            // message is never written.
            runLog.appendMes("开始进行新股新债业务的清算..");
            TradeIpo ipo = new TradeIpo();
            ipo.setModel(this);
            ipo.init();
            ipo.doXGXZ();
            runLog.appendMes("新股新债业务的清算完成");
        } else {
            // An empty list gives only the W004 warning, and the method still returns null.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
        }
        return null;
    }
}
