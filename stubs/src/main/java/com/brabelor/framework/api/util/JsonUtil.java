// Stand-in for the maker's class com.brabelor.framework.api.util.JsonUtil: JSON text to and from objects (fastjson).
package com.brabelor.framework.api.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static String toString(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteDateUseDateFormat, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** The bean of the JSON text (or of an object's JSON form). */
    public static <T> T toBean(Object json, Class<T> clazz) {
        if (json == null) return null;
        String text = json instanceof String ? (String) json : JSON.toJSONString(json);
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) return new ArrayList<T>();
        return JSON.parseArray(json, clazz);
    }

    public static <V> Map<String, V> toMap(String json, Class<V> valueClass) {
        Map<String, V> m = new HashMap<String, V>();
        if (json == null || json.trim().length() == 0) return m;
        for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
            m.put(e.getKey(), com.alibaba.fastjson.util.TypeUtils.castToJavaBean(e.getValue(), valueClass));
        }
        return m;
    }

    public static <K, V> Map<K, V> toMap(String json, Class<K> keyClass, Class<V> valueClass) {
        Map<K, V> m = new HashMap<K, V>();
        if (json == null || json.trim().length() == 0) return m;
        for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
            m.put(com.alibaba.fastjson.util.TypeUtils.castToJavaBean(e.getKey(), keyClass),
                    com.alibaba.fastjson.util.TypeUtils.castToJavaBean(e.getValue(), valueClass));
        }
        return m;
    }

    /** The object of the JSON text, typed by a Jackson type reference. */
    public static <T> T toBeanByTypeRefrence(String json, com.fasterxml.jackson.core.type.TypeReference<T> type) {
        return JSON.parseObject(json, type.getType());
    }

    public static <T> T toBean(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }
}
