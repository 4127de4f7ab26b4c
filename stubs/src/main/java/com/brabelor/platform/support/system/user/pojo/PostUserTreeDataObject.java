// Stand-in for the maker's class com.brabelor.platform.support.system.user.pojo.PostUserTreeDataObject: a node of the post/user tree (posts at the root, their users below).
package com.brabelor.platform.support.system.user.pojo;

import java.io.Serializable;

public class PostUserTreeDataObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String nodeCode;
	private String nodeName;
	private String nodeCodeP;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getNodeCode() { return nodeCode; }
	public void setNodeCode(String nodeCode) { this.nodeCode = nodeCode; }
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public String getNodeCodeP() { return nodeCodeP; }
	public void setNodeCodeP(String nodeCodeP) { this.nodeCodeP = nodeCodeP; }
}
