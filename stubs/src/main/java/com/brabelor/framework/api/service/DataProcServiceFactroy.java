// Stand-in for the maker's class com.brabelor.framework.api.service.DataProcServiceFactroy: services of the data-processing side (run log sender); served by the local registry.
package com.brabelor.framework.api.service;

public class DataProcServiceFactroy {
    private static final DataProcServiceFactroy INSTANCE = new DataProcServiceFactroy();

    public static DataProcServiceFactroy getInstance() { return INSTANCE; }

    public <T> T createService(Class<T> clazz) {
        return YssServiceFactory.getInstance().createService(clazz);
    }
}
