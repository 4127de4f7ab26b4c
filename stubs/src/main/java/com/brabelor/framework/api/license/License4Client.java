// Stand-in for the maker's class com.brabelor.framework.api.license.License4Client: what a validated licence grants a client.
package com.brabelor.framework.api.license;

import java.io.Serializable;

public class License4Client implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uniPayPlatformFlag;

    public String getUniPayPlatformFlag() { return uniPayPlatformFlag; }
    public void setUniPayPlatformFlag(String s) { uniPayPlatformFlag = s; }
}
