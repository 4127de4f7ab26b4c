/*
 * Renders a SelSQL bean. Its optional execute factor is checked first, and a result of 'false' in
 * any case yields an empty string. Otherwise the SelBody is rendered through a fresh HkzlSelbody
 * that shares the maps. The typed overload is public, so callers holding a SelSQL skip the type
 * check.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SelSQL;

public class HkzlSelect extends HkzlBase implements IConfig {
	public HkzlSelect() {
	}
	
	private SelSQL selSql = null;
	private IConfig clr_Sel = null;
	private IConfig clr_Factor;
	
	public String build(Object obj) throws YssException {
		if (obj instanceof SelSQL) {
			selSql = (SelSQL) obj;
			return build(selSql);
		} else {
			return "";
		}
	}

	public String build(SelSQL selSql) throws YssException {
		StringBuffer buf = new StringBuffer();
		if (selSql.getExecuteFactor() != null) {
			this.clr_Factor = new HkzlExecfactor();
			this.clr_Factor.setObje(this.hmObject);
			String b_Check = clr_Factor.build(selSql.getExecuteFactor());
			if (b_Check.equalsIgnoreCase("false")) {
				return "";
			}
		}
		clr_Sel = new HkzlSelbody();
		clr_Sel.setObje(hmObject);
		buf.append(clr_Sel.build(selSql.getSelBody()));
		return buf.toString();
	}
}
