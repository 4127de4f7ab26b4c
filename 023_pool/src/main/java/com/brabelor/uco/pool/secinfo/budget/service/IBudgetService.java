/*
 * Service contract for budget queries; it adds nothing to IServiceBus.
 */
package com.brabelor.uco.pool.secinfo.budget.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IBudgetService extends IServiceBus
{

}
