/*
 * Data-service contract for BasicDefine records looked up by report code. It covers deploying and
 * undeploying them with a directory file and either a Deploy or a Readme descriptor, querying
 * them, and updating status, description, export rate and form parameters. Methods that carry
 * LinkControllerMethod are linked to a controller method by the given name. Each argument is bound
 * under its LinkControllerMethodArgu key, and the VO class in arguTypes groups the arguments.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefineFormParam;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefineMap;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineDeployVo;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineReadmeVo;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineUnDeployVo;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineUnReadmeVo;
import com.brabelor.uco.dataintegration.support.vo.GetFileInfoVo;
import com.brabelor.uco.dataintegration.support.vo.SaveBasicDefineFormParamVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestfulSupported
public interface IBasicDefineDataService extends IKeyConvertDataService, IServiceBus {

    /**
     * Both deploy overloads share the link name deploy and differ only by their VO class.
     * BasicDefineDeployVo carries dirFile with deploy, and BasicDefineReadmeVo carries dirFile
     * with readme.
     */
    @LinkControllerMethod(value = "deploy", arguTypes = BasicDefineDeployVo.class)
    void deploy(@LinkControllerMethodArgu("dirFile") String dirFile,
                @LinkControllerMethodArgu("deploy") Deploy deploy) throws Exception;

    @LinkControllerMethod(value = "deploy", arguTypes = BasicDefineReadmeVo.class)
    void deploy(@LinkControllerMethodArgu("dirFile") String dirFile,
                @LinkControllerMethodArgu("readme") Readme readme) throws Exception;

    BasicDefine queryBasicDefineByRepCode(String reportCode);

    List<BasicDefine> getReportFilePathByCodes(List<String> reportCodes);

    List<String> getDeployReport();

    String updateStatus(List<BasicDefine> basicDefines) throws Exception;

    List<BasicDefine> queryAllBasicDefine();

    /**
     * Two overloads are linked under queryDetailBasicDefine. This one takes a raw List bound as
     * expCodes, and the one below takes no argument and declares no arguTypes.
     */
    @LinkControllerMethod(value = "queryDetailBasicDefine", arguTypes = List.class)
    List<BasicDefine> queryDetailBasicDefine(@LinkControllerMethodArgu("expCodes") List<String> expCodes);

    @LinkControllerMethod(value = "queryDetailBasicDefine")
    List<BasicDefine> queryDetailBasicDefine();

    /**
     * Takes the same List of report codes as queryDetailBasicDefine's list form but has no
     * controller link.
     */
    List<BasicDefine> queryDetailBasicDefineIgnoreStatus(List<String> reportCodes);
    
    Map<String,String> queryRepCodeMap(List<String> reportCodes);

    /**
     * Same pattern as deploy: BasicDefineUnReadmeVo and BasicDefineUnDeployVo separate the two
     * unDeploy overloads. Both also bind reportCode and a String delFlag, and both declare throws
     * Exception.
     */
    @LinkControllerMethod(value = "unDeploy", arguTypes = BasicDefineUnReadmeVo.class)
    void unDeploy(@LinkControllerMethodArgu("readme") Readme readme,
                  @LinkControllerMethodArgu("reportCode") String reportCode,
                  @LinkControllerMethodArgu("delFlag") String delFlag) throws Exception;

    @LinkControllerMethod(value = "unDeploy", arguTypes = BasicDefineUnDeployVo.class)
    void unDeploy(@LinkControllerMethodArgu("deploy") Deploy deploy,
                  @LinkControllerMethodArgu("reportCode") String reportCode,
                  @LinkControllerMethodArgu("delFlag") String delFlag) throws Exception;

    void delCustomCfgByReportCodes(List<String> reportCodes);

    String updateDesc(String reportCode, String desc);

    String updateExportRate(String reportCode, String exportRate);

    void updateToUnuseable(BasicDefine basicDefine);

    /**
     * Two lookups over the same report-code list that differ in result shape: a Map from String to
     * BasicDefine here, and a BasicDefineMap below.
     */
    Map<String, BasicDefine> selectBasicDefineByReportCode(List<String> reportCodes);

    BasicDefineMap findBasicDefineByReportCode(List<String> reportCodes);

    QueryRes queryResDetailBasicDefine();

    /**
     * Arguments are bound under the keys c_catalog_code, c_page_name and c_report_code, not under
     * the Java parameter names, plus portCodes. Those are the keys a GetFileInfoVo caller
     * supplies.
     */
    @LinkControllerMethod(value = "getFileInfo", arguTypes = GetFileInfoVo.class)
    HashMap<String, String> getFileInfo( @LinkControllerMethodArgu("c_catalog_code") String catalogCode,
                                         @LinkControllerMethodArgu("c_page_name") String pageName,
                                         @LinkControllerMethodArgu("c_report_code") String reportCode,
                                         @LinkControllerMethodArgu("portCodes") List<String> portCodes) throws Exception;

    /**
     * Takes the same catalog, page and report triple as getFileInfo plus a fileName, but has no
     * controller link.
     */
    HashMap<String, String> isFileName(String catalogCode, String pageName, String reportCode, String fileName) throws Exception;

    /**
     * Query and save below share the pageName, catalogCode and reportCode triple. The save is
     * linked through SaveBasicDefineFormParamVo and returns a String rather than the saved list.
     */
    List<BasicDefineFormParam> queryBasicDefineFormParamList(String pageName, String catalogCode, String reportCode);

    @LinkControllerMethod(value = "saveBasicDefineFormParam", arguTypes = SaveBasicDefineFormParamVo.class)
    String saveBasicDefineFormParam(@LinkControllerMethodArgu("pageName") String pageName,
                                    @LinkControllerMethodArgu("catalogCode") String catalogCode,
                                    @LinkControllerMethodArgu("reportCode") String reportCode,
                                    @LinkControllerMethodArgu("paramList") List<BasicDefineFormParam> paramList);
}
