// Stand-in for the maker's class dataservice.comm.pojo.FundAcc: a counterparty bank account (T_C_CP_FUND_ACC row).
package dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import java.util.Date;

public class FundAcc extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String c_OPEN_ACC_NO;
    private String c_OPEN_ACC_NAME;
    private String c_OPEN_ADDR;
    private String c_HOLDER;
    private Date d_BEGIN;
    private Date d_END;
    public String getC_OPEN_ACC_NO() { return c_OPEN_ACC_NO; }
    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) { this.c_OPEN_ACC_NO = c_OPEN_ACC_NO; }
    public String getC_OPEN_ACC_NAME() { return c_OPEN_ACC_NAME; }
    public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) { this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME; }
    public String getC_OPEN_ADDR() { return c_OPEN_ADDR; }
    public void setC_OPEN_ADDR(String c_OPEN_ADDR) { this.c_OPEN_ADDR = c_OPEN_ADDR; }
    public String getC_HOLDER() { return c_HOLDER; }
    public void setC_HOLDER(String c_HOLDER) { this.c_HOLDER = c_HOLDER; }
    public Date getD_BEGIN() { return d_BEGIN; }
    public void setD_BEGIN(Date d_BEGIN) { this.d_BEGIN = d_BEGIN; }
    public Date getD_END() { return d_END; }
    public void setD_END(Date d_END) { this.d_END = d_END; }
}
