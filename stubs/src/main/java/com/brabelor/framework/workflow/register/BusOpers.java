// Stand-in for the maker's class com.brabelor.framework.workflow.register.BusOpers: part of the workflowConfig.xml a bundle registers with the workflow.
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The business operations a bundle registers for review flows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BusOpers {

	@XmlElement(name = "busOper")
	private List<BusOper> busOper = new ArrayList<BusOper>();

	public List<BusOper> getBusOper() {
		return busOper;
	}

	public void setBusOper(List<BusOper> busOper) {
		this.busOper = busOper;
	}

}
