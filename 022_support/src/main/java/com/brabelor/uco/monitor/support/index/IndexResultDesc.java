/*
 * Holds one detailed result text for display; the single field is read and written through plain
 * accessors.
 */
package com.brabelor.uco.monitor.support.index;

public class IndexResultDesc {
	// 前台界面显示详细结果
	private String detailResult;

	/**
	 * 获取前台界面显示详细结果
	 * @return
	 */
	public String getDetailResult() {
		return detailResult;
	}

	/**
	 * 设置前台界面显示详细结果
	 * @param detailResult
	 */
	public void setDetailResult(String detailResult) {
		this.detailResult = detailResult;
	}
}
