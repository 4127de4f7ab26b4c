/*
 * Copies everything written to it into both the given original stream and the log file, just as
 * its parent does for standard output.
 */
package com.brabelor.uco.deployment.config.check.redirect;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 标准错误的分流：写到原错误流的同时写入控制台日志文件
 */
public class ErrPrintStream extends OutPrintStream {

	public ErrPrintStream(PrintStream original, FileOutputStream log) {
		super(original, log);
	}
}
