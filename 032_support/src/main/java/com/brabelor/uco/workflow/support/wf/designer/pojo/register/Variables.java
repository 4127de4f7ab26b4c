/*
 * Wrapper that lets JAXB collect repeated variable children into a single list.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The variables of a sysFun.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Variables {

	/**
	 * Initialized empty, so a variables element with no children gives an empty list rather than
	 * null.
	 */
	@XmlElement(name = "variable")
	private List<Variable> variable = new ArrayList<Variable>();

	public List<Variable> getVariable() {
		return variable;
	}

	public void setVariable(List<Variable> variable) {
		this.variable = variable;
	}

}
