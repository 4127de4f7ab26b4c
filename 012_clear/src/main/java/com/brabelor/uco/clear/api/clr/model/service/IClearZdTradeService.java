/*
 * Declares a contract in which a BaseModel, a business list and a log wrapper are set. It has two
 * entry points, doClearTrade and doQqjsmxClearTrade, each returning a String and allowed to throw
 * Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;

public interface IClearZdTradeService {

    public void setModel(BaseModel model);

    public void setLstBusiness(List<String> lstBusiness);

    /**
     * 开始执行
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;

    /**
     * @return
     * @throws Exception
     */
    String doQqjsmxClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
