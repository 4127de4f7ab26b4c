// Stand-in for the maker's class com.brabelor.framework.context.ContextFactory: the context of the code running now (current user on this thread).
package com.brabelor.framework.context;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;

public class ContextFactory {

    /** The current context: the node-wide one; user and login come from the calling thread. */
    public static Context getContext() {
        return AppContext.getInstance();
    }
}
