// Stand-in for the maker's class com.brabelor.framework.api.common.co.ParamPojo: an auditable parameter pojo.
package com.brabelor.framework.api.common.co;

public class ParamPojo extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
}
