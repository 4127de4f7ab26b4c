/*
 * Single-constant key naming the table mapping the SqlBuilder tests load.
 */
package com.brabelor.uco.clear.api;

/**
 * 测试用的表映射标识，映射文件与它同包
 */
public enum TestTab {
	T_D_TEST_TRADE
}
