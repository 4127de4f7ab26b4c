// Stand-in for the maker's class com.brabelor.framework.workflow.register.Operations: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The operations of a sysFun.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Operations {

	@XmlElement(name = "operation")
	private List<Operation> operation = new ArrayList<Operation>();

	public List<Operation> getOperation() {
		return operation;
	}

	public void setOperation(List<Operation> operation) {
		this.operation = operation;
	}

}
