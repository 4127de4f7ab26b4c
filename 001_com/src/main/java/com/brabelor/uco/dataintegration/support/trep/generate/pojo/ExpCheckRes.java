/*
 * Groups the outcome of an export check: header names, result messages and a lookup from column to
 * header text, each exposed through plain accessors.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpCheckRes extends BasePojo
{
    private static final long serialVersionUID = 1L;
    /**
     * The header list and the column-header map start as null, while the result list starts empty,
     * so callers must null-check the first two before use.
     */
    List<String> headList;
    public List<String> getHeadList()
    {
        return headList;
    }

    public void setHeadList(List<String> headList)
    {
        this.headList = headList;
    }

    /**
     * Because this list starts empty, callers can add messages directly without setting a list
     * first.
     */
    List<String> checkResList = new ArrayList<>();
    public List<String> getCheckResList()
    {
        return checkResList;
    }

    public void setCheckResList(List<String> checkResList)
    {
        this.checkResList = checkResList;
    }

    HashMap<String,String> colsHeadDict=null;
    public HashMap<String, String> getColsHeadDict()
    {
        return colsHeadDict;
    }

    public void setColsHeadDict(HashMap<String, String> colHeadDict)
    {
        this.colsHeadDict = colHeadDict;
    }
}
