// Stand-in for the maker's class com.brabelor.framework.api.util.ReflectionUtil: calls methods and reads fields by name.
package com.brabelor.framework.api.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtil {

    /** Calls the public method of that name whose parameters take the arguments; its own failure stays wrapped. */
    public static Object invoke(Object target, String methodName, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterTypes().length != a.length) continue;
            boolean fits = true;
            Class<?>[] p = m.getParameterTypes();
            for (int i = 0; i < p.length && fits; i++) {
                fits = a[i] == null ? !p[i].isPrimitive() : wrap(p[i]).isInstance(a[i]);
            }
            if (!fits) continue;
            // A failure inside the method comes back as InvocationTargetException, as from Method.invoke (the clearing
            // engine's ClearAssist rethrows that one and ends the run on it).
            return m.invoke(target, a);
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    public static Object doMethod(Object target, String methodName, Object[] args) throws Exception {
        return invoke(target, methodName, args);
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    /** The fields of the object's class and its superclasses. */
    public static Field[] getDeclaredFields(Object o) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) list.add(f);
        }
        return list.toArray(new Field[list.size()]);
    }

    /** The value of the field of that name (searched up the superclasses). */
    public static Object getFieldValue(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // superclass
            } catch (IllegalAccessException e) {
                throw new com.brabelor.framework.api.exception.YssException(e.getMessage(), e);
            }
        }
        throw new com.brabelor.framework.api.exception.YssException("No field " + o.getClass().getName() + "." + name);
    }
}
