/*
 * Declares one lookup that returns the custom delegate models as a list and takes no filter
 * argument.
 */
package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.workflow.register.CustomDelegateModel;

import java.util.List;

public interface ICustomDelegateService extends IServiceBus{

    List<CustomDelegateModel> queryCustomDelegate();
    
}
