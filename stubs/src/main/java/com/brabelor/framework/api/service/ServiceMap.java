// Stand-in for the maker's class com.brabelor.framework.api.service.ServiceMap: where a service interface is served (application, node, implementation).
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.distributed.ServiceLocation;

import java.io.Serializable;

public class ServiceMap implements Serializable {
    private static final long serialVersionUID = 1L;
    private String interfaceName;
    private ServiceLocation location = ServiceLocation.LOCAL;
    private Application app;
    private ServiceInfo serviceInfo;

    public String getInterfaceName() { return interfaceName; }
    public void setInterfaceName(String interfaceName) { this.interfaceName = interfaceName; }
    public ServiceLocation getLocation() { return location; }
    public void setLocation(ServiceLocation location) { this.location = location; }
    public Application getApp() { return app; }
    public void setApp(Application app) { this.app = app; }
    public ServiceInfo getServiceInfo() { return serviceInfo; }
    public void setServiceInfo(ServiceInfo serviceInfo) { this.serviceInfo = serviceInfo; }
}
