package com.brabelor.uco.reconciliation.er.bus.yue.pojo;

import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;

import dzdz.bus.yue.pojo.ErYuebElement;

import java.util.List;

/**
 * 余额表报文 (1001): the message header with its balance records.
 * Read by type (JAXBProcessor.unMarshal), so an IN or an OUT message fits.
 */
public class ErYuebRoot extends XmlInRoot {

	/**
	 * The detail records of the message; null when it carries none.
	 */
	public List<ErYuebElement> getRecordList() {
		// The list is the one XmlInRoot holds as getErYuebList; this class adds no field of its
		// own.
		return getErYuebList();
	}
}
