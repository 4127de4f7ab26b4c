// Stand-in for the maker's class com.brabelor.deploy.vo.GetDeployGroupMapVo: request body: groups of the given items.
package com.brabelor.deploy.vo;

import java.util.List;

public class GetDeployGroupMapVo {

	private String type;
	private List<String> itemCodeList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getItemCodeList() {
		return itemCodeList;
	}

	public void setItemCodeList(List<String> itemCodeList) {
		this.itemCodeList = itemCodeList;
	}

}
