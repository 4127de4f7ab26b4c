/*
 * Holds the per-export context that an IExpFlagService implementation reads: exported file path,
 * port code, business, begin and end dates, the template entity and the export script entity. It
 * has no logic of its own. Callers fill the fields through the setters, and each field stays null
 * until it is set.
 */
package com.brabelor.uco.dataintegration.support.api.exp.service.impl;

import com.brabelor.uco.dataintegration.support.api.exp.service.IExpFlagService;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;

import java.util.Date;

/**
 * Abstract although it declares no abstract method: getExtendFiledMap from IExpFlagService is left
 * to subclasses, which can read the protected fields directly.
 */
public abstract class BaseExpFlagService implements IExpFlagService {
    /**
     * 导出的文件路径
     */
    protected String fileAbsolutePath;

    /**
     * 导出业务数据所属组合
     */
    protected String portCode;

    /**
     * 业务日期
     */
    protected Date bizDate;

    /**
     * 开始日期
     */
    protected Date beginDate;

    /**
     * 结束日期
     */
    protected Date endDate;

    /**
     * 业务模板实体
     */
    protected BasicDefine basicDefine;

    /**
     * 设置导出脚本实体
     */
    protected Deploy deploy;

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    /**
     * Every setter stores the given reference unchanged, with no check or copy, so null is
     * accepted and a Date passed in stays shared with the caller.
     */
    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BasicDefine getBasicDefine() {
        return basicDefine;
    }

    public void setBasicDefine(BasicDefine basicDefine) {
        this.basicDefine = basicDefine;
    }

    public Deploy getDeploy() {
        return deploy;
    }

    public void setDeploy(Deploy deploy) {
        this.deploy = deploy;
    }
}
