// Stand-in for the maker's class com.brabelor.fast.right.support.right.pojo.UserPostData: a data right granted to a user by post.
package com.brabelor.fast.right.support.right.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import java.util.List;

public class UserPostData extends AuditableParamPojo {

	private String C_USER_CODE;
	private String C_POST_CODE;
	private String C_POST_NAME;
	private String C_DATA_TYPE;
	private String C_DATA_CODE;
	private String C_DATA_CODE_P;
	private String C_DATA_NAME;
	private int N_SOURCE;
	private String N_SignVal;
	private String oPER_TYPE;
	private String startUseDate;
	private String endUseDate;
	private String replaceId;
	private List<String> postList;
	private List<String> oldPostList;
	private List<String> auditedPostList;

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

	public String getC_DATA_TYPE() {
		return C_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String C_DATA_TYPE) {
		this.C_DATA_TYPE = C_DATA_TYPE;
	}

	public String getC_DATA_CODE() {
		return C_DATA_CODE;
	}

	public void setC_DATA_CODE(String C_DATA_CODE) {
		this.C_DATA_CODE = C_DATA_CODE;
	}

	public String getC_DATA_CODE_P() {
		return C_DATA_CODE_P;
	}

	public void setC_DATA_CODE_P(String C_DATA_CODE_P) {
		this.C_DATA_CODE_P = C_DATA_CODE_P;
	}

	public String getC_DATA_NAME() {
		return C_DATA_NAME;
	}

	public void setC_DATA_NAME(String C_DATA_NAME) {
		this.C_DATA_NAME = C_DATA_NAME;
	}

	public int getN_SOURCE() {
		return N_SOURCE;
	}

	public void setN_SOURCE(int N_SOURCE) {
		this.N_SOURCE = N_SOURCE;
	}

	public String getN_SignVal() {
		return N_SignVal;
	}

	public void setN_SignVal(String N_SignVal) {
		this.N_SignVal = N_SignVal;
	}

	public String getoPER_TYPE() {
		return oPER_TYPE;
	}

	public void setoPER_TYPE(String oPER_TYPE) {
		this.oPER_TYPE = oPER_TYPE;
	}

	public String getStartUseDate() {
		return startUseDate;
	}

	public void setStartUseDate(String startUseDate) {
		this.startUseDate = startUseDate;
	}

	public String getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(String endUseDate) {
		this.endUseDate = endUseDate;
	}

	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}

	public List<String> getPostList() {
		return postList;
	}

	public void setPostList(List<String> postList) {
		this.postList = postList;
	}

	public List<String> getOldPostList() {
		return oldPostList;
	}

	public void setOldPostList(List<String> oldPostList) {
		this.oldPostList = oldPostList;
	}

	public List<String> getAuditedPostList() {
		return auditedPostList;
	}

	public void setAuditedPostList(List<String> auditedPostList) {
		this.auditedPostList = auditedPostList;
	}

}
