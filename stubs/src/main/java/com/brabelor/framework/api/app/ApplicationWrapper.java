// Stand-in for the maker's class com.brabelor.framework.api.app.ApplicationWrapper: an Application with its run state.
package com.brabelor.framework.api.app;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;

public class ApplicationWrapper implements IApplication {
    private final Application application;
    private volatile ApplicationState state = ApplicationState.installed;

    public ApplicationWrapper(Application application) {
        this.application = application == null ? new Application() : application;
    }

    public Application getNativeApplication() { return application; }
    public String getAppCode() { return application.getAppCode(); }
    public String getIp() { return application.getIp(); }
    public String getPort() { return application.getPort(); }
    public ApplicationState getState() { return state; }
    public void setState(ApplicationState state) { this.state = state; }
}
