/*
 * Plain settings holder for one interface: id, configuration code, description, port and two
 * thread counts. Both thread counts start at 1, ports at 0 and the strings at null. Setters accept
 * any value without checks.
 */
package com.brabelor.uco.clear.framework.control.control.pojo;

/**
 * 配置类
 */
public class InterfaceConfig {
	
	/**
	 * 接口编码
	 */
	private String id;

	/**
	 * 配置编码
	 */
	private String cfgCode;

	/**
	 * 接口描述
	 */
	private String desc;
	
	/**
	 * 端口号
	 */
	private int ports;
	
	/**
	 * 线程数
	 */
	private int threadCount = 1;
	
	/**
	 * 接口配置总线程
	 */
	private int cfgthreadcount = 1;
	
	/**
	 * Stays 1 unless setCfgthreadcount is called.
	 */
	public int getCfgthreadcount() {
		return cfgthreadcount;
	}
	public void setCfgthreadcount(int cfgthreadcount) {
		this.cfgthreadcount = cfgthreadcount;
	}

	public int getPorts() {
		return ports;
	}
	public void setPorts(int ports) {
		this.ports = ports;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCfgCode() {
		return cfgCode;
	}
	public void setCfgCode(String cfgCode) {
		this.cfgCode = cfgCode;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getThreadCount() {
		return threadCount;
	}
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}


}
