// Stand-in for the maker's class com.brabelor.busoper.service.impl.BizControlFactor: the context of one business function run in a plan (user, function, plan, batch); after() files its records under the batch.
package com.brabelor.busoper.service.impl;

import java.util.List;

import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

public class BizControlFactor {
	private static final Logger LOG = LogManager.getLogger(BizControlFactor.class);

	private String idfCode;
	private String userCode;
	private String funCode;
	private String planCode;
	private String portCode;
	private String funRelaId;
	private boolean bPlanAutoExecute;

	public void init(String idfCode, String userCode, String funCode, String planCode, String portCode, String funRelaId) {
		this.idfCode = idfCode;
		this.userCode = userCode;
		this.funCode = funCode;
		this.planCode = planCode;
		this.portCode = portCode;
		this.funRelaId = funRelaId;
	}

	public void setbPlanAutoExecute(boolean bPlanAutoExecute) {
		this.bPlanAutoExecute = bPlanAutoExecute;
	}

	public boolean isbPlanAutoExecute() {
		return bPlanAutoExecute;
	}

	/** Files the run records under the plan, filling the user, function and plan where they are empty. */
	public void after(List<BEN_RECORD> records) {
		if (records == null) {
			return;
		}
		for (BEN_RECORD r : records) {
			if (r.getC_User_Code() == null) {
				r.setC_User_Code(userCode);
			}
			if (r.getC_Fun_Code() == null) {
				r.setC_Fun_Code(funCode);
			}
			if (r.getC_Idf_Code() == null) {
				r.setC_Idf_Code(planCode);
			}
		}
		BusiMsgPool.addRecords(planCode, records);
		LOG.info("plan " + planCode + " function " + funCode + (bPlanAutoExecute ? " (auto)" : "") + ": "
				+ records.size() + " records");
	}

	public String getIdfCode() {
		return idfCode;
	}

	public String getPortCode() {
		return portCode;
	}

	public String getFunRelaId() {
		return funRelaId;
	}
}
