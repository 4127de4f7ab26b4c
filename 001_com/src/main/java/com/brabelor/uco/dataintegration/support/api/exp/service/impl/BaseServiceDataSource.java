/*
 * Default base for export data-source plugins: it keeps the run context passed to init, initRecord
 * and iniFormParam in protected fields for subclasses. The three setup calls are independent
 * setters, and nothing checks that they were made before a subclass reads a field. iniFormParam
 * also groups the parameter values by code into formParamMap. queryDataWithPlugin answers true and
 * doAfterFileCreated does no work.
 */
package com.brabelor.uco.dataintegration.support.api.exp.service.impl;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.api.exp.service.IServiceDataSource;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefineFormParam;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;
import com.brabelor.uco.dataintegration.support.trep.generate.biz.CalculatorParamaters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract because CalculateFileReport from IServiceDataSource has no body here; the other five
 * interface methods have defaults.
 */
public abstract class BaseServiceDataSource implements IServiceDataSource {
    /**
     * 运行时导出脚本参数
     */
    protected CalculatorParamaters calculatorParamaters;

    /**
     * 业务模板结构实体
     */
    protected List<BasicDefine> basicDefineList;

    /**
     * 导出脚本实体
     */
    protected Deploy deploy;

    /**
     * 业务简称标识
     */
    protected String pageName;

    /**
     * 日志处理实体对象
     */
    protected ILogger bizLogSender;


    /**
     * 业务日志,用来记录业务计算结果，详细和详要
     */
    protected List<BEN_RECORD> recordLst;

    /**
     * 功能编号
     */
    protected String funcode;


    /**
     * 业务模板的产品标识
     */
    protected String idfCode;

    /**
     * 脚本执行业务数据归属批次标识
     */
    protected String excuteID;

    /**
     * 分类编号
     */
    protected String c_catalog_code;

    /**
     * 导出脚本运行参数
     */
    protected List<BasicDefineFormParam> formParamList;

    /**
     * 按参数编号归集的参数值
     */
    protected Map<String, List<String>> formParamMap = new HashMap<String, List<String>>();


    @Override
    public void init(CalculatorParamaters calculatorParamaters, List<BasicDefine> basicDefineList,
                     Deploy deploy, String pageName, String c_catalog_code) {

        this.calculatorParamaters = calculatorParamaters;
        this.basicDefineList = basicDefineList;
        this.deploy = deploy;
        this.pageName = pageName;
        this.c_catalog_code = c_catalog_code;
    }

    @Override
    public void initRecord(ILogger model, List<BEN_RECORD> recordLst, String funcode, String idfCode, String executeID) {
        // The executeID argument is stored in the field spelled excuteID. recordLst is the
        // caller's list held by reference, so any records a subclass appends end up in that same
        // list.
        this.bizLogSender = model;
        this.recordLst = recordLst;
        this.funcode = funcode;
        this.idfCode = idfCode;
        this.excuteID = executeID;
    }

    @Override
    public void iniFormParam(List<BasicDefineFormParam> formParamList) {
        // formParamList is replaced, but formParamMap is never cleared, so a second call appends
        // to the existing value lists. A null list only sets the field to null and leaves the map
        // as it was.
        this.formParamList = formParamList;
        if (formParamList != null) {
            for (BasicDefineFormParam param : formParamList) {
                // 参数存储进图里面去
                // paramCode ==== val_1,val_1,val_3
                String paramCode = param.getParamCode();
                List<String> values;
                // Example: entries (A,1), (A,2), (B,3) build {A: [1, 2], B: [3]}. Values keep
                // their input order, and duplicate values are kept.
                if (!this.formParamMap.containsKey(paramCode)) {
                    values = new ArrayList<String>();
                    this.formParamMap.put(paramCode, values);
                }
                List<String> paramValues = this.formParamMap.get(paramCode);
                paramValues.add(param.getParamValue());
            }
        }
    }

    @Override
    public boolean queryDataWithPlugin() {
        // Per the interface contract, true means partial selection is not supported: no selection
        // box is shown and all data is loaded. Subclasses can override this to allow choosing part
        // of the data.
        return true;
    }

    /**
     * 执行后置
     *
     * @param expPath
     * @param fileAbsolutePath
     * @param recordLst
     * @return
     */
    @Override
    public List<String> doAfterFileCreated(String expPath, String fileAbsolutePath, BEN_RECORD recordLst) {

        // The default returns null, not an empty list, so callers of doAfterFileCreated have to
        // accept null.
        return null;
    }
}
