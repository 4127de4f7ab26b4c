/*
 * Holds two string constants, a marker text and a key string.
 */
package com.brabelor.fast.config.check.dbsetting.cons;

public class YssConstant {
	/**
	 * 系统加密标识
	 */
	public static final String APP_DB_ENCRYPT_MARK = "系统加密";
	public static final String APP_DB_ENCRYPT_KEY = "yssencry";
}
