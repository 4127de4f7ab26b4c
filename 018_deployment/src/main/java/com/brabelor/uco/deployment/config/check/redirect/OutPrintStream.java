/*
 * Tees a print stream: each byte goes first to the original stream, then to the log stream that
 * the PrintStream wraps with autoflush on.
 */
package com.brabelor.uco.deployment.config.check.redirect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 标准输出的分流：写到原输出流的同时写入控制台日志文件
 */
public class OutPrintStream extends PrintStream {
	/**
	 * The original stream is never closed here; close is inherited and closes only the log stream.
	 */
	private final PrintStream original;

	public OutPrintStream(PrintStream original, FileOutputStream log) {
		super(log, true);
		this.original = original;
	}

	/**
	 * Opens the file in append mode, so earlier log content is kept.
	 */
	public OutPrintStream(PrintStream original, File log) throws FileNotFoundException {
		this(original, new FileOutputStream(log, true));
	}

	protected OutPrintStream(PrintStream original, OutputStream log) {
		super(log, true);
		this.original = original;
	}

	/**
	 * print and println in PrintStream funnel into these write methods, so formatted text also
	 * reaches both targets.
	 */
	@Override
	public void write(int b) {
		original.write(b);
		super.write(b);
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		original.write(buf, off, len);
		super.write(buf, off, len);
	}

	@Override
	public void flush() {
		original.flush();
		super.flush();
	}
}
