/*
 * A demo YssCustomListener. Execution notifications log the event name and then throw
 * UnsupportedOperationException. Task notifications log a fixed message for create or complete
 * events, compared case-insensitively, and do nothing for other events.
 */
package com.brabelor.uco.workflow.test.flowCustomListener;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateTask;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YssCustomListener;

public class WebDemoCustomListener implements YssCustomListener {

    private static final Logger logger = LogManager.getLogger(WebDemoCustomListener.class);

    private static final String CREATE_EVENT = "create";

    private static final String COMPLETE_EVENT = "complete";

    @Override
    public void notify(YSSDelegateExecution execution) throws Exception {
        String eventName = execution.getEventName();
        logger.log(eventName);
        // This throw follows every execution event whatever its name, so the log line is the only
        // work done before the caller gets the exception.
        throw new UnsupportedOperationException("不支持的操作");
    }

    @Override
    public void notify(YSSDelegateTask delegateTask) {
        String eventName = delegateTask.getEventName();
        // Calling equalsIgnoreCase on the constant means a null event name falls through both
        // branches without an exception, so "CREATE" and "create" log the same message.
        if(CREATE_EVENT.equalsIgnoreCase(eventName)){
            logger.log("create方法被执行");
        }else if(COMPLETE_EVENT.equalsIgnoreCase(eventName)){
            logger.log("complete方法被执行");
        }
    }
}
