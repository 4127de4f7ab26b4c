package dataservice.service;

import com.brabelor.uco.support.comm.pojo.EConfirm;

import java.util.Date;
import java.util.List;

/**
 * 业务确认数据服务
 */
public interface IEConfirmDataService {
	/** 替换组合在日期区间内某业务项的确认记录 */
	public void insertAll(List<EConfirm> lstPojo, Date beginDate, Date endDate, String portCode, String bizCls,
			String bizItem);
}
