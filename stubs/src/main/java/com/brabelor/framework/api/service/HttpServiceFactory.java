// Stand-in for the maker's class com.brabelor.framework.api.service.HttpServiceFactory: services of other nodes; in this single node the local registry serves them.
package com.brabelor.framework.api.service;

public class HttpServiceFactory {
    private static final HttpServiceFactory INSTANCE = new HttpServiceFactory();

    public static HttpServiceFactory getInstance() { return INSTANCE; }

    public <T> T createService(Class<T> clazz) {
        return YssServiceFactory.getInstance().createService(clazz);
    }
}
