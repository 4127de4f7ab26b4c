package com.brabelor.uco.dataintegration.support.api.exp.service;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.api.exp.pojo.CalculateResult;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefineFormParam;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;
import com.brabelor.uco.dataintegration.support.trep.generate.biz.CalculatorParamaters;

import java.sql.Connection;
import java.util.List;

/**
 * 导出脚本执行过程中，数据源和格式化接口
 *
 */
public interface IServiceDataSource {
    /**
     * 初始化导出脚本运行参数
     *
     * @param calculatorParamaters
     * @param basicDefineList
     * @param deploy
     * @param pageName
     * @param c_catalog_code
     */
    void init(CalculatorParamaters calculatorParamaters, List<BasicDefine> basicDefineList, Deploy deploy, String pageName, String c_catalog_code);


    /**
     * @param model
     * @param recordLst
     * @param funcode
     * @param idfCode
     * @param excuteID
     */
    void initRecord(ILogger model, List<BEN_RECORD> recordLst, String funcode, String idfCode, String excuteID);

    /**
     * 加载参数表格
     *
     * @param formParamList
     */
    void iniFormParam(List<BasicDefineFormParam> formParamList);


    /**
     * 生成文件（此方法慎用）
     *
     * @param nConnection
     * @return
     * @throws Exception
     */
    List<CalculateResult> CalculateFileReport(Connection nConnection) throws Exception;

    /**
     * 验证导出脚本是否选用,用于客户导出数据选择部分业务段数据导出
     *
     * @return true : 赞不支持，不加载选择框，加载全部数据
     */
    boolean queryDataWithPlugin();

    /**
     * 实现执行后置
     *
     * @param expPath
     * @param fileAbsolutePath
     * @param recordLst
     * @return
     */
    List<String> doAfterFileCreated(String expPath, String fileAbsolutePath, BEN_RECORD recordLst);
}
