/*
 * Adds to IImpCfgService one void SQL check taking SQL strings, a dbType, a variable mapping and
 * an error-log list.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import java.util.List;
import java.util.Map;

public interface IImpCfgFileService extends IImpCfgService {

    void checkAndCompleteSQL(List<String> sqls, String dbType, Map<String, String> varParamMapping,List<String> sErrLogList);
    
}
