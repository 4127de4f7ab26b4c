/*
 * Unchecked, so it passes through methods without throws clauses; it keeps both the message and
 * the original cause.
 */
package executlog;

/**
 * 已经写入执行日志的异常：上层捕获后直接抛出，不再重复记录日志
 */
public class LogedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LogedException(String message, Throwable cause) {
		super(message, cause);
	}
}
