package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A keyword value a path template expands to: the code and name of a portfolio (or other key). Path templates read the fields by name (${PORT.CODE}, ${PORT.NAME}).
 */
public class KeyPort implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Path templates read this as ${PORT.CODE} and the name as ${PORT.NAME}, by name. Renaming the
     * field or its getter breaks that lookup.
     */
    private String code;

    private String name;

    /** Entries of the keywords that depend on this one (keyword code -> List of KeyPort), kept once looked up. */
    private Map<String, Object> depandKeyPortMap = new HashMap<String, Object>();

    public KeyPort() {
    }

    public KeyPort(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getDepandKeyPortMap() {
        return depandKeyPortMap;
    }

    /**
     * Replacing the map drops the dependent entries already looked up.
     */
    public void setDepandKeyPortMap(Map<String, Object> depandKeyPortMap) {
        this.depandKeyPortMap = depandKeyPortMap;
    }
}
