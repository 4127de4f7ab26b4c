/*
 * Renders a SelBody by passing its select list to a fresh HkzlSelList that shares this builder's
 * maps; any other argument yields an empty string.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SelBody;

class HkzlSelbody extends HkzlBase implements IConfig {
	private SelBody selBody;
	private IConfig selLis;
	public HkzlSelbody() {
	}
	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();
		if (obj instanceof SelBody) {
			selBody = (SelBody)obj;
			selLis = new HkzlSelList();
			selLis.setObje(hmObject);
			buf.append(selLis.build(selBody.getSelList()));
		} else {
			return "";
		}
		return buf.toString();
	}
}
