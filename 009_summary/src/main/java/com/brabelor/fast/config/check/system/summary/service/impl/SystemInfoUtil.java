package com.brabelor.fast.config.check.system.summary.service.impl;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 系统信息<br>
 * Reads the operating system facts shown in the system summary from the running JVM.
 */
public class SystemInfoUtil {

	/**
	 * Bytes per megabyte (1048576). Integer division truncates, so 16,777,216,000 bytes shows as
	 * 16000M and anything under 1 MB shows as 0M.
	 */
	private static final long MB = 1024L * 1024L;

	/**
	 * Keys are the row names of the summary, in display order. "语言" is the JVM locale and file
	 * encoding, e.g. zh_CN.UTF-8; "总内存" and "可用内存" are physical memory in whole megabytes
	 * followed by "M", e.g. 16000M.
	 */
	public Map<String, String> getSystemInfo() {
		// Insertion order is kept, so rows come out in the order they are put here.
		Map<String, String> map = new LinkedHashMap<String, String>();
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();

		map.put("操作系统", System.getProperty("os.name") + " " + System.getProperty("os.version"));
		map.put("系统架构", System.getProperty("os.arch"));
		map.put("CPU核数", String.valueOf(Runtime.getRuntime().availableProcessors()));
		map.put("语言", Locale.getDefault().toString() + "." + System.getProperty("file.encoding"));

		// Physical memory is only readable through the com.sun.management bean. On other JVMs
		// "总内存" is "未知" and "可用内存" is left out of the map entirely.
		if (os instanceof com.sun.management.OperatingSystemMXBean) {
			com.sun.management.OperatingSystemMXBean sunOs = (com.sun.management.OperatingSystemMXBean) os;
			map.put("总内存", (sunOs.getTotalPhysicalMemorySize() / MB) + "M");
			map.put("可用内存", (sunOs.getFreePhysicalMemorySize() / MB) + "M");
		} else {
			map.put("总内存", "未知");
		}
		map.put("用户目录", System.getProperty("user.dir"));
		return map;
	}
}
