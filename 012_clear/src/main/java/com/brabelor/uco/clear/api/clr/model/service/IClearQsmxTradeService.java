/*
 * Declares a short contract: the caller sets a BaseModel, a business list and a log wrapper, and
 * doClearTrade runs the work, returning a String.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;

public interface IClearQsmxTradeService {
    public void setModel(BaseModel model);
    public void setLstBusiness(List<String> lstBusiness);
    /**
     * 开始执行
     * @throws Exception
     */
    String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
