// Stand-in for the maker's class com.brabelor.framework.api.expression.YssFunctionLoader: loads the custom expression functions a bundle declares in its IKExpression.cfg.xml.
package com.brabelor.framework.api.expression;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the IK Expression function configuration:
 * {@code <function-configuration><bean class="x.Y"><function name="F" method="m">
 * <parameter-type>java.lang.String</parameter-type></function></bean></function-configuration>}
 * and keeps each function (class loaded through the given loader) by name.
 */
public final class YssFunctionLoader {
    private static final Map<String, Method> FUNCTIONS = new ConcurrentHashMap<String, Method>();

    private YssFunctionLoader() {
    }

    public static void loadFunctions(ClassLoader loader, InputStream in) throws Exception {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(in);
            NodeList beans = doc.getElementsByTagName("bean");
            for (int i = 0; i < beans.getLength(); i++) {
                Element bean = (Element) beans.item(i);
                Class<?> clazz = Class.forName(bean.getAttribute("class").trim(), true, loader);
                NodeList functions = bean.getElementsByTagName("function");
                for (int j = 0; j < functions.getLength(); j++) {
                    Element fn = (Element) functions.item(j);
                    NodeList types = fn.getElementsByTagName("parameter-type");
                    List<Class<?>> paramTypes = new ArrayList<Class<?>>();
                    for (int k = 0; k < types.getLength(); k++) {
                        paramTypes.add(typeOf(types.item(k).getTextContent().trim(), loader));
                    }
                    Method m = clazz.getMethod(fn.getAttribute("method").trim(), paramTypes.toArray(new Class<?>[0]));
                    FUNCTIONS.put(fn.getAttribute("name").trim(), m);
                }
            }
        } finally {
            in.close();
        }
    }

    private static Class<?> typeOf(String name, ClassLoader loader) throws ClassNotFoundException {
        if ("int".equals(name)) return int.class;
        if ("long".equals(name)) return long.class;
        if ("double".equals(name)) return double.class;
        if ("float".equals(name)) return float.class;
        if ("boolean".equals(name)) return boolean.class;
        return Class.forName(name, true, loader);
    }

    /** The function loaded under this name, or null. */
    public static Method getFunction(String name) {
        return FUNCTIONS.get(name);
    }

    public static Map<String, Method> getFunctions() {
        return Collections.unmodifiableMap(FUNCTIONS);
    }
}
