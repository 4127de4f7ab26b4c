// Stand-in for the maker's class com.brabelor.framework.api.distributed.ProductLine: the product lines a node serves.
package com.brabelor.framework.api.distributed;

public enum ProductLine {
    FAST("FAST");

    private final String value;

    ProductLine(String value) { this.value = value; }

    public String getValue() { return value; }
}
