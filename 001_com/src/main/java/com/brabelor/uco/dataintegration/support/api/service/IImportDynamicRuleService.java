package com.brabelor.uco.dataintegration.support.api.service;

import java.util.List;

/***
 * 导入动态替换规则扩展
 * 
 *
 */
public interface IImportDynamicRuleService {
	/**
	 * 说明: 对于LIST中不确定内容（微服务代码、交易代码），需进行转换后返回，通常一个SQL需要转换一次，确定后复用
	 * 
	 * @param currTemplateCode
	 *            当前导入模板KIND
	 * @param dynamicSQL
	 *            此处我们规定了json格式；示例：
	 *            ...            
	 *            }
	 *            ],
	 *            "subSqlList": [
	 *            {
	 *            "data":"{\"keyBeanValues\":\"[':CONNVERSION', ':CARC', ':CLPTCODE', ':CPTCODE', ':CRECLPTCODE', ':NCONFIRMBALANCE', ':NRONFIRMDAMOUNT', ':NRONFIRMDBALANCE', ':NRONFIRMDCOST', ':NRONFIRMDCPRICE', ':NTOTALEVALUATAMOUNT', ':NTOTALEVALUATBALANCE', ':NTOTALEVALUATCOST', ':NTOTALEVALUATCPRICE',':CPORTCODE',':DDATE',':CRECPORTCODE']\",\"queryAction\":\"\u5220\u9664\u6570\u636e\u5e93\u539f\u6709\u8bb0\u5f55\",\"keyList\":[\"DATA:CARC,CLPTCODE,CPTCODE,CRECLPTCODE,CPORTCODE,DDATE,CRECPORTCODE,\"]}
	 *            ,
	 *            \"sql\":\"DELETE FROM INTERACCT_BALANCE WHERE CARC = :CARC AND CLPTCODE = :CLPTCODE AND CPTCODE = :CPTCODE AND CRECLPTCODE = :CRECLPTCODE AND CPORTCODE=:CPORTCODE AND DDATE=:DDATE AND CRECPORTCODE=:CRECPORTCODE\",\"type\":\"DELETE\"
	 *            }
	 *            ],
	 *            "conditionList": [
	 *            {
	 *            }
	 *            ]
	 *            }
	 * @return
	 */
	List<String> convertDynamicRule(String currTemplateCode, List<String> dynamicSQL);
}
