/*
 * Plain data record extending BasePojo, with twelve fields and only getter/setter pairs. The
 * counters retry_Time, total_Page, status, recv_Index, send_Cnt and sended_Page are primitive ints
 * that default to 0. Nothing ties them together: sended_Page is not bounded by total_Page, and
 * status is not limited to any set of codes. send_Begin is a string, so time formatting and
 * parsing fall to whoever fills or reads it.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FaxStat extends BasePojo {
    /**
     * An explicit serial number; keep it unchanged so that stored or transmitted instances still
     * deserialize.
     */
    private static final long serialVersionUID = 2062165575037626880L;

    /**
     * 发送者账户
     */
    private String send_Account;
    /**
     * 发送开始时间
     */
    private String send_Begin;
    /**
     * 重发次数
     */
    private int retry_Time;
    /**
     * 总页数
     */
    private int total_Page;
    /**
     * 当前状态
     */
    private int status;
    /**
     * 订单号
     */
    private String ord_No;
    /**
     * 接收顺序
     */
    private int recv_Index;
    /**
     * 接收号码
     */
    private String recv_Number;
    /**
     * 接收人姓名
     */
    private String recv_Name;
    /**
     * 接收人公司
     */
    private String recv_Company;
    /**
     * 发送次数
     */
    private int send_Cnt;
    /**
     * 已经发送页数
     */
    private int sended_Page;

    public String getSend_Account() {
        return send_Account;
    }

    public void setSend_Account(String send_Account) {
        this.send_Account = send_Account;
    }

    public String getSend_Begin() {
        return send_Begin;
    }

    public void setSend_Begin(String send_Begin) {
        this.send_Begin = send_Begin;
    }

    /**
     * retry_Time and send_Cnt are separate counters with independent setters; updating one never
     * changes the other.
     */
    public int getRetry_Time() {
        return retry_Time;
    }

    public void setRetry_Time(int retry_Time) {
        this.retry_Time = retry_Time;
    }

    public int getTotal_Page() {
        return total_Page;
    }

    public void setTotal_Page(int total_Page) {
        this.total_Page = total_Page;
    }

    /**
     * Returns the raw int, with no constants defined here to interpret it; 0 is also what an
     * instance reports if setStatus was never called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrd_No() {
        return ord_No;
    }

    public void setOrd_No(String ord_No) {
        this.ord_No = ord_No;
    }

    public int getRecv_Index() {
        return recv_Index;
    }

    public void setRecv_Index(int recv_Index) {
        this.recv_Index = recv_Index;
    }

    public String getRecv_Number() {
        return recv_Number;
    }

    public void setRecv_Number(String recv_Number) {
        this.recv_Number = recv_Number;
    }

    public String getRecv_Name() {
        return recv_Name;
    }

    public void setRecv_Name(String recv_Name) {
        this.recv_Name = recv_Name;
    }

    public String getRecv_Company() {
        return recv_Company;
    }

    public void setRecv_Company(String recv_Company) {
        this.recv_Company = recv_Company;
    }

    public int getSend_Cnt() {
        return send_Cnt;
    }

    public void setSend_Cnt(int send_Cnt) {
        this.send_Cnt = send_Cnt;
    }

    public int getSended_Page() {
        return sended_Page;
    }

    /**
     * Accepts any int, including negatives or values above total_Page, since no cross-field check
     * is made.
     */
    public void setSended_Page(int sended_Page) {
        this.sended_Page = sended_Page;
    }
}
