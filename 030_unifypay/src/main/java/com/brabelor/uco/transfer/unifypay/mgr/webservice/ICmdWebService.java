package com.brabelor.uco.transfer.unifypay.mgr.webservice;

/**
 * 指令交互接口：接收指令推送、指令处理状态查询及款项类型查询。
 */
public interface ICmdWebService {

    /**
     * 处理请求报文并返回响应报文
     *
     * @param paramXML 请求报文
     * @return 响应报文
     */
    public String response(String paramXML);
}
