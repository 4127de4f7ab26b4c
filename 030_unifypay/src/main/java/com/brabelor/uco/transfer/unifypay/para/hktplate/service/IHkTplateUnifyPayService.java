/*
 * Adds two template operations to the generic service bus: loading templates together with their
 * table parts by template code, and listing the variables parsed from configuration.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplate.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlVar;

import java.util.HashMap;
import java.util.List;

public interface IHkTplateUnifyPayService extends IServiceBus{
	/**
	 * 根据模板代码，获取模板列表
	 * @param paraMap 查询条件
	 * @return 模板列表
	 */
	public List<BasePojo> getTplByTplCode(HashMap<String, Object> paraMap);

	/**
	 * 获取变量信息
	 * @return 解析配置文件得到的变量列表
	 */
	public List<HkzlVar> getHkzlVarsInfo();
}
