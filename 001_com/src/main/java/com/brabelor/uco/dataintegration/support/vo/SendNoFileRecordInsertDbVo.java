/*
 * Extends the no-file send record request with a boolean insertDb flag that defaults to false.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class SendNoFileRecordInsertDbVo extends SendNoFileRecordVo {
    private boolean insertDb;

    public boolean isInsertDb() {
        return insertDb;
    }

    public void setInsertDb(boolean insertDb) {
        this.insertDb = insertDb;
    }
}
