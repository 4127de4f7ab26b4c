// Stand-in for the maker's class com.brabelor.deploy.pojo.manager.GroupTree: a node of the group tree used to move items between groups.
package com.brabelor.deploy.pojo.manager;

import java.util.Map;

public class GroupTree {

	private String name;
	private String icon;
	private String groupCode;
	private Map<String, GroupTree> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public Map<String, GroupTree> getItems() {
		return items;
	}

	public void setItems(Map<String, GroupTree> items) {
		this.items = items;
	}

}
