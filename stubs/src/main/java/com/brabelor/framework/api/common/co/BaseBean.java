// Stand-in for the maker's class com.brabelor.framework.api.common.co.BaseBean: root of the platform's data beans.
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

public class BaseBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
