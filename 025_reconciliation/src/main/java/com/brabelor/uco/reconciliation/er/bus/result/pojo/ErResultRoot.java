package com.brabelor.uco.reconciliation.er.bus.result.pojo;

import com.brabelor.uco.elecreco.support.dzdz.bus.result.pojo.ErResultElement;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlOutRoot;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * 对账结果报文 (1022): the message header with its result records.
 * Read by type (JAXBProcessor.unMarshal), so an IN or an OUT message fits.
 */
public class ErResultRoot extends XmlOutRoot {

	/**
	 * Each RECORD child becomes one entry. With no RECORD element JAXB leaves the field null,
	 * which is why trans checks for null.
	 */
	@XmlElement(name = "RECORD")
	private List<ErResultElement> recordList;

	/**
	 * The result records of the message; null when it carries none.
	 */
	public List<ErResultElement> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ErResultElement> recordList) {
		this.recordList = recordList;
	}
}
