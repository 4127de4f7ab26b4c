package com.brabelor.uco.monitor.support.util;

import com.brabelor.framework.api.logger.LogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitoringMapAndListUtil<V> {

	/**
	 * 将Key-Value类型的数据加入到指定的Map中，而这个Map是一个类似于Map<String, Map<String, VT extends
	 * Object>>类型的数据
	 * 
	 * @param rootMap
	 *            根Map
	 * @param key
	 *            Map的键（Key）数据
	 * @param subKey
	 *            根Map的值 （子Map）的键（key）数据
	 * @param value
	 *            根Map的值（子Map）的值（Value<T>）值数据
	 */
	public static <V> void tryPutValueIntoMapAsSubMap(Map<String, Map<String, V>> rootMap, String key, String subKey, V value) {
		// Creates the sub-map the first time a key is seen; a repeated subKey overwrites its
		// earlier value.
		if (!rootMap.containsKey(key)) {
			Map<String, V> subMap = new HashMap<String, V>();
			subMap.put(subKey, value);
			rootMap.put(key, subMap);
		} else {
			Map<String, V> subMap = rootMap.get(key);
			subMap.put(subKey, value);
		}
	}

	/**
	 * 将Key-Value类型的数据加入到指定的Map中，而这个Map是一个类似于Map<String, List<VT extends
	 * Object>>类型的数据
	 * 
	 * @param rootMap
	 *            根Map
	 * @param key
	 *            Map的键（Key）数据
	 * @param value
	 *            根Map的值（Value<List>）的值数据
	 */
	public static <V> void tryPutValueIntoMapAsList(Map<String, List<V>> rootMap, String key, V value) {
		// Creates the list the first time a key is seen; duplicates are kept.
		if (!rootMap.containsKey(key)) {
			List<V> list = new ArrayList<V>();
			list.add(value);
			rootMap.put(key, list);
		} else {
			List<V> list = rootMap.get(key);
			list.add(value);
		}
	}

	/**
	 * 合并类中指定的String属性
	 * 
	 * @param firstList
	 *            数据集合列表
	 * @param secondList
	 *            数据集合列表
	 * @param fieldName
	 *            属性名称
	 * @return 合并后的数据列表
	 */
	public static <V> Set<String> mergeSpecifiedStringFieldsFromClasses(List<V> firstList, List<V> secondList, String fieldName) {

		// LinkedHashSet keeps the first list's values first, in order, and drops duplicates.
		Set<String> result = new LinkedHashSet<String>();
		try {
			// Builds a bean getter name, so "portCode" becomes "getPortCode"; an empty fieldName
			// throws and is caught below.
			String getMethodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1, fieldName.length());
			// The getter is taken from the first element's class, so an empty firstList or mixed
			// element types end up in the catch.
			Method getMethod = firstList.get(0).getClass().getMethod(getMethodName, (Class[]) null);
			for (V v : firstList) {
				// A null property value throws here; any failure is only logged, and the values
				// gathered so far are returned.
				result.add(getMethod.invoke(v, (Object[]) null).toString());
			}
			for (V v : secondList) {
				result.add(getMethod.invoke(v, (Object[]) null).toString());
			}
			return result;
		} catch (Exception e) {
			LogManager.getLogger(MonitoringMapAndListUtil.class).log(e.getMessage());
		}
		return result;
	}

	/**
	 * 检查指定的列表中，是否含有指定的关键字(仅仅判断字符串是否包含某个字符串)
	 * 
	 * @param list
	 *            检查列表
	 * @param keyword
	 *            检查的关键字
	 * @return true / false
	 */
	public static boolean checkIfListContainSpecifiedKeyword(List<String> list, String keyword) {
		for (String text : list) {
			// Substring match, not equality; an empty keyword matches any non-empty list.
			if (text.contains(keyword)) {
				return true;
			}
		}

		return false;
	}
}
