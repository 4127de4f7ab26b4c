package com.brabelor.uco.dataintegration.support.api.exp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Export settings of the table part of an export's metadata: the columns in output order and their captions.
 */
public class TableStyle {

    private String tableName = "";

    /**
     * List order is the output order of the columns.
     */
    private List<String> columns = new ArrayList<String>();

    /**
     * Captions are keyed by column name.
     */
    private Map<String, String> captions = new LinkedHashMap<String, String>();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        // The given list is kept as is; later changes to it show here. Passing null makes
        // getColumns return null.
        this.columns = columns;
    }

    public Map<String, String> getCaptions() {
        return captions;
    }

    public void setCaptions(Map<String, String> captions) {
        this.captions = captions;
    }
}
