/*
 * Describes one cell of a template's table grid as a serializable bean. The template code links
 * the cell to its template, the zero-based row and column place it, and the remaining strings and
 * the alignment code carry its content and display styling. Every field is a plain value with an
 * unchecked getter and setter. Each field starts at an empty string or zero rather than null, so a
 * freshly built cell returns empty values until a caller fills it.
 */
package com.brabelor.uco.transfer.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class HkTplTbCell extends BasePojo {
	private String c_TPL_CODE=""; //计算模板编码
    /**
     * With the default of 0, a cell whose row was never set sits in the first row; the setter
     * takes any int, including negatives, without checking.
     */
    private int n_ROW_NUM=0; //单元格所在行号,第一行从零开始
    private int n_COL_NUM=0; //单元格所在列号,第一列从零开始
    private String c_CELL_CONTENT=""; //单元格内容 注：必须为对单元格内容的字符串描述，就是指文字、预定义字段或解析式等内容。
    /**
     * With the default of 0, a cell with no alignment set counts as left-aligned under the coding
     * in the trailing comment.
     */
    private int n_TEXT_ALIGN=0; //单元格内文字对齐方式0－左对齐,1-右对齐，2-居中对齐
    /**
     * Kept as one string; this class neither splits nor checks the three comma-separated parts.
     */
    private String c_FONT_ATTR=""; //字体属性 注：存储格式为“字体名称,字体样式(加粗、斜体等),字体大小“，各项值之间用英文逗号间隔
    private String c_BACK_COLOR=""; //背景颜色 注：存储字符串为RGB三色值或已定义的颜色名称
    private String c_FORE_COLOR=""; //前景颜色 注：存储字符串为RGB三色值或已定义的颜色名称
    private String c_NUM_FORMAT=""; //数字格式化样式
    private String c_DATA_TYPE=""; //数据类型 字典
    private String c_CELL_TAG=""; //单元格tag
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
	public int getN_ROW_NUM() {
		return n_ROW_NUM;
	}
	public void setN_ROW_NUM(int n_row_num) {
		n_ROW_NUM = n_row_num;
	}
	public int getN_COL_NUM() {
		return n_COL_NUM;
	}
	public void setN_COL_NUM(int n_col_num) {
		n_COL_NUM = n_col_num;
	}
	public String getC_CELL_CONTENT() {
		return c_CELL_CONTENT;
	}
	public void setC_CELL_CONTENT(String c_cell_content) {
		c_CELL_CONTENT = c_cell_content;
	}
	public int getN_TEXT_ALIGN() {
		return n_TEXT_ALIGN;
	}
	public void setN_TEXT_ALIGN(int n_text_align) {
		n_TEXT_ALIGN = n_text_align;
	}
	public String getC_FONT_ATTR() {
		return c_FONT_ATTR;
	}
	public void setC_FONT_ATTR(String c_font_attr) {
		c_FONT_ATTR = c_font_attr;
	}
	public String getC_BACK_COLOR() {
		return c_BACK_COLOR;
	}
	public void setC_BACK_COLOR(String c_back_color) {
		c_BACK_COLOR = c_back_color;
	}
	public String getC_FORE_COLOR() {
		return c_FORE_COLOR;
	}
	public void setC_FORE_COLOR(String c_fore_color) {
		c_FORE_COLOR = c_fore_color;
	}
	public String getC_NUM_FORMAT() {
		return c_NUM_FORMAT;
	}
	public void setC_NUM_FORMAT(String c_num_format) {
		c_NUM_FORMAT = c_num_format;
	}
	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}
	public void setC_DATA_TYPE(String c_data_type) {
		c_DATA_TYPE = c_data_type;
	}
	public String getC_CELL_TAG() {
		return c_CELL_TAG;
	}
	public void setC_CELL_TAG(String c_cell_tag) {
		c_CELL_TAG = c_cell_tag;
	}
	/**
	 * Static accessor that returns the class's serialization constant of 1L; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
}
