/*
 * Contract for logs keyed by executeId. endLog and uploadEndLog take the five-value set used by
 * data import calls, and removeLog needs only executeId. All three return a String and throw the
 * framework ServiceException, not the OSGi one.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

@RestfulSupported
public interface IGenerateServiceLog {

    String endLog(String executeId, String funCode, String impCfgCode, String dTrade, String portCode)
	    throws ServiceException;

    /**
     * 移除日志。
     *
     * @param executeId
     * @return
     * @throws ServiceException
     */
    String removeLog(String executeId) throws ServiceException;

    String uploadEndLog(String executeId, String funCode, String impCfgCode, String dTrade, String portCode)
	    throws ServiceException;
}
