/*
 * Writes messages and stack traces to whatever System.out and System.err currently are.
 */
package com.brabelor.uco.deployment.util;

/**
 * 控制台输出（System.out/err已被重定向到控制台日志）
 */
public class PrintUtil {

	public static void printMsg(String msg) {
		System.out.println(msg);
	}

	public static void printErrorMsg(Throwable e) {
		e.printStackTrace(System.err);
	}
}
