/*
 * Hands the whole run to BloomberCheck, which gets this model and is initialised before its check
 * process runs; no clearing executor or clearing map is used.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.clr.model.service.IClearBloomberService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.bloomber.BloomberCheck;

public class ClearBloomber extends BaseClearTradeModel implements IClearBloomberService
{

    /**
     * 执行彭博数据检查
     */
    public String doClearTrade() throws Exception
    {
		BloomberCheck bloomberCheck = new BloomberCheck();
		bloomberCheck.setModel(this);
		bloomberCheck.init();
		bloomberCheck.doBloomberCheckProcess();
		return null;
    }

	@Override
	public String getClearMapSource() throws Exception
	{
		// Returning null is harmless here, because doClearTrade never loads a clearing map.
		return null;
	}
}
