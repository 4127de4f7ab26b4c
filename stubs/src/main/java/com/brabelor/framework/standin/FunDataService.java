// Part of the platform stand-in: the platform's functions (menus) from T_S_FUN.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.dataservice.IFunDataService;

import java.util.HashMap;
import java.util.List;

public class FunDataService implements IFunDataService {

    public <K extends BasePojo> K getDataByCode(String funCode) {
        return PlatformTables.first(SysFun.class, "SELECT * FROM T_S_FUN WHERE C_FUN_CODE = ?", funCode);
    }

    /** Function code to name. */
    public HashMap<String, String> getKeyConvertMap() {
        HashMap<String, String> m = new HashMap<String, String>();
        List<SysFun> funs = PlatformTables.query(SysFun.class, "SELECT * FROM T_S_FUN");
        for (SysFun f : funs) m.put(f.getC_FUN_CODE(), f.getC_FUN_NAME());
        return m;
    }
}
