package com.brabelor.fast.config.check.zoo.pojo;

import com.brabelor.uco.deployment.config.check.pojo.BaseFileConfig;

/**
 * zoo.cfg: the listening port and the two data directories the check looks at.
 */
public class ZooConfig extends BaseFileConfig {
	/**
	 * Stays 0 when clientPort is missing or not a number, which the check reports as out of range.
	 */
	private int clientPort;
	/**
	 * Both stay null until a setter is called.
	 */
	private String dataDir;
	private String dataLogDir;

	/**
	 * Returns 0, not an exception, when clientPort could not be read.
	 */
	public int getClientPort() {
		return clientPort;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public String getDataDir() {
		return dataDir;
	}

	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataLogDir() {
		return dataLogDir;
	}

	public void setDataLogDir(String dataLogDir) {
		this.dataLogDir = dataLogDir;
	}

}
