/*
 * Service-bus contract for HkzlMgr records, with batch send, back-out and recheck operations that
 * return strings, single-command insert, order-number lookup from a parameter map, XML file
 * collection and a file-list send. Of these, only sendSZT declares ServiceException.
 */
package com.brabelor.uco.transfer.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.transfer.support.pojo.HkzlMgr;

import java.util.HashMap;
import java.util.List;

public interface IHkzlMgrService extends IServiceBus {
	public List<String> sendSZT(List<String> filePost) throws ServiceException;
	public String sendHkzl(List<HkzlMgr> sendHkzlMgrData);
	public String backOutHkzl(List<HkzlMgr> backOutHkzlMgrData);
	public String getOrdNum(HashMap<String, Object> paramMap);
	public boolean insertCommand(HkzlMgr hkzlMgr);
	public String reCheckHkzl(List<HkzlMgr> reCheckHkzlMgrData);
	public List<String> getXmlFiles(List<HkzlMgr> reCheckHkzlMgrData);
}
