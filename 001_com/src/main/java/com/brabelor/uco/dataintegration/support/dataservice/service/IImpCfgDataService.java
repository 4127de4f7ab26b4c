/*
 * Contract for reading and maintaining ImpCfg records by code. It covers single and list lookups,
 * including an IgnoreStatus variant, status and usability updates, deletion, renaming, run-log and
 * name lookups. It also creates or updates configurations from BasePojo lists with a product-line
 * string.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;
import com.brabelor.uco.dataintegration.support.vo.ImpCfgDatasVo;

import java.util.HashMap;
import java.util.List;

/**
 * GenericPojo names ImpCfg as this service's pojo type.
 */
@GenericPojo(pojo = ImpCfg.class)
@RestfulSupported
public interface IImpCfgDataService extends IServiceBus {

    ImpCfg getCfgByCode(String pluginCode);

    String insertByImpCfg(ImpCfg impCfg);

    void modifyImpCfgName(String tableCode, String currentRecordCode, String cfgName);

    /**
     * Deletes from a single String of configuration codes and declares throws Exception, unlike
     * the list-based calls around it.
     */
    void deleteByCfgStr(String cfgStr) throws Exception;

    List<ImpCfg> getCfgByCodesIgnoreStatus(List<String> reportCodes);

    List<ImpCfg> getCfgByCodes(List<String> reportCodes);

    List<ImpCfg> getCfgInfoList(String impCfgCode, String funCode) throws Exception;

    void updateToUnuseable(List<String> expCodes);

    String updateStatus(List<ImpCfg> expCfgs) throws Exception;

    List<String> getDeployReport();

    List<ImpCfg> queryAllImpCfg();

    void delCustomCfgByReportCodes(List<String> reportCodes);

    HashMap<String, String> getAllCfgName() throws Exception;

    List<String> getRunLog(HashMap<String, String> params);

    /**
     * createNewImpCfg and updateImpCfgInfo share ImpCfgDatasVo and bind prodLines under the key
     * productLines. Their list is typed as BasePojo, not ImpCfg.
     */
    @LinkControllerMethod(value = "createNewImpCfg", arguTypes = ImpCfgDatasVo.class)
    String createNewImpCfg(@LinkControllerMethodArgu("impCfgList") List<BasePojo> impCfgList,
			   @LinkControllerMethodArgu("productLines") String prodLines);

    @LinkControllerMethod(value = "updateImpCfgInfo", arguTypes = ImpCfgDatasVo.class)
    String updateImpCfgInfo(@LinkControllerMethodArgu("impCfgList") List<BasePojo> impCfgList,
			    @LinkControllerMethodArgu("productLines") String prodLines);

}
