// Stand-in for the maker's class com.brabelor.deploy.pojo.manager.Group: a deploy group with its items as the admin pages show it.
package com.brabelor.deploy.pojo.manager;

import java.util.List;

public class Group {

	private String id;
	private String code;
	private String codeP;
	private String name;
	private int order;
	private String rightType;
	private String type;
	private int level;
	private List<GroupItem> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeP() {
		return codeP;
	}

	public void setCodeP(String codeP) {
		this.codeP = codeP;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getRightType() {
		return rightType;
	}

	public void setRightType(String rightType) {
		this.rightType = rightType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<GroupItem> getItems() {
		return items;
	}

	public void setItems(List<GroupItem> items) {
		this.items = items;
	}

}
