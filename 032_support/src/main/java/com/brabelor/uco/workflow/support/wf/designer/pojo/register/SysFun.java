/*
 * JAXB-bound bean that joins a funCode attribute to its operations and variables child elements,
 * each bound through its wrapper class.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * <sysFun funCode="..."> of workflowConfig.xml: a function with its workflow operations and variables.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SysFun {

	@XmlAttribute(name = "funCode")
	private String funCode;
	/**
	 * Unlike the lists inside the wrappers, these fields start null. A sysFun without that child
	 * element leaves the field null, so check it before calling getOperation or getVariable.
	 */
	@XmlElement(name = "operations")
	private Operations operations;
	@XmlElement(name = "variables")
	private Variables variables;

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public Operations getOperations() {
		return operations;
	}

	public void setOperations(Operations operations) {
		this.operations = operations;
	}

	public Variables getVariables() {
		return variables;
	}

	public void setVariables(Variables variables) {
		this.variables = variables;
	}

}
