package com.brabelor.ifa.szt.tool.para.service;

import java.util.List;

/**
 * 电子对账参数服务
 */
public interface IErParaService {

	/**
	 * The message router entries of a parameter row (T_D_ER_PARA.C_MR_INFO); empty when the row
	 * has none.
	 */
	List<String> queryMrInfos(String paraCode);
}
