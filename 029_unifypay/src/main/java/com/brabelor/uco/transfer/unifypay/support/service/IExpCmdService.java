/*
 * Declares no methods of its own; every operation comes from IBaseOper and IBusiness.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;

public interface IExpCmdService extends IBaseOper, IBusiness {
}
