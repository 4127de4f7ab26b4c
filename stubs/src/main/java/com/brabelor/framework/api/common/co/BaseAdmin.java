// Stand-in for the maker's class com.brabelor.framework.api.common.co.BaseAdmin: base of the business admins, giving them the current context (user of the calling thread).
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.context.ContextFactory;

public class BaseAdmin {
    protected Context context = ContextFactory.getContext();
}
