/*
 * Converts the non-standard quote interface data by driving a configured conversion executor. It
 * resolves the market code, binds itself to a fresh executor instance, loads the ConvertMap.xml
 * mapping and runs the XYFBHQ step. It then returns the processed row count to the caller.
 */
package com.brabelor.uco.clear.fbhq.cvt;

import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.common.CvtBusAssistant;
import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorService;
import com.brabelor.uco.clear.fbhq.activator.FbhqActivator;
import com.brabelor.uco.clear.fbhq.cvt.config.FbhqEnum;

import executlog.LogInfoBuilder;

/**
 * 非标行情转化
 *
 */
public class Fbhq extends BaseConvertModel {
	@Override
	public int doConvert() throws Exception{
		IBaseServiceFactory cvtFactory =(ICvtCfgExecutorFactory)BundleServiceUtil.getService(
				ICvtCfgExecutorFactory.class, FbhqActivator.class);  
		// 获取市场代码
		CvtBusAssistant assist = new CvtBusAssistant(ruleLoader);
		mkt = assist.getMkt_SH("SZ");
		ICvtCfgExecutorService executor = (ICvtCfgExecutorService) cvtFactory.getNewInstance();
		executor.setCvtCfgExecutor(this);
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		executor.loadCvtMapping(getClearMapPath());
		loginBuilder.setBusiItemName("非标行情打标识");
		executor.executor("XYFBHQ" ,getLogWraper() ,loginBuilder); 
		// FbhqExecutor runs the clearing service only when this count is above zero.
		return executor.getRowCount();
	}
	
	/**
	 * Locates ConvertMap.xml through getSource, with FbhqEnum as the anchoring class.
	 */
	private String getClearMapPath() throws Exception {
		return getSource(FbhqEnum.class, "ConvertMap.xml");
	} 
}
