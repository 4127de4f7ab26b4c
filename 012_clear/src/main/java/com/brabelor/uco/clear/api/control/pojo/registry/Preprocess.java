/*
 * Preprocessing settings of one IfClass, holding only the adjust element that lists the PreClass
 * entries; the field is null when adjust is absent.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：</p>:预处理
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Preprocess{
	@XmlElement(name="adjust")
	protected Adjust adjust;

	@XmlTransient
	public Adjust getAdjust() {
		return adjust;
	}

	public void setAdjust(Adjust adjust) {
		this.adjust = adjust;
	}

	
}
