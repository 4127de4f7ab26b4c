/*
 * Root of a Registry XML document, whose interfaces child leads to the IfClass entries, so lookups
 * go from Registry to Interfaces to each IfClass and then its preprocessing chain.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *  <p>类型描述：</p>:接口注册pojo=业务API接口实现类
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Registry")
public class Registry {
	@XmlElement(name="interfaces")
	protected Interfaces interfaces;

	@XmlTransient
	public Interfaces getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(Interfaces interfaces) {
		this.interfaces = interfaces;
	}
	

}
