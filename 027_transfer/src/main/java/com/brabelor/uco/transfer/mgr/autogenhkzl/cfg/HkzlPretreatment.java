/*
 * Turns a Pretreatment bean into SQL by rendering its SelSQL through a fresh HkzlSelect that
 * shares this builder's maps; any other argument yields an empty string.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Pretreatment;

public class HkzlPretreatment extends HkzlBase implements IConfig {
	private Pretreatment pretreatment;
	private IConfig clearSel;
	public HkzlPretreatment() {
	}

	@Override
	public String build(Object obj) throws YssException {
		if(obj instanceof Pretreatment){
			this.pretreatment = (Pretreatment) obj;
			//根据业务待处理数据配置信息获取待处理数据信息
			this.clearSel = new HkzlSelect();
			this.clearSel.setObje(hmObject);
			return this.clearSel.build(this.pretreatment.getSelSQL());
		}else{
			return "";
		}
	}

}
