/*
 * JAXB root for interfaceParam.xml: an interfaceInfo element whose interface children unmarshal
 * into cfgList, which may be null when there are none.
 */
package com.brabelor.uco.clear.datacheck;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 组合配置
 * 
 *
 */

@XmlRootElement(name = "interfaceInfo")
public class InterfaceInfos {

	@XmlElement(name = "interface")
	private List<InterfaceInfo> cfgList;

	@XmlTransient
	public List<InterfaceInfo> getCfgList() {
		return cfgList;
	}

	public void setCfgList(List<InterfaceInfo> cfgList) {
		this.cfgList = cfgList;
	}
}
