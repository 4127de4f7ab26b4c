/*
 * Service interface for the checkZLAccwarter module; it extends IServiceBus and adds no methods.
 */
package com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ICheckZLAccWarterService extends IServiceBus {

}
