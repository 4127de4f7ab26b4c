/*
 * Fixed keys for the built-in fields of a flag file, each holding its dotted name, such as
 * "file.MD5", in value; NULL holds the text "NULL".
 */
package com.brabelor.uco.dataintegration.support.api.exp.pojo;

/**
 * 标志文件中的内部字段枚举
 */
public enum InnerFlagEnum {
    file_name("file.name"), // 文件名称
    file_length("file.length"), // 文件长度
    file_MD5("file.MD5"), // 文件MD5
    file_CRC32("file.CRC32"), // crc32
    file_createDate("file.createDate"), // 文件创建日期
    file_createTime("file.createTime"), // 文件创建时间
    file_recordCount("file.recordCount"), //文件记录数量
    NULL("NULL");
    
    /**
     * Package-private with no accessor, so it can be read only from within this package.
     */
    String value;
    
    InnerFlagEnum(String value){
        this.value = value;
    }
    
    
}
