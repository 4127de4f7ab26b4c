// Stand-in for the maker's class com.brabelor.framework.api.common.pi.IApplication: an application (a module or the platform) as seen by the others.
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.ApplicationState;

public interface IApplication {
    String getAppCode();
    String getIp();
    String getPort();
    ApplicationState getState();
    void setState(ApplicationState state);
}
