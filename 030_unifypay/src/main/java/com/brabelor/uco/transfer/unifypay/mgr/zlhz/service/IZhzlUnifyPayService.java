package com.brabelor.uco.transfer.unifypay.mgr.zlhz.service;

import com.brabelor.uco.transfer.unifypay.support.service.IZhzlService;

/**
 * 资料回执处理业务服务
 */
public interface IZhzlUnifyPayService extends IZhzlService {
	
}
