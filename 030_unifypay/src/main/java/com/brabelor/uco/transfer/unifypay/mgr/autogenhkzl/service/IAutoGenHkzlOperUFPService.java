/*
 * Marker interface giving the hkzl operation service the framework IBaseOper contract, adding no
 * methods of its own.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;

public interface IAutoGenHkzlOperUFPService extends IBaseOper {

}
