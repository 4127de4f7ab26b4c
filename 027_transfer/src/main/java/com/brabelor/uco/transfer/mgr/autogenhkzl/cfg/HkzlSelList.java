/*
 * Concatenates a mixed select list into one SQL string with no separators, so spacing must come
 * from the configured pieces. Condition and If items go to fresh HkzlCondition and HkzlIf builders
 * that share the maps. SQLAppend values are used as they are, or converted when flagged as
 * expressions. Plain strings name common SQL looked up in the COM_SQLS map.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Condition;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.If;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SQLAppend;

import java.util.List;

public class HkzlSelList extends HkzlBase implements IConfig {
	public HkzlSelList() {
	}
	private IConfig clr_Cond;
	private IConfig clearIf;
	private IConfig clearCommon;
	
	public IConfig getClearCommon() {
		return clearCommon;
	}

	public void setClearCommon(IConfig clearCommon) {
		this.clearCommon = clearCommon;
	}

	@Override
	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();
		// The argument must be a List; anything else fails this cast.
		List<Object> objLis = (List<Object>) obj;
			for (Object selObj : objLis) {
				if (selObj instanceof Condition) {
					this.clr_Cond = new HkzlCondition();
					this.clr_Cond.setObje(hmObject);
					buf.append(this.clr_Cond.build(selObj));
				} else if (selObj instanceof SQLAppend) {
					SQLAppend sel_Append = (SQLAppend) selObj;
					buf.append(sel_Append.isIsExpress() ? convert(
							sel_Append.getValue(), sel_Append.isIsSQLField() ? "SQL" : "",
							sel_Append.getFormat() != null ? sel_Append.getFormat() : "", false,
							-1, sel_Append.isIsVar()) : sel_Append.getValue());
				} else if (selObj instanceof If) {
					clearIf = new HkzlIf();
					clearIf.setObje(hmObject);
					buf.append(clearIf.build(selObj));
				} else {
					buf.append(hmObject.get("COM_SQLS").get(((String) selObj).trim()));
				}
			}
			
		return buf.toString();
	}
}
