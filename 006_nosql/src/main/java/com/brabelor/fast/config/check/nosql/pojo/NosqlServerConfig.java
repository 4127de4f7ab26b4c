package com.brabelor.fast.config.check.nosql.pojo;

/**
 * One nosql server of nosql.xml (server element: ip and port attributes).
 */
public class NosqlServerConfig {
	private String ip;
	/**
	 * Stays 0 when the port attribute is missing or not a number.
	 */
	private int port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
