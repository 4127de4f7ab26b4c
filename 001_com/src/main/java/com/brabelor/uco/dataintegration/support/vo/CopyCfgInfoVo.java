/*
 * Describes a copy of import configuration items: the ImportOperItem entries to copy and the
 * ImportOperItem group node that receives them. Neither is checked, so a null target or an empty
 * list reaches the reader unchanged.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImportOperItem;

import java.util.List;

@ControllerMixArgu
public class CopyCfgInfoVo {

	/**
	 * 复制的导入配置项
	 */
	private List<ImportOperItem> cfgItemList;
	/**
	 * 复制到的分组节点
	 */
	private ImportOperItem targetGroupItem;
	
	public List<ImportOperItem> getCfgItemList() {
		return cfgItemList;
	}
	public void setCfgItemList(List<ImportOperItem> cfgItemList) {
		this.cfgItemList = cfgItemList;
	}
	public ImportOperItem getTargetGroupItem() {
		return targetGroupItem;
	}
	public void setTargetGroupItem(ImportOperItem targetGroupItem) {
		this.targetGroupItem = targetGroupItem;
	}
}
