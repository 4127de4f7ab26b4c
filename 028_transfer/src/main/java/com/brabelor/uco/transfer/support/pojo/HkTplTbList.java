/*
 * Holds the table-level layout of one template: its row and column counts, free-text attribute
 * descriptions for columns, rows, cells and grid lines, and a background colour. It is a
 * serializable bean whose fields start at empty strings or zero and are read and written through
 * unchecked accessors. HkTplate carries one of these next to its list of HkTplTbCell objects, and
 * both share the template code.
 */
package com.brabelor.uco.transfer.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class HkTplTbList extends BasePojo {
	private String c_TPL_CODE=""; //模板编码
	/**
	 * Nothing here compares these counts with the row and column numbers of the template's cells,
	 * so callers must keep the two consistent.
	 */
	private int n_ROWS_NUM=0; //行数
    private int n_COLS_NUM=0; //列数
    private String c_COLS_ATTR=""; //列属性 注：为对需要特别说明的列的属性说明，此字段若为空，则说明列属性相同
    private String c_ROWS_ATTR=""; //行属性 注：为对需要特别说明的行的属性说明，此字段若为空，则说明行属性相同
    private String c_CELL_ATTR=""; //单元格属性  注：为对需要特别说明的单元格的属性说明
    private String c_GRID_LINE_ATTR=""; //网格线属性 注：为对网格线属性的描述，如颜色、是否表头冻结等，此字段若为空，则说明一般属性
    private String c_BACK_COLOR=""; //背景颜色 注：存储字符串为RGB三色值或已定义的颜色名称
    
	/**
     * 序列号
     */
    private static final long serialVersionUID = 1L;

    public String getC_TPL_CODE() {
		return c_TPL_CODE;
	}
	public void setC_TPL_CODE(String c_tpl_code) {
		c_TPL_CODE = c_tpl_code;
	}
	public int getN_ROWS_NUM() {
		return n_ROWS_NUM;
	}
	public void setN_ROWS_NUM(int n_rows_num) {
		n_ROWS_NUM = n_rows_num;
	}
	public int getN_COLS_NUM() {
		return n_COLS_NUM;
	}
	public void setN_COLS_NUM(int n_cols_num) {
		n_COLS_NUM = n_cols_num;
	}
	public String getC_COLS_ATTR() {
		return c_COLS_ATTR;
	}
	public void setC_COLS_ATTR(String c_cols_attr) {
		c_COLS_ATTR = c_cols_attr;
	}
	public String getC_ROWS_ATTR() {
		return c_ROWS_ATTR;
	}
	public void setC_ROWS_ATTR(String c_rows_attr) {
		c_ROWS_ATTR = c_rows_attr;
	}
	public String getC_CELL_ATTR() {
		return c_CELL_ATTR;
	}
	public void setC_CELL_ATTR(String c_cell_attr) {
		c_CELL_ATTR = c_cell_attr;
	}
	public String getC_GRID_LINE_ATTR() {
		return c_GRID_LINE_ATTR;
	}
	public void setC_GRID_LINE_ATTR(String c_grid_line_attr) {
		c_GRID_LINE_ATTR = c_grid_line_attr;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getC_BACK_COLOR() {
		return c_BACK_COLOR;
	}
	public void setC_BACK_COLOR(String c_back_color) {
		c_BACK_COLOR = c_back_color;
	}
	
}
