// Stand-in for the maker's class com.brabelor.deploy.pojo.manager.MenuTree: a node of a menu tree sent to the admin pages.
package com.brabelor.deploy.pojo.manager;

import java.util.List;

public class MenuTree {

	private String nodid;
	private String nodcode;
	private String text;
	private String href;
	private String status;
	private boolean leaf;
	private List<MenuTree> nodes;

	public String getNodid() {
		return nodid;
	}

	public void setNodid(String nodid) {
		this.nodid = nodid;
	}

	public String getNodcode() {
		return nodcode;
	}

	public void setNodcode(String nodcode) {
		this.nodcode = nodcode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public List<MenuTree> getNodes() {
		return nodes;
	}

	public void setNodes(List<MenuTree> nodes) {
		this.nodes = nodes;
	}

}
