/*
 * Maps a sheet element under file: its name attribute, a newDataPadding attribute, and the report
 * elements it contains in document order.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExportSheet {

	@XmlAttribute(name = "name")
	protected String sheetName = "";

	/**
	 * Each repeated report child becomes one ExportReport; the list is null rather than empty when
	 * the sheet has none.
	 */
	@XmlElement(name = "report")
	protected List<ExportReport> exportReports;
	
	/**
	 * newDataPadding is kept as a raw string defaulting to "" and is not parsed here.
	 */
	@XmlAttribute(name = "newDataPadding")
	protected String newDataPadding = "";
	
	

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	
	public List<ExportReport> getExportReports() {
		return exportReports;
	}

	public void setExportReports(List<ExportReport> exportReports) {
		this.exportReports = exportReports;
	}

	public String getNewDataPadding() {
		return newDataPadding;
	}

	public void setNewDataPadding(String newDataPadding) {
		this.newDataPadding = newDataPadding;
	}
	

	
}
