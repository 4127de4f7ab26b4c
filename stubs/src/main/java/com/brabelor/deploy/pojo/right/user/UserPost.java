// Stand-in for the maker's class com.brabelor.deploy.pojo.right.user.UserPost: a user and post pair granted on a deploy group or item.
package com.brabelor.deploy.pojo.right.user;

public class UserPost {

	private String userCode;
	private String postCode;
	private String operType;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

}
