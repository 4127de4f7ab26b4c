/*
 * Declares the fund-opening operations FundBeginService implements: executing one or many HkzlMgr
 * entries, reading them by id or comma list, updating investment class, portfolio and fax send
 * state, and building a map for portfolio codes and a date range.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface IFundBeginService extends IServiceBus
{
	public String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception;
	public HkzlMgr GetMgrById(String c_iden) throws Exception;
	public String ExcuteList(List<HkzlMgr> list, String c_idens) throws Exception;
	public List<HkzlMgr> GetMgrListByIds(String c_idens) throws Exception;
	public List<HkzlMgr> GetMgrByIdsTemp(String c_idens) throws Exception;
	public String updateInvCls(String c_iden, String invCls, String delFlg) throws Exception;
	/**
	 * In the implementation, a delFlg equal to "true", ignoring case, also deletes the rows' fax
	 * files.
	 */
	public String updatePortNameSt(String ids, String portCode, String delFlg) throws Exception;
	
	/**更新指定传真发送状态列*/
	public String updateSendState(String id, String updateCol, String sendState) throws Exception;

	public HashMap<String, String> getSecMap(String portCodes, Date dStart, Date dEnd) throws Exception;
	
}
