/*
 * Renders config Field beans as SQL text. Depending on the constructor flag, each one becomes
 * either a WHERE condition ' and NAME <value>' or a select item '<value> as NAME'. A single Field
 * or an ArrayList of them is accepted; anything else yields an empty string. Values pass through
 * the inherited convert with the field's mapped type and variable flag.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain(功能说明):生成描述条件的内容
 */
class HkzlField extends HkzlBase implements IConfig {

	boolean isWhere = false;

 HkzlField(boolean isWhere) {
		this.isWhere = isWhere;
	}

	public String build(Object obj) throws YssException {
		String c_Build = "";
		
		if (obj instanceof ArrayList<?>) {
			List<Field> alField = (ArrayList<Field>) obj;
			c_Build = this.build(alField);
			// Removes only the first ' and', so the first condition gets no connector but keeps
			// its leading space.
			if(c_Build.startsWith(" and")){
				c_Build = c_Build.substring(4);
			}
			return c_Build;
		} else if (obj instanceof Field) {
			Field field = (Field) obj;
			c_Build = this.build(field);
			if(c_Build.startsWith(" and")){
				c_Build = c_Build.substring(4);
			}
			return c_Build;
		} else {
			return "";
		}
	}

	private String build(List<Field> list) throws YssException {
		StringBuffer buf = new StringBuffer();
		for (Field f : list) {
			buf.append(this.build(f)).append(isWhere ? " " : ",");
		}
		return buf.toString();
	}

	/**
	 * 得到每个字段修饰的表达式
	 * @param field
	 * @return
	 * @throws YssException
	 */
	private String build(Field field) throws YssException {
		StringBuffer buf = new StringBuffer();
		String c_FieldValue_Str = field.getValue().trim();
		if (isWhere) {
			// In WHERE mode one trailing ')' is cut from the trimmed value, so 'in (1,2))' becomes
			// 'in (1,2)'.
			c_FieldValue_Str = (c_FieldValue_Str.endsWith(")")) ? c_FieldValue_Str.substring(0, c_FieldValue_Str
					.length() - 1)
					: c_FieldValue_Str;
			buf.append(" and ").append(field.getName()).append(" ");
			buf.append(convert(c_FieldValue_Str, this.convertType(field.getType()).value(), isWhere,field.isIsVar()));
		} else {
			buf.append(convert(c_FieldValue_Str, this.convertType(field.getType()).value(), isWhere,field.isIsVar())).append(" as ").append(
					field.getName());
		}
		return buf.toString();
	}

}
