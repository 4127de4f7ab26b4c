package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Record ids and the template codes to fill.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class GetWordFromTemplateVo {

    private List<String> idList;

    /**
     * Both lists are stored as given. Their sizes are not checked against each other here.
     */
    private List<String> tplCodeList;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getTplCodeList() {
        return tplCodeList;
    }

    public void setTplCodeList(List<String> tplCodeList) {
        this.tplCodeList = tplCodeList;
    }
}
