/*
 * Holds one new-share record as parsed from the web service reply and passed to the DAO.
 * fd_instanceid, fd_date and doc_create_time feed the flow table T_C_NF_OA and the duplicate
 * check, and the second group of fields feeds the detail table T_D_OD_WXXGJY. Dates stay strings
 * here and are converted to SQL dates by the DAO. Numeric fields are doubles that stay 0.0 unless
 * set. The accessors only get and set values, with no checks.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.pojo;

public class NewShareRecord {
    /**
     * 以下几个字段要插入
     */
    private String fd_instanceid;
    /**
     * Paired with fd_instanceid as the duplicate key in checkRepeat and stored in fd_date; it must
     * be a string that YssFun.toSqlDate accepts.
     */
    private String fd_date;
    private String doc_create_time;
    private String Fd_zt;
    
    /**
     * 以下字段是要正常业务保存
     */
    private String JJDM;
    private String JJMC;
    private String GPDM;
    private String GPMC;
    private double HPSL;
    private double TKJE;
    private double ZQJE;
    private double SGSL;
    private double SGJE;      
    private String GDZH;
    /**
     * Stored in D_YWRQ after YssFun.toSqlDate converts it; that is the column the DAO's delete
     * compares with the current date.
     */
    private String YWRQ;
    private String YWLB;
    private String ZQBZ;
    private double ZQJG;
    

    public String getFd_instanceid() {
        return fd_instanceid;
    }

    public void setFd_instanceid(String fd_instanceid) {
        this.fd_instanceid = fd_instanceid;
    }

    public String getFd_date() {
        return fd_date;
    }

    public void setFd_date(String fd_date) {
        this.fd_date = fd_date;
    }

    public String getDoc_create_time() {
        return doc_create_time;
    }

    public void setDoc_create_time(String doc_create_time) {
        this.doc_create_time = doc_create_time;
    }

    public String getFd_zt() {
        return Fd_zt;
    }

    public void setFd_zt(String fd_zt) {
        Fd_zt = fd_zt;
    }

    public String getJJDM() {
        return JJDM;
    }

    public void setJJDM(String jJDM) {
        JJDM = jJDM;
    }

    public String getJJMC() {
        return JJMC;
    }

    public void setJJMC(String jJMC) {
        JJMC = jJMC;
    }

    public String getGPDM() {
        return GPDM;
    }

    public void setGPDM(String gPDM) {
        GPDM = gPDM;
    }

    public String getGPMC() {
        return GPMC;
    }

    public void setGPMC(String gPMC) {
        GPMC = gPMC;
    }

    public double getHPSL() {
        return HPSL;
    }

    public void setHPSL(double hPSL) {
        HPSL = hPSL;
    }

    public double getTKJE() {
        return TKJE;
    }

    public void setTKJE(double tKJE) {
        TKJE = tKJE;
    }

    public double getZQJE() {
        return ZQJE;
    }

    public void setZQJE(double zQJE) {
        ZQJE = zQJE;
    }

    public double getSGSL() {
        return SGSL;
    }

    public void setSGSL(double sGSL) {
        SGSL = sGSL;
    }

    public double getSGJE() {
        return SGJE;
    }

    public void setSGJE(double sGJE) {
        SGJE = sGJE;
    }

    public String getGDZH() {
        return GDZH;
    }

    public void setGDZH(String gDZH) {
        GDZH = gDZH;
    }

    public String getYWRQ() {
        return YWRQ;
    }

    public void setYWRQ(String yWRQ) {
        YWRQ = yWRQ;
    }

    public String getYWLB() {
        return YWLB;
    }

    public void setYWLB(String yWLB) {
        YWLB = yWLB;
    }

    public String getZQBZ() {
        return ZQBZ;
    }

    public void setZQBZ(String zQBZ) {
        ZQBZ = zQBZ;
    }

    public double getZQJG() {
        return ZQJG;
    }

    public void setZQJG(double zQJG) {
        ZQJG = zQJG;
    }

}
