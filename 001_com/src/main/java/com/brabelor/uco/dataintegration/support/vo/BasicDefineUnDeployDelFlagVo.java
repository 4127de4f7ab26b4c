/*
 * Carries a list of BasicDefine objects and one delete flag that covers the whole list, not one
 * per item. Both are stored as given; nothing checks the flag value or whether the list is null or
 * empty.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;

import java.util.List;

/**
 * 基础定义module.xml 的删除， 删除标识。
 * @Package:com.brabelor.uco.dataintegration.support.vo
 * @ClassName: BasicDefineUnDeployDelFlagVo
 */
@ControllerMixArgu
public class BasicDefineUnDeployDelFlagVo {
	/**
	 * 基础定义。
	 */
	private List<BasicDefine> basePojoList;

	/**
	 * 删除标识
	 */
	private String delFlag;

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public List<BasicDefine> getBasePojoList() {
		return basePojoList;
	}

	public void setBasePojoList(List<BasicDefine> basePojoList) {
		this.basePojoList = basePojoList;
	}
	
}
