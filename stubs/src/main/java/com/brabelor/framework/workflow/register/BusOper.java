// Stand-in for the maker's class com.brabelor.framework.workflow.register.BusOper: part of the workflowConfig.xml a bundle registers with the workflow.
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A business operation that can be put under a review flow.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BusOper {

	@XmlAttribute(name = "funCode")
	private String funCode;
	@XmlAttribute(name = "funName")
	private String funName;
	@XmlAttribute(name = "operType")
	private String operType;
	@XmlAttribute(name = "operName")
	private String operName;

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

}
