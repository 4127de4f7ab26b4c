/*
 * Emits the items of an If element only when its expression holds. The left operand, converted as
 * a String, must equal the trimmed right operand, ignoring case. Matching items render through a
 * fresh HkzlSelList that shares the maps; otherwise the result is empty.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.If;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlUtil;

public class HkzlIf extends HkzlBase implements IConfig {
	public HkzlIf() {
	}
	
	private If clearIf = null;
	private IConfig selLis;
	
	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();
		if (obj instanceof If) {
			this.clearIf = (If) obj;
			if (parseExpress(clearIf.getExpression())) {
				selLis = new HkzlSelList();
				selLis.setObje(hmObject);
				buf.append(selLis.build(this.clearIf.getIfList()));
			} else {
				return "";
			}
		} else {
			return "";
		}
		return buf.toString();
	}
	
	
	
	private boolean parseExpress(String express) throws YssException {
		boolean flag = false;
		String[] expressAry = HkzlUtil.parseExpress(express);
		String leftValue = convert(expressAry[0], "String", false);
		if (leftValue.equalsIgnoreCase(expressAry[2].trim())) {
			flag = true;
		}
		
		return flag;
	}
}
