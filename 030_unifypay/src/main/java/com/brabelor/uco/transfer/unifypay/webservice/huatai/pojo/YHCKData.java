package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *银行存款POJO
 */
public class YHCKData {
    /* 公募基金编号 */
    @XmlElement(name = "Fundcode")
    public String Fundcode;     // 基金编号 ct [6]

    /* 发生金额 */
    @XmlElement(name = "Fckje")
    public String Fckje;     // 发生金额 mt [18,2]

    /* 发送方的全局交易编号 */
    @XmlElement(name = "Fcdbh")
    public String Fcdbh;  // requ 发送方的全局交易编号	0,0,N 	 一般可以时间戳（精确到毫秒）+终端号，以保证全局唯一性。备份库将按此字段的值实现防报文重发。

    /* 业务日期 */
    @XmlElement(name = "Fywrq")
    public String Fywrq;   // 业务日期 ct [8]

    /* 到期日期 */
    @XmlElement(name = "Fdqrq")
    public String Fdqrq;   // 到期日期 ct [8]

    /* requ 否	业务类别	0,0,N ‘W’：委托 ‘C’:撤单,仅委托业务使用 */
    @XmlElement(name = "Fywlb")
    public String Fywlb;   // 业务类别 ct [2]

    /* 交易类别	"0，否 0,0,N 
             一共有以下类型：=0-200000 （默认）
                =42：资产管理计划委托（含年金计划）		
                =20：定向增发申购委托	
                =21：定向增发缴款委托	
                =32：私募（组合基金）产品申购委托	
                =0：银行存款
                =200000：其他 */
    @XmlElement(name = "Fjylb")
    public String Fjylb;   // 交易类别 it

    /* 存款银行协议年利率（百分比）	mt 	[3,2]	=3.25		""表示0 */
    @XmlElement(name = "Fjxlv")
    public String Fjxlv;   // 存款银行协议年利率 mt [3,2]

    /* 要求存款的银行账号 ct [12]		""表示0 */
    @XmlElement(name = "Fyhzh")
    public String Fyhzh;   // 要求存款的银行账号 ct [12]

    /* 要求存款的银行账户名 ct 	[60] */
    @XmlElement(name = "Fyhzhh")
    public String Fyhzhh;  // 要求存款的银行账户名 ct [6]

    /* 收益累进法	0，否	0,0,N 	‘S’时表示协议年利率、‘F’表示协议日利率、‘D’表示到期还本付息分红		""表示‘A’ 默认为协议年利率 */
    @XmlElement(name = "Fsylb")
    public String Fsylb;   // 收益累进法 ct [1]
    /* 计息方式 */
    @XmlElement(name = "Fjxfs")
    public String Fjxfs;   // 计息方式 ct [1]
    /* 付息方式 */
    @XmlElement(name = "Ffxfs")
    public String Ffxfs;   // 付息方式 ct [1]
    /* 存款收益	0，否	0,0,N 	=20.00	""表示0 */
    @XmlElement(name = "Fckgain")
    public String Fckgain; // 存款收益 mt [18,2]

    /* 双向流通	0，否	0,0,N 	‘S’：是、‘F’：否，默认为F */
    @XmlElement(name = "Fshlx")
    public String Fshlx;   // 双向流通 ct [1]
    /* 基金名称		0,0,N string(50) */
    @XmlElement(name = "Fundname")
    public String Fundname;

    /* 付款账户	银行串		0,0,N 	默认为基金存款账户 */
    @XmlElement(name = "Ffkzh")
    public String Ffkzh;       // 付款账户 ct [12]
    /* 付款账户户名		0,1,N 	不需要传 */
    @XmlElement(name = "Ffkzhmc")
    public String Ffkzhmc;     // 付款账户户名 ct [22]
    /* 付款账户开户行	0，否 	0,1,N 	不需要传 */
    @XmlElement(name = "Ffkzhkhh")
    public String Ffkzhkhh;   // 付款账户开户行 ct [60]
    /* 付款账户联行号	0，否	 0,1,N 	不需要传 */
    @XmlElement(name = "Ffkzhlhh")
    public String Ffkzhlhh;   // 付款账户联行号 ct [24]
    /* 收款账户	银行串	0，否	0,1,N 	不需要传，默认存款账户（单向）、付款账户（双向）等于我司驻各银行存款专用户（参阅）。 */
    @XmlElement(name = "Frkzh")
    public String Frkzh;       // 收款账户 ct [12]
    /* 收款账户户名	0，否	0,1,N 	不需要传 */
    @XmlElement(name = "Frkzhmc")
    public String Frkzhmc;     // 收款账户户名 ct [22]
    /* 收款账户开户行	0，否	0,1,N 	程序自动识别，传空 */
    @XmlElement(name = "Frkzhkhh")
    public String Frkzhkhh;   // 收款账户开户行 ct [60]
    /* 收款账户联行号	0，否	0,1,N 	程序自动识别，传空*/
    @XmlElement(name = "Frkzhlhh")
    public String Frkzhlhh;   // 收款账户联行号 ct [24]

