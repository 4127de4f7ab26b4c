/*
 * Service-bus contract for reading the HkType list; AutoGenHkzlOperService uses its implementation
 * to build the transfer-type nodes of its business-item tree.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;

import java.util.List;

public interface IAutoGenHkzlUFPService extends IServiceBus{

    /**
     * 获取划款类型列表
     */
	public List<HkType> getHkType();
}
