package dataservice.service;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.support.comm.pojo.TdSettCa;

/**
 * 交易结算账户参数数据服务
 */
public interface ITdSettCaCopyService {
	/** 结算账户参数 */
	public TdSettCa getSettCa(TdSettCa settCa) throws ServiceException;
}
