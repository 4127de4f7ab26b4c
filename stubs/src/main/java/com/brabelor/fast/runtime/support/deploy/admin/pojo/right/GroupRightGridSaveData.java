// Stand-in for the maker's class com.brabelor.fast.runtime.support.deploy.admin.pojo.right.GroupRightGridSaveData: a saved row of the group rights grid.
package com.brabelor.fast.runtime.support.deploy.admin.pojo.right;

import java.util.List;

public class GroupRightGridSaveData {

	private String itemCode;
	private String itemName;
	private String dataType;
	private List<String> itemPostData;
	private List<String> itemExceptPostData;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public List<String> getItemPostData() {
		return itemPostData;
	}

	public void setItemPostData(List<String> itemPostData) {
		this.itemPostData = itemPostData;
	}

	public List<String> getItemExceptPostData() {
		return itemExceptPostData;
	}

	public void setItemExceptPostData(List<String> itemExceptPostData) {
		this.itemExceptPostData = itemExceptPostData;
	}

}
