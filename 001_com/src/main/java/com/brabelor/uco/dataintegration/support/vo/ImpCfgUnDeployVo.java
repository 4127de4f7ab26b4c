/*
 * Carries a request to undeploy import configurations: the ImpCfg entities to act on, plus a
 * string delete flag that chooses what is removed along with them. Setters store the values
 * exactly as given, with no checks.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;

import java.util.List;

@ControllerMixArgu
public class ImpCfgUnDeployVo {

    /**
     * 组装数据EntityList
     */
    private List<ImpCfg> basePojoList;

    /**
     * 删除标志（1：不删除模板库/2：删除结构与数据/3：删除 数据/4：删除 结构）
     */
    private String delFlag;

    public List<ImpCfg> getBasePojoList() {
        return basePojoList;
    }

    public void setBasePojoList(List<ImpCfg> basePojoList) {
        this.basePojoList = basePojoList;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
}
