/*
 * Builds an "insert into T(columns)select list from (body)" statement from an InsSQL bean. An
 * optional execute factor, evaluated by HkzlExecfactor, can suppress the statement. The select
 * list is assembled column by column from explicit fields, a shared field configuration or
 * built-in defaults, and HkzlSelbody supplies the source body.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.Column;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Field;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.InsSQL;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.SwitchOver;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util.HkzlCons;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

class HkzlInsert extends HkzlBase implements IConfig {
	private IConfig clr_Sel = null;
	private IConfig clr_Factor;
	private IConfig clr_Field = null;
	private InsSQL insSql = null;

	public HkzlInsert() {
	}
	public String build(Object obj) throws YssException {
		if (obj instanceof InsSQL) {
			insSql = (InsSQL) obj;
			return build(insSql);
		} else {
			return "";
		}
	}
	
	private String build(InsSQL insSql) throws YssException {
		StringBuffer buf = new StringBuffer();
		if (insSql.getExecuteFactor() != null) {
			this.clr_Factor = new HkzlExecfactor();
			this.clr_Factor.setObje(this.hmObject);
			// A factor result of "false", in any case, makes the whole statement an empty string;
			// any other result lets building continue.
			String b_Check = clr_Factor.build(insSql.getExecuteFactor());
			if (b_Check.equalsIgnoreCase("false")) {
				return "";
			}
		}
		this.clr_Sel = new HkzlSelbody();
		this.clr_Sel.setObje(hmObject);
		buf.append("insert into ");
		buf.append(insSql.getTargetTable());
		buf.append("(");
		buf.append(buildColumn(insSql.getTargetTable()));
		buf.append(")");
		buf.append("select ");
		buf.append(build(insSql.getSwitchOver(), insSql.getTargetTable()));
		buf.append(" from (");
		buf.append(clr_Sel.build(insSql.getSelBody()));
		buf.append(")");
		return buf.toString();
	}
	private String build(SwitchOver so,String targetTab) throws YssException {
		clr_Field = new HkzlField(false);
		clr_Field.setObje(hmObject);
		ArrayList	<Column> cols = null;
		// Column metadata comes from the HkzlCons.HMCOLS cache, keyed by the upper-cased table
		// name, and is read from dao only when the cache has no entry.
		if(HkzlCons.HMCOLS.get(targetTab.toUpperCase()) == null){
			cols = (ArrayList) dao.getColumnInfo(targetTab);
		}else{	
			cols = (ArrayList) HkzlCons.HMCOLS.get(targetTab.toUpperCase());
		}
		return build(so.getField(), so.getRefFieldConfig(), cols);
	}

	/**
	 * Produces one select expression per column, in the order of cols, joined by commas with the
	 * trailing comma removed. An explicit field wins over an entry in the shared "FC" map under
	 * refFieldConfig, and that entry wins over a default. Field keys are upper-cased, so a match
	 * needs the column name to come back in upper case.
	 */
	private String build(List<Field> field, String refFieldConfig, ArrayList<Column> cols) throws YssException {
		StringBuffer buf = new StringBuffer();
		HashMap<String, Field> hmField = new HashMap<String, Field>();
		if (field != null) {
			for (Field f : field) {
				hmField.put(f.getName().toUpperCase(), f);
			}
		}
		HashMap<String, Field> hmFC = null;
		if (refFieldConfig != null && hmObject.get("FC") != null && hmObject.get("FC").get(refFieldConfig) != null) {
			hmFC = (HashMap<String, Field>) hmObject.get("FC").get(refFieldConfig);
		} else {
			hmFC = new HashMap<String, Field>();
		}
		for (Column col : cols) {
			if(col.getColumn_Name().equalsIgnoreCase("D_AI_END")){
				logger.debug(col.getColumn_Name());
			}
			if (hmField.containsKey(col.getColumn_Name())) {
				buf.append(clr_Field.build(hmField.get(col.getColumn_Name())));
			} else if (hmFC.containsKey(col.getColumn_Name())) {
				buf.append(clr_Field.build(hmFC.get(col.getColumn_Name())));
			} else {
				// Each default is aliased with " as" and the column name. DATE gets 1900-01-01,
				// and NUMBER gets 0 except N_CHECK_STATE, which gets 1. The _BY audit columns get
				// the current user code, the _TIME columns get the formatted current date-time,
				// and anything else gets a single-space literal. For example, an unconfigured
				// N_CHECK_STATE yields "1 as N_CHECK_STATE".
				if(col.getData_Type().equalsIgnoreCase("DATE")){
					buf.append(dao.sqlDate("1900-01-01"));
				}else if(col.getData_Type().equalsIgnoreCase("NUMBER")){
					if(col.getColumn_Name().equalsIgnoreCase("N_CHECK_STATE")){
						buf.append("1");
					}else{
						buf.append("0");
					}
				}else if (col.getColumn_Name().equalsIgnoreCase("C_UPDATE_BY")
						|| col.getColumn_Name().equalsIgnoreCase("C_CHECK_BY")
						|| col.getColumn_Name().equalsIgnoreCase("C_CREATE_BY")) {
					buf.append(dao.sqlString(ContextFactory.getContext().getUserCode()));
				} else if (col.getColumn_Name().equalsIgnoreCase("C_UPDATE_TIME")
						|| col.getColumn_Name().equalsIgnoreCase("C_CHECK_TIME")
						|| col.getColumn_Name().equalsIgnoreCase("C_CREATE_TIME")){
					buf.append(dao.sqlString(YssFun.formatDatetime(new Date())));
				} else{
					buf.append("' '");
				}
				buf.append(" as ").append(col.getColumn_Name());
				
			}
			buf.append(",");
		}
		if (buf.length() > 0) {
			buf.setLength(buf.length() - 1);
		}
		return buf.toString();
	}

}
