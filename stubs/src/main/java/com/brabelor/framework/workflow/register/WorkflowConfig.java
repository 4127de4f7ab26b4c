// Stand-in for the maker's class com.brabelor.framework.workflow.register.WorkflowConfig: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the workflowConfig XML. customListeners and customDelegates stay null when their
 * elements are absent, while sysFuns starts as an empty list.
 */
@XmlRootElement(name = "workflowConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowConfig {

	/**
	 * The class does not implement Serializable, so this field has no effect on serialization.
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement
	private CustomListeners customListeners;

	@XmlElement
	private CustomDelegates customDelegates;

	@XmlElement(name = "sysFun")
	private List<SysFun> sysFuns = new ArrayList<SysFun>();

	@XmlElement
	private BusOpers busOpers;

	public BusOpers getBusOpers() {
		return busOpers;
	}

	public void setBusOpers(BusOpers busOpers) {
		this.busOpers = busOpers;
	}

	public CustomDelegates getCustomDelegates() {
		return customDelegates;
	}

	public void setCustomDelegates(CustomDelegates customDelegates) {
		this.customDelegates = customDelegates;
	}

	public CustomListeners getCustomListeners() {
		return customListeners;
	}

	public void setCustomListeners(CustomListeners customListeners) {
		this.customListeners = customListeners;
	}

	public List<SysFun> getSysFuns() {
		return sysFuns;
	}

	public void setSysFuns(List<SysFun> sysFuns) {
		this.sysFuns = sysFuns;
	}

}
