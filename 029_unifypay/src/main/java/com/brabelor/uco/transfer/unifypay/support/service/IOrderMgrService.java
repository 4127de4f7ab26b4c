/*
 * Both methods declare java.rmi.RemoteException, so every caller must catch or rethrow it, for
 * order queries and for DVP saves alike.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import java.rmi.RemoteException;

public interface IOrderMgrService {
	String queryOrder(String orderId) throws RemoteException;
	/**
     * 保存或者修改DVP业务交收结果表
     * @param dvpTradeList
     * @return
     */
    public String dvpTradeData(String dvpTradeList) throws RemoteException;
}
