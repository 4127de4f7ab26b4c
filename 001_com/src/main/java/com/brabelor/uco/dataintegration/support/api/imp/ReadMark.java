/*
 * Describes where reading starts. By default (RowNum) it starts at startRow; with type Mark it
 * starts at the row carrying markValue, and colHeadStartRow gives the row where that value sits,
 * both counts starting at 1. JAXB binds the fields directly, with type as an XML attribute and the
 * rest as elements, so the defaults of RowNum, 1 and 1 stay when the XML omits them.
 */
package com.brabelor.uco.dataintegration.support.api.imp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * 開始マーク類
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReadMark {

	@XmlAttribute(name = "type")
	private MarkEnum markType = MarkEnum.RowNum;

	/**
	 * 読み取りている開始RowNum<br>
	 * 1-からスタート<br>
	 * MarkEnum=RowNum<br>
	 */
	@XmlElement(name = "startRow", required = true)
	private long startRow = 1;

	/**
	 * MarkValue<br>
	 * 読み取りている開始行のマーク値<br>
	 * MarkEnum=Mark<br>
	 */
	@XmlElement(name = "markValue")
	private String markValue;

	/**
	 * マーク値の座標がある行<br>
	 * 1-からスタート<br>
	 * MarkEnum=Mark<br>
	 */
	@XmlElement(name = "colHeadStartRow")
	private int colHeadStartRow = 1;

	public MarkEnum getMarkType() {
		return markType;
	}

	public void setMarkType(MarkEnum markType) {
		this.markType = markType;
	}

	public long getStartRow() {
		return startRow;
	}

	public void setStartRow(long startRow) {
		this.startRow = startRow;
	}

	public String getMarkValue() {
		return markValue;
	}

	public void setMarkValue(String markValue) {
		this.markValue = markValue;
	}

	public int getColHeadStartRow() {
		return colHeadStartRow;
	}

	public void setColHeadStartRow(int colHeadStartRow) {
		this.colHeadStartRow = colHeadStartRow;
	}
}
