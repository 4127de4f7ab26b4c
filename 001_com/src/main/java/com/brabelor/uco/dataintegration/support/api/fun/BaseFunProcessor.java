/*
 * Abstract base for function processors. The constructor keeps the caller's string-keyed map of
 * DataSet objects for subclasses, and each subclass implements expList to compute a result from a
 * string list and arguments.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.uco.dataintegration.support.api.ds.DataSet;

import java.util.HashMap;
import java.util.List;

/**
 * 函数处理基类
 */
public abstract class BaseFunProcessor {
    /**
     * 函数处理实体列表
     */
    protected HashMap<String, DataSet> datasets = null;

    public BaseFunProcessor(HashMap<String, DataSet> datasets) {
        this.datasets = datasets;

    }

    /**
     * 抽象方法,实现dataset执行后返回的结果
     *
     * @param list
     * @param args
     * @return
     */

    public abstract Object expList(List<String> list, String[] args);
}
