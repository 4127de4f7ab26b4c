package com.brabelor.uco.workflow.support.task.pojo.cfgBean;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Items element of the task XML: the names of its Item elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Items {

	/**
	 * No default list, so an Items element without any Item children leaves this field null, not
	 * empty.
	 */
	@XmlElement(name = "Item")
	private List<String> item;

	public List<String> getItem() {
		return item;
	}

	public void setItem(List<String> item) {
		this.item = item;
	}

}
