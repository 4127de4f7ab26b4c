// Stand-in for the maker's class com.brabelor.framework.workflow.register.OperButton: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A button of an operation and the status it is shown in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OperButton {

	@XmlAttribute(name = "buttonId")
	private String buttonId;
	@XmlAttribute(name = "name")
	private String name;
	@XmlAttribute(name = "status")
	private String status;

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
