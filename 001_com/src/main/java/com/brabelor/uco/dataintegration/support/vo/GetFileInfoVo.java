package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * 获取文件信息参数
 */
@ControllerMixArgu
public class GetFileInfoVo {
	/**
	 * 目录编码
	 */
	private String c_catalog_code;
	/**
	 * 报表编号
	 */
	private String c_report_code;
	/**
	 * 页面名称
	 */
	private String c_page_name;
	/**
	 * 组合列表
	 */
	private List<String> portCodes;
	/**
	 * 目录编码
	 * @return
	 */
	public String getC_catalog_code() {
		// Same fields as BasicdefineFileInfoVo; the two must be kept in step by hand.
		return c_catalog_code;
	}
	/**
	 * 目录编码
	 * @param c_catalog_code
	 */
	public void setC_catalog_code(String c_catalog_code) {
		this.c_catalog_code = c_catalog_code;
	}
	/**
	 * 报表编号
	 * @return
	 */
	public String getC_report_code() {
		return c_report_code;
	}
	/**
	 * 报表编号
	 * @param c_report_code
	 */
	public void setC_report_code(String c_report_code) {
		this.c_report_code = c_report_code;
	}
	
	/**
	 * 页面名称
	 * @return
	 */
	public String getC_page_name() {
		return c_page_name;
	}
	/**
	 * 页面名称
	 * @param c_page_name
	 */
	public void setC_page_name(String c_page_name) {
		this.c_page_name = c_page_name;
	}
	/**
	 * 组合列表
	 * @return
	 */
	public List<String> getPortCodes() {
		// Portfolio codes to fetch file info for; may be null.
		return portCodes;
	}
	/**
	 * 组合列表
	 * @param portCodes
	 */
	public void setPortCodes(List<String> portCodes) {
		this.portCodes = portCodes;
	}
}
