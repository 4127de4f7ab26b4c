/*
 * Renders a Condition node's field through a new HkzlField created with true and given this
 * builder's maps. " where " is prefixed only when the condition asks for it, and any other object
 * yields "".
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Condition;

/**
 * @explain(功能说明):生成where条件的内容
 */
class HkzlCondition extends HkzlBase implements IConfig {

	private Condition cond;
	private IConfig clr_Field;

	public String build(Object obj) throws YssException {
		if (obj instanceof Condition) {
			cond = (Condition) obj;
			this.clr_Field = new HkzlField(true);
			this.clr_Field.setObje(this.hmObject);

			return ((cond.isIsWhere()) ? " where " : "") + this.clr_Field.build(cond.getField()); // 生成Where子句
		}

		return "";
	}
}
