/*
 * Settlement account parameter contract extending IDataService. It also resolves a settlement
 * account code from a TdSettCa template and reports failures as ServiceException.
 */
package dataservice.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TdSettCa;

/**
 * 清算结算账户参数服务
 */
public interface ISettCaDataService extends IDataService {
	/** 把当前模型的结算账户参数写入临时表 */
	public void buildDataToTempTable(BaseModel model) throws Exception;

	public String getSettCaCode(TdSettCa settCa) throws ServiceException;
}
