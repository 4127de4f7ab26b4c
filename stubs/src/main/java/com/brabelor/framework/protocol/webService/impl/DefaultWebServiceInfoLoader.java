// Stand-in for the maker's class com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader: reads a web service's settings (<id>.ip, .port, .server, .timeout, .targetNamespace) from the runtime's YSS_APP/global/webservice.properties.
package com.brabelor.framework.protocol.webService.impl;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultWebServiceInfoLoader implements IWebServiceInfoLoader {
    private String ip;
    private String port;
    private String server;
    private String timeout;
    private String targetNamespace;

    public void load(String webServiceId) {
        Properties p = new Properties();
        File f = new File(FileStorePathUtil.getHome(), "YSS_APP/global/webservice.properties");
        if (f.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f + ": " + e.getMessage(), e);
            } finally {
                if (in != null) try { in.close(); } catch (IOException ignore) { }
            }
        }
        ip = p.getProperty(webServiceId + ".ip");
        port = p.getProperty(webServiceId + ".port");
        server = p.getProperty(webServiceId + ".server");
        timeout = p.getProperty(webServiceId + ".timeout", "30000");
        targetNamespace = p.getProperty(webServiceId + ".targetNamespace");
    }

    public String getIp() { return ip; }

    public String getPort() { return port; }

    public String getServer() { return server; }

    public String getTimeout() { return timeout; }

    public String getTargetNamespace() { return targetNamespace; }
}
