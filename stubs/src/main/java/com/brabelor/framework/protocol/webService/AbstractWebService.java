// Stand-in for the maker's class com.brabelor.framework.protocol.webService.AbstractWebService: base of the web-service clients; factory calls a remote operation.
package com.brabelor.framework.protocol.webService;

public abstract class AbstractWebService {
    protected final WebServiceInvoker factory = new WebServiceInvoker();

    public abstract String getURLInfo(IWebServiceInfoLoader info);

    public abstract String getTargetNamespace(IWebServiceInfoLoader info);
}
