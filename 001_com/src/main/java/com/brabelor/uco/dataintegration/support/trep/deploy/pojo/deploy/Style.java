/*
 * Binds an element with code and name attributes, a mixed run of fixArea and dataset children, and
 * an optional curyExpStrategy child.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

@XmlAccessorType(XmlAccessType.FIELD)
public class Style {

	@XmlAttribute(name = "code")
	protected String styleCode = "";
	@XmlAttribute(name = "name")
	protected String styleName = "";
	/**
	 * JAXB fills this one list in document order, adding a String for each fixArea element and a
	 * DataSet for each dataset element, so readers must test each entry's type; for example
	 * fixArea, dataset, fixArea yields String, DataSet, String.
	 */
	@XmlElements(
	         {   @XmlElement(name="fixArea",type=String.class),  
	        	 @XmlElement(name="dataset",type=DataSet.class)
	         }  
	) 
	protected List<Object> fixAreaOrDataSet;
	@XmlElement(name = "curyExpStrategy")
	protected CuryExpStrategy curyExpStrategy;
	public String getStyleCode() {
		return styleCode;
	}
	public void setStyleCode(String styleCode) {
		this.styleCode = styleCode;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	public List<Object> getFixAreaOrDataSet() {
		return fixAreaOrDataSet;
	}
	public void setFixAreaOrDataSet(List<Object> fixAreaOrDataSet) {
		this.fixAreaOrDataSet = fixAreaOrDataSet;
	}
	public CuryExpStrategy getCuryExpStrategy() {
		return curyExpStrategy;
	}
	public void setCuryExpStrategy(CuryExpStrategy curyExpStrategy) {
		this.curyExpStrategy = curyExpStrategy;
	}



}
