package com.brabelor.uco.transfer.para.hktplate.var;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;simpleType>
 *   &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>String">
 *     &lt;attribute name="varid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;attribute name="varcode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;attribute name="varname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;attribute name="vartype" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;/extension>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "var")
public class Var {

	// The element's text content is kept here; with field access JAXB binds the fields directly
	// and never goes through the setters.
	@XmlValue
	protected String value;
	// required = true only marks the attribute in a generated schema; JAXB does not reject a
	// document without it, so the field can still be null after unmarshalling.
	@XmlAttribute(required = true)
	protected String varid;
	@XmlAttribute(required = true)
	protected String varcode;
	@XmlAttribute(required = true)
	protected String varname;
	@XmlAttribute(required = true)
	protected String vartype;

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		// Null when the element had no text content or the value was never set.
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		// No check is made here, so null or empty is stored as given.
		this.value = value;
	}

	/**
	 * Gets the value of the varid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVarid() {
		// May be null if the attribute was missing from the source document.
		return varid;
	}

	/**
	 * Sets the value of the varid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVarid(String value) {
		// Stored as given; a null here leaves the required attribute out when marshalling.
		this.varid = value;
	}

	/**
	 * Gets the value of the varcode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVarcode() {
		return varcode;
	}

	/**
	 * Sets the value of the varcode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVarcode(String value) {
		this.varcode = value;
	}

	/**
	 * Gets the value of the varname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVarname() {
		return varname;
	}

	/**
	 * Sets the value of the varname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVarname(String value) {
		this.varname = value;
	}

	/**
	 * Gets the value of the vartype property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVartype() {
		return vartype;
	}

	/**
	 * Sets the value of the vartype property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVartype(String value) {
		this.vartype = value;
	}

}
