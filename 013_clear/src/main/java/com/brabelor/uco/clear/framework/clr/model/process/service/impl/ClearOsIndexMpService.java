/*
 * Holds one ClearOsIndexMp model, exposes it through getClearOsIndexMp and passes a log wrapper to
 * it; any other work on the model is done by whoever fetches it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsIndexMpService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsIndexMp;

public class ClearOsIndexMpService implements IClearOsIndexMpService {
    private ClearOsIndexMp clearOsIndexMap = new ClearOsIndexMp();

    public BaseClearTradeModel getClearOsIndexMp(){
        return clearOsIndexMap;
    }

    public void setLogWraper(ClearLogWraper logWraper){
        this.clearOsIndexMap.setLogWraper(logWraper);
    }
}
