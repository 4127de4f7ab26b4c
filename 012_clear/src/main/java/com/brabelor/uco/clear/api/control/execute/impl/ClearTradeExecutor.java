/*
 * Runs every business class of a clearing map for one model. init supplies the requested business
 * items and the map, and setModel supplies the model. execute then builds or reuses one
 * ClearAssist per class id and returns the result of the last class.
 */
package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.pojo.clearmap.BusinessClass;
import com.brabelor.uco.clear.api.control.pojo.clearmap.ClearMapping;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import java.util.HashMap;
import java.util.List;

/**
 * 清算业务处理辅助类
 * 
 *
 */
public final class ClearTradeExecutor {
	private List<String> lstBusiness = null;
	private BaseModel model = null;
	private ClearMapping clearMap = null;

	/**
	 * 初始化对象，用于传入处理的实际对象
	 * 
	 * @param lstBusiness
	 *            处理的业务信息
	 * @param clearmap
	 *            清算映射配置
	 */
	public void init(List<String> lstBusiness, ClearMapping clearmap) {
		this.lstBusiness = lstBusiness;
		this.clearMap = clearmap;

	}

	/**
	 * 设置处理业务对象
	 * 
	 * @param model
	 *            业务对象
	 */
	public void setModel(BaseModel model) {
		this.model = model;
	}

	private ClearLogWraper logWraper = null;

	/**
	 * 设置执行日志，业务处理对象从模型复制日志
	 */
	public void setLogWraper(ClearLogWraper logWraper) {
		this.logWraper = logWraper;
	}

	private HashMap<String, ClearAssist> hmProcess = new HashMap<String, ClearAssist>();

	public String execute() throws Exception {
		String result = "";
		if (this.clearMap == null || this.clearMap.getLstBusiness() == null) {
			return result;
		}

		if (this.logWraper != null) {
			// Set on the model before any helper is built, because each helper's process copies
			// the wrapper from the model.
			model.setLogWraper(this.logWraper);
		}
		ClearAssist assist = null;
		for (BusinessClass busClass : this.clearMap.getLstBusiness()) {
			String key = busClass.getId();
			// A helper is built only the first time an id is seen; later runs and repeated ids
			// reuse its method list and process object.
			if (!hmProcess.containsKey(key)) {
				assist = new ClearAssist(model);
				assist.initProcess(busClass);
				assist.initMethod();
				assist.filterExecuteMethod(lstBusiness);
				hmProcess.put(key, assist);
			}
			assist = hmProcess.get(key);
			result = assist.executor();
		}
		return result;
	}
}
