/*
 * Declares the calls into the CE system: log in to obtain a session id, search electronic
 * documents with that session, and download one document by its servlet URL.
 */
package com.brabelor.uco.transfer.unifypay.content.huatai;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCCEConfig;

import java.util.List;
import java.util.Map;

public interface IHTSCContentService extends IServiceBus {
    /**
     * 登录CE系统
     */
    public String login(String callId, HTSCCEConfig htscConfig) throws Exception;

    /**
     * 根据规则集查询电子档案信息
     */
    public List<Map<String, String>> searchDocument(String callId, String sessionId, HTSCCEConfig htscConfig) throws Exception;

    /**
     * 下载电子档案
     */
    public String downloadDocument(String servletUrl, String fileName) throws Exception;
}
