/*
 * Exchange-grouped code-prefix rules that map a security code to its variety. getSecVarCvt picks a
 * group by exchange id; getSecVar then resolves one code in Java, while getSecVarSql emits the
 * same rules as an SQL CASE expression so that a query can resolve a whole column.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>
 * 类型描述：:证券代码转换
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SecVarRules {

	@XmlElement(name = "group")
	protected List<Group> group;

	@XmlTransient
	public List<Group> getGroup() {
		return group;
	}

	public void setGroup(List<Group> group) {
		this.group = group;
	}

	/**
	 * 根据交易所 取转换表
	 */
	public List<SecVarCvt> getSecVarCvt(String mktCode) {
		// Returns the first group whose id matches, so a later group with a duplicate id is never
		// reached.
		for (Group gp : group) {
			if (gp.getId().equals(mktCode)) {
				return gp.getSecVarCvt();
			}
		}
		return null;
	}
	
	/**
	 * 根据交易所标签和证券代码获取证券品种   
	 * @param isSH 是否为上海交易所
	 * @return 证券品种
	 */
	public String getSecVar(boolean isSH,String secCode){
		String  groupid = (isSH?"SH":"SZ");
		List<SecVarCvt> list = getSecVarCvt(groupid);
		if( list!= null){
			// For secCode 600519 the key is 600%, compared with equals rather than as a pattern;
			// secCode needs at least three characters.
			String fixCode = secCode.substring(0, 3)+"%";
			for(SecVarCvt secVar:list){
				if(secVar.getSecfixcode().equals(fixCode)){
					return secVar.getVarcode();
				}
			}
			
		}
		// Returns an empty string, not null, when either the group or the prefix is missing.
		return "";
	}
	
	
	
	/**
	 * 根据交易所标签和证券代码字段值,构建获取证券品种sql   
	 * @param isSH 是否为上海交易所
	 * @return 证券品种
	 */
	public String getSecVarSql(boolean isSH, String secCode){
		String  groupid = (isSH?"SH":"SZ");
		List<SecVarCvt> list = getSecVarCvt(groupid);
		StringBuffer buf = new StringBuffer();
		if( list!= null){
			// For rules 600% to A and 601% to B this builds CASE WHEN col LIKE '600%' THEN 'A'
			// WHEN col LIKE '601%' THEN 'B' ELSE ' ' END, with col being secCode as written.
			buf.append(" CASE ");
			for (SecVarCvt secVar : list) {
				buf.append(" WHEN ").append(secCode).append(" LIKE '");
				buf.append(secVar.getSecfixcode()).append("'");
				buf.append(" THEN '").append(secVar.getVarcode()).append("'");
			}
			buf.append(" ELSE ' ' END");
		}
		return buf.toString();
	}
	
	

}
