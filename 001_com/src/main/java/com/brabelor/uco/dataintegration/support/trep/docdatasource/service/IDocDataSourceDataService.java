/*
 * Declares a service-bus contract that looks up a Document by its template code and may throw any
 * checked exception.
 */
package com.brabelor.uco.dataintegration.support.trep.docdatasource.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.dataintegration.support.trep.document.pojo.Document;

public interface IDocDataSourceDataService extends IServiceBus
{
    Document getDocument(String tempCode) throws Exception;

}
