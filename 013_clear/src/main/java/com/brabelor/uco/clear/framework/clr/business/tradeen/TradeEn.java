package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

/**
 * Clearing step over T_D_AC_TRADE_EN; its SQL builders exist only after init() runs, so they must
 * not be used before then.
 */
public class TradeEn extends BaseClrProcess {

    private SqlAssistant sqlAssist = null;
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;

    @Override
    public void init() throws Exception {
        // Both builders get this process instance, one per table.
        sqlbuilder = new SqlBuilder(TradeEnEnum.T_D_AC_TRADE_EN, this);
        sqlbuilder_trade = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE, this);
        sqlAssist = new SqlAssistant();
    }
}
