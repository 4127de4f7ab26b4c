package com.brabelor.uco.elecreco.support.dzdz.common;

import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlFile;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlRoot;

import java.sql.Connection;
import java.util.Map;

/**
 * Fills the detail records of an existing root or file and returns the filled object. Callers use
 * the returned value.
 */
public interface IRecordBuilder {
	
	/**
	 * 设置报文明细
	 * @param connection
	 * @param xmlRoot
	 * @return
	 */
	XmlRoot setRecords(Connection connection, XmlRoot xmlRoot, Map<String, String> baoWenBuilderDescribe);
	
	/**
	 * 设置报文明细
	 * @param connection
	 * @param xmlFile
	 * @return
	 */
	XmlFile setRecords(Connection connection, XmlFile xmlFile);
}
