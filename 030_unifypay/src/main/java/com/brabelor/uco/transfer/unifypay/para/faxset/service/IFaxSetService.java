/*
 * A service interface that adds no methods to IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.para.faxset.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IFaxSetService extends IServiceBus {

}
