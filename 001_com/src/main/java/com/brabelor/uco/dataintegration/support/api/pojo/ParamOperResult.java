package com.brabelor.uco.dataintegration.support.api.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of an extension's parameter operation: the parameter values it worked out (by name) and a message.
 */
public class ParamOperResult {

    /**
     * Starts as an empty map, not null, so parameter values can be put in at once.
     */
    private Map<String, Object> paramMap = new HashMap<String, Object>();

    /**
     * Starts as true with an empty message, so a result nobody changes reports success.
     */
    private boolean success = true;

    private String message = "";

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
