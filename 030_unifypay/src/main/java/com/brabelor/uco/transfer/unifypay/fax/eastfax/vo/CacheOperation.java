/*
 * Keeps a process-wide in-memory cache of CacheData entries keyed by string, reached through the
 * one lazily created instance that getInstance returns. Every add path ends in the private
 * addCacheData(CacheParam), which either replaces the entry for a key or, when the param's check
 * flag is set, merges one name/value pair into that entry's existing data map. Readers fetch the
 * whole entry, its data map or a single value from it, and return null when the key is absent.
 * Removal works per key or clears everything.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存操作类
 * 
 * @deprecated 废弃
 */
@Deprecated
public class CacheOperation
{
    /**
     * Created on the first getInstance call and reused afterwards. The constructor is private, so
     * this is the only instance handed out.
     */
    private static CacheOperation singleton = null;

    /**
     * Values are held as Object and cast back to CacheData on every read, so only CacheData may be
     * stored here.
     */
    private Map<String, Object> cacheMap;

    public static CacheOperation getInstance()
    {
        if (singleton == null)
        {
            singleton = new CacheOperation();
        }
        return singleton;
    }

    private CacheOperation()
    {
        cacheMap = new HashMap<String, Object>();
    }

    /**
     * 新增缓存数据（覆盖已有数据）
     * 
     * @param key
     *            缓存数据键
     * @param paramName
     *            参数名
     * @param paramValue
     *            参数值
     */
    public void addCacheData(String key, String paramName, String paramValue)
    {
        CacheParam param = new CacheParam();
        param.setKey(key);
        param.setParamName(paramName);
        param.setParamValue(paramValue);
        // check is forced to false, so this overload always replaces the whole entry for key with
        // a single-pair CacheData and drops any pairs added earlier.
        param.setCheck(false);
        addCacheData(param);
    }

    /**
     * 新增缓存数据
     * 
     * @param paramList
     *            缓存参数列表
     */
    public void addCacheDatas(List<CacheParam> paramList)
    {
        for (CacheParam cacheParam : paramList)
        {
            // Null elements are skipped rather than passed on, where reading their key would
            // throw.
            if (cacheParam != null)
            {
                addCacheData(cacheParam);
            }
        }
    }

    /**
     * 新增缓存数据
     * 
     * @param param
     *            缓存参数
     */
    public void addCacheDatas(CacheParam... param)
    {
        // Arrays.asList wraps the varargs array, so a call with no arguments adds nothing.
        addCacheDatas(Arrays.asList(param));
    }

    /**
     * 新增缓存数据
     * 
     * @param cacheParam
     *            缓存参数实体
     */
    private void addCacheData(CacheParam cacheParam)
    {
        String key = cacheParam.getKey();
        String paramName = cacheParam.getParamName();
        String paramValue = cacheParam.getParamValue();
        boolean check = cacheParam.isCheck();
        // With check set and the key present, the pair joins the existing data map: entry {a=1}
        // plus (b,2) gives {a=1,b=2}, and a param with the same name overwrites the earlier value.
        // Without check, or for a new key, the entry starts over with just this pair.
        if (check)
        {
            if (cacheMap.containsKey(key))
            {
                CacheData cacheData = (CacheData) cacheMap.get(key);
                Map<String, Object> dataMap = cacheData.getDataMap();
                dataMap.put(paramName, paramValue);
                // The old entry is removed, and a new CacheData built from the same map is stored
                // under the key.
                cacheMap.remove(key);
                cacheMap.put(key, new CacheData(dataMap));
            }
            else
            {
                cacheMap.put(key, new CacheData(paramName, paramValue));
            }
        }
        else
        {
            cacheMap.put(key, new CacheData(paramName, paramValue));
        }
    }

    /**
     * 获取缓存数据
     * 
     * @param key
     *            缓存数据键
     * @return 缓存数据实体
     */
    public CacheData getCacheData(String key)
    {
        Object obj = cacheMap.get(key);
        if (obj == null)
        {
            return null;
        }
        else
        {
            return (CacheData) obj;
        }
    }

    /**
     * 获取缓存数据map中单参数内容
     * 
     * @param key
     *            缓存数据主键key
     * @param paramKey
     *            缓存数据map键
     * @return 缓存数据map中单参数值内容
     */
    public Object getCacheDataParam(String key, String paramKey)
    {
        CacheData cacheData = (CacheData) cacheMap.get(key);
        if (cacheData == null)
        {
            return null;
        }
        else
        {
            Map<String, Object> dataMap = cacheData.getDataMap();
            // Null comes back both for a missing key and for a missing paramKey inside an existing
            // entry, so callers cannot tell the two cases apart.
            return dataMap.get(paramKey);
        }
    }

    /**
     * 获取缓存数据Map
     * 
     * @param key
     *            缓存数据键
     * @return 缓存数据map
     */
    public Map<String, Object> getCacheDataMap(String key)
    {
        CacheData cacheData = (CacheData) cacheMap.get(key);
        if (cacheData == null)
        {
            return null;
        }
        else
        {
            return cacheData.getDataMap();
        }
    }

    /**
     * 删除缓存数据
     * 
     * @param key
     *            缓存数据键
     */
    public void removeCacheData(String key)
    {
        cacheMap.remove(key);
    }

    /**
     * 清空缓存
     */
    public void removeAllCacheData()
    {
        cacheMap.clear();
    }
}
