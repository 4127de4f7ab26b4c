/*
 * Maps the root export element of a deployment document, holding its info, template and tableList
 * children. The template child leads to BasicTemplate, then to ExportFile, and from there to
 * sheets, reports, datasets and fields.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "export")
public class Deploy {
	
	@XmlElement(name = "info")
	protected Info info;
	
	@XmlElement(name = "template")
	protected BasicTemplate basicTemplate;
	
	@XmlElement(name = "tableList")
	protected TableList tableList;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public BasicTemplate getBasicTemplate() {
		return basicTemplate;
	}

	public void setBasicTemplate(BasicTemplate basicTemplate) {
		this.basicTemplate = basicTemplate;
	}

	public TableList getTableList() {
		return tableList;
	}

	public void setTableList(TableList tableList) {
		this.tableList = tableList;
	}
	
	
}
