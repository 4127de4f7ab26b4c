/*
 * Builds one log entry: buildSelfInfo records the type, source class and cause, then stores the
 * filled template as info, with the cause's message appended; the detail logs read these values
 * back through the getters.
 */
package executlog;

/**
 * 业务项日志信息构造器：记录业务项名称，并按信息类型和占位值生成日志文本
 */
public class LogInfoBuilder {
	private String busiItemName = "";
	private SelfInfoType infoType;
	private String info = "";
	private Class<?> source;
	private Throwable cause;

	public String getBusiItemName() {
		return busiItemName;
	}

	public void setBusiItemName(String busiItemName) {
		this.busiItemName = busiItemName;
	}

	public void buildSelfInfo(SelfInfoType infoType, InfoPlaceHolder placeHolder, Class<?> source) {
		buildSelfInfo(infoType, placeHolder, source, null);
	}

	/**
	 * infoType must not be null, since its template is read at once. A null placeHolder keeps the
	 * raw template with its ${...} markers. A cause whose message is null adds nothing.
	 */
	public void buildSelfInfo(SelfInfoType infoType, InfoPlaceHolder placeHolder, Class<?> source, Throwable cause) {
		this.infoType = infoType;
		this.source = source;
		this.cause = cause;
		StringBuilder text = new StringBuilder(placeHolder == null ? infoType.getTemplate()
				: placeHolder.fill(infoType.getTemplate()));
		if (cause != null && cause.getMessage() != null) {
			// For example, E006 with anything "参数构造" and a cause with message "ORA-1" gives
			// "参数构造执行出错：ORA-1".
			text.append("：").append(cause.getMessage());
		}
		this.info = text.toString();
	}

	public SelfInfoType getInfoType() {
		return infoType;
	}

	/** 生成的日志文本 */
	public String getInfo() {
		return info;
	}

	public Class<?> getSource() {
		return source;
	}

	public Throwable getCause() {
		return cause;
	}
}
