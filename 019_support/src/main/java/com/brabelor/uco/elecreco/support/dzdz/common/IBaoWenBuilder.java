package com.brabelor.uco.elecreco.support.dzdz.common;

import dzdz.common.pojo.TransPojo;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;

import java.sql.Connection;
import java.util.Map;

/**
 * Builds the XML root of a message for one asset account, message type and date.
 */
public interface IBaoWenBuilder {
	/**
	 * 返回根对象
	 * @param conn
	 * @param sAssetAcctCode
	 * @param sBaoWenType
	 * @param sDate
	 * @param baoWenBuilderDescribe
	 * @return
	 * @throws Exception
	 */
	XmlInRoot builderBaoWen(Connection conn,String sAssetAcctCode,String sBaoWenType,String sDate,Map<String, String> baoWenBuilderDescribe) throws Exception;
	
	/**
	 * Wraps already generated XML text (sDzXml) into a transfer object for the same account, type
	 * and date.
	 */
	TransPojo builderTransPojo(Connection conn, String sAssetAcctCode,String sBaoWenType,String sDate,String sDzXml) throws Exception;
}
