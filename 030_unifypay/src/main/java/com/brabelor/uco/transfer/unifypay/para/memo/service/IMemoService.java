package com.brabelor.uco.transfer.unifypay.para.memo.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 *
 * @Title: IMemoService
 * @Description: 备注业务接口
 */
public interface IMemoService extends IServiceBus {
}
