package com.brabelor.uco.transfer.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * A link node; the parent code links nodes into a hierarchy.
 */
public class HkType extends BasePojo {
    private static final long serialVersionUID = -2851650637836582731L;
    private String C_HK_CODE_P=""; //上级环节编码
    private String C_HK_CODE=""; //环节编码  一位：交易类型  二位：数据流动方向 ：入库 IN ,出库 OUT 数据流动方式： 手工 M  导入 I 导出 E
    private String C_HK_NAME=""; //环节名称
	/**
	 * Kept as a dictionary code string such as "1011", "1012" or "1013", not as a number.
	 */
	private String C_DV_EXE_TYPE="";//环节类型：1:1011入库 1012出库 1013批量
	private String C_ACCOUNT_TYPE="";
	/**
	 * Getter method for property <tt>C_ACCOUNT_TYPE</tt>.
	 *
	 * @return property value of C_ACCOUNT_TYPE
	 */
	public String getC_ACCOUNT_TYPE() {
		return C_ACCOUNT_TYPE;
	}
	/**
	 * Setter method for property <tt>C_ACCOUNT_TYPE</tt>.
	 *
	 * @param c_ACCOUNT_TYPE value to be assigned to property C_ACCOUNT_TYPE
	 */
	public void setC_ACCOUNT_TYPE(String c_ACCOUNT_TYPE) {
		C_ACCOUNT_TYPE = c_ACCOUNT_TYPE;
	}
	public String getC_HK_CODE_P() {
		return C_HK_CODE_P;
	}
	public void setC_HK_CODE_P(String cHKCODEP) {
		C_HK_CODE_P = cHKCODEP;
	}
	public String getC_HK_CODE() {
		return C_HK_CODE;
	}
	public void setC_HK_CODE(String cHKCODE) {
		C_HK_CODE = cHKCODE;
	}
	public String getC_HK_NAME() {
		return C_HK_NAME;
	}
	public void setC_HK_NAME(String cHKNAME) {
		C_HK_NAME = cHKNAME;
	}	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}	
	/**
	 * Getter method for property <tt>C_DV_EXE_TYPE</tt>.
	 *
	 * @return property value of C_DV_EXE_TYPE
	 */
	public String getC_DV_EXE_TYPE() {
		return C_DV_EXE_TYPE;
	}
	/**
	 * Setter method for property <tt>C_DV_EXE_TYPE</tt>.
	 *
	 * @param c_DV_EXE_TYPE value to be assigned to property C_DV_EXE_TYPE
	 */
	public void setC_DV_EXE_TYPE(String c_DV_EXE_TYPE) {
		C_DV_EXE_TYPE = c_DV_EXE_TYPE;
	}


}
