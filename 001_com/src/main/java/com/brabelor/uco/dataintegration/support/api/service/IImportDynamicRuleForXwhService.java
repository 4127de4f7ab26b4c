package com.brabelor.uco.dataintegration.support.api.service;

import java.util.List;

/***
 * 导入动态替换规则扩展
 * 
 */
public interface IImportDynamicRuleForXwhService {

	/**
	 * 说明: 对于LIST中不确定内容（微服务代码、交易代码），需进行转换后返回，通常一个SQL需要转换一次，确定后复用
	 * 
	 * @param currTemplateCode
	 *            当前导入模板KIND
	 * @param dynamicTableSQL
	 *            表字段表达式；示例：<table name="SC_EDPOPERATION_HIS" /> <column
	 *            name="BUSDATE"
	 *            type="Date"><uco kind="TO_TRADE_DATE" />left(abc,8)</column>
	 *            <uco
	 *            kind="IMP_KIND_STATUS_REFRESH()" pk="c_sl_code" />
	 *            <uco kind="IMP_TABDATA_UPDATE()" pk="c_op_code1" />
	 * @return
	 */
	List<String> convertDynamicRule(String currTemplateCode, String dynamicTableSQL);

}
