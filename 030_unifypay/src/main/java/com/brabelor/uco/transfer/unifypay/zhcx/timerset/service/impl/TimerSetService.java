/*
 * Timer-setting service that builds its own DAO in the constructor from the pool returned by
 * DbPoolFactory and a new TimerSetSqlBuilder. It stores that DAO in the ServiceBus dao field and
 * declares no methods of its own.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.timerset.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.support.service.ITimerSetService;
import com.brabelor.uco.transfer.unifypay.zhcx.timerset.dao.TimerSetDao;
import com.brabelor.uco.transfer.unifypay.zhcx.timerset.dao.TimerSetSqlBuilder;

/**
 * @功能说明: zhcx 定时设置Service
 * @subject: zhcx
 */
@Deprecated
public class TimerSetService extends ServiceBus<TimerSetService> implements ITimerSetService {
    private TimerSetDao serviceDao = null;
    public TimerSetService() {
        serviceDao = new TimerSetDao(DbPoolFactory.getInstance().getPool(), new TimerSetSqlBuilder());
        // Keeps the typed serviceDao field and the inherited dao field pointing at the same
        // instance.
        super.dao = serviceDao;
    }

}
