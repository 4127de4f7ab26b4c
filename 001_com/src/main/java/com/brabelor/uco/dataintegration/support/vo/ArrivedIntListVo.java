/*
 * Holds a list of interface-party codes with a business date and an execution time. The setters
 * store and the getters return plain references with no copying or validation, and both dates stay
 * strings in whatever format the caller gives.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

@ControllerMixArgu
public class ArrivedIntListVo {
	/**
	 * 接口方编码
	 */
	private List<String> intList;
	/**
	 * 业务日期
	 */
	private String bizDate;
	/**
	 * 执行时间
	 */
	private String exeDate;
	/**
	 * 获取接口方编码
	 * @return
	 */
	public List<String> getIntList() {
		return intList;
	}
	/**
	 * 设置接口方编码
	 */
	public void setIntList(List<String> intList) {
		this.intList = intList;
	}
	/**
	 * 获取业务日期
	 * @return
	 */
	public String getBizDate() {
		return bizDate;
	}
	/**
	 * 设置业务日期
	 */
	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}
	/**
	 * 获取执行时间
	 * @return
	 */
	public String getExeDate() {
		return exeDate;
	}
	/**
	 * 设置执行时间
	 */
	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}
	
}
