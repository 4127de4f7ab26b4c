/*
 * Names the transfer manage service; it adds nothing to IManageService.
 */
package com.brabelor.uco.transfer.unifypay.service;

import com.brabelor.framework.api.manage.IManageService;

public interface ITransferManageService extends IManageService {

}
