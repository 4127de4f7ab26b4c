/*
 * Holds one pretreatment statement with its P; markers turned into ? and their names collected in
 * order.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import java.util.ArrayList;

public class SqlAdmin  extends BaseClass{

	
	private String sql;
	
	public String getSql() {return sql;}
	
	public void setSql(String sql) {
		lstParamKey = new ArrayList<String>();
		this.sql = filterParams(sql);
	}

}
