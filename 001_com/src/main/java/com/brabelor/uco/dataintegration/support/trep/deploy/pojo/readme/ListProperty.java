/*
 * Wraps the repeated Element children that Readme reads under ElemConfig, turning each one into a
 * DocProperty in document order; the list stays null when nothing sets it.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ListProperty {

	@XmlElement( name = "Element" )
	protected List<DocProperty> _DocProperty;

	public List<DocProperty> get_DocProperty() {
		return _DocProperty;
	}

	public void set_DocProperty(List<DocProperty> _DocProperty) {
		this._DocProperty = _DocProperty;
	}


}
