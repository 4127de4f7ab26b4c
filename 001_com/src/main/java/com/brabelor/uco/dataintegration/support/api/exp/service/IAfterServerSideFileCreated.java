package com.brabelor.uco.dataintegration.support.api.exp.service;

import java.util.HashMap;

/**
 * 本接口用于实现向服务端导出文件成功后，后续扩展业务 如：根据实际导出的文件，统计解析后，将数据写入到数据库
 *
 */
public interface IAfterServerSideFileCreated {
    /**
     * 执行扩展后置业务操作
     *
     * @param param
     * @return
     * @throws Exception
     */
    Object doBusOper(HashMap<String, Object> param) throws Exception;
}
