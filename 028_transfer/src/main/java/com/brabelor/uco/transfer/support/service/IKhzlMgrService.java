/*
 * Declares the service operations for KhzlMgr records on top of IServiceBus. They cover a sequence
 * lookup from a parameter map, batch actions that each take a list of KhzlMgr and return one
 * String, a single-record sendKhzl, and generateWord, which returns a list of strings.
 */
package com.brabelor.uco.transfer.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;

import java.util.HashMap;
import java.util.List;

/*
 * 开户资料管理的相关接口，与实体类绑定，实现增删改查，与前台UI对应
 */
public interface IKhzlMgrService extends IServiceBus {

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
	public String confirmKhzl( List<KhzlMgr> vos);
	
	/**
	 * 保存，修改
	 * @param vos
	 */
	public String recallKhzl( List<KhzlMgr> vos);
	
	/**
	 * 保存，修改
	 * @param vos
	 */
	public String stopKhzl( List<KhzlMgr> vos);
	
	/**
	 * 单个发送
	 * @param vo
	 */
	public String sendKhzl( KhzlMgr vo);
	
	/**
	 * Review and confirm outcomes use separate OK and Fail methods instead of a flag, so the
	 * caller picks the method by result.
	 */
	public String reviewKhzlOK(List<KhzlMgr> khzlMgr);
	
	public String reviewKhzlFail(List<KhzlMgr> khzlMgr);
	
	public String confirmOK(List<KhzlMgr> khzlMgr);
	
	public String confirmInvaildOK(List<KhzlMgr> khzlMgr);

	public String confirmFail(List<KhzlMgr> khzlMgr);

	public String invaildHkzl(List<KhzlMgr> khzlMgr);
	
	/**
	 * 生成word
	 */
	public List<String> generateWord(List<KhzlMgr> khzlMgr);
	
}
