/*
 * A service-bus contract with one operation: it saves a batch of edited fee-split records, passed
 * as generic BasePojo objects, and returns a string result.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface IFeeSplitService extends IServiceBus {

    /**
     * 保存已修改的费用分摊台数据
     * @param feeSplitLst 费用分摊台数据
     * @return
     */
    String saveFeeSplit(List<BasePojo> feeSplitLst);
}
