package dayfsupport.service.monthbalance;

import java.util.List;

/**
 * 月结服务
 */
public interface IMonthBalanceService {
	/** 在起止月份内已月结的组合 */
	public List<String> isMonthBalanceed(String portCodes, String beginMonth, String endMonth);
}
