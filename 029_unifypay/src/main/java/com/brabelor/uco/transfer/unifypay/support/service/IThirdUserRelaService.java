/*
 * Resolves a ThirdUserRela record from a user code. The lookup declares a checked Exception that
 * callers must handle or rethrow.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.ThirdUserRela;

public interface IThirdUserRelaService extends IServiceBus {
    /**
     *@param c_user_code 用户编码
     * @return com.brabelor.uco.transfer.unifypay.support.pojo.ThirdUserRela
     *@throws
     */
    public ThirdUserRela getPojoByCode(String c_user_code) throws Exception;
}
