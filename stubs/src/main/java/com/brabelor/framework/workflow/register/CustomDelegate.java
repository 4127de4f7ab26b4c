// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomDelegate: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

// <customDelegate name="操作1" class="thridward.operOne" />
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomDelegate {
	@XmlAttribute(name = "name")
	private String delegateName;
	@XmlAttribute(name = "class")
	private String delegateClass;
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

	public String getDelegateName() {
		return delegateName;
	}

	public void setDelegateName(String delegateName) {
		this.delegateName = delegateName;
	}

	public String getDelegateClass() {
		return delegateClass;
	}

	public void setDelegateClass(String delegateClass) {
		this.delegateClass = delegateClass;
	}

}
