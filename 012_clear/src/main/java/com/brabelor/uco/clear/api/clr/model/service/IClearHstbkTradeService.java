package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;

/**
 * Smallest clearing contract. It has no init, dates, log or connection setters, so any context
 * must come through setModel.
 */
public interface IClearHstbkTradeService {
	
	/**
	 * 设置模型
	 * 
	 * @param model
	 */
	public void setModel(BaseModel model);
	
	/**
	 * 设置控制群
	 * 
	 * @param lstBusiness
	 */
	public void setLstBusiness(List<String> lstBusiness);

	/**
	 * 执行清算
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception;

}
