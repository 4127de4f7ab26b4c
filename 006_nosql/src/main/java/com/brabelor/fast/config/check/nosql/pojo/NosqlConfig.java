package com.brabelor.fast.config.check.nosql.pojo;

import com.brabelor.uco.deployment.config.check.pojo.BaseFileConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * nosql.xml: type, enable, servers and the credential (dbname, username, password).
 */
public class NosqlConfig extends BaseFileConfig {
	private String type;
	/**
	 * Raw text of the enable element; callers compare it case-insensitively to "true".
	 */
	private String enable;
	private String dbName;
	private String userName;
	/**
	 * Held as given; nothing in this class encodes or hides it.
	 */
	private String password;
	/**
	 * Starts empty so callers can add to it and iterate it without a null test.
	 */
	private List<NosqlServerConfig> serverList = new ArrayList<NosqlServerConfig>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<NosqlServerConfig> getServerList() {
		return serverList;
	}

	/**
	 * Takes the caller's list object as it is, null included, so the empty starting list no longer
	 * holds after this call.
	 */
	public void setServerList(List<NosqlServerConfig> serverList) {
		this.serverList = serverList;
	}

}
