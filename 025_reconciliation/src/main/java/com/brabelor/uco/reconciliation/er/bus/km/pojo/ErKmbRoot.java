package com.brabelor.uco.reconciliation.er.bus.km.pojo;

import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmElement;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;

import java.util.List;

/**
 * 科目表报文 (1031): the message header with its subject records.
 * Read by type (JAXBProcessor.unMarshal), so an IN or an OUT message fits.
 */
public class ErKmbRoot extends XmlInRoot {

	/**
	 * The detail records of the message; null when it carries none.
	 */
	public List<ErKmElement> getRecordList() {
		// The list is inherited, so its XML binding comes from the superclass, not from this
		// class.
		return getErKmList();
	}
}
