/*
 * Builds a DELETE statement from a DelSQL node, first evaluating an optional ExecuteFactor through
 * HkzlExecfactor. The target table is followed by a clause built by HkzlSelbody when a select body
 * is present. Any other object yields "".
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.DelSQL;

/**
 * @explain(功能说明):生成删除语句的内容
 */
class HkzlDelete extends HkzlBase implements IConfig {

	private IConfig clr_Sel;
	private IConfig clr_Factor;

	private DelSQL delSql = null;

	public String build(Object obj) throws YssException {

		StringBuffer buf = new StringBuffer();
		if (obj instanceof DelSQL) {
			delSql = (DelSQL) obj;
			// 加入对生成不生成的判定
			if (delSql.getExecuteFactor() != null) {
				// 解析ExecuteFactor 判定其是否为true 为true才进行下面的操作，否则直接返回空串
				this.clr_Factor = new HkzlExecfactor();
				this.clr_Factor.setObje(this.hmObject);
				String b_Check = this.clr_Factor.build(delSql.getExecuteFactor());

				// A factor result of false, in any case, makes the method return "" instead of a
				// statement.
				if (b_Check.equalsIgnoreCase("false")) {
					return "";
				}
			}

			if (delSql.getSelBody() != null) {
				this.clr_Sel = new HkzlSelbody();
				this.clr_Sel.setObje(this.hmObject);
				buf.append("delete from ").append(delSql.getTargetTable()).append(" ").append(
						this.clr_Sel.build(this.delSql.getSelBody()));
			} else {
				// Without a select body the statement is "delete from  " plus the table, with no
				// condition.
				buf.append("delete from  ").append(delSql.getTargetTable());
			}

		} else {
			return "";
		}
		return buf.toString();
	}

}
