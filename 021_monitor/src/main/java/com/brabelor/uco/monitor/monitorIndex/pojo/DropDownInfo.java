/*
 * Holds one selectable entry as three strings. Linking code_P to another entry's code turns a flat
 * list of these into a tree.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

/**
 * 下拉框/树的一项: code, name and the code of its parent.
 */
public class DropDownInfo {

	private String code;
	private String codeName;
	/**
	 * code_P is never set by this class; an entry whose code_P was never given reads null.
	 */
	private String code_P;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCode_P() {
		return code_P;
	}

	public void setCode_P(String code_P) {
		this.code_P = code_P;
	}
}
