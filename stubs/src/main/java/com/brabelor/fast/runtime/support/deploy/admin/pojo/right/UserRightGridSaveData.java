// Stand-in for the maker's class com.brabelor.fast.runtime.support.deploy.admin.pojo.right.UserRightGridSaveData: a saved row of the user rights grid.
package com.brabelor.fast.runtime.support.deploy.admin.pojo.right;

import java.util.List;

public class UserRightGridSaveData {

	private String userCode;
	private List<String> userPostData;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public List<String> getUserPostData() {
		return userPostData;
	}

	public void setUserPostData(List<String> userPostData) {
		this.userPostData = userPostData;
	}

}
