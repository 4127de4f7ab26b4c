package com.brabelor.uco.pool.dayf.assetbalance.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Description:资产配置与使用 确认标记 服务层</p>
 */
public interface IAssetBalanceConfirmService extends IServiceBus {

}
