/*
 * Binds one Entity element: optional Rules and FieldConfigs blocks, the required SQLS block, and a
 * desc attribute.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder makes JAXB treat the children as an unordered group (xs:all in the schema).
 * Rules, FieldConfigs and SQLS may therefore appear in any order, each at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    
})
@XmlRootElement(name = "Entity")
public class Entity {

    @XmlElement(name = "Rules")
    protected Rules rules;
    @XmlElement(name = "FieldConfigs")
    protected FieldConfigs fieldConfigs;
    @XmlElement(name = "SQLS", required = true)
    protected SQLS sqls;
    @XmlAttribute
    protected String desc;

    public Rules getRules() {
		return rules;
	}

	public void setRules(Rules rules) {
		this.rules = rules;
	}

	public FieldConfigs getFieldConfigs() {
		return fieldConfigs;
	}

	public void setFieldConfigs(FieldConfigs fieldConfigs) {
		this.fieldConfigs = fieldConfigs;
	}

	// The accessors use SQLS in capitals while the field is sqls. With field access, the XML name
	// comes from the annotation, not from these method names.
	public SQLS getSQLS() {
		return sqls;
	}

	public void setSQLS(SQLS sqls) {
		this.sqls = sqls;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
