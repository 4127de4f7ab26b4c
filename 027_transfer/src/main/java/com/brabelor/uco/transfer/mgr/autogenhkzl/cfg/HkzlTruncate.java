/*
 * Renders a Truncate bean as 'truncate table <targetTable>', with the table name inserted as
 * configured; any other argument yields an empty string.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Truncate;

public class HkzlTruncate extends HkzlBase implements IConfig {
	public HkzlTruncate() {
	}
	private Truncate truncate = null;
	@Override
	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();
		if(obj instanceof Truncate){
			truncate = (Truncate) obj;
			buf.append("truncate table ");
			buf.append(truncate.getTargetTable());
		}else{
			return "";
		}	
		return buf.toString();
	}

}
