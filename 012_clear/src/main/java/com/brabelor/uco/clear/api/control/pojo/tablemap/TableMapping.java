/*
 * JAXB-bound model of one "table-mapping" XML document: a desc attribute, a single fields-init
 * group and a list of fields-replace groups. Binding goes through the fields (FIELD access), and
 * each getter is marked @XmlTransient so JAXB does not also treat it as a second property.
 */
package com.brabelor.uco.clear.api.control.pojo.tablemap;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "table-mapping")
public class TableMapping {
	@XmlAttribute(name = "desc")
	protected  String desc;	
	/**
	 * The default column set; its field order fixes the column order of every SQL list built from
	 * it.
	 */
	@XmlElement(name="fields-init")
	protected Fields field_init;//系统默认字段	
	/**
	 * Alternative groups, each looked up by its id, that supply replacement expressions for some
	 * columns.
	 */
	@XmlElement(name="fields-replace")
	protected List<Fields> lstField_Replace;//需要标准转换字段
	
	@XmlTransient
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@XmlTransient
	public Fields getField_init() {
		return field_init;
	}
	public void setField_init(Fields fieldInit) {
		field_init = fieldInit;
	}
	@XmlTransient
	public List<Fields> getLstField_Replace() {
		return lstField_Replace;
	}
	public void setLstField_Replace(List<Fields> lstFieldReplace) {
		lstField_Replace = lstFieldReplace;
	}
	
}
