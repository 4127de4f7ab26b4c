// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.ILogger: sends the run records of an execution to the run log.
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;

public interface ILogger {
    void write(String executeId, BEN_RECORD record);
}
