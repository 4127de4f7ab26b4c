/*
 * Fee parameter contract extending IDataService. It stages the model's fees and computes one fee
 * for a date.
 */
package dataservice.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TdFee;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 清算费用参数服务
 */
public interface IFeeDataIntService extends IDataService {
	/** 把当前模型的费用参数写入临时表 */
	public void buildDataToTempTable(BaseModel model) throws Exception;

	/**
	 * The money and amount inputs are doubles, while the result is a BigDecimal. Failures are
	 * reported as ServiceException.
	 */
	public BigDecimal getFee(TdFee fee, Date date, double money, double amount) throws ServiceException;
}
