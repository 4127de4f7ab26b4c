package com.brabelor.uco.dataintegration.support.api.fun;

import java.util.HashMap;
import java.util.Map;

public class HexConvert {
    public final static Map<String,String> SPLIT_MAP = new HashMap<>();
    static {
        SPLIT_MAP.put("${0x0F}","\u000F");
        SPLIT_MAP.put("${0x01}","\u0001");
    }
    public HexConvert() {}

    /**
     * 转换16进制
     * @param str
     * @return String
     */
    public static String convertHex(String str) {
        if (str != null) {
            for (Map.Entry<String,String> entry : SPLIT_MAP.entrySet()) {
                if (str.contains(entry.getKey())) {
                    str = str.replace(entry.getKey(), entry.getValue());
                }
            }
        }
        return str;
    }
}
