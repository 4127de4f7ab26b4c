package com.brabelor.uco.transfer.unifypay.para.hktplaterela.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplate;

import java.util.HashMap;
import java.util.List;

/**
 * 港股通网银报表配置关联
 */
public interface IHkTplateRelaUnifyPayService extends IServiceBus {
    /**
     * 获取港股通报表台账数据
     *
     * @param paraMap
     * @return
     */
    List<HkTplate> getHkTplateData(HashMap<String, Object> paraMap);

    /**
     * 获取关联表信息
     *
     * @param paraMap
     * @return List<HkTplateRela>
     */
    List<HkTplateRela> getRelaData(HashMap<String, Object> paraMap);
}
