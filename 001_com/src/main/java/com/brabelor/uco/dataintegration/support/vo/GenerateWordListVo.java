package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Record ids and the document templates to generate Word files from.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class GenerateWordListVo {

    /**
     * Both lists are stored as given. Their sizes are not checked against each other here.
     */
    private List<String> idList;

    private List<String> docList;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getDocList() {
        return docList;
    }

    public void setDocList(List<String> docList) {
        this.docList = docList;
    }
}
