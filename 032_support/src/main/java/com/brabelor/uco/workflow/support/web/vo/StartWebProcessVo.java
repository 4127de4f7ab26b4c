/*
 * Carries the paramDics and variableDic arguments of startWebProcess; the getters and setters
 * store and return the given map references without copying them.
 */
package com.brabelor.uco.workflow.support.web.vo;

import java.util.HashMap;

public class StartWebProcessVo {

	private HashMap<String, String> paramDics;
	private HashMap<String, Object> variableDic ;

	public HashMap<String, String> getParamDics() {
		return paramDics;
	}

	public void setParamDics(HashMap<String, String> paramDics) {
		this.paramDics = paramDics;
	}

	public HashMap<String, Object> getVariableDic() {
		return variableDic;
	}

	public void setVariableDic(HashMap<String, Object> variableDic) {
		this.variableDic = variableDic;
	}
}
