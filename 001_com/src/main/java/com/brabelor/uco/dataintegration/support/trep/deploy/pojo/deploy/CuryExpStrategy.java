/*
 * Maps a report's curyExpStrategy element. The dataSource and dateField attributes are held as
 * strings defaulting to "", and the hdayField, mergeField and dayField children are held as three
 * lists of MergeField.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * 货币对及月末导出辅助参数
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CuryExpStrategy {
	
	/**
	 * The Java name is dsName but the XML attribute is dataSource, so renaming the field leaves
	 * the document format unchanged.
	 */
	@XmlAttribute(name ="dataSource")
	protected String dsName ="";
	
	@XmlAttribute(name ="dateField")
	protected String dateField = "";
	
	/**
	 * All three lists share the MergeField type and differ only by element name. A list keeps
	 * document order and stays null when its element never appears.
	 */
	@XmlElement(name = "hdayField")
	protected List<MergeField> hdays;
	
	@XmlElement(name = "mergeField")
	protected List<MergeField> merges;
	
	@XmlElement(name = "dayField")
	protected List<MergeField> dayField;

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public List<MergeField> getMerges() {
		return merges;
	}

	public void setMerges(List<MergeField> merges) {
		this.merges = merges;
	}

	public String getDateField() {
		return dateField;
	}

	public void setDateField(String dateField) {
		this.dateField = dateField;
	}

	public List<MergeField> getHdays() {
		return hdays;
	}

	public void setHdays(List<MergeField> hdays) {
		this.hdays = hdays;
	}

	public List<MergeField> getDayField() {
		return dayField;
	}

	public void setDayField(List<MergeField> dayField) {
		this.dayField = dayField;
	}

	
}
