// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.BaseOper: base of business operations (menu, items, run).
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseOper implements IBaseOper, IBusiness {
    protected String menuId;
    /** Writes the run records of the operation (the platform's run log sender). */
    protected ILogger sender = com.brabelor.framework.api.service.DataProcServiceFactroy.getInstance().createService(ILogger.class);
    /** The run records of the last run. */
    protected List<BEN_RECORD> listRecord = new ArrayList<BEN_RECORD>();
    /** The code of the execution the run records are written under. */
    protected String execProcCode;
    protected Logger logger = LogManager.getLogger(getClass());

    public String getMenuId() { return menuId; }

    public void setMenuId(String menuId) { this.menuId = menuId; }

    public List<BEN_RECORD> getListRecord() { return listRecord; }
}
