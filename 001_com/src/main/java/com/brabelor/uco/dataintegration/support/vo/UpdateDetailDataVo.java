/*
 * Carries detail rows to update, grouped by key. detailMapList maps each summary id to its
 * DetailData list, and sumIdMapList maps keys to lists of summary id strings. Both maps are stored
 * by reference and stay null until set.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.DetailData;

import java.util.List;
import java.util.Map;

@ControllerMixArgu
public class UpdateDetailDataVo {

    /**
     * 汇总id 对应的明细数据 map 集合
     */
    private Map<String, List<DetailData>> detailMapList;
    /**
     * 全部汇总id 集合
     */
    private Map<String, List<String>> sumIdMapList;

    public Map<String, List<DetailData>> getDetailMapList() {
        return detailMapList;
    }

    public void setDetailMapList(Map<String, List<DetailData>> detailMapList) {
        this.detailMapList = detailMapList;
    }

    public Map<String, List<String>> getSumIdMapList() {
        return sumIdMapList;
    }

    public void setSumIdMapList(Map<String, List<String>> sumIdMapList) {
        this.sumIdMapList = sumIdMapList;
    }
}
