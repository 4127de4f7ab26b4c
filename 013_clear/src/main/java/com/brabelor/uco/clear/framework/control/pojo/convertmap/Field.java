/*
 * Binds one field element of a mapping file: the cvtMode, tagfield and value attributes, plus any
 * nested cond elements kept in document order in lstCond. The class only carries data read from
 * XML. JAXB fills the fields directly because access is field-based, so the accessors serve code
 * that reads the mapping after it is loaded.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName Field
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Field {

	@XmlAttribute
	protected String cvtMode;

	@XmlAttribute
	protected String tagfield;

	@XmlAttribute
	protected String value;

	@XmlElement(name = "cond")
	protected List<Cond> lstCond;

	@XmlTransient
	public String getCvtMode() {
		return cvtMode;
	}

	public void setCvtMode(String cvtMode) {
		this.cvtMode = cvtMode;
	}

	@XmlTransient
	public String getTagfield() {
		return tagfield;
	}

	public void setTagfield(String tagfield) {
		this.tagfield = tagfield;
	}

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@XmlTransient
	public List<Cond> getLstCond() {
		return lstCond;
	}

	public void setLstCond(List<Cond> lstCond) {
		this.lstCond = lstCond;
	}

}
