// Stand-in for the maker's class com.brabelor.framework.api.init.ServiceFileInit: loads a bundle's ServiceMap.xml (elements with an interface and a class attribute) into the platform's service map.
package com.brabelor.framework.api.init;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceInfo;
import com.brabelor.framework.api.service.ServiceMap;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFileInit {
    private static final Logger LOG = LogManager.getLogger(ServiceFileInit.class);
    /** Service maps of the applications that load theirs apart from the shared one. */
    private static final Map<String, Map<String, ServiceMap>> APP_MAPS = new ConcurrentHashMap<String, Map<String, ServiceMap>>();

    /** Loads the file into the shared service map. */
    public void load(String appCode, URL url) {
        read(appCode, url, YssContextFactory.getInstance().getServiceMaps());
    }

    /** Loads the file into a service map of the application's own. */
    public void loadToNewMap(String appCode, URL url) {
        Map<String, ServiceMap> map = new ConcurrentHashMap<String, ServiceMap>();
        read(appCode, url, map);
        APP_MAPS.put(appCode, map);
    }

    /** The application's own service map, or null when it loaded none. */
    public static Map<String, ServiceMap> getAppServiceMaps(String appCode) {
        return APP_MAPS.get(appCode);
    }

    private void read(String appCode, URL url, Map<String, ServiceMap> target) {
        Document doc;
        try {
            doc = new SAXReader().read(url);
        } catch (DocumentException e) {
            LOG.error("ServiceMap " + url + " not read: " + e.getMessage(), e);
            return;
        }
        collect(appCode, doc.getRootElement(), target);
    }

    private void collect(String appCode, Element e, Map<String, ServiceMap> target) {
        String iface = e.attributeValue("interface");
        String impl = e.attributeValue("class");
        if (iface != null && impl != null) {
            ServiceInfo info = new ServiceInfo();
            info.setClassName(impl);
            Application app = new Application();
            app.setAppCode(appCode);
            ServiceMap map = new ServiceMap();
            map.setInterfaceName(iface);
            map.setApp(app);
            map.setServiceInfo(info);
            target.put(iface, map);
        }
        for (Iterator<Element> it = e.elementIterator(); it.hasNext();) {
            collect(appCode, it.next(), target);
        }
    }
}
