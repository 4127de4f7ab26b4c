// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomListeners: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root wrapper for customListener elements. It starts as an empty list, so there is no null when
 * none are present.
 */
@XmlRootElement(name = "customListeners")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomListeners {

	@XmlElement(name = "customListener")
	private List<CustomListener> customListener = new ArrayList<CustomListener>();

	public List<CustomListener> getCustomListener() {
		return customListener;
	}

	public void setCustomListener(List<CustomListener> customListener) {
		this.customListener = customListener;
	}

}
