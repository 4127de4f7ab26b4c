// Stand-in for the maker's class com.brabelor.framework.api.common.ApplicationState: run state of an application on the platform.
package com.brabelor.framework.api.common;

public enum ApplicationState {
    installed, started, stoped
}
