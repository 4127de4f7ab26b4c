/*
 * Trading fee parameter contract. From a TdFee template and a date, it returns one matching TdFee
 * or a list of them. getFeeList and getFeeListAPI share the same signature.
 */
package dataservice.service;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.support.comm.pojo.TdFee;

import java.util.Date;
import java.util.List;

/**
 * 交易费用参数数据服务
 */
public interface ITdFeeDataService {
	public TdFee getFee(TdFee fee, Date date) throws ServiceException;

	public List<TdFee> getFeeList(TdFee fee, Date date) throws ServiceException;

	public List<TdFee> getFeeListAPI(TdFee fee, Date date) throws ServiceException;
}
