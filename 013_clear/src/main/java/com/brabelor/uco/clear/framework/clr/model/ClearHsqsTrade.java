/*
 * Hands the whole run to one AcCash step, bound to this model and given the logs and business
 * list, which calls deleteBbhData and then doZjhbProcess.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCash;

/**
 * 
 * 强赎处理由此过程开始
 * @ClassName: ClearHsqsTrade
 * @Description:
 */
public class ClearHsqsTrade extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception {
		AcCash acCash = new AcCash();
		acCash.setModel(this);
		acCash.init();
		acCash.setRunLog(runLog);
    	acCash.setLogWraper(getLogWraper());
		acCash.setLstBusiness(lstBusiness);
		acCash.deleteBbhData();
		acCash.doZjhbProcess();
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// No executor runs in this class, so no map source is supplied.
		return  null;
	}

}
