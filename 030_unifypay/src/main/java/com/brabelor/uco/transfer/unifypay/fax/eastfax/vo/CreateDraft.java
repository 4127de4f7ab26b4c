/*
 * JAXB binding of a draft_add_response element whose draftid child fills the draftid field;
 * toString renders it as CreateDraft[ draftid=...].
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The fax server's answer to eastfax.draft.add: the id of the new draft.
 */
@XmlRootElement(name = "draft_add_response")
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateDraft {

	/**
	 * Stays null when the answer has no draftid element.
	 */
	@XmlElement(name = "draftid")
	private String draftid;

	public String getDraftid() {
		return draftid;
	}

	public void setDraftid(String draftid) {
		this.draftid = draftid;
	}

	@Override
	public String toString() {
		return "CreateDraft[" + " draftid=" + draftid + "]";
	}
}
