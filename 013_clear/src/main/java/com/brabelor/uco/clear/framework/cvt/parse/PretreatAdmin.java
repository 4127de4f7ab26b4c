/*
 * Splits the pretreatment block into SqlAdmin statements that run before the table mapping. When
 * the source object is SQL, the last statement is held back, because TableMapAdmin uses it as the
 * FROM subquery.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.uco.clear.framework.control.pojo.convertmap.Pretreat;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.TableMap;

import java.util.ArrayList;
import java.util.List;

public class PretreatAdmin {

	private TableMap tabMap;
	private Pretreat pretreat;
	private List<SqlAdmin> list = null;
	private boolean checkTabMap = true;
	
	public PretreatAdmin(TableMap tabMap, Pretreat pretreat) {
		this.tabMap = tabMap;
		this.pretreat = pretreat;
		//这里直接按序列存放，具体内容在使用时添加
		this.list = new ArrayList<SqlAdmin>();
	}
	
	public boolean check(){
		if(pretreat == null || pretreat.getLstSqls() == null  || tabMap.getTargetTab().trim().length() <= 0|| pretreat.getLstSqls().size() <= 0 || checkTabMap == false){
			return false;
		}
		return true;
	}
	
	public List<SqlAdmin> getList(){
		setList();
		return list;
	}
	
	private  void setList(){
		int len = pretreat.getLstSqls().size();
		if(tabMap != null){
			if(tabMap.getSrcObj().trim().equalsIgnoreCase("SQL")){
				checkTabMap = (pretreat.getLstSqls().size() > 0);
				//最后一条SQL作为表映射的数据源，不在预处理中执行
				len --;
			}
			for(int i = 0; i < len; i++){
				SqlAdmin pojo = new SqlAdmin();
				String sql = pretreat.getLstSqls().get(i).getValue();
				pojo.setSql(sql);
				list.add(pojo);
			}
		}else{
			checkTabMap = false;
		}	
	}
}
