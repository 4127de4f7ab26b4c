/*
 * Builds an update statement from an UpdateSQL bean, and returns "" when its execute factor
 * evaluates to "false". With a SwitchOver it emits " Update T TgtTb set (columns) = ( select
 * values from (" followed by the HkzlSelbody text. Without one, the body follows the table name
 * directly.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Field;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.SwitchOver;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.UpdateSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class HkzlUpdate extends HkzlBase implements IConfig {
	private IConfig clr_Sel = null;
	private IConfig clr_Factor;
	private IConfig clr_Field = null;
	private UpdateSQL updateSql = null;

	public HkzlUpdate() {
	}

	@Override
	public String build(Object obj) throws YssException {
		if (obj instanceof UpdateSQL) {
			updateSql = (UpdateSQL) obj;
			return build(updateSql);
		} else {
			return "";
		}
	}

	private String build(UpdateSQL updateSql) throws YssException {
		StringBuffer buf = new StringBuffer();

		if (updateSql.getExecuteFactor() != null) {
			this.clr_Factor = new HkzlExecfactor();
			this.clr_Factor.setObje(this.hmObject);
			String b_Check = clr_Factor.build(updateSql.getExecuteFactor());
			if (b_Check.equalsIgnoreCase("false")) {
				return "";
			}
		}
		clr_Sel = new HkzlSelbody();
		clr_Sel.setObje(hmObject);
		buf.append(" Update ");
		buf.append(updateSql.getTargetTable());
		// The first list element is the column list and the second is the value list. Both are
		// filled in the same loop, so their positions line up.
		if (updateSql.getSwitchOver() != null) {
			List<String> sqlLis = build(updateSql.getSwitchOver());
			buf.append(" TgtTb set (");
			buf.append(sqlLis.get(0));
			buf.append(") = ( select ");
			buf.append(sqlLis.get(1));
			buf.append(" from (");
		}
		buf.append(clr_Sel.build(updateSql.getSelBody()));
		return buf.toString();
	}

	private List<String> build(SwitchOver so) throws YssException {
		clr_Field = new HkzlField(false);
		clr_Field.setObje(hmObject);
		return build(so.getField(), so.getRefFieldConfig());
	}

	/**
	 * Merges the "FC" configuration for refFieldConfig with the explicit fields, keyed by
	 * upper-cased name, and an explicit field replaces a configured one of the same name. For
	 * example, config {A, B} plus explicit B gives columns A and B, with B's value taken from the
	 * explicit field. The order follows HashMap iteration, not the configured order.
	 */
	private List<String> build(List<Field> field, String refFieldConfig)
			throws YssException {
		StringBuffer setBuf = new StringBuffer();
		StringBuffer seleteBuf = new StringBuffer();
		List<String> sqlLis = null;
		HashMap<String, Field> hmFC = null;
		if (refFieldConfig != null && hmObject.get("FC") != null
				&& hmObject.get("FC").get(refFieldConfig) != null) {
			// A copy of the shared config map receives the puts below, so explicit fields stay
			// out of later users of the same refFieldConfig.
			hmFC = new HashMap<String, Field>((HashMap<String, Field>) hmObject.get("FC").get(refFieldConfig));
		} else {
			hmFC = new HashMap<String, Field>();
		}
		if (field != null) {
			for (Field f : field) {
				if (hmFC.containsKey(f.getName().toUpperCase())) {
					hmFC.remove(f.getName().toUpperCase());
				}
				hmFC.put(f.getName().toUpperCase(), f);
			}
		}
		if (hmFC != null) {
			sqlLis = new ArrayList<String>();
			Iterator<String> it = hmFC.keySet().iterator();
			String entryKey = "";
			// Each key goes to the set list and its HkzlField rendering goes to the select list in
			// one pass; both trailing commas are then trimmed. An empty map gives two empty
			// strings.
			while (it.hasNext()) {
				entryKey = it.next();
				setBuf.append(entryKey).append(",");
				seleteBuf.append(clr_Field.build(hmFC.get(entryKey))).append(
						",");
			}
			if (setBuf.length() > 0) {
				setBuf.setLength(setBuf.length() - 1);
			}
			if (seleteBuf.length() > 0) {
				seleteBuf.setLength(seleteBuf.length() - 1);
			}
			sqlLis.add(setBuf.toString());
			sqlLis.add(seleteBuf.toString());
			return sqlLis;
		} else {
			return sqlLis;
		}
	}
}
