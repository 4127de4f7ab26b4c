package com.brabelor.uco.dataintegration.support.trep.deploy.service;

/**
 * <p>
 * 数据报送 自定义报表配置 读取文件 上传数据
 * </p>
 */
public interface IAutoExportCfgService extends IBasicDefineService {

}
