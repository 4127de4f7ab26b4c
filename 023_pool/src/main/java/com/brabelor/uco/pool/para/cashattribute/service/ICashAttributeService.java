/*
 * Declares the cash-attribute service on top of IServiceBus: lookups that return a QueryRes of
 * securities or cash accounts for an attribute code, and a write that stores relation rows for a
 * code.
 */
package com.brabelor.uco.pool.para.cashattribute.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.para.cashattribute.pojo.CashAttributeRela;

import java.util.List;

/**
 * <p>Title: 现金属性</p>
 * <p>Description: 现金属性</p>
 */
public interface ICashAttributeService extends IServiceBus {

	QueryRes querySecurity(String attributeCode);

	QueryRes queryCashAccount(String attributeCode);

	QueryRes querySecByAttrCode(String code);

	QueryRes queryCashByAttrCode(String code);

	String insertRela(String code, List<CashAttributeRela> list);
	
}
