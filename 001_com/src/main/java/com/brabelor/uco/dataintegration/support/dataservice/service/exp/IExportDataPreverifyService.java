package com.brabelor.uco.dataintegration.support.dataservice.service.exp;

/**
 *
 * @Desription 导出配置预校验
 */
public interface IExportDataPreverifyService {
    /**
     * 校验导出配置合法性
     * @param strGroupCode
     * @param strCfgCode
     * @param strBizDate
     * @return
     */
    String preverify(String strGroupCode,String strCfgCode, String strBizDate);
}
