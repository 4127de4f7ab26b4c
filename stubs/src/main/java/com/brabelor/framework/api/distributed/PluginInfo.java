// Stand-in for the maker's class com.brabelor.framework.api.distributed.PluginInfo: a deployed plug-in as the context lists it: code, type, state, product lines and node.
package com.brabelor.framework.api.distributed;

import java.util.List;

public class PluginInfo {

	private String code;
	private String type;
	private String state;
	private List<ProductLine> productLines;
	private String ip;
	private String port;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<ProductLine> getProductLines() {
		return productLines;
	}

	public void setProductLines(List<ProductLine> productLines) {
		this.productLines = productLines;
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

	/** One line describing the plug-in, for listings. */
	public String toStaticString() {
		return "code=" + code + ", type=" + type + ", state=" + state + ", productLines=" + productLines + ", node=" + ip + ":" + port;
	}

}
