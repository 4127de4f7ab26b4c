// Stand-in for the maker's class com.brabelor.framework.workflow.register.Variable: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A process variable a function hands to the workflow, and what it maps to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Variable {

	@XmlAttribute(name = "name")
	private String name;
	@XmlAttribute(name = "type")
	private String type;
	@XmlAttribute(name = "value")
	private String value;
	@XmlAttribute(name = "mapping")
	private String mapping;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

}
