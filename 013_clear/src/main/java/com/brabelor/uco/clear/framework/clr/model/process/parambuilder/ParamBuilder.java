/*
 * Builds six kinds of parameter data in a fixed sequence: fee, commission, settlement days,
 * capital gains, risk trade, then investment class. Each step creates a new service and passes
 * this process object to its buildDataToTempTable, so every service works from the context held by
 * the BaseClrProcess base. Nothing is caught, so an exception from any step stops the steps after
 * it. builder always returns null, and init does nothing.
 */
package com.brabelor.uco.clear.framework.clr.model.process.parambuilder;

import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.param.comm.CommService;
import com.brabelor.uco.clear.framework.param.fee.FeeService;
import com.brabelor.uco.clear.framework.param.investCls.SettInvestClsService;
import com.brabelor.uco.clear.framework.param.settca.SettCaService;
import com.brabelor.uco.clear.framework.param.settdays.SettDaysService;
import com.brabelor.uco.clear.framework.param.settrisk.SettRiskService;

/**
 * <p>参数构造过程</p>
 * 定义所有参数的构造方法
 */
public class ParamBuilder extends BaseClrProcess {

	public String builder() throws Exception {
		//构造费用参数
		FeeService feeService=new FeeService();//费用参数数据层
		feeService.buildDataToTempTable(this);
		//构造佣金参数
		CommService commService=new CommService();//佣金参数数据层
		commService.buildDataToTempTable(this);
		//构造清算参数
		SettDaysService settDayService=new SettDaysService();//清算参数数据层
		settDayService.buildDataToTempTable(this);
		//构造资本利得参数
		SettCaService settCaService=new SettCaService();//资本利得参数数据层
		settCaService.buildDataToTempTable(this);
		//资本风险交易参数
		SettRiskService settRiskService=new SettRiskService();//风险交易参数数据层
		settRiskService.buildDataToTempTable(this);
		//投资类别
		SettInvestClsService settInvestClsService=new SettInvestClsService();//投资类别数据层
		settInvestClsService.buildDataToTempTable(this);
		// The null return carries no status, so a caller can only tell that the sequence succeeded
		// because no exception was thrown.
		return null;
	}
	
	@Override
	public void init() throws Exception {
		
	}

}
