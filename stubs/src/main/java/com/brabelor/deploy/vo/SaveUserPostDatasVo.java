// Stand-in for the maker's class com.brabelor.deploy.vo.SaveUserPostDatasVo: request body: save the rights of one user.
package com.brabelor.deploy.vo;

import java.util.List;

public class SaveUserPostDatasVo {

	private String rightType;
	private String userCode;
	private List<UserPostDataVo> userPostDatas;

	public String getRightType() {
		return rightType;
	}

	public void setRightType(String rightType) {
		this.rightType = rightType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public List<UserPostDataVo> getUserPostDatas() {
		return userPostDatas;
	}

	public void setUserPostDatas(List<UserPostDataVo> userPostDatas) {
		this.userPostDatas = userPostDatas;
	}

}
