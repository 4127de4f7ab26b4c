/*
 * Serves as the JAXB root for a Task XML element, binding its Connect and Items children to
 * fields. A missing child stays null.
 */
package com.brabelor.uco.workflow.support.task.pojo.cfgBean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "Task")
public class Task   {
	
	@XmlElement(name = "Connect")
    protected Connect connect;
	
	@XmlElement(name = "Items")
    protected Items items;
	
	
	
	/**
	 * As in Connect, the getters are transient so that JAXB maps each child element only through
	 * its annotated field.
	 */
	@XmlTransient
	public Connect getConnect() {
		return connect;
	}
	public void setConnect(Connect connect) {
		this.connect = connect;
	}
	
	@XmlTransient
	public Items getItems() {
		return items;
	}
	public void setItems(Items items) {
		this.items = items;
	}
}
