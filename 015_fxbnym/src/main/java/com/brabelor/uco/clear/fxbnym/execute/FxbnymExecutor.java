/*
 * Runs the FX import for one item. It builds a Fxbnym model, gives it the executor's port, dates,
 * run ids, log, market and connection, and calls doConvert. When at least one row was converted,
 * it gets the trade service from its factory, sets it up the same way plus the business list, and
 * calls doClearTrade on the same connection. The market is read back from the model first, so the
 * trade step sees any change made during conversion. Exceptions from either step propagate, and
 * otherwise the method returns null.
 */
package com.brabelor.uco.clear.fxbnym.execute;

import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearFxbnymTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearFxbnymTradeService;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.fxbnym.cvt.Fxbnym;

import java.sql.Connection;
import java.util.List;

public class FxbnymExecutor extends InfaceExecute {

    public String execute(Connection conn) throws Exception {
        Fxbnym convertModel = null;
        try {

            List<String> lstBusiness = null;

            convertModel = new Fxbnym();
            convertModel.init(this.portCode, this.date, this.clrCode, this.cfgCode
            );
            convertModel.setDate(this.startDate, this.endDate);
            convertModel.setRunningLogId(this.executeId, this.itemId);
            convertModel.setRunLog(this.runLog);
            convertModel.setMkt(this.mkt);
            convertModel.setConnection(conn);
            convertModel.setLogWraper(this.getLogWraper());
            int rowCount = convertModel.doConvert();

            this.mkt = convertModel.getMkt();
            lstBusiness = convertModel.getLstBusiness();


            // A count of zero skips the trade step, and by then doConvert has marked the record
            // Warn unless it was already Fail.
            if (rowCount > 0) {
                // The factory is looked up by the trade factory interface and cast to
                // IBaseServiceFactory, which supplies the service instance through getNewInstance.
                IBaseServiceFactory clearFxbynmTradeFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IClearFxbnymTradeFactory.class);
                IClearFxbnymTradeService clearFxbynmTradeService = (IClearFxbnymTradeService) clearFxbynmTradeFactory.getNewInstance();

                clearFxbynmTradeService.init(this.portCode, this.date, this.clrCode, this.cfgCode);
                clearFxbynmTradeService.setDate(this.startDate, this.endDate);
                clearFxbynmTradeService.setRunningLogId(this.executeId, this.itemId);
                clearFxbynmTradeService.setLstBusiness(lstBusiness);
                clearFxbynmTradeService.setRunLog(this.runLog);
                clearFxbynmTradeService.setMkt(this.mkt);
                clearFxbynmTradeService.setConnection(conn);
                clearFxbynmTradeService.setLogWraper(this.getLogWraper());
                clearFxbynmTradeService.doClearTrade();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            convertModel = null;
        }
        return null;
    }
}
