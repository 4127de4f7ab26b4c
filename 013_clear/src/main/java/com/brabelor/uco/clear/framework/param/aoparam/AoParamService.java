/*
 * Answers parameter queries for clearing by passing each lookup to an AoParamDao built fresh for
 * that call on the database pool registered under ClearActivator. The methods for clearing
 * parameters, public parameters, portfolio parameters, portfolio fee lists and the verify flag
 * each forward their arguments unchanged to the matching DAO method and return its result as is.
 * No state is kept between calls, so they can be made in any order. The IDataService members for
 * the menu id and data lookups hold nothing and return null.
 */
package com.brabelor.uco.clear.framework.param.aoparam;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 参数服务：获取清算参数、公共参数、组合参数及组合费用接口等
 *
 */
public class AoParamService implements IAoParamService, IDataService {
	/**
	 * 参数表数据访问对象：每次调用新建，其缓存的查询结果只属于这次调用的参数
	 */
	private AoParamDao paramDao() {
		// The pool is looked up by ClearActivator's class on every call instead of being kept in a
		// field, and the second constructor argument is always null.
		return new AoParamDao(
				YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class),
				null);
	}

	@Override
	public String getClrParams(String c_Dsp_Code, String c_Port_Code, Date date)
			throws Exception {

		return paramDao().getClrParams(c_Dsp_Code, c_Port_Code, date);
	}

	@Override
	public String getPubParams(String c_Dsp_Code, Date date) throws Exception {

		return paramDao().getPubParams(c_Dsp_Code, date);
	}
	
	
	public String getPubParamsEqu(String c_Dsp_Code, Date date) throws Exception {

		return paramDao().getPubParamsEqu(c_Dsp_Code, date);
	}

	@Override
	public HashMap<String, String> getPortParams(String c_Dsp_Code,
			String[] c_Port_Code, Date date) throws Exception {

		// Unlike getPortParamsIn, which takes one portfolio code, this hands the whole array of
		// portfolio codes to the DAO in a single call.
		return paramDao().getClrPortParam(c_Dsp_Code, c_Port_Code, date);
	}
	
	@Override
	public HashMap<String, String> getPortParamsIn(String c_Dsp_Code,
			String c_Port_Code, Date date) throws Exception {

		return paramDao().getClrPortParamIn(c_Dsp_Code, c_Port_Code, date);
	}
	
	
	public HashMap<String, List<String>> getPortFeeDsp(String[] c_Dsp_Code,
			String[] c_Port_Code, Date date) throws Exception {

		return paramDao().getClrPortFees(c_Dsp_Code, c_Port_Code, date);
	}

	public String getMenuId() {

		// Always null, because setMenuId discards its argument and no menu id is ever stored.
		return null;
	}

	public void setMenuId(String menuId) {
	}

	/**
	 * 根据给出的value获取值,给子类预留
	 */
	public <K extends BasePojo> K getDataByCode(String dataCode)
			throws ServiceException {

		return null;
	}

	/**
	 * 数据集合,给子类预留
	 */
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {

		return null;
	}

	/**
	 * 数据集合,给子类预留
	 */
	public QueryRes getDataListRes() throws ServiceException {

		return null;
	}

	/**
	 * 根据给出的功能代码，获取所需的参数
	 */
	@Override
	public int getNVerify(String funcode) {

		return paramDao().getNVerify(funcode);
	}
}
