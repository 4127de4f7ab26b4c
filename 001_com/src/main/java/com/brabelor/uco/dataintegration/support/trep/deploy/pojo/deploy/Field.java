/*
 * Maps a column description with five string attributes: sourceField, headName, typePre, format
 * and cellFormat. DataSet collects these under field elements, and Attr and Fieldx extend the
 * class so the same attributes appear on attr and fieldx elements.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Field {

    @XmlAttribute
    protected String sourceField;
    
    @XmlAttribute
    protected String headName;
    
    @XmlAttribute
    protected String typePre;
    
    @XmlAttribute
    protected String format;
    
    @XmlAttribute
    protected String cellFormat;

	public String getSourceField() {
		return sourceField;
	}

	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	public String getTypePre() {
		return typePre;
	}

	public void setTypePre(String typePre) {
		this.typePre = typePre;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCellFormat() {
		return cellFormat;
	}

	public void setCellFormat(String cellFormat) {
		this.cellFormat = cellFormat;
	}
	
	

    
    
}
