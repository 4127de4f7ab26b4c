/*
 * Declares a contract that exposes a BaseClearTradeModel and accepts a BaseModel and a log
 * wrapper. Its doTaFxbcBusiness receives a SelRiskPayBean list, a FundTransferTrade list, the
 * market and the date directly as arguments rather than through setters, and returns a String or
 * throws Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.FundTransferTrade;

import dataservice.comm.pojo.SelRiskPayBean;

import java.util.Date;
import java.util.List;

public interface IClearTaTradeService {
    public BaseClearTradeModel getClearTaTrade();
    public void setModel(BaseModel model);
    /**
     * @param lstSelRiskPayBean
     * @param lstFundTransferTrade
     * @param mkt
     * @param date
     * @return
     * @throws Exception
     */
    public String doTaFxbcBusiness(List<SelRiskPayBean> lstSelRiskPayBean,
            List<FundTransferTrade> lstFundTransferTrade, String mkt, Date date)
            throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
