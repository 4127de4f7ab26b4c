/*
 * Declares the service operations for HkzlMgr records on top of IServiceBus. They cover a sequence
 * lookup, batch actions that each take a list of HkzlMgr and return one String, and a
 * single-record sendHkzl. They also cover Word and XML output, attachment copying, sending XML
 * lists and memo history.
 */
package com.brabelor.uco.transfer.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.support.pojo.HkzlMgr;

import java.util.HashMap;
import java.util.List;

import org.osgi.framework.ServiceException;

/*
 * 已归档组合资料管理的相关接口，与实体类绑定，实现增删改查，与前台UI对应
 */
public interface IZhzlMgrService extends IServiceBus {
	
	/**
	 * 获取Seq
	 * @param paramMap
	 * @return
	 */
	public String getOrdNum(HashMap<String, Object> paramMap);
	
	/**
	 * 保存，修改
	 * @param vos
	 */
	public String confirmHkzl( List<HkzlMgr> vos);

	/**
	 * 保存，修改
	 * @param vos
	 */
	public String submitHkzl( List<HkzlMgr> vos);
	
	/**
	 * 回收，修改
	 * @param vos
	 */
	public String recallHkzl( List<HkzlMgr> vos);
	
	/**
	 * 回收，修改
	 * @param vos
	 */
	public String stopHkzl( List<HkzlMgr> vos);
	
	public String reviewHkzlOK(List<HkzlMgr> khzlMgr);
	
	public String reviewHkzlFail(List<HkzlMgr> khzlMgr);
	
	public String confirmOK(List<HkzlMgr> khzlMgr);

	/**
	 * 单个发送
	 * @param vo
	 */
	public String sendHkzl( HkzlMgr vo);
	
	public String confirmInvaildOK(List<HkzlMgr> khzlMgr);
	
	public String confirmFail(List<HkzlMgr> khzlMgr);

	public String invaildHkzl(List<HkzlMgr> khzlMgr);
	
	public List<String> generateWord(List<HkzlMgr> khzlMgr);
	
	/**
	 * Declared to throw Exception, so every caller must catch or rethrow it.
	 */
	public List<String> getXmlFiles(List<HkzlMgr> khzlMgr) throws Exception;
	
	public List<String> copyAttachToPlatfrom(String xml);
	
	/**
	 * ServiceException is the OSGi framework class imported above, a runtime exception, so this
	 * throws clause does not force callers to catch it.
	 */
	public List<String> sendSZT(List<String> xml) throws ServiceException;
	
	public String updateSendStauts(String id, String xml);
	
	/**
	 * Memo history is addressed by the pair of business id and memo type, which both this lookup
	 * and insertHisMemo use.
	 */
	public List<String> getLastHisMemo(String businessId, String memoType);
	
	public String insertHisMemo(String businessId, String memoType, String memoInfo);
}
