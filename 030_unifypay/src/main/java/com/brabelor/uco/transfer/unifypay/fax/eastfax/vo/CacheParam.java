package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

/**
 * One value to cache: the cache key, the parameter name and value, and whether it joins the
 * parameters already cached under the key (check) or replaces them.
 */
public class CacheParam
{
    private String key;

    private String paramName;

    /**
     * Held as a String, though CacheData stores values as Object.
     */
    private String paramValue;

    /**
     * False is the default, so a param whose setCheck is never called replaces what is cached
     * under its key.
     */
    private boolean check;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getParamName()
    {
        return paramName;
    }

    public void setParamName(String paramName)
    {
        this.paramName = paramName;
    }

    public String getParamValue()
    {
        return paramValue;
    }

    public void setParamValue(String paramValue)
    {
        this.paramValue = paramValue;
    }

    public boolean isCheck()
    {
        return check;
    }

    public void setCheck(boolean check)
    {
        this.check = check;
    }
}
