/*
 * Describes a registered check item that sorts by its level weight, while equality and hashing go
 * by code alone.
 */
package com.brabelor.uco.deployment.config.check.pojo;

/**
 * 已注册的检测项：按level排序，按code判等
 */
public class ConfigCheckInfo implements Comparable<ConfigCheckInfo> {
	private String code;//编码（检测服务的包名）
	private String name;//名称
	private String implClass;//检测服务实现类
	private double level;//排序权值

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	public double getLevel() {
		return level;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	/**
	 * Ordering uses level only, so a sorted list runs from the smallest weight up, e.g. 1.0 before
	 * 2.5.
	 */
	@Override
	public int compareTo(ConfigCheckInfo o) {
		return Double.compare(level, o.level);
	}

	/**
	 * Two items with the same code are equal whatever their level or class name; two null codes
	 * are also equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfigCheckInfo)) {
			return false;
		}
		String other = ((ConfigCheckInfo) obj).code;
		return code == null ? other == null : code.equals(other);
	}

	/**
	 * Agrees with equals by hashing code only, with 0 for a null code, so hash sets and maps hold
	 * one item per code.
	 */
	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
}
