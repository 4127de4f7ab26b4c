/*
 * Binds six attributes of one element (name, minValue, maxValue, startWith, incrementBy and cache)
 * to private strings via JAXB field access.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Sequence{
	
	/**
	 * Every attribute is kept as text with an empty default, so an absent attribute yields an
	 * empty string, and any numeric parsing or range check falls to the code that reads these
	 * values.
	 */
	@XmlAttribute(name = "name")
	private String name = "";
	@XmlAttribute(name = "minValue")
	private String minValue = "";
	@XmlAttribute(name = "maxValue")
	private String maxValue = "";
	@XmlAttribute(name = "startWith")
	private String startWith = "";
	@XmlAttribute(name = "incrementBy")
	private String incrementBy = "";
	@XmlAttribute(name = "cache")
	private String cache = "";
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getStartWith() {
		return startWith;
	}
	public void setStartWith(String startWith) {
		this.startWith = startWith;
	}
	public String getIncrementBy() {
		return incrementBy;
	}
	public void setIncrementBy(String incrementBy) {
		this.incrementBy = incrementBy;
	}
	public String getCache() {
		return cache;
	}
	public void setCache(String cache) {
		this.cache = cache;
	}
	
	


}
