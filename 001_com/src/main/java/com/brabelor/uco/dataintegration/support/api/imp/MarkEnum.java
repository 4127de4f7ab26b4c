/*
 * Kind of start mark a ReadMark uses: a fixed row number or a marker value.
 */
package com.brabelor.uco.dataintegration.support.api.imp;

import javax.xml.bind.annotation.XmlEnum;

/**
 * 記号区分
 * 
 */
@XmlEnum
public enum MarkEnum {

	RowNum("RowNum"),
	Mark("Mark");

	private String value;

	MarkEnum(String value) {
		this.value = value;
	}

	public String value() {
		return this.value;
	}

	/**
	 * Matches the value case-sensitively; null or unknown text throws IllegalArgumentException.
	 */
	public static MarkEnum fromValue(String v) {
		for (MarkEnum c : MarkEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
