/*
 * Builds the pretreatment and table-map helpers for one ConvertMap and exposes their checks,
 * statements and parameter names. Both helpers receive the same table map and pretreat block.
 * tabMapCheck and getParamKey depend on state set while getTableMapSql builds the insert
 * statement, so call that first to get the final check result and the full parameter list.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.ConvertMap;

import java.util.List;

/**
 * 功能：映射信息控制类
 */
public class CvtMapAdmin {
	private ConvertMap cvtMapping = null;
	private TableMapAdmin tabMapAdmin = null; 
	private List<String> lstColumnInit = null;
	private PretreatAdmin pretAdmin = null;
	
	public CvtMapAdmin(ConvertMap cvtMapping, BaseModel baseModel){
		this.cvtMapping = cvtMapping;
		this.pretAdmin = new PretreatAdmin(this.cvtMapping.getTableMap(), this.cvtMapping.getPretreat());
		this.tabMapAdmin = new TableMapAdmin(this.cvtMapping.getTableMap(), this.cvtMapping.getPretreat(), baseModel);
	}

	public List<String> getLstColumnInit() {return lstColumnInit;}
	public void setLstColumnInit(List<String> lstColumnInit) {this.lstColumnInit = lstColumnInit;}

	public String getTargetTab(){return cvtMapping.getTableMap().getTargetTab();}
	
	public boolean preCheck(){
		return pretAdmin.check();
	}
	
	public List<SqlAdmin> getPretreatList(){
		return pretAdmin.getList();
	}
	
	public boolean tabMapCheck(){
		return tabMapAdmin.check();
	}
	
	public List<String> getParamKey(){
		return tabMapAdmin.getLstParamKey();
	}

	public String getTableMapSql(){
		// The column list is pushed down on each build, so set it before calling.
		tabMapAdmin.setLstColumnInit(lstColumnInit);
		return tabMapAdmin.buildSql();
	}
}
