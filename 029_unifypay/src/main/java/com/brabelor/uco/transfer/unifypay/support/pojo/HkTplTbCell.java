/*
 * Describes one template table cell, keyed by c_TPL_CODE plus n_ROW_NUM and n_COL_NUM, and carries
 * content, alignment, font, colours, number format, data type and a tag. String fields start empty
 * rather than null, and ints start at 0, so getters on a fresh instance return non-null values.
 * Setters assign directly without validation, so row and column are never checked against any
 * table's size.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
* <p>Title: HkTplTbCell</p>
* <p>Description: 画面格式模板表格单元格信息表</p>
 */
public class HkTplTbCell extends BasePojo {
	/**
	* 模板代码
	*/
	private String  c_TPL_CODE = "";
	/**
	* 单元格的行
	*/
	private int 	n_ROW_NUM = 0;
	/**
	* 单元格的列
	*/
	private int 	n_COL_NUM = 0;
	/**
	* 单元格内容
	*/
	private String  c_CELL_CONTENT = "";
	/**
	* 对齐方式
	*/
	private int 	n_TEXT_ALIGN = 0;
	/**
	* 字体属性
	*/
	private String  c_FONT_ATTR = "";
	/**
	* 背景色
	*/
	private String  c_BACK_COLOR = "";
	/**
	* 前景色
	*/
	private String  c_FORE_COLOR = "";
	/**
	* 数字格式
	*/
	private String  c_NUM_FORMAT = "";
	/**
	* 数据类型
	*/
	private String  c_DATA_TYPE = "";
	/**
	* 标识该单元格输出的数据
	*/
	private String  c_CELL_TAG = "";

	/**
	 * Fixed at 1L; changing it breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	
	    /**
	     * 模板代码
	     */
		public String getC_TPL_CODE(){
			return c_TPL_CODE;
		}
		public void setC_TPL_CODE(String cTPLCODE){
			c_TPL_CODE = cTPLCODE;
		}
	    /**
	     * 单元格的行
	     */
		public int getN_ROW_NUM(){
			// Row and column both default to 0, so a cell whose coordinates were never set reports
			// position (0, 0); no numbering base is fixed here.
			return n_ROW_NUM;
		}
		public void setN_ROW_NUM(int nROWNUM){
			n_ROW_NUM = nROWNUM;
		}
	    /**
	     * 单元格的列
	     */
		public int getN_COL_NUM(){
			return n_COL_NUM;
		}
		public void setN_COL_NUM(int nCOLNUM){
			n_COL_NUM = nCOLNUM;
		}
	    /**
	     * 单元格内容
	     */
		public String getC_CELL_CONTENT(){
			return c_CELL_CONTENT;
		}
		public void setC_CELL_CONTENT(String cCELLCONTENT){
			c_CELL_CONTENT = cCELLCONTENT;
		}
	    /**
	     * 对齐方式
	     */
		public int getN_TEXT_ALIGN(){
			// A bare int with no alignment constants defined here; its meaning rests on whoever
			// writes and reads it.
			return n_TEXT_ALIGN;
		}
		public void setN_TEXT_ALIGN(int nTEXTALIGN){
			n_TEXT_ALIGN = nTEXTALIGN;
		}
	    /**
	     * 字体属性
	     */
		public String getC_FONT_ATTR(){
			return c_FONT_ATTR;
		}
		public void setC_FONT_ATTR(String cFONTATTR){
			c_FONT_ATTR = cFONTATTR;
		}
	    /**
	     * 背景色
	     */
		public String getC_BACK_COLOR(){
			return c_BACK_COLOR;
		}
		public void setC_BACK_COLOR(String cBACKCOLOR){
			c_BACK_COLOR = cBACKCOLOR;
		}
	    /**
	     * 前景色
	     */
		public String getC_FORE_COLOR(){
			return c_FORE_COLOR;
		}
		public void setC_FORE_COLOR(String cFORECOLOR){
			c_FORE_COLOR = cFORECOLOR;
		}
	    /**
	     * 数字格式
	     */
		public String getC_NUM_FORMAT(){
			// The number format is stored as an opaque string; nothing here parses or applies it.
			return c_NUM_FORMAT;
		}
		public void setC_NUM_FORMAT(String cNUMFORMAT){
			c_NUM_FORMAT = cNUMFORMAT;
		}
	    /**
	     * 数据类型
	     */
		public String getC_DATA_TYPE(){
			return c_DATA_TYPE;
		}
		public void setC_DATA_TYPE(String cDATATYPE){
			c_DATA_TYPE = cDATATYPE;
		}
	    /**
	     * 标识该单元格输出的数据
	     */
		public String getC_CELL_TAG(){
			return c_CELL_TAG;
		}
		public void setC_CELL_TAG(String cCELLTAG){
			c_CELL_TAG = cCELLTAG;
		}
		/**
		 * A static accessor that only exposes the serialVersionUID constant.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
}
