/*
 * Renders a Rule as a SQL CASE expression, '(case when W then T ... else E end)'. Each When and
 * Then goes through the inherited convert with the index set by setIndex, which stays -1 if never
 * set.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Case;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Rule;

import java.util.List;

class HkzlRule extends HkzlBase implements IConfig {
	private Rule rule;
	private int n_Index = -1;
	
	public void setIndex(int nIndex) {
		this.n_Index = nIndex;
	}
	
	public String build(Object obj) throws YssException {
		if (obj instanceof Rule) {
			this.rule = (Rule) obj;
			return new StringBuilder("(case ").append(build(this.rule.getCase())).append(" end)").toString();
		} else {
			return "";
		}
	}

	private String build(List<Case> cases) throws YssException {
		StringBuffer buf = new StringBuffer();
		for (Case c : cases) {
			// A Case without a When becomes an else branch wherever it appears in the list.
			if (c.getWhen() != null) {
				buf.append(" when ").append(convert(c.getWhen(), "", "", false, n_Index, false));
				buf.append(" then ").append(convert(c.getThen(), "", "", false, n_Index, false));
			} else {
				buf.append(" else ").append(convert(c.getThen(), "", "", false, n_Index, false));
			}
		}
		
		return buf.toString();
	}
}
