/*
 * Root of a convertMap XML mapping file as read by JAXB, holding one pretreat child and one
 * tableMap child. CvtCfgExecutor obtains it through ConvertMapLoader and hands it to CvtMapAdmin,
 * which supplies the pretreatment statements, the target table and the main SQL.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * <p>
 * Description: 配置文件XMl根节点
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName ConvertMap
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "convertMap")
public class ConvertMap {

	/**
	 * Stays null when the file has no pretreat element.
	 */
	@XmlElement(name = "pretreat")
	protected Pretreat pretreat;

	@XmlElement(name = "tableMap")
	protected TableMap tableMap;

	@XmlTransient
	public Pretreat getPretreat() {
		return pretreat;
	}

	public void setPretreat(Pretreat pretreat) {
		this.pretreat = pretreat;
	}

	@XmlTransient
	public TableMap getTableMap() {
		return tableMap;
	}

	public void setTableMap(TableMap tableMap) {
		this.tableMap = tableMap;
	}

	

}
