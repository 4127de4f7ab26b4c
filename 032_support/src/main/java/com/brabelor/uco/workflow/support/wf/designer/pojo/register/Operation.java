/*
 * JAXB-bound bean for one operation element, with id and name from attributes and buttons from
 * repeated child elements, all bound through field access.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One workflow operation of a function, with the buttons it shows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Operation {

	@XmlAttribute(name = "id")
	private String id;
	@XmlAttribute(name = "name")
	private String name;
	/**
	 * Each operButton child becomes one entry in document order. The list starts empty, so an
	 * element with no children gives an empty list rather than null, unless a setter passes null.
	 */
	@XmlElement(name = "operButton")
	private List<OperButton> operButton = new ArrayList<OperButton>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OperButton> getOperButton() {
		return operButton;
	}

	public void setOperButton(List<OperButton> operButton) {
		this.operButton = operButton;
	}

}
