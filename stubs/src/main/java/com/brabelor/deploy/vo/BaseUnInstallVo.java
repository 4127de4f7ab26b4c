// Stand-in for the maker's class com.brabelor.deploy.vo.BaseUnInstallVo: request body: uninstall codes of a deploy type.
package com.brabelor.deploy.vo;

import java.util.List;

public class BaseUnInstallVo {

	private String type;
	private List<String> codes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

}
