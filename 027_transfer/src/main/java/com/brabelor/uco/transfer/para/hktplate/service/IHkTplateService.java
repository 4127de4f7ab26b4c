package com.brabelor.uco.transfer.para.hktplate.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.support.pojo.HkzlVar;

import java.util.HashMap;
import java.util.List;

/**
 * Template service; templates carry a loop-row definition and a list of cells.
 */
public interface IHkTplateService extends IServiceBus {
	
	/**
	 * 根据模板代码查询模板信息
	 * 包含模板下所有 单元格 和 循环行信息
	 * @param paraMap
	 * @return
	 */
	public List<BasePojo> getTplByTplCode(HashMap<String, Object> paraMap);
	
	/**
	 * 获取变量信息
	 * <p>注意：请先完善变量XML文件</p>
	 * @return List<HkzlVar>
	 */
	public List<HkzlVar> getHkzlVarsInfo();
}
