/*
 * Declares a narrow service contract with no init, date or market setters. The caller passes only
 * a JDBC connection, a BaseModel, a business list and a log wrapper, and doClearTrade runs the
 * work, returning a String or throwing Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearPnTradeService {
    
    /**
     * 
     * @param conn 连接
     */
    public void setConnection(Connection conn);
    
    /**
     * @param model
     */
    public void setModel(BaseModel model);
    
    /**
     * 分支执行业务
     * @param lstBusiness
     */
    public void setLstBusiness(List<String> lstBusiness);
    
    /**
     * 开始执行
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
