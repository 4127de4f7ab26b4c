package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * 查询主办户专用资金划拨的接口
 *相关策略服务，与表zhzl_mgr有关的事件。
 */
public interface IZhzlService extends IServiceBus {

    /**
     * Returns new stats built from the params.
     */
    BasePojo getNewStat(HashMap<String, Object> params);


    /**
     * Returns a template string.
     */
    String getTemsTmp();
    /**
     *@param token
     *@return String
     */
    String getOrdSeq(String token);

    /**
     *@return String
     */
    List<BasePojo> queryDataByCondition(HashMap<String, Object> condition) throws Exception;

    /**
     * @功能:获取指令所含信息的组合代码
     *
     *@param ordId
     *@return java.lang.String 上证的组合代码
     */
    // No implementation of this method stands in the tree.
    default String getPortCode(String ordId) {
    	throw new UnsupportedOperationException("getPortCode");
    }

    /**
     * 功  能：根据订单号，查询数据库c_Seq_No列表里面是否具有该订单号
     *@param orderId 交易流水号 c_Seq_No
     *@return Boolean
     */
    // No implementation of this method stands in the tree.
    default Boolean isHasC_Seq_No(String orderId,String portCode) {
    	throw new UnsupportedOperationException("isHasC_Seq_No");
    }

    /**
     * 功  能：根据订单号，查询数据库c_pat_code列表里面是否具有该订单号
     *@param paraCode, 对应邮件 主题中的paraCode
     *@return String
     */
    // No implementation of this method stands in the tree.
    default String queryByParaCode(String paraCode)throws Exception {
    	throw new UnsupportedOperationException("queryByParaCode");
    }



    /**
     * 功  能：根据邮件请求返回报文的请求ID (manageSeq)，获取请求时上传的报文的msgcode
     *@param requestID
     *@return String 传入时间msgCode
     */
    // No implementation of this method stands in the tree.
    default String getPortCodeBYPingan(String requestID)throws Exception {
    	throw new UnsupportedOperationException("getPortCodeBYPingan");
    }
}
