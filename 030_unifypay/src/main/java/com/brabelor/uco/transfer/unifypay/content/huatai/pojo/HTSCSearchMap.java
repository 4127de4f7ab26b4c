/*
 * Holds the repeated entry children of a searchMap element as a list of HTSCEntry; the list stays
 * null when no entry element is read.
 */
package com.brabelor.uco.transfer.unifypay.content.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class HTSCSearchMap {

	@XmlElement(name="entry")
	private List<HTSCEntry> entryList = null;

	@XmlTransient
	public List<HTSCEntry> getEntryList() {
		return entryList;
	}

	public void setEntryList(List<HTSCEntry> entryList) {
		this.entryList = entryList;
	}

	
	
}
