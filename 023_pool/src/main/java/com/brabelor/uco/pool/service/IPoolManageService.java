/*
 * Declares the pool's management service contract, inheriting every operation from IManageService.
 */
package com.brabelor.uco.pool.service;

import com.brabelor.framework.api.manage.IManageService;

public interface IPoolManageService extends IManageService {

}
