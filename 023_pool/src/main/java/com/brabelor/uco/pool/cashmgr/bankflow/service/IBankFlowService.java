/*
 * Contract for bank flow services: delete detail rows, count imported flows, update match state,
 * and query with a row list.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;

import java.util.List;

public interface IBankFlowService extends IServiceBus{
    //删除明细
    public String deleteData();
    //查询已导入的流水数据数量
    public String queryBankFlowCount();
    //更新勾兑状态
    public String updateMoneyById(List<BankFlow> pojoList);
    public String queryExeTTData(List<BankFlow> pojoList);
}
