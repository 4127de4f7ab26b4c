/*
 * Forms the root ProcessInfo element of the generated process business file. It carries
 * process-level settings, the nodes as NodeInfoPojo objects and the business operations as
 * BusOperInfoPojo objects. Marshalling it with JAXB walks the tree ProcessInfo, NodeInfo,
 * NodeDetails and the nested status records, so a whole process is written in one call. String
 * fields start null and are omitted until set, the two lists start empty, and the two int fields
 * are always written because a primitive is never null.
 */
package com.brabelor.uco.workflow.web.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @Description 流程业务生成文件
 */
@XmlRootElement(name = "ProcessInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessInfoPojo implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -438436302511559809L;

    /**
     * Process instance type, process type and the related cycle setting are free strings; nothing
     * here limits them to a fixed set.
     */
    @XmlElement(name = "C_PROC_INST_TYPE")
    private String c_PROC_INST_TYPE;

    @XmlElement(name = "C_PROCESS_TYPE")
    private String c_PROCESS_TYPE;
    /**
     * The element name keeps the spelling C_RELEATE_CYCLE_BUSI, and XML being read must use
     * exactly that name.
     */
    @XmlElement(name = "C_RELEATE_CYCLE_BUSI")
    private String c_RELEATE_CYCLE_BUSI;

    @XmlElement(name = "C_PROCESS_CODE")
    private String c_PROCESS_CODE;
    @XmlElement(name = "C_PROCESS_NAME")
    private String c_PROCESS_NAME;
    @XmlElement(name = "C_PROCESS_FILE")
    private String c_PROCESS_FILE;
    @XmlElement(name = "C_PROCESS_GROUP_CODE")
    private String c_PROCESS_GROUP_CODE;
    @XmlElement(name = "C_START_TYPE")
    private String c_START_TYPE;
    @XmlElement(name = "C_BUS_OPER")
    private String c_BUS_OPER;
    /**
     * Nodes and business operations each sit in a wrapper element, NodeInfoList and
     * BusOperInfoList, with one child per list item in list order.
     */
    @XmlElementWrapper(name = "NodeInfoList")
    @XmlElement(name = "NodeInfo")
    private List<NodeInfoPojo> nodeInfoList = new ArrayList<>();
    @XmlElementWrapper(name = "BusOperInfoList")
    @XmlElement(name = "BusOperInfo")
    private List<BusOperInfoPojo> busOperInfoList = new ArrayList<>();
    @XmlElement(name = "C_HOLIDAY_GROUP")
    private String c_HOLIDAY_GROUP;
    @XmlElement(name = "C_START_PARAM")
    private String c_START_PARAM;
    @XmlElement(name = "C_DESC")
    private String c_DESC;
    /**
     * The Java field is named n_DEPLOY_STATE and is an int, but its element is C_DEPLOY_STATE, so
     * XML readers must use the C_ name; an unset state is written as 0.
     */
    @XmlElement(name = "C_DEPLOY_STATE")
    private int n_DEPLOY_STATE;

    /**
     * Set explicitly to 0, the same value an int gets by default, so a new object reports audit
     * state 0 and writes AuditState as 0.
     */
    @XmlElement(name = "AuditState")
    private int auditState = 0;
    /**
     * The field is named operator, its element is OperUser, and its accessors are getOperator and
     * setOperator.
     */
    @XmlElement(name = "OperUser")
    private String operator;
    /**
     * Kept as plain text with no format enforced here; whatever string is set is written
     * unchanged.
     */
    @XmlElement(name = "AuditDate")
    private String auditDate;


    /**
     * 获取流程实例类型
     */
    public String getC_PROC_INST_TYPE() {
        return c_PROC_INST_TYPE;
    }

    /**
     * 设置流程实例类型
     */
    public void setC_PROC_INST_TYPE(String c_PROC_INST_TYPE) {
        this.c_PROC_INST_TYPE = c_PROC_INST_TYPE;
    }
    /**
     * 获取流程类型
     */
    public String getC_PROCESS_TYPE() {
        return c_PROCESS_TYPE;
    }

    /**
     * 设置流程类型
     */
    public void setC_PROCESS_TYPE(String c_PROCESS_TYPE) {
        this.c_PROCESS_TYPE = c_PROCESS_TYPE;
    }
    /**
     * 获取流程关联业务周期节点
     */
    public String getC_RELEATE_CYCLE_BUSI() {
        return c_RELEATE_CYCLE_BUSI;
    }

    /**
     * 设置流程关联业务周期节点
     */
    public void setC_RELEATE_CYCLE_BUSI(String c_RELEATE_CYCLE_BUSI) {
        this.c_RELEATE_CYCLE_BUSI = c_RELEATE_CYCLE_BUSI;
    }


    /**
     * 获取流程编号
     */
    public String getC_PROCESS_CODE() {
        return c_PROCESS_CODE;
    }

    /**
     * 设置流程编号
     */
    public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
        this.c_PROCESS_CODE = c_PROCESS_CODE;
    }

    /**
     * 获取流程名称
     */
    public String getC_PROCESS_NAME() {
        return c_PROCESS_NAME;
    }

    /**
     * 设置流程名称
     */
    public void setC_PROCESS_NAME(String c_PROCESS_NAME) {
        this.c_PROCESS_NAME = c_PROCESS_NAME;
    }

    /**
     * 获取流程文档
     */
    public String getC_PROCESS_FILE() {
        return c_PROCESS_FILE;
    }

    /**
     * 设置流程文档
     */
    public void setC_PROCESS_FILE(String c_PROCESS_FILE) {
        this.c_PROCESS_FILE = c_PROCESS_FILE;
    }

    /**
     * 获取流程分组
     */
    public String getC_PROCESS_GROUP_CODE() {
        return c_PROCESS_GROUP_CODE;
    }

    /**
     * 设置流程分组
     */
    public void setC_PROCESS_GROUP_CODE(String c_PROCESS_GROUP_CODE) {
        this.c_PROCESS_GROUP_CODE = c_PROCESS_GROUP_CODE;
    }

    /**
     * 获取启动类型
     */
    public String getC_START_TYPE() {
        return c_START_TYPE;
    }

    /**
     * 设置启动类型
     */
    public void setC_START_TYPE(String c_START_TYPE) {
        this.c_START_TYPE = c_START_TYPE;
    }

    /**
     * 获取业务操作
     */
    public String getC_BUS_OPER() {
        return c_BUS_OPER;
    }

    /**
     * 设置业务操作
     */
    public void setC_BUS_OPER(String c_BUS_OPER) {
        this.c_BUS_OPER = c_BUS_OPER;
    }

    /**
     * 获取节假日的分组
     */
    public String getC_HOLIDAY_GROUP() {
        return c_HOLIDAY_GROUP;
    }

    /**
     * 设置节假日的分组
     */
    public void setC_HOLIDAY_GROUP(String c_HOLIDAY_GROUP) {
        this.c_HOLIDAY_GROUP = c_HOLIDAY_GROUP;
    }

    /**
     * 获取启动参数
     */
    public String getC_START_PARAM() {
        return c_START_PARAM;
    }

    /**
     * 设置启动参数
     */
    public void setC_START_PARAM(String c_START_PARAM) {
        this.c_START_PARAM = c_START_PARAM;
    }

    /**
     * 获取描述
     */
    public String getC_DESC() {
        return c_DESC;
    }

    /**
     * 设置描述
     */
    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    /**
     * 获取发布状态
     */
    public int getN_DEPLOY_STATE() {
        return n_DEPLOY_STATE;
    }

    /**
     * 设置发布状态
     */
    public void setN_DEPLOY_STATE(int n_DEPLOY_STATE) {
        this.n_DEPLOY_STATE = n_DEPLOY_STATE;
    }

    /**
     * 获取审核状态
     */
    public int getAuditState() {
        return auditState;
    }

    /**
     * 设置审核状态
     */
    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * 获取操作人员
     */
    public String getOperator() {
        return operator;
    }

    /**
     * 设置操作人员
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * 获取审核时间
     */
    public String getAuditDate() {
        return auditDate;
    }

    /**
     * 设置审核时间
     */
    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }


    /**
     * Returns the stored list itself, so nodes added through it are marshalled without calling
     * setNodeInfoList.
     */
    public List<NodeInfoPojo> getNodeInfoList() {
        return nodeInfoList;
    }

    public void setNodeInfoList(List<NodeInfoPojo> nodeInfoList) {
        this.nodeInfoList = nodeInfoList;
    }

    public List<BusOperInfoPojo> getBusOperInfoList() {
        return busOperInfoList;
    }

    /**
     * Replaces the list reference; passing null means no BusOperInfoList element is written, and
     * later getBusOperInfoList calls return null.
     */
    public void setBusOperInfoList(List<BusOperInfoPojo> busOperInfoList) {
        this.busOperInfoList = busOperInfoList;
    }
}
