package com.brabelor.uco.transfer.mgr.autogenhkzl.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.support.pojo.HkType;

import java.util.List;

/**
 * <p>Title: 根据模板自动生成收付款指令</p>
 * <p>Desricption: 根据模板自动生成收付款指令接口</p>
 */
public interface IAutoGenHkzlService extends IServiceBus {
	/**
	 * 获取全部划款类型信息
	 * @return
	 */
	List<HkType> getHkType();
}
