package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 港股通网银报表单元格
 */
@Deprecated
public interface IHkTplTbCellService extends IServiceBus {
}