    /**
     * Every field in this class is a String, so amounts, rates and dates go out exactly as the
     * text that was set. The lengths and [n,m] formats in the field comments are not checked here.
     * Element names are mixed-case (Fundcode, Fckje) and must match exactly. A null field is
     * omitted on marshal.
     */
    @XmlTransient
    public String getFundcode() {
        return Fundcode;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment writes the field.
     * Renaming the parameter to Fundcode would make it assign to itself.
     */
    public void setFundcode(String fundcode) {
        Fundcode = fundcode;
    }
    /**
     * The amount has to be set already formatted, for example "1000.50". No rounding or scale is
     * applied here.
     */
    @XmlTransient
    public String getFckje() {
        return Fckje;
    }

    public void setFckje(String fckje) {
        Fckje = fckje;
    }
    /**
     * ResultData binds an element with the same name, Fcdbh.
     */
    @XmlTransient
    public String getFcdbh() {
        return Fcdbh;
    }

    public void setFcdbh(String fcdbh) {
        Fcdbh = fcdbh;
    }
    @XmlTransient
    public String getFywrq() {
        return Fywrq;
    }

    public void setFywrq(String fywrq) {
        Fywrq = fywrq;
    }
    @XmlTransient
    public String getFdqrq() {
        return Fdqrq;
    }

    public void setFdqrq(String fdqrq) {
        Fdqrq = fdqrq;
    }
    @XmlTransient
    public String getFywlb() {
        return Fywlb;
    }

    public void setFywlb(String fywlb) {
        Fywlb = fywlb;
    }
    @XmlTransient
    public String getFjylb() {
        return Fjylb;
    }

    public void setFjylb(String fjylb) {
        Fjylb = fjylb;
    }
    /**
     * The rate is text, so 3.25 percent is set as "3.25". Nothing here converts or validates it.
     */
    @XmlTransient
    public String getFjxlv() {
        return Fjxlv;
    }

    public void setFjxlv(String fjxlv) {
        Fjxlv = fjxlv;
    }
    @XmlTransient
    public String getFyhzh() {
        return Fyhzh;
    }

    public void setFyhzh(String fyhzh) {
        Fyhzh = fyhzh;
    }
    @XmlTransient
    public String getFyhzhh() {
        return Fyhzhh;
    }

    public void setFyhzhh(String fyhzhh) {
        Fyhzhh = fyhzhh;
    }
    @XmlTransient
    public String getFsylb() {
        return Fsylb;
    }

    public void setFsylb(String fsylb) {
        Fsylb = fsylb;
    }
    @XmlTransient
    public String getFjxfs() {
        return Fjxfs;
    }

    public void setFjxfs(String fjxfs) {
        Fjxfs = fjxfs;
    }
    @XmlTransient
    public String getFfxfs() {
        return Ffxfs;
    }

    public void setFfxfs(String ffxfs) {
        Ffxfs = ffxfs;
    }
    @XmlTransient
    public String getFckgain() {
        return Fckgain;
    }

    public void setFckgain(String fckgain) {
        Fckgain = fckgain;
    }
    @XmlTransient
    public String getFshlx() {
        return Fshlx;
    }

    public void setFshlx(String fshlx) {
        Fshlx = fshlx;
    }
    @XmlTransient
    public String getFundname() {
        return Fundname;
    }

    public void setFundname(String fundname) {
        Fundname = fundname;
    }
    @XmlTransient
    public String getFfkzh() {
        return Ffkzh;
    }

    public void setFfkzh(String ffkzh) {
        Ffkzh = ffkzh;
    }
    @XmlTransient
    public String getFfkzhmc() {
        return Ffkzhmc;
    }

    public void setFfkzhmc(String ffkzhmc) {
        Ffkzhmc = ffkzhmc;
    }
    @XmlTransient
    public String getFfkzhkhh() {
        return Ffkzhkhh;
    }

    public void setFfkzhkhh(String ffkzhkhh) {
        Ffkzhkhh = ffkzhkhh;
    }
    @XmlTransient
    public String getFfkzhlhh() {
        return Ffkzhlhh;
    }

    public void setFfkzhlhh(String ffkzhlhh) {
        Ffkzhlhh = ffkzhlhh;
    }
    @XmlTransient
    public String getFrkzh() {
        return Frkzh;
    }

    public void setFrkzh(String frkzh) {
        Frkzh = frkzh;
    }
    @XmlTransient
    public String getFrkzhmc() {
        return Frkzhmc;
    }

    public void setFrkzhmc(String frkzhmc) {
        Frkzhmc = frkzhmc;
    }
    /**
     * The field comments say the receiving bank fields are left empty. Nothing here enforces that,
     * so any value set is marshalled as given.
     */
    @XmlTransient
    public String getFrkzhkhh() {
        return Frkzhkhh;
    }

    public void setFrkzhkhh(String frkzhkhh) {
        Frkzhkhh = frkzhkhh;
    }
    @XmlTransient
    public String getFrkzhlhh() {
        return Frkzhlhh;
    }

    public void setFrkzhlhh(String frkzhlhh) {
        Frkzhlhh = frkzhlhh;
    }

}
