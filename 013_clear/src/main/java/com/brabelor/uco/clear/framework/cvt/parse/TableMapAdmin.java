/*
 * Assembles the main INSERT INTO target NOLOGGING (columns) SELECT expressions FROM source
 * statement for one table map, taking columns and expressions from FieldsAdmin. The parameter key
 * list is created here and shared with the FieldsAdmin, and the final filterParams pass over the
 * whole statement fills it in text order. check includes a flag that fromSql sets, so its result
 * is final only after buildSql.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.Pretreat;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.TableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：表映射管理类
 */
public class TableMapAdmin  extends BaseClass{
	private TableMap tabMap;
	private Pretreat pretreat;
	private FieldsAdmin fieldAdmin;
	private boolean checkPret  = true;
	
	public TableMapAdmin(TableMap tabMap, Pretreat pretreat, BaseModel  model){
		this.tabMap = tabMap;
		this.pretreat = pretreat;
		this.setModel(model);
		// tabMap is read right away, so it must not be null here.
		this.fieldAdmin = new FieldsAdmin(this.tabMap.getFields(), this.tabMap.getRules(), model);
		this.fieldAdmin.setModel(model);
		this.lstParamKey = new ArrayList<String>();
		this.fieldAdmin.setLstParamKey(this.lstParamKey);
	}
	
	public void setLstColumnInit(List<String> lstColumnInit){
		fieldAdmin.setLstColumnInit(lstColumnInit);
	}
	
	public boolean check(){
		if(tabMap == null || fieldAdmin.check() == false || checkPret == false){
			return false;
		}
		return true;
	}
	
	public String buildSql(){
		StringBuffer buf = new StringBuffer();
		buf.append("INSERT INTO ");
		buf.append(tabMap.getTargetTab());
		buf.append(" NOLOGGING ");
		buf.append("(");
		buf.append(fieldAdmin.getTarFields());
		buf.append(")");
		buf.append(" SELECT ");
		buf.append(fieldAdmin.buildSql());
		buf.append(" FROM ");
		buf.append(fromSql());
		// Markers from field values, rule values and the source subquery are all replaced in this
		// one pass.
		return filterParams(buf.toString());
	}
	
	/*
	 * 源对象为SQL时，取预处理的最后一条SQL作为子查询；否则直接使用源对象
	 */
	private String fromSql(){
		String sql = "";
		if(tabMap.getSrcObj().trim().equalsIgnoreCase("SQL")){
			if(tabMap.getSrcObj().trim().equalsIgnoreCase("SQL")){
				checkPret = (pretreat != null && pretreat.getLstSqls() != null && pretreat.getLstSqls().size() > 0);
			}
			// Uses the last statement, the one PretreatAdmin leaves out, with its markers still in
			// place for buildSql to replace.
			String psql = pretreat.getLstSqls().get(pretreat.getLstSqls().size() - 1).getValue();
			sql = "(" + psql + ")";
		}else{
			// Any other source object is used as written, untrimmed.
			sql = tabMap.getSrcObj();
		}
		return sql;
	}
}
