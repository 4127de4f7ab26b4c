/*
 * Marker service interface for base assets that adds no methods to the IServiceBus contract.
 */
package com.brabelor.uco.pool.para.baseasset.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IBaseAssetService extends IServiceBus{

}
