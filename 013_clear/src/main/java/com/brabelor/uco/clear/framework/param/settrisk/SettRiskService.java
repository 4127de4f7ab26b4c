/*
 * On each call, builds a SettRiskBuilderAdmin for the given model and lets it stage that model's
 * risk settlement parameters.
 */
package com.brabelor.uco.clear.framework.param.settrisk;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

/**
 * 风险交易参数数据层：把当前模型的风险结算参数写入临时表 R_P_CO_SETT_RISK
 */
public class SettRiskService {

	public void buildDataToTempTable(BaseModel model) throws Exception {
		SettRiskBuilderAdmin builder = new SettRiskBuilderAdmin(model);
		builder.buildDataToTempTable();
	}
}
