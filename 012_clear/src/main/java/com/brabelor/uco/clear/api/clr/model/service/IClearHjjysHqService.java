package com.brabelor.uco.clear.api.clr.model.service;


/**
 * 清算服务
 */
public interface IClearHjjysHqService {
}
