package com.brabelor.uco.transfer.unifypay.content.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One search condition of the content system: a key and the value it must equal.
 */
public class HTSCEntry {

	@XmlElement(name = "key")
	private String key;

	@XmlElement(name = "value")
	private String value;

	/**
	 * The getters are transient, so JAXB binds key and value through the annotated fields only,
	 * not twice.
	 */
	@XmlTransient
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@XmlTransient
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
