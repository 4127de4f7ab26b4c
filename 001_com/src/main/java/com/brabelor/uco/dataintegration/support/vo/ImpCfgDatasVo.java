/*
 * Holds a list of ImpCfg import configurations and a product-lines value. The product lines travel
 * as one String rather than a list, so any splitting or parsing is left to the code that reads it.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;

import java.util.List;

@ControllerMixArgu
public class ImpCfgDatasVo {
	private List<ImpCfg> impCfgList;
	/**
	 * 获取impCfgList
	 * @return impCfgList
	 */
	public List<ImpCfg> getImpCfgList() {
		return impCfgList;
	}
	/**
	 * 设置impCfgList
	 * @param impCfgList 
	 */
	public void setImpCfgList(List<ImpCfg> impCfgList) {
		this.impCfgList = impCfgList;
	}
	
	/**
	 * 业务线上下文。
	 */
	private String productLines;

	/**
	 * 获取业务线上下文
	 * @return 业务线上下文
	 */
	public String getProductLines()
	{
		return productLines;
	}

	/**
	 * 设置业务线上下文
	 * @param productLines 业务线上下文
	 */
	public void setProductLines(String productLines)
	{
		this.productLines = productLines;
	}
	
}
