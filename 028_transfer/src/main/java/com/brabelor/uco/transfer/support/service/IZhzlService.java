package com.brabelor.uco.transfer.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/*
 * 已归档组合资料的相关接口，与实体类绑定，实现增删改查，与前台UI对应
 */
public interface IZhzlService extends IServiceBus {

	/**
	 * 获取TA提交最晚时间
	 * @param paramMap
	 * @return
	 */
	public BasePojo getNewStat(HashMap<String, Object> paramMap);
	
	/**
	 * 获取条款最新版本
	 * @return
	 */
	public String getTemsTmp();
	
	/**
	 * 获取序列
	 * @param procedureCode
	 * @return
	 */
	public String getOrdSeq(String procedureCode);
	
	/**
	 * 获取列值
	 * @param paramMap
	 * @return
	 * @throws Exception
	 */
	public List<BasePojo> queryDataByCondition(HashMap<String, Object> paramMap)
			throws Exception;
}
