// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomListener: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Maps one customListener XML element from its name, class and interface attributes.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomListener {
	@XmlAttribute(name = "name")
	private String listenerName;
	/**
	 * The getter and setter keep the lstenerClass spelling, while the XML attribute is "class".
	 */
	@XmlAttribute(name = "class")
	private String lstenerClass;
	@XmlAttribute(name = "interface")
	private String listenerInterface;
	/**
	 * Not read from XML; it is set in code after unmarshalling.
	 */
	@XmlTransient
	private String bundleId;

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public String getListenerName() {
		return listenerName;
	}

	public void setListenerName(String listenerName) {
		this.listenerName = listenerName;
	}

	public String getLstenerClass() {
		return lstenerClass;
	}

	public void setLstenerClass(String lstenerClass) {
		this.lstenerClass = lstenerClass;
	}

	public String getListenerInterface() {
		return listenerInterface;
	}

	public void setListenerInterface(String listenerInterface) {
		this.listenerInterface = listenerInterface;
	}

}
