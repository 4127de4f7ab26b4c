package com.brabelor.uco.transfer.mgr.autogenhkzl.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;

/**
 * <p>Title: 自动根据收付款指令生成划款指令</p>
 * <p>Desricption: 自动根据收付款指令生成划款指令接口</p>
 */
public interface IAutoGenHkzlOperService extends IBaseOper {

}
