/*
 * Shared string constants for fax sending: the separator between a fax number and its extension
 * and the form it takes in EPI files, the file-name separator, send result and error codes, and
 * directory fragments.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.constant;

public class FaxConstants {
    /**
     * 扩展名分隔符
     */
    public static final String EXT_SPLIT = "-";
    
    /**
     * 东方传真分机号分隔符
     */
    public static final String EAST_FAX_EXT_SPLIT = ",,,,,,";
    
    /**
     * 文件名分隔符
     */
    public static final String FILE_NAME_SPLIT = "_";
    
    /**
     * 成功
     */
    public static final String SEND_SUCCESS = "ER_SENDED_SECCUSS";
    
    /**
     * 失败
     */
    public static final String SEND_FAILED = "ER_SENDED_FAIL";
    
    /**
     * 重命名失败
     */
    public static final String ERROR_CODE_RENAME_FAILED = "FAX_1001";
    
    /**
     * 传真文件路径
     */
    public static final String FAX_FILE_PATH = "fax/";
    
    /*
     * 临时文件路径
     */
    public static final String FILE_UPDOWNTEMP = "/file/updowntemp/";
}
