package com.brabelor.uco.elecreco.support.dzdz.common;

import dzdz.common.pojo.TransPojo;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;

import java.sql.Connection;
import java.util.Map;

/**
 * Builds the XML root of a message for one serial number, file type and asset code.
 */
public interface IBaoWenBuilder {
	/**
	 * 返回根对象
	 * @param conn
	 * @param fsn
	 * @param fileType
	 * @param c_ass_code
	 * @param baoWenBuilderDescribe
	 * @return
	 * @throws Exception
	 */
	XmlInRoot builderBaoWen(Connection conn,String fsn,String fileType,String c_ass_code,Map<String, String> baoWenBuilderDescribe) throws Exception;
	
	/**
	 * Wraps already generated XML text (sDzXml) into a transfer object for the same serial number,
	 * file type and asset code.
	 */
	TransPojo builderTransPojo(Connection conn, String fsn,String fileType,String c_ass_code,String sDzXml) throws Exception;
}
