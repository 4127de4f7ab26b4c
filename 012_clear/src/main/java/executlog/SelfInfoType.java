/*
 * Lists log message kinds with their templates; whether a kind is an error depends on its constant
 * name alone.
 */
package executlog;

/**
 * 日志信息类型：E开头为错误，W开头为警示。每种类型带一个信息模板，模板中的
 * ${anything}、${portCode}、${accDate}、${interfaceCode} 由 InfoPlaceHolder 填入。
 */
public enum SelfInfoType {
	E001("接口[${interfaceCode}]未部署"),
	E004("${anything}业务清算出错"),
	E005("${anything}处理出错"),
	E006("${anything}执行出错"),
	W001("组合[${portCode}]日期[${accDate}]估值表已锁定"),
	W002("组合[${portCode}]重复执行"),
	W003("接口[${interfaceCode}]重复执行"),
	W004("${anything}"),
	W005("${anything}处理警示"),
	W006("${anything}");

	private final String template;

	private SelfInfoType(String template) {
		this.template = template;
	}

	public String getTemplate() {
		return template;
	}

	/** 是否为错误类型 */
	public boolean isError() {
		// Goes only by the name prefix: E005 gives true and W004 gives false, so any new constant
		// starting with E counts as an error.
		return name().startsWith("E");
	}
}
