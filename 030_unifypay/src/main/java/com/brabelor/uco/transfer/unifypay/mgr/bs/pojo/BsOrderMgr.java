/*
 * JAXB-bound root element PAYMENT holding header values as strings and a list of Record entries
 * marshalled as repeated RECORD elements; each other property takes its element name from its
 * getter, since only getRecord carries an explicit name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.bs.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="PAYMENT")
public class BsOrderMgr {

	private String FILE_TYPE;
	private String FUND_ID;
	private String REPORT_TYPE;
	private String BEGIN_DATE;
	private String END_DATE;
	private String SERIAL_NO;
	private List<Record> Record;
	
	public String getFILE_TYPE() {
		return FILE_TYPE;
	}

	public void setFILE_TYPE(String fILE_TYPE) {
		FILE_TYPE = fILE_TYPE;
	}

	public String getFUND_ID() {
		return FUND_ID;
	}

	public void setFUND_ID(String fUND_ID) {
		FUND_ID = fUND_ID;
	}

	public String getREPORT_TYPE() {
		return REPORT_TYPE;
	}

	public void setREPORT_TYPE(String rEPORT_TYPE) {
		REPORT_TYPE = rEPORT_TYPE;
	}

	public String getBEGIN_DATE() {
		return BEGIN_DATE;
	}

	public void setBEGIN_DATE(String bEGIN_DATE) {
		BEGIN_DATE = bEGIN_DATE;
	}

	public String getEND_DATE() {
		return END_DATE;
	}

	public void setEND_DATE(String eND_DATE) {
		END_DATE = eND_DATE;
	}

	public String getSERIAL_NO() {
		return SERIAL_NO;
	}

	public void setSERIAL_NO(String sERIAL_NO) {
		SERIAL_NO = sERIAL_NO;
	}

	@XmlElement(name="RECORD")
	public List<Record> getRecord() {
		return Record;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setRecord(List<Record> record) {
		Record = record;
	}

}
