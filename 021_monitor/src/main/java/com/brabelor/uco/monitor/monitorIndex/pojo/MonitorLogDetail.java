/*
 * Holds one detail row of a monitoring log, tied to its main log through c_IDEN_RELA. It carries a
 * key/value pair plus ordering, grouping, merge, tab and highlight settings. Lombok generates
 * accessors, and c_IS_HIGH_LIGHT defaults to "0".
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import lombok.Getter;
import lombok.Setter;

/**
 * 指标日志明细POJO
 *
 */
@Getter
@Setter
public class MonitorLogDetail extends AuditableParamPojo {

	private static final long serialVersionUID = -7584011599116851110L;

	private String c_IDEN_RELA;       					//主日志关联标识

	private String c_MONITOR_DESC = "";       			//描述
	
	private String c_DETAIL_KEY;      					//字段key
	
	private String c_DETAIL_VALUE;    					//字段value
	
	private Integer n_DETAIL_INDEX;   					//显示顺序
	
	private Integer n_DETAIL_INDEX_P;   				//兄弟级显示顺序
	
	private String c_GROUPBY_KEY;   					//分组key
	
	private String c_MERGE_KEY;   						//合并key
	
	private String c_TAB_NAME;   						//Tab名称
	
	private String c_IS_HIGH_LIGHT = "0";   			//是否高亮
	
	private String c_ITEM_INDEX_KEY;          			//日志明细序号key
	
}
