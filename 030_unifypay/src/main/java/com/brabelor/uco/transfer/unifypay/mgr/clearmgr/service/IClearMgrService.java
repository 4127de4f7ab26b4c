package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.pojo.ClearMgr;

import java.util.List;

/**
 * Contract for moving clearing instructions through their flow states, sending them to the bank
 * link and polling the bank for transfer results.
 */
public interface IClearMgrService extends IServiceBus {
	/**
	 * 更新状态
	 * 
	 * @param clearMgrs
	 *            要修改的集合
	 * @param status
	 *            要修改后的状态值，
	 * @return 是否修改成功
	 */
	public String updateFlowState(List<ClearMgr> clearMgrs, String status);
	
	/**
	 * 
	 * 发送到银企直联中
	 * @param clearMgrs 要发送的指令
	 * @return 发送成功及发送失败的原因
	 * @throws Exception 
	 */
	public List<String> sendToB2EServer(List<ClearMgr> clearMgrs) throws Exception ;
	/**
	 * 返回至计费
	 * @param clearMgrs
	 * @return 如果返回失败，那么返回Fail;成功的话，返回Success
	 */
	public String returnFlowStateToFour(List<ClearMgr> clearMgrs);
	/**
	 * 
	 * @param clearMgrs 刷新
	 * @return 刷新状态，失败提示原因
	 * @throws Exception    
	 */
	public List<String> refreshFlowStateByB2E(List<ClearMgr> clearMgrs) throws Exception;

	/**
	 * 根据两个账号所属银行判断是否同行
	 * @param accNo 付款账号
	 * @param anotherAccNo 另一账号
	 * @return  同行返回 QSZL_SAMEBANK，否则返回 QSZL_DIFFBANK
	 * @throws Exception 
	 */
	public String isTheSameBank(String accNo, String anotherAccNo) throws Exception;
	
	/**
	 * 查询清算指令审批模式
	 * @return
	 */
	public String queryParaValue();

}
