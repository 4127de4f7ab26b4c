/*
 * Table-level settings for a template: its code, maximum row and column counts, and opaque
 * attribute strings for columns, rows, cells, grid lines and background colour. Strings default to
 * empty and ints to 0. The row and column limits are not compared here with any cell positions, so
 * keeping cells within them falls to callers.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
* <p>Title: HkTplTbList</p>
* <p>Description: 画面格式模板表格属性表</p>
 */
public class HkTplTbList extends BasePojo {
	/**
	* 模板代码
	*/
	private String  c_TPL_CODE = "";
	/**
	* 最大行数
	*/
	private int 	n_ROWS_NUM = 0;
	/**
	* 最大列数
	*/
	private int 	n_COLS_NUM = 0;
	/**
	* 列属性
	*/
	private String  c_COLS_ATTR = "";
	/**
	* 行属性
	*/
	private String  c_ROWS_ATTR = "";
	/**
	* 单元格属性
	*/
	private String  c_CELL_ATTR = "";
	/**
	* 表格网格线属性
	*/
	private String  c_GRID_LINE_ATTR = "";
	/**
	 * 背景色
	 */
	private String  c_BACK_COLOR = "";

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
	     * 最大行数
	     */
		public int getN_ROWS_NUM(){
			// An unset instance reports zero rows; a caller that sizes a grid from this value gets
			// an empty grid.
			return n_ROWS_NUM;
		}
		public void setN_ROWS_NUM(int nROWSNUM){
			n_ROWS_NUM = nROWSNUM;
		}
	    /**
	     * 最大列数
	     */
		public int getN_COLS_NUM(){
			return n_COLS_NUM;
		}
		public void setN_COLS_NUM(int nCOLSNUM){
			n_COLS_NUM = nCOLSNUM;
		}
	    /**
	     * 列属性
	     */
		public String getC_COLS_ATTR(){
			// The attribute strings are stored as given and never parsed here, so their format is
			// agreed only between writer and reader.
			return c_COLS_ATTR;
		}
		public void setC_COLS_ATTR(String cCOLSATTR){
			c_COLS_ATTR = cCOLSATTR;
		}
	    /**
	     * 行属性
	     */
		public String getC_ROWS_ATTR(){
			return c_ROWS_ATTR;
		}
		public void setC_ROWS_ATTR(String cROWSATTR){
			c_ROWS_ATTR = cROWSATTR;
		}
	    /**
	     * 单元格属性
	     */
		public String getC_CELL_ATTR(){
			return c_CELL_ATTR;
		}
		public void setC_CELL_ATTR(String cCELLATTR){
			c_CELL_ATTR = cCELLATTR;
		}
	    /**
	     * 表格网格线属性
	     */
		public String getC_GRID_LINE_ATTR(){
			return c_GRID_LINE_ATTR;
		}
		public void setC_GRID_LINE_ATTR(String cGRIDLINEATTR){
			c_GRID_LINE_ATTR = cGRIDLINEATTR;
		}
		public static long getSerialversionuid() {
			return serialVersionUID;
		}


		/**
		 * The background-colour accessors sit after getSerialversionuid but work like every other
		 * pair.
		 */
		public String getC_BACK_COLOR() {
			return c_BACK_COLOR;
		}
	
		public void setC_BACK_COLOR(String cBACKCOLOR) {
			c_BACK_COLOR = cBACKCOLOR;
		}	
}
