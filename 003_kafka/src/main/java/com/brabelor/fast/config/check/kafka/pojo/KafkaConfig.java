/*
 * Holds what the Kafka check reads from kafka.xml: the enable value kept as raw text, and the list
 * of server IP and port entries, next to the file-existence flag that comes from its base class.
 */
package com.brabelor.fast.config.check.kafka.pojo;

import com.brabelor.uco.deployment.config.check.pojo.BaseFileConfig;

import java.util.ArrayList;
import java.util.List;

public class KafkaConfig extends BaseFileConfig{
	private String enable;
	private List<KafkaServerInfo> servers = new ArrayList<KafkaServerInfo>();

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public List<KafkaServerInfo> getServers() {
		return servers;
	}

	public void setServers(List<KafkaServerInfo> servers) {
		this.servers = servers;
	}
	
}
