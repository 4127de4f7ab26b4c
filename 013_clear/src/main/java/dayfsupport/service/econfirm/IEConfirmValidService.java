package dayfsupport.service.econfirm;

import java.util.Date;
import java.util.Map;

/**
 * 业务确认校验服务：已确认（锁定）的组合日期不再清算
 */
public interface IEConfirmValidService {
	/** 组合已确认的日期，键为组合代码 */
	public Map<String, Date> getConfirmData(String bizCls, String portCodes, String date);

	/** 允许被确认的清算项目 */
	public String getAllowClList();
}
