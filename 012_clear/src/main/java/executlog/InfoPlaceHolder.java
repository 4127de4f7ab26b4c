/*
 * Carries the values that fill the ${...} placeholders of a log template; fill swaps four named
 * placeholders for these values, turning null into an empty string.
 */
package executlog;

/**
 * 日志信息模板的占位值
 */
public class InfoPlaceHolder {
	private FunEnum funCodeId;
	/**
	 * The string fields default to empty, so an unset value fills its placeholder with nothing
	 * rather than leaving ${...} in the text.
	 */
	private String anything = "";
	private String portCode = "";
	private String accDate = "";
	private String interfaceCode = "";

	public FunEnum getFunCodeId() {
		return funCodeId;
	}

	public void setFunCodeId(FunEnum funCodeId) {
		this.funCodeId = funCodeId;
	}

	public String getAnything() {
		return anything;
	}

	public void setAnything(String anything) {
		this.anything = anything;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getAccDate() {
		return accDate;
	}

	public void setAccDate(String accDate) {
		this.accDate = accDate;
	}

	public String getInterfaceCode() {
		return interfaceCode;
	}

	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}

	/**
	 * 用占位值填充模板
	 */
	public String fill(String template) {
		String text = template;
		// Each replace swaps every occurrence of that placeholder, and text without it passes
		// through unchanged; for example, "${anything}处理出错" with anything "参数构造" gives "参数构造处理出错".
		text = text.replace("${anything}", nvl(anything));
		text = text.replace("${portCode}", nvl(portCode));
		text = text.replace("${accDate}", nvl(accDate));
		text = text.replace("${interfaceCode}", nvl(interfaceCode));
		return text;
	}

	/**
	 * Needed because the setters accept null and String.replace throws NullPointerException on a
	 * null replacement.
	 */
	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
