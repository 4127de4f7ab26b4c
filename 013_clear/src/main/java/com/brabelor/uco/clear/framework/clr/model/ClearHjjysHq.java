/*
 * Runs a clearing plan for one business item, the model's clearing sub-category code, with no
 * trade-flow steps before it. The clearing map is read from the ClearMapForHjjysHq.xml resource
 * next to this class and passed to ClearTradeExecutor with that one item. If the executor throws a
 * LogedException, it passes through unchanged. Any other exception is written to the error table
 * log and wrapped in a new LogedException. doClearTrade returns null on every path that does not
 * throw.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

/**
 * 华交所清算模型,该模型以清算小类编号为业务项直接执行清算计划，逐一执行清算配置内容，该模型不做交易流水过程
 */
public class ClearHjjysHq extends BaseClearTradeModel {

    /**
     * 获取该清算模型结构的对应的影射文件的内容字符串
     * 
     * @return String 影射文件内容字符串
     * @throws Exception
     */
    @Override
    public String getClearMapSource() throws Exception {

        // getResourceAsStream resolves the name relative to this class's package; the base-class
        // getSource turns the stream into the map text.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForHjjysHq.xml"));
    }

    /**
     * 执行清算业务项处理
     * 
     * @throws Exception
     */
    @Override
    public String doClearTrade() throws Exception {

        /* 设置清算任务执行项为：清算小类编号 */
        this.lstBusiness = new ArrayList<String>();
        // The list is rebuilt rather than appended to, so business items already on the model are
        // dropped and only the clearing code runs.
        this.lstBusiness.add(this.getClrCode());
        if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 输出获取业务项为空异常信息

            // On this path a warning is logged and the record's doing type is set to Warn, and the
            // executor is never started.
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        } else {
            ClearTradeExecutor executor = null;

            /* 执行清算流程，执行清算配置内容 */
            try {

                executor = new ClearTradeExecutor();
                // init takes the business items and the loaded map; the model and log wrapper are
                // attached after init but before execute.
                executor.init(this.lstBusiness, this.loadClearMapFile());
                executor.setModel(this);
                executor.setLogWraper(this.getLogWraper());
                executor.execute();
            } catch (Exception ex) {
                // Already-logged failures are rethrown as they are, so they are not written to the
                // error log a second time.
                if (ex instanceof LogedException) {
                    throw ((LogedException) ex);
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);// 输出错误异常信息
                throw new LogedException("清算业务执行失败!", ex);
            }
            return null;
        }

    }
}
