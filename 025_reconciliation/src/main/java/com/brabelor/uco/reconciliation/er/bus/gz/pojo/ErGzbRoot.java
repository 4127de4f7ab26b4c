package com.brabelor.uco.reconciliation.er.bus.gz.pojo;

import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;

import dzdz.bus.gz.pojo.ErGzbElement;

import java.util.List;

/**
 * 估值表报文 (1011): the message header with its valuation records.
 * Read by type (JAXBProcessor.unMarshal), so an IN or an OUT message fits.
 */
public class ErGzbRoot extends XmlInRoot {

	/**
	 * The detail records of the message; null when it carries none.
	 */
	public List<ErGzbElement> getRecordList() {
		// The list is inherited, so its XML binding comes from the superclass, not from this
		// class.
		return getErGzbList();
	}
}
