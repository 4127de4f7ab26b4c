/*
 * Root JAXB element Task, holding one Connect child for the connection settings and one Items
 * child for the task's items.
 */
package com.brabelor.uco.transfer.support.task.pojo.cfgBean;

import com.brabelor.uco.workflow.support.task.pojo.cfgBean.Items;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="Task")
public class Task {

	@XmlElement(name = "Connect")
	protected Connect connect;

	@XmlElement(name="Items")
	protected Items items;

	/**
	 * Transient getters leave binding to the annotated fields, and either child stays null when it
	 * is absent from the XML.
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
