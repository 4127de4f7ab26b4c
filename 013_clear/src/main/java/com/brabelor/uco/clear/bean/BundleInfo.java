package com.brabelor.uco.clear.bean;

/**
 * bundle的基本信息：编码（symbolicName_version）、名称、状态、启动级别、版本；按启动级别排序
 */
public class BundleInfo implements Comparable<BundleInfo> {
	private String code;
	private String name;
	private String state;
	private double level;
	private String version;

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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public double getLevel() {
		return level;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public int compareTo(BundleInfo o) {
		return Double.compare(level, o.level);
	}

	@Override
	public String toString() {
		return code + "[" + name + "," + state + "," + level + "]";
	}
}
