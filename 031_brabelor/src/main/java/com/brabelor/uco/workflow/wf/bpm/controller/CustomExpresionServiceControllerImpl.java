/*
 * Serves expression checks and two lookup queries by forwarding each call unchanged to the
 * ICustomExpresionService returned by getService(), keeping no state and needing no call order.
 */
package com.brabelor.uco.workflow.wf.bpm.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.workflow.support.wf.bpm.controller.ICustomExpresionServiceController;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.ICustomExpresionService;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CheckExpressionVo;

import java.util.HashMap;
import java.util.List;

public class CustomExpresionServiceControllerImpl extends AbstractBaseController<ICustomExpresionService> implements ICustomExpresionServiceController {

    /**
     * 校验表达式
     */
    public boolean checkExpression(CheckExpressionVo checkExpressionVo)  {
        // Unpacks the value object into execution, variable name, operation and comparison value,
        // in that order, and returns the service's boolean unchanged; a null argument throws
        // NullPointerException before the service is reached.
        return this.getService().checkExpression(checkExpressionVo.getYssDelegateExecution(), checkExpressionVo.getVarName(), checkExpressionVo.getOperation(), checkExpressionVo.getCompValue());
    }

    public HashMap<String, List<TaskDynamicData>> queryAllData() {
        return this.getService().queryAllData();
    }

    public HashMap<String, String> queryBussiOpers() {
        return this.getService().queryBussiOpers();
    }
}
