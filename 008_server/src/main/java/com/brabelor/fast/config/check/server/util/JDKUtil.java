package com.brabelor.fast.config.check.server.util;

import com.brabelor.uco.deployment.util.PrintUtil;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JDKUtil {
	/**
	 * Only the keys are used; the values stay empty.
	 */
	private static Map<String, String> needArgs = new HashMap<String, String>();

	public JDKUtil() {
		
	}

	public static final String FILE_ENCODEING = "-Dfile.encoding";
	public static final String XMX = "-Xmx";
	public static final String MAX_PERMSIZE = "-XX:MaxPermSize";
	public static final String HEAPDUMP_ONOUTOFMEMORYERROR = "-XX:+HeapDumpOnOutOfMemoryError";
	public static final String HEAPDUMP_PATH = "-XX:HeapDumpPath";
	
	static {
//		JVM argument prefixes to pick out of the startup arguments
		needArgs.put(FILE_ENCODEING, "");
		needArgs.put(XMX, "");
		needArgs.put(MAX_PERMSIZE, "");
		needArgs.put(HEAPDUMP_ONOUTOFMEMORYERROR, "");
		needArgs.put(HEAPDUMP_PATH, "");
	}
	
	/**
	 * Returns the JRE and JVM version information.
	 */
	public Map<String, String> getJDKInfo() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		
		String jre = System.getProperty("java.runtime.name") + ", " +
								   System.getProperty("java.runtime.version");
		map.put("JRE版本", jre);
		
		String jvm = System.getProperty("java.vm.name") + ", " +
				     System.getProperty("java.vm.version") + ", " +
				     System.getProperty("java.vm.info");
		map.put("JVM版本", jvm);
		
		return map;
	}
	
	/**
	 * Builds the JVM startup arguments as one string, one argument per line.
	 */
	public static String buildJvmArguments() {
		StringBuilder sb = new StringBuilder();
		for (String str : ManagementFactory.getRuntimeMXBean()
										   .getInputArguments()) {
			sb.append(str).append('\n');
		}
		// Drops the trailing newline; with no arguments the result is an empty string.
		if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	
	/**
	 * Builds a map of the wanted JVM startup arguments, keyed by their prefix,
	 * filling in encoding, max heap and max non-heap size from the running JVM when not given.
	 */
	public static Map<String, String> buildJvmArgsMap() {
		Map<String, String> retMap = new HashMap<String, String>();
		PrintUtil.printMsg("jdk启动参数为："
				+ ManagementFactory.getRuntimeMXBean().getInputArguments());
		for (String str : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			String key = need(str);
			if (key != null) {
				// The value is the whole argument, prefix included; if the same prefix appears
				// twice, the later argument wins.
				retMap.put(key, str);
			}
		}
		
		if (!retMap.containsKey(FILE_ENCODEING)) {
			retMap.put(FILE_ENCODEING, FILE_ENCODEING + "=" + System.getProperty("file.encoding"));
		}
		if (!retMap.containsKey(XMX)) {
			long xmx = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();
			// When no -Xmx was given, the value comes from the heap's reported max in bytes, shown
			// in whole MiB with the remainder dropped, e.g. 536870912 gives -Xmx512M; unlike the
			// other entries it has no "=".
			retMap.put(XMX, XMX + (xmx / 1024 / 1024) + "M");
		}
		if (!retMap.containsKey(MAX_PERMSIZE)) {
			long maxPermSize = ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getMax();
			// Non-heap max covers every non-heap pool, not just the permanent generation, so this
			// figure can differ from a real MaxPermSize setting.
			// A negative max means the JVM reports no limit, so no size is filled in.
			if (maxPermSize >= 0) {
				retMap.put(MAX_PERMSIZE, MAX_PERMSIZE + "=" + (maxPermSize / 1024 / 1024) + "M");
			}
		}
		return retMap;
	}
	
	/**
	 * Checks whether a JVM argument is one of the wanted ones.
	 * @param str JVM startup argument
	 * @return the matching prefix key, or null if none matches
	 */
	private static String need(String str) {
		String retValue = null;
		for (String key : needArgs.keySet()) {
			// Matching is by prefix against a HashMap key set, so iteration order is unspecified;
			// no current key is a prefix of another, which keeps the match unique.
			if (str.startsWith(key)) {
				retValue = key;
				break;
			}
		}
		return retValue;
	}
}
