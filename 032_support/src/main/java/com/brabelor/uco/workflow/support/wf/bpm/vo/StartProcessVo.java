/*
 * Holds a list of string-keyed parameter maps and one variable map, both declared with HashMap, so
 * callers must supply HashMap instances; a null list and an empty list are distinct states.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;
import java.util.List;

public class StartProcessVo {
	private List<HashMap<String, String>> paramMapList;
	private HashMap<String, Object> variableMap;

	public List<HashMap<String, String>> getParamMapList() {
		return paramMapList;
	}

	public void setParamMapList(List<HashMap<String, String>> paramMapList) {
		this.paramMapList = paramMapList;
	}

	public HashMap<String, Object> getVariableMap() {
		return variableMap;
	}

	public void setVariableMap(HashMap<String, Object> variableMap) {
		this.variableMap = variableMap;
	}

}
