/*
 * Declares service-bus operations on summary data: delete records matching a SummaryData, insert
 * one on behalf of a user code, and a key-based operation on a zip record key. Only insertByUser
 * is linked to a controller method.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.SummaryData;
import com.brabelor.uco.dataintegration.support.vo.InsertSummaryByUserVo;

/**
 * insertByUser binds the "summary" and "userCode" entries of InsertSummaryByUserVo to its
 * parameters by name, while the other two methods carry no link annotation.
 */
@RestfulSupported
public interface ISummaryDataService extends IServiceBus
{

    /**
     * 根据汇总数据删除相应的记录
     * @param summary 汇总数据
     */
    void deleteBySummaryData(SummaryData summary);
    /**
     * 按用户插入汇总数据
     * @param summary 汇总数据
     * @param userCode 用户代码
     */
    @LinkControllerMethod(value = "insertByUser", arguTypes = InsertSummaryByUserVo.class)
    String insertByUser(@LinkControllerMethodArgu(value = "summary") SummaryData summary,@LinkControllerMethodArgu(value = "userCode") String userCode);

    /**
     * Takes a zip record key, returns a string and may throw any checked exception, so callers
     * must handle the failure.
     */
    String changeO32ByKey(String zipRecordKey) throws Exception;

}
