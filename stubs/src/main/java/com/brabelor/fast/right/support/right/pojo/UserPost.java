// Stand-in for the maker's class com.brabelor.fast.right.support.right.pojo.UserPost: a user and one of its posts.
package com.brabelor.fast.right.support.right.pojo;

public class UserPost {

	private String C_USER_CODE;
	private String C_POST_CODE;
	private String C_POST_NAME;

	public String getC_USER_CODE() {
		return C_USER_CODE;
	}

	public void setC_USER_CODE(String C_USER_CODE) {
		this.C_USER_CODE = C_USER_CODE;
	}

	public String getC_POST_CODE() {
		return C_POST_CODE;
	}

	public void setC_POST_CODE(String C_POST_CODE) {
		this.C_POST_CODE = C_POST_CODE;
	}

	public String getC_POST_NAME() {
		return C_POST_NAME;
	}

	public void setC_POST_NAME(String C_POST_NAME) {
		this.C_POST_NAME = C_POST_NAME;
	}

}
