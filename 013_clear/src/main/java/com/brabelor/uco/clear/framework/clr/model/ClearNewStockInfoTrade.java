/*
 * Refreshes security data without the clearing engine: SecEqu is bound to this model and its log
 * wrapper, then delete, zqlt and dmbg run in that order.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.secequ.SecEqu;

public class ClearNewStockInfoTrade extends BaseClearTradeModel{
	@Override
	public String doClearTrade() throws Exception {
		SecEqu secEqu = new SecEqu();
		secEqu.setModel(this);
		secEqu.init();
		secEqu.setLogWraper(getLogWraper());
		secEqu.delete();
		secEqu.zqlt();		
		secEqu.dmbg();
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		return null;
	}

}
