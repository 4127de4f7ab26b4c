package com.brabelor.uco.clear.framework.clr.business.tradexx.config;

/**
 * 行情信息，生成权证品种基础信息、股票品种基础信息、基金品种基础信息、回购品种基础信息
 * 配置表类型枚举
 */
public enum SecBaseEnum {
	/**
	 * 证券基础信息表
	 */
	T_P_SV_SEC_BASE("T_P_SV_SEC_BASE");
	
	/**
	 * 枚举值为字符类型
	 */
	private String value = "";

	/**
	 * 构造函数
	 * 
	 * @param value
	 */
	private SecBaseEnum(String value) {
		// toString returns this value, the table name the SqlBuilder is given.
		this.value = value;
	}

	/**
	 * 转字符串
	 * 
	 * @return
	 */
	public String toString() {
		// Returns the configured table name.
		return this.value.toString();
	}
}
