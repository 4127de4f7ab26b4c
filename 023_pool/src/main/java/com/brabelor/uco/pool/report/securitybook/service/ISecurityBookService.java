package com.brabelor.uco.pool.report.securitybook.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: ISecurityBookService</p>
 * <p>Description: 有价证券簿记 </p>
 */
public interface ISecurityBookService extends IServiceBus {

}
