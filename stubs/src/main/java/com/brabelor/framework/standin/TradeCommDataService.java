// Part of the platform stand-in: the commission setting of the trade parameters (T_P_CO_TRADE_COMM) in force on a date.
package com.brabelor.framework.standin;

import com.brabelor.data.ac.etfmaintrade.service.ITradeCommDataService;
import com.brabelor.framework.api.database.DbFun;

import java.util.Date;

public class TradeCommDataService implements ITradeCommDataService {

    /** A setting of the comm's class filled from the audited commission parameter in force on the date; null when none is. */
    @SuppressWarnings("unchecked")
    public <T> T getTradeComm(T comm, Date date) {
        return (T) PlatformTables.first(comm.getClass(),
                "SELECT * FROM T_P_CO_TRADE_COMM WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_BEGIN AND D_END", DbFun.sqlDate(date));
    }
}
