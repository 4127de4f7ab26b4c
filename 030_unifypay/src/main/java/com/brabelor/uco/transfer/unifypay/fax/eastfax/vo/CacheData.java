/*
 * Holds a name-to-value map of cached parameters; one constructor keeps the given map itself, the
 * other starts a new HashMap with a single entry.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters cached under one key, by name.
 */
public class CacheData
{
    private Map<String, Object> dataMap;

    public CacheData(Map<String, Object> dataMap)
    {
        this.dataMap = dataMap;
    }

    public CacheData(String paramName, Object paramValue)
    {
        this.dataMap = new HashMap<String, Object>();
        this.dataMap.put(paramName, paramValue);
    }

    public Map<String, Object> getDataMap()
    {
        return dataMap;
    }
}
