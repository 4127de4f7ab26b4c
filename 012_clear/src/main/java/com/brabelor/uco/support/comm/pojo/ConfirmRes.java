package com.brabelor.uco.support.comm.pojo;

/**
 * 业务确认结果
 */
public class ConfirmRes {
	/**
	 * 确认的业务类别
	 */
	public enum BizCls {
		/** 资产清算 */
		assetclear
	}
}
