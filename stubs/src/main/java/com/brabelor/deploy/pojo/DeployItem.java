// Stand-in for the maker's class com.brabelor.deploy.pojo.DeployItem: a row of T_S_DEPLOY_ITEM (deploy item in a group).
package com.brabelor.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class DeployItem extends BasePojo {

	private String c_CODE;
	private String c_NAME;
	private String c_TYPE;
	private String c_TYPE_RIGHT;
	private String c_DATA_ID;
	private String c_DATA_CODE;
	private String c_DATA_NAME;
	private String c_STATUS;
	private String c_GROUP_CODE;
	private int n_ORDER;
	private String c_UPDATE_BY;
	private String c_UPDATE_TIME;
	private String c_CREATE_BY;
	private String c_CREATE_TIME;

	public String getC_CODE() {
		return c_CODE;
	}

	public void setC_CODE(String c_CODE) {
		this.c_CODE = c_CODE;
	}

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_TYPE() {
		return c_TYPE;
	}

	public void setC_TYPE(String c_TYPE) {
		this.c_TYPE = c_TYPE;
	}

	public String getC_TYPE_RIGHT() {
		return c_TYPE_RIGHT;
	}

	public void setC_TYPE_RIGHT(String c_TYPE_RIGHT) {
		this.c_TYPE_RIGHT = c_TYPE_RIGHT;
	}

	public String getC_DATA_ID() {
		return c_DATA_ID;
	}

	public void setC_DATA_ID(String c_DATA_ID) {
		this.c_DATA_ID = c_DATA_ID;
	}

	public String getC_DATA_CODE() {
		return c_DATA_CODE;
	}

	public void setC_DATA_CODE(String c_DATA_CODE) {
		this.c_DATA_CODE = c_DATA_CODE;
	}

	public String getC_DATA_NAME() {
		return c_DATA_NAME;
	}

	public void setC_DATA_NAME(String c_DATA_NAME) {
		this.c_DATA_NAME = c_DATA_NAME;
	}

	public String getC_STATUS() {
		return c_STATUS;
	}

	public void setC_STATUS(String c_STATUS) {
		this.c_STATUS = c_STATUS;
	}

	public String getC_GROUP_CODE() {
		return c_GROUP_CODE;
	}

	public void setC_GROUP_CODE(String c_GROUP_CODE) {
		this.c_GROUP_CODE = c_GROUP_CODE;
	}

	public int getN_ORDER() {
		return n_ORDER;
	}

	public void setN_ORDER(int n_ORDER) {
		this.n_ORDER = n_ORDER;
	}

	public String getC_UPDATE_BY() {
		return c_UPDATE_BY;
	}

	public void setC_UPDATE_BY(String c_UPDATE_BY) {
		this.c_UPDATE_BY = c_UPDATE_BY;
	}

	public String getC_UPDATE_TIME() {
		return c_UPDATE_TIME;
	}

	public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
		this.c_UPDATE_TIME = c_UPDATE_TIME;
	}

	public String getC_CREATE_BY() {
		return c_CREATE_BY;
	}

	public void setC_CREATE_BY(String c_CREATE_BY) {
		this.c_CREATE_BY = c_CREATE_BY;
	}

	public String getC_CREATE_TIME() {
		return c_CREATE_TIME;
	}

	public void setC_CREATE_TIME(String c_CREATE_TIME) {
		this.c_CREATE_TIME = c_CREATE_TIME;
	}

}
