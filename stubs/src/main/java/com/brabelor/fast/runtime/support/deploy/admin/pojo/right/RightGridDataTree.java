// Stand-in for the maker's class com.brabelor.fast.runtime.support.deploy.admin.pojo.right.RightGridDataTree: a row of the rights tree grid.
package com.brabelor.fast.runtime.support.deploy.admin.pojo.right;

import java.util.List;

public class RightGridDataTree {

	private String id;
	private String code;
	private String name;
	private String parent;
	private int level;
	private boolean expanded;
	private boolean leaf;
	private List<String> userPostList;
	private List<String> groupPostList;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public List<String> getUserPostList() {
		return userPostList;
	}

	public void setUserPostList(List<String> userPostList) {
		this.userPostList = userPostList;
	}

	public List<String> getGroupPostList() {
		return groupPostList;
	}

	public void setGroupPostList(List<String> groupPostList) {
		this.groupPostList = groupPostList;
	}

}
