package com.brabelor.uco.dataintegration.support.trep.deploy.service;

/**
 * <p>
 * 数据报送，数据源导入Service
 * </p>
 */
public interface IDeployService {

}
