/*
 * Wraps a commons-io Tailer that feeds new lines of a file to the listener. When it starts at the
 * end, it can first replay the file's last lines, then it blocks in the inner tailer until stop is
 * called.
 */
package com.brabelor.uco.deployment.config.check.tailer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * 跟踪文件新增的行（commons-io的Tailer），从末尾开始时可先输出最后若干行
 */
public class Tailer implements Runnable {
	private final File file;
	private final TailerListenerAdapter listener;
	private final boolean end;
	private final org.apache.commons.io.input.Tailer tailer;
	/**
	 * Zero by default, which replays nothing.
	 */
	private int tailLines;

	public Tailer(File file, TailerListenerAdapter listener, long delayMillis, boolean end) {
		this.file = file;
		this.listener = listener;
		this.end = end;
		this.tailer = new org.apache.commons.io.input.Tailer(file, listener, delayMillis, end);
	}

	/**
	 * 从末尾开始跟踪时，先输出的行数
	 */
	public void setTailLines(int tailLines) {
		this.tailLines = tailLines;
	}

	@Override
	public void run() {
		// Replays only when starting from the end, a positive count is set and the file exists;
		// otherwise it goes straight to tailing.
		if (end && tailLines > 0 && file.isFile()) {
			try {
				List<String> lines = Files.readAllLines(file.toPath(), Charset.defaultCharset());
				// Takes the last tailLines lines, or all of them if there are fewer: with 100
				// lines and tailLines 20 it sends the lines at index 80 to 99.
				for (String line : lines.subList(Math.max(0, lines.size() - tailLines), lines.size())) {
					listener.handle(line);
				}
			} catch (IOException e) {
				// A read error is handed to the listener, and tailing still starts.
				listener.handle(e);
			}
		}
		tailer.run();
	}

	public void stop() {
		tailer.stop();
	}
}
