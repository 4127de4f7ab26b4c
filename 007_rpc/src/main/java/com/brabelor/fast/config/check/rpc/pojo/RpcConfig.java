/*
 * Holds the values of rpc.xml as plain fields with getters and setters and no logic of their own.
 * The int and boolean fields start with defaults, so a newly built object already reads as one
 * retry, timeouts of 30000 and 10000, and RPC and ZooKeeper both off. The String fields start as
 * null.
 */
package com.brabelor.fast.config.check.rpc.pojo;

import com.brabelor.uco.deployment.config.check.pojo.BaseFileConfig;

/**
 * rpc.xml: registry (zookeeper) address, the http protocol address of this node and the timeouts.
 * Fields the file lacks keep the defaults below, the same ones loadConfig uses for empty values.
 */
public class RpcConfig extends BaseFileConfig {
	// 注册中心
	private String registryAddress;
	/**
	 * Stays null until set. No default is supplied here, unlike the int fields.
	 */
	private String registryProtocol;
	private String registryAppAddress;
	// 服务协议
	private String protocol;
	private String ip;
	/**
	 * Kept as text, unlike retry and the timeouts, so an empty or non-numeric port can be held
	 * unchanged.
	 */
	private String port;
	private String nodeName;
	private String configCenterSource;

	/**
	 * Default of one retry when nothing sets it.
	 */
	private int retry = 1;
	/**
	 * The connection timeout default is three times the session timeout below (30000 against
	 * 10000).
	 */
	private int connTimeOut = 30000;
	private int sessionTimeOut = 10000;

	// 是否启用分布式服务 / zk注册中心
	private boolean startRpc = false;
	/**
	 * Defaults to false like startRpc, so both read as disabled until a setter is called.
	 */
	private boolean startZk = false;

	public String getRegistryAddress() {
		return registryAddress;
	}

	public void setRegistryAddress(String registryAddress) {
		this.registryAddress = registryAddress;
	}

	public String getRegistryProtocol() {
		return registryProtocol;
	}

	public void setRegistryProtocol(String registryProtocol) {
		this.registryProtocol = registryProtocol;
	}

	public String getRegistryAppAddress() {
		return registryAppAddress;
	}

	public void setRegistryAppAddress(String registryAppAddress) {
		this.registryAppAddress = registryAppAddress;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getConfigCenterSource() {
		return configCenterSource;
	}

	public void setConfigCenterSource(String configCenterSource) {
		this.configCenterSource = configCenterSource;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public int getConnTimeOut() {
		return connTimeOut;
	}

	public void setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
	}

	public int getSessionTimeOut() {
		return sessionTimeOut;
	}

	public void setSessionTimeOut(int sessionTimeOut) {
		this.sessionTimeOut = sessionTimeOut;
	}

	public boolean isStartRpc() {
		return startRpc;
	}

	public void setStartRpc(boolean startRpc) {
		this.startRpc = startRpc;
	}

	public boolean isStartZk() {
		return startZk;
	}

	public void setStartZk(boolean startZk) {
		this.startZk = startZk;
	}

}
