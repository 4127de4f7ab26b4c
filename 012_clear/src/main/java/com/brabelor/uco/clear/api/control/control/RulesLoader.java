/*
 * Single shared loader that, on construction, reads the clearing rules once from
 * config/clear/clearRules.xml, whose path FileStorePathUtil resolves. getRules then returns the
 * parsed rules.
 */
package com.brabelor.uco.clear.api.control.control;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.clear.api.control.pojo.clearrules.ClearRules;

import java.io.File;

/**
 * 清算规则的加载类
 *
 */
public class RulesLoader {
	
	private Logger logger = LogManager.getLogger(getClass());
	
	/**
	 * Static initializers run in source order, so this must stay above loader; placed after it,
	 * the null would overwrite the rules the constructor just loaded.
	 */
	private static ClearRules rules = null;
	
	private static RulesLoader loader = new RulesLoader();
	
	private RulesLoader() {
		loader();
	}
	
	public static RulesLoader newInstance() {
		return loader;
	}
	
	public ClearRules getRules() {
		return rules;
	}

	private void loader() {
		try {
			FileStorePathUtil fileStorePathUtil=new FileStorePathUtil("config/clear/clearRules.xml");
			String path=fileStorePathUtil.getOSGIContrainerFilePath();
			JAXBProcessor jaxb=new JAXBProcessor();
			 rules=(ClearRules)jaxb.unMarshal(new ClearRules(),new File(path));
		} catch (Exception ex) {
			// The failure is only logged, so rules stays null and getRules returns null.
			logger.log("规则配置加载时失败!", ex);
		}
	}

}
