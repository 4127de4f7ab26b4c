/*
 * Decides, as the text "true" or "false", whether a configured statement is generated. The
 * ExecuteFactor's refPretreatment "key;text" is matched against its text. For key HKLX, the
 * parameter C_HK_CODE must occur there as a whole word or in single quotes; for other keys, any
 * entry of the SIGN_PRE list under that key must. No refPretreatment means true; a
 * non-ExecuteFactor, or a key with no source, means false.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.ExecuteFactor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @explain(功能说明):生成条件语句的内容
 */
class HkzlExecfactor extends HkzlBase implements IConfig {

	private ExecuteFactor factor = null;

	public String build(Object obj) throws YssException {
		String b_Check = "true";

		if (obj instanceof ExecuteFactor) {
			factor = (ExecuteFactor) obj;
			b_Check = this.build(factor);
		} else {
			// 不是ExecuteFactor的时候，直接设置为false
			b_Check = "false";
		}

		return b_Check;
	}

	/**
	 * 添加对ExecuteFactor 的构建，只是生成String，不拼接
	 */
	private String build(ExecuteFactor factor) throws YssException {
		List<Boolean> checks = new ArrayList<Boolean>();
		boolean b_Check = true;
		String[] preArray = null;

		if (factor.getRefPretreatment() != null) {
			preArray = factor.getRefPretreatment().split(";");

			// With C_HK_CODE "01", "HKLX;01,02" matches \b01\b and gives true; with the code "1"
			// nothing matches, because "01" has no word boundary between 0 and 1.
			if (this.hmObject.get("P") != null && preArray[0].equalsIgnoreCase("HKLX")) {

				String strPre = (String) this.hmObject.get("P").get("C_HK_CODE");
				// A blank code is searched for as a single space.
				strPre = (strPre.trim().length() == 0) ? " " : strPre;
				strPre = "\\b" + strPre + "\\b|\\'" + strPre + "\\'";
				b_Check = Pattern.compile(strPre).matcher(preArray[1]).find();

			} else if (hmObject.get("SIGN_PRE") != null
					&& hmObject.get("SIGN_PRE").get(preArray[0]) != null) {
				// The first matching entry ends the loop; an empty list leaves the result true.
				List<String> preLis = (List<String>) hmObject.get("SIGN_PRE").get(preArray[0]);
				for (String s : preLis) {
					String strPre = s;
					strPre = (strPre.trim().length() == 0) ? " " : strPre;
					strPre = "\\b" + strPre + "\\b|\\'" + strPre + "\\'";
					b_Check = Pattern.compile(strPre).matcher(preArray[1]).find();
					if (b_Check) {//只要其中一个正则匹配上 就算成功了
						break;
					}
				}

			} else {
				// A key found in neither the parameters nor SIGN_PRE gives false.
				b_Check = false;
			}
		}
		checks.add(b_Check);
		for (boolean check : checks) {
			if (!check) {
				b_Check = false;
				break;
			}
		}
		return String.valueOf(b_Check);

	}
}
