/*
 * Renders a CommonSQL node by passing its select list to a new HkzlSelList that shares this
 * builder's value maps; any other object yields "".
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.CommonSQL;

/**
 * @explain(功能说明):生成通用SQL语句的内容
 */
public class HkzlComSql extends HkzlBase implements IConfig {

	private CommonSQL commonSql = null;
	private IConfig selLis;

	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();

		if (obj instanceof CommonSQL) {
			commonSql = (CommonSQL) obj;
			selLis = new HkzlSelList();
			selLis.setObje(this.hmObject);
			buf.append(this.selLis.build(commonSql.getSelList()));
		} else {
			return "";
		}

		return buf.toString();
	}
}
