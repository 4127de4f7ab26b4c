// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomDelegates: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root wrapper for a list of customDelegate elements. The list starts empty, so a document without
 * entries gives an empty list, not null.
 */
@XmlRootElement(name = "customDelegates")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomDelegates {
	@XmlElement(name = "customDelegate")
	private List<CustomDelegate> customDelegate = new ArrayList<CustomDelegate>();

	public List<CustomDelegate> getCustomDelegate() {
		return customDelegate;
	}

	public void setCustomDelegate(List<CustomDelegate> customDelegate) {
		this.customDelegate = customDelegate;
	}

}
