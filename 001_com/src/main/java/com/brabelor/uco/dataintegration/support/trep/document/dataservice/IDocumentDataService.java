/*
 * Declares a service-bus contract, marked as RESTful, that removes a deployed template given its
 * Readme and template code.
 */
package com.brabelor.uco.dataintegration.support.trep.document.dataservice;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;
import com.brabelor.uco.dataintegration.support.vo.DocumentUnDeployVo;

/**
 * The link annotation names DocumentUnDeployVo as the argument type and binds its "readme" and
 * "tempCode" entries to the two parameters by name, so those names must match the VO.
 */
@RestfulSupported
public interface IDocumentDataService extends IServiceBus
{
    /**
     * 卸载模板
     * @param oReadme
     * @param templateCode
     */
    @LinkControllerMethod(value = "unDeploy", arguTypes = DocumentUnDeployVo.class)
    void unDeploy(@LinkControllerMethodArgu(value = "readme") Readme oReadme,@LinkControllerMethodArgu(value = "tempCode") String templateCode) throws Exception;
}
