package com.brabelor.uco.transfer.support.service;

import java.rmi.RemoteException;

/**
 * 类功能描述：业务数据接口
 */
public interface IOrderMgrService {

	/**
	 * 查询指令信息
	 * @param tradeNum
	 * @throws RemoteException 
	 */
	public String queryOrder(String tradeNum) throws RemoteException;
	
}
