/*
 * Binds the pretreat element of a convertMap file, collecting each nested sql element into lstSqls
 * in document order. ConvertMap holds one instance, and an absent pretreat element leaves that
 * reference null.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * <p>
 * Description: 预处理sql
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName Pretreat
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pretreat {

	@XmlElement(name = "sql")
	protected List<Sql> lstSqls;

	@XmlTransient
	public List<Sql> getLstSqls() {
		return lstSqls;
	}

	public void setLstSqls(List<Sql> lstSqls) {
		this.lstSqls = lstSqls;
	}

}
