/*
 * Declares the transfer module's management-service type, adding no members to IManageService.
 */
package com.brabelor.uco.transfer.service;

import com.brabelor.framework.api.manage.IManageService;

public interface ITransferManageService extends IManageService {

}
