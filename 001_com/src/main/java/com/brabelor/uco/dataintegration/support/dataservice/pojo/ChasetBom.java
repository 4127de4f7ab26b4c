/*
 * Pairs a charset name with an int bom_size. The only constructor requires both values, so no
 * instance exists without them, though setters can change either one afterwards.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

public class ChasetBom {
    private String charsetName;
    private int bom_size;

    public ChasetBom(String charcode, int bom_size) {
        this.charsetName = charcode;
        this.bom_size = bom_size;
    }
    public int getBom_size() {
        return bom_size;
    }

    public void setBom_size(int bom_size) {
        this.bom_size = bom_size;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
