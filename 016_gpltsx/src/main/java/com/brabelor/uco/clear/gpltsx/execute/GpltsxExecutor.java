/*
 * Runs one restricted-circulation clearing item over the given connection. A GPLTSX model is
 * initialised with this executor's parameters and converts the messages. Only when it reports rows
 * is the clearing-trade service configured with the same parameters, plus the business list and
 * market, and invoked. The run log then ends with a success message, an appended detail line, or a
 * no-data warning.
 */
package com.brabelor.uco.clear.gpltsx.execute;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeService;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.gpltsx.cvt.GPLTSX;

import java.sql.Connection;
import java.util.List;

/**
 * 股份流通受限业务执行类
 * 
 *
 */
public class GpltsxExecutor extends InfaceExecute {

	@Override
	public String execute(Connection conn) throws Exception {
		GPLTSX convertModel = null;
		//1.定义返回结构体
		String result = "";
		
		int rowCount = 0;
		
		List<String> lstBusiness = null;
		try {
			setConnection(conn);
			//2. 根据解析规则得到结果
			//2.1 报文解析启动
			convertModel = new GPLTSX();
			// All setters must run before doConvert, which uses the connection, dates, run log and
			// log wrapper.
			convertModel.init(portCode, date, clrCode, cfgCode);
			convertModel.setDate(startDate, endDate);
			convertModel.setRunningLogId(executeId, itemId);
			convertModel.setRunLog(runLog);
			convertModel.setConnection(conn);
			convertModel.setModel(this);
			convertModel.setLogWraper(this.getLogWraper());
			//3.1 报文解析
			rowCount = convertModel.doConvert();
			// The business list is read even when no rows were found, but it is only passed on
			// when clearing runs.
			lstBusiness = convertModel.getLstBusiness();
			if(rowCount > 0) {//有数据才进行清算否则不进行
				//3.2.1获取组合平台清算业务的服务工厂service
				IBaseServiceFactory clearOsTradeFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IClearOsTradeFactory.class);
				//3.2.2获取清算清算业务的service
				IClearOsTradeService clearOsTradeService = (IClearOsTradeService) clearOsTradeFactory.getNewInstance();
				//3.2.3设置清算业务的执行参数
				clearOsTradeService.init(portCode, date, clrCode, cfgCode);
				clearOsTradeService.setDate(startDate, endDate);
				clearOsTradeService.setRunningLogId(executeId, itemId);
				clearOsTradeService.setLstBusiness(lstBusiness);
				clearOsTradeService.setRunLog(runLog);
				clearOsTradeService.setMkt(mkt);
				clearOsTradeService.setConnection(conn);
				clearOsTradeService.setLogWraper(this.getLogWraper());
				//3.2.4进行清算
				clearOsTradeService.doClearTrade();
			
				// GPLTSX leaves the status as Doing on success. If clearing changed it, the log is
				// ended here with the count; otherwise the count is only appended as detail.
				if(!runLog.getRecord().getC_Doing_Type().equals(BEN_RECORD.DoingType.Doing)){
					runLog.getRecord().EndLog_Success("流通受限业务成功，条数：" + rowCount);
				} else {
					runLog.getRecord().appendDetailMes("流通受限业务成功，条数：" + rowCount);
				}
			}else{
				// Reached when doConvert returns 0, which has already set this same warning, so
				// the outcome is unchanged.
				runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				runLog.getRecord().setC_Mes_Text("无清算数据");
			}
		} finally {
			//资源清理
			convertModel = null;
		}
		//返回
		return result;
	}

}
