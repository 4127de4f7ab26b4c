// Stand-in for the maker's class com.brabelor.framework.util.PojoUtils: a pojo's properties, one per field with getter and setter, named like the field.
package com.brabelor.framework.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PojoUtils {
    private static final Map<Class<?>, PropertyDescriptor[]> CACHE = new ConcurrentHashMap<Class<?>, PropertyDescriptor[]>();

    public static PropertyDescriptor[] getPropertyDescriptors(Object pojo) {
        return pojo == null ? new PropertyDescriptor[0] : getPropertyDescriptors(pojo.getClass());
    }

    /** Subclass fields first, then those of the superclasses; a name is taken once. */
    public static PropertyDescriptor[] getPropertyDescriptors(Class<?> clazz) {
        PropertyDescriptor[] cached = CACHE.get(clazz);
        if (cached != null) return cached;
        List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !seen.add(f.getName())) continue;
                String cap = Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
                Method getter = method(clazz, "get" + cap);
                if (getter == null && (f.getType() == boolean.class || f.getType() == Boolean.class)) getter = method(clazz, "is" + cap);
                Method setter = method(clazz, "set" + cap, f.getType());
                if (getter == null || setter == null) continue;
                try {
                    list.add(new PropertyDescriptor(f.getName(), getter, setter));
                } catch (IntrospectionException e) {
                    // getter and setter disagree on the type: not a property
                }
            }
        }
        PropertyDescriptor[] result = list.toArray(new PropertyDescriptor[list.size()]);
        CACHE.put(clazz, result);
        return result;
    }

    private static Method method(Class<?> c, String name, Class<?>... params) {
        try {
            return c.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
