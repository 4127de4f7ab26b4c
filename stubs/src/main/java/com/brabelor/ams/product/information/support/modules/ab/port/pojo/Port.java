// Stand-in for the maker's class com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port: a portfolio, the platform's portfolio pojo.
package com.brabelor.ams.product.information.support.modules.ab.port.pojo;

public class Port extends com.brabelor.framework.api.common.co.Port {
    private static final long serialVersionUID = 1L;
}
