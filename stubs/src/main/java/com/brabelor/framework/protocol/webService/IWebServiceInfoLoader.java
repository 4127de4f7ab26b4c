// Stand-in for the maker's class com.brabelor.framework.protocol.webService.IWebServiceInfoLoader: where a remote web service (by its id) listens.
package com.brabelor.framework.protocol.webService;

public interface IWebServiceInfoLoader {
    void load(String webServiceId);

    String getIp();

    String getPort();

    String getServer();

    String getTimeout();

    String getTargetNamespace();
}
