/*
 * Turns a field list into the target column list and the matching SELECT expressions of an INSERT
 * ... SELECT. Each field is either copied as written or expanded into a CASE expression whose
 * branch values pass through DspRulesAdmin to resolve R; references. An unrecognised conversion
 * mode clears bcheck, so check reports that failure only after buildSql has run.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.Cond;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.DspRules;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.Field;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.Fields;

import java.util.List;

public class FieldsAdmin extends BaseClass {

	private Fields fields;
	private List<String> lstColumnInit = null;
	private boolean bcheck = true;
	private DspRulesAdmin dspRulesAdmin = null;
	
	public FieldsAdmin(Fields fields, DspRules  rules, BaseModel model){
		this.fields = fields;
		this.setModel(model);
		dspRulesAdmin = new DspRulesAdmin(rules);
		dspRulesAdmin.setModel(model);
	}

	public List<String> getLstColumnInit() {return lstColumnInit;}
	public void setLstColumnInit(List<String> lstColumnInit) {this.lstColumnInit = lstColumnInit;}
	
	public boolean check(){
		if(fields == null || fields.getLstFields() == null || fields.getLstFields().size() <= 0 || bcheck == false){
			return false;
		}
		return true;
	}
	
	public String getTarFields(){
		StringBuffer buf = new StringBuffer();
		for(Field f : fields.getLstFields()){
			// Columns are upper-cased here, while buildField keeps the alias as written; for
			// example, tag amt gives column AMT and alias amt.
			buf.append(f.getTagfield().toUpperCase()).append(",");
		}
		// Drops the trailing comma; an empty buffer is left as it is.
		if(buf.length() > 0) buf.delete(buf.length() - 1, buf.length());
		return buf.toString();
	}

	
	public String buildSql(){
		StringBuffer buf = new StringBuffer();
		for(Field f : fields.getLstFields()){
			buf.append(buildField(f)).append(",");
		}
		// Same trailing-comma removal, so expressions line up one to one with the columns from
		// getTarFields.
		if(buf.length() > 0) buf.delete(buf.length() - 1, buf.length());
		return buf.toString();
	}
	
	private String buildField(Field field){
		StringBuffer buf = new StringBuffer();
		//判断转换方式：直接取值或条件判断
		if("\u76f4\u63a5".equalsIgnoreCase(field.getCvtMode())){
			buf.append(field.getValue());
		}else if("\u6761\u4ef6".equalsIgnoreCase(field.getCvtMode())){
			buf.append(getCond(field.getLstCond()));
		} else {
			// Nothing is appended for the value, so the expression is only the AS alias part.
			bcheck = false;
		}
		//目标字段作为别名
		buf.append(" AS ").append(field.getTagfield());
		return buf.toString();
	}
	
	private String getCond(List<Cond> lstConds){
		StringBuffer buf = new StringBuffer();
		buf.append(" CASE ");
		for(Cond c : lstConds){
			//条件不为空时加入WHEN，否则加入ELSE
			if(c.getFactor().trim().length() > 0){
				buf.append(" WHEN ").append(c.getFactor());
				buf.append(" THEN ").append(dspRulesAdmin.getDspRules(c.getValue()));
			}else{
				buf.append(" ELSE ");
				buf.append(dspRulesAdmin.getDspRules(c.getValue()));
			}
		}
		buf.append(" END ");
		return buf.toString();
	}
	
}
