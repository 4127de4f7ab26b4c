/*
 * Builds the TA parameter data by creating a SettTAService and passing this process to its
 * buildDataToTempTable. builder always returns null, and init does nothing.
 */
package com.brabelor.uco.clear.framework.clr.model.process.parambuilder;

import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.param.settta.SettTAService;

/**
 * <p>参数构造过程</p>
 */
public class TaParamBuilder extends BaseClrProcess {

	public String builder() throws Exception {
		//托管参数行参数构造service层
		SettTAService service=new SettTAService();
		service.buildDataToTempTable(this);
		return null;
	}
	
	@Override
	public void init() throws Exception {
		
	}

}
