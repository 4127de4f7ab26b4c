/*
 * Maps the template element under export. It holds the file element as an ExportFile, a
 * persistence attribute that defaults to "" and a listHead child element read as text.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class BasicTemplate {

	@XmlElement(name = "file")
	protected ExportFile exportFile;
	
	@XmlAttribute(name = "persistence")
	protected String persistence = "";
	
	/**
	 * Unlike its siblings, listHead is private, but FIELD access still binds it; when the element
	 * is absent it stays null, whereas persistence stays "".
	 */
	@XmlElement(name = "listHead")
	private String listHead;
	
	public String getListHead() {
		return listHead;
	}

	public void setListHead(String listHead) {
		this.listHead = listHead;
	}
	
	

	public ExportFile getExportFile() {
		return exportFile;
	}

	public void setExportFile(ExportFile exportFile) {
		this.exportFile = exportFile;
	}

	public String getPersistence() {
		return persistence;
	}

	public void setPersistence(String persistence) {
		this.persistence = persistence;
	}
	
	
	
}
