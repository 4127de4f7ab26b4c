package com.brabelor.uco.dataintegration.support.api.exp.service;

import java.util.Map;

/**
 * 导出脚本执行过程中，额外可选接口
 *
 */
public interface IExpFlagService {
    /**
     * 加载导出扩展参数
     *
     * @return
     */
    Map<String, String> getExtendFiledMap();
}
