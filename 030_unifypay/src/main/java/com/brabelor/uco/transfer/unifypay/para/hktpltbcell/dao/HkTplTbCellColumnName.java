/*
 * Maps report cell fields, such as row and column number, content, alignment, fonts and colours,
 * to their database column names, which toString returns.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao;

@Deprecated
public enum HkTplTbCellColumnName {
    /**
     * OBS流水号
     */
    id("C_IDEN"),
    /**
     * 调度方案代码
     */
    c_TPL_CODE("C_TPL_CODE"),
    /**
     * 单元格行号
     */
    n_ROW_NUM("N_ROW_NUM"),
    /**
     * 单元格列号
     */
    n_COL_NUM("N_COL_NUM"),
    /**
     * 单元格内容
     */
    c_CELL_CONTENT("C_CELL_CONTENT"),
    /**
     * 单元格文本对齐方式(0左|1居中|2右)
     */
    n_TEXT_ALIGN("N_TEXT_ALIGN"),
    /**
     * 单元格字体属性
     */
    c_FONT_ATTR("C_FONT_ATTR"),
    /**
     * 单元格背景色
     */
    c_BACK_COLOR("C_BACK_COLOR"),
    /**
     * 单元格前景色
     */
    c_FORE_COLOR("C_FORE_COLOR"),
    /**
     * 单元格数字格式
     */
    c_NUM_FORMAT("C_NUM_FORMAT"),
    /**
     * 单元格类型
     */
    c_DATA_TYPE("C_DATA_TYPE"),
    /**
     * 单元格标记
     */
    c_CELL_TAG("C_CELL_TAG"),
    /**
     * 启用日期
     */
    startUseDate(""),
    /**
     * 停用日期
     */
    endUseDate("");
    /**
     * The column name, set once per constant when the enum is initialised.
     */
    private String value;

    private HkTplTbCellColumnName(String column) {
        this.value = column;
    }

    @Override
    public String toString() {
        // Yields the column name, so n_ROW_NUM prints as N_ROW_NUM rather than its constant name.
        return this.value.toString();
    }
}
