/*
 * Routes a rule code to the matching query. Futures-company rules go to
 * getImpDynamicDateListByQhgs, and seat or stockholder rules go to getImpDynamicDateList.
 */
package com.brabelor.uco.clear.dynamicRule.service;

import com.brabelor.uco.clear.dynamicRule.dao.ImportDynamicRuleDao;
import com.brabelor.uco.dataintegration.support.api.service.IImportDynamicRuleService;

import java.util.List;

/**
 * 动态获取校验规则获取数据以及整理编码
 */
public class ImportDynamicRuleService  implements IImportDynamicRuleService{

	/*
     * 根据规则类型返回获取数据
     */
	public List<String> convertDynamicRule(String content,List<String> portList){
		// Stays null for any other code, including JYGZ_JYXWDGH, JYGZ_ZJSJSHY and JYGZ_JYJJDM.
		List<String> resList = null;
		// A new DAO is made per call; the only field it holds is its logger.
		ImportDynamicRuleDao checkDao = new ImportDynamicRuleDao();
		if ("JYGZ_QHGSDM".equals(content) || "JYGZ_QHZJZH".equals(content)) {
			resList = checkDao.getImpDynamicDateListByQhgs(content,portList);
		} else if ("JYGZ_JYXWGS".equals(content) || "JYGZ_JYXWDZ".equals(content) ||
				"JYGZ_JYXW".equals(content) || "JYGZ_SZDQSBH".equals(content)||"JYGZ_SQSQSBH".equals(content)||
				"JYGZ_HGTQSBH".equals(content)) {
			resList = checkDao.getImpDynamicDateList(content,portList);
		}else if(content.equals("JYGZ_JYXWDGH") || content.equals("JYGZ_ZJSJSHY")) {
			
		}else if(content.equals("JYGZ_JYJJDM")) {
			
		}
		return resList;
	}
}
