/*
 * Runs the LDFKZL job on a given connection by building an LDFKZL model from the job parameters
 * and running its conversion. Only when that conversion reports rows does it get a new
 * trade-clearing service from its factory, set it up with the same parameters and connection, and
 * call doClearTrade. It always returns an empty string, and any failure propagates as an
 * exception.
 */
package com.brabelor.uco.clear.ldfkzl.execute;

import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeService;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.ldfkzl.cvt.LDFKZL;

import java.sql.Connection;
import java.util.List;

public class LdfkzlExecutor extends InfaceExecute {
	public LdfkzlExecutor(){
	}
	
	@Override
	public String execute(Connection conn) throws Exception {
		String result = "";
		LDFKZL convertModel = null;
		try
		{
			// Stays null, so the clearing service receives a null business list.
			List<String> lstBusiness = null;
			convertModel = new LDFKZL();
			convertModel.init(portCode, date, clrCode, cfgCode);
			convertModel.setDate(startDate, endDate);
			convertModel.setRunningLogId(executeId, itemId);
			convertModel.setRunLog(runLog);
			// Both steps share the caller's connection, and this method does not close it.
			convertModel.setConnection(conn);
			convertModel.setLogWraper(getLogWraper());
			int rowCount = convertModel.doConvert();
			// A zero count means the conversion found nothing to tag, so clearing is skipped.
			if(rowCount > 0){ 
				IBaseServiceFactory clearLdfkzlTradeFactory =(IBaseServiceFactory) 
						ServiceFactoryUtil.getServiceFactory(IClearLdfkzlTradeFactory.class);
				IClearLdfkzlTradeService clearLdfkzlTradeService =  (IClearLdfkzlTradeService)clearLdfkzlTradeFactory.getNewInstance();
				clearLdfkzlTradeService.init(portCode, date, clrCode, cfgCode);
				clearLdfkzlTradeService.setDate(startDate, endDate);
				clearLdfkzlTradeService.setRunningLogId(executeId, itemId);
				clearLdfkzlTradeService.setLstBusiness(lstBusiness);
				clearLdfkzlTradeService.setRunLog(runLog);
				clearLdfkzlTradeService.setMkt(mkt);
				clearLdfkzlTradeService.setConnection(conn);
				clearLdfkzlTradeService.setLogWraper(getLogWraper());
				clearLdfkzlTradeService.doClearTrade();
			}
			
		}catch (Exception  ex){
			 throw ex;
		}finally{
			 convertModel = null;
		}
		return result;
	}
	
}
