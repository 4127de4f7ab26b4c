/*
 * Names the function an execution log belongs to; each constant carries its display name.
 */
package executlog;

/**
 * 执行日志所属的功能
 */
public enum FunEnum {
	/** 资产清算 */
	assetclear("资产清算");

	private final String funName;

	private FunEnum(String funName) {
		this.funName = funName;
	}

	public String getFunName() {
		return funName;
	}
}
