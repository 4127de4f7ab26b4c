/*
 * Provides string filters for file paths and HTML output; both pass null through unchanged.
 */
package com.brabelor.uco.deployment.util;

/**
 * 防注入工具：路径校验和跨站脚本过滤
 */
public class PreventInjectionUtility {

	/**
	 * 路径校验：去掉路径中的空字符，防止截断路径
	 */
	public static String pathManipulation(String path) {
		if (path == null) {
			return null;
		}
		// Strips every NUL character, e.g. "a.xml\0.txt" becomes "a.xml.txt".
		return path.replace("\0", "");
	}

	/**
	 * 跨站脚本过滤：转义HTML特殊字符
	 */
	public static String isCrossSiteScript(String value) {
		if (value == null) {
			return null;
		}
		// Replaces <, >, " and ' with entities, so <a href='x'> becomes &lt;a
		// href=&#39;x&#39;&gt;; every other character is kept.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
