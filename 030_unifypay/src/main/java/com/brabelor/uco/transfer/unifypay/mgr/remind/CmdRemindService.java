/*
 * Builds the client's list of business reminders, each a "label^count^HH:mm:ss" string, and caches
 * it for 15 seconds. getRemindInfos is the entry point: when the cache is empty or stale it calls
 * loadData. loadData clears the shared list and refills it from FundBeginService,
 * OaAndThirdService, AutoGenHkzlService and ZhzlMgrService counts, in that order. Only counts
 * above zero produce an entry, and each query logs and swallows its own exceptions.
 */
package com.brabelor.uco.transfer.unifypay.mgr.remind;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service.impl.AutoGenHkzlService;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service.impl.FundBeginService;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl.ZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.impl.OaAndThirdService;
import com.brabelor.uco.transfer.unifypay.support.service.ICmdRemindService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * Title: CmdRemindService
 * </p>
 * <p>
 * Description: 客户端指令业务消息服务。
 * </p>
 */
public class CmdRemindService extends ServiceBus<ICmdRemindService>
		implements ICmdRemindService {
	/**
	 * Static, so all instances share one list and one refresh clock. The copy-on-write list lets
	 * callers iterate the returned list while a reload rewrites it.
	 */
	private static List<String> list = new CopyOnWriteArrayList<String>();
	// 存储上次查询的时间
	private static Long tmpDate = (new Date()).getTime();
	// 设置缓存的过期时间 毫秒
	private static int sec = 15000;

	// 加载所有业务提示
	private void loadData() {
		list.clear();
		logger.debug("loadData 加载数据！");
		String time = DateUtil.getNow("HH:mm:ss");
		// 开基业务数量
		queryFundBegin(time);
		// OA及第三方业务
		queryOaAndThird(time);
		// 回款指令包括：新股申购 新债申购 费用支付数量
		queryHkzl(time);
		// 查询定存、债券分销、新股等业务数量
		getDQIVTXQ(time);
	}

	// 开基业务信息
	private void queryFundBegin(String time) {
		int count = 0;
		try {
			FundBeginService service = new FundBeginService();
			count = service.queryWzzCount();
		} catch (Exception e) {
			logger.log(e.getMessage());
		}
		// A failed query leaves count at 0, so an error adds no entry rather than a zero-count
		// one. For example, a count of 3 at 09:15:00 adds "开基业务^3^09:15:00".
		if (count > 0) {
			list.add("开基业务^" + count + "^" + time);
		}
	}

	private void queryOaAndThird(String time) {
		int count = 0;
		try {
			OaAndThirdService service = new OaAndThirdService();
			count = service.queryWzzCount();
		} catch (Exception e) {
			logger.log(e.getMessage());
		}
		if (count > 0) {
			list.add("OA及第三方业务^" + count + "^" + time);
		}
	}

	// 回款指令信息
	private void queryHkzl(String time) {
		int count = 0;
		try {
			AutoGenHkzlService service = new AutoGenHkzlService();
			count = service.queryWzzCount("XGSG_SQ");
			if (count > 0) {
				list.add("新股申购业务^" + count + "^" + time);
			}
			count = service.queryWzzCount("XZSG_SQ");
			if (count > 0) {
				list.add("新债申购业务^" + count + "^" + time);
			}
			// An empty type string is passed for the fee-payment count. An exception anywhere in
			// this method skips its remaining counts but not the other query methods.
			count = service.queryWzzCount("");
			if (count > 0) {
				list.add("费用支付业务^" + count + "^" + time);
			}
		} catch (Exception e) {
			logger.log(e.getMessage());
		}
	}

	/**
	 * 获取业务提示信息，缓存过期或为空时重新加载
	 * 
	 * @return
	 */
	public List<String> getRemindInfos() {
		// 1000ms=1sec
		Long tmpDate2 = (new Date()).getTime();
		// An empty list is treated like a stale one, so while nothing is pending every call
		// reloads. Otherwise a cache stamped at t=0 is reused at t=15000 ms and rebuilt at t=15001
		// ms.
		if (list.size() == 0 || tmpDate2 - tmpDate > sec) {
			tmpDate = tmpDate2;
			loadData();
		}
		return list;
	}

	private void getDQIVTXQ(String time) {
		int count = 0;
		try {
			ZhzlMgrService zhzlMgrService = new ZhzlMgrService();
			count = zhzlMgrService.getDQRemain();
			if (count > 0) {
				list.add("定存的业务^" + count + "^" + time);
			}
			count = zhzlMgrService.getIVTRemain();
			if (count > 0) {
				list.add("债券分销的业务^" + count + "^" + time);
			}
			count = zhzlMgrService.getIPO();
			if (count > 0) {
				list.add("新股的业务^" + count + "^" + time);
			}
		} catch (Exception e) {
			logger.log(e.getMessage());
		}
	}

	/**
	 * 查询未解决业务数量
	 * 
	 * @param time
	 */
	private void queryUnsolvedOrder(String time) {
		try {
			ZhzlMgrService zhzlMgrService = new ZhzlMgrService();
			list.addAll(zhzlMgrService.queryUnsolvedOrderRemain(
					"901,902", time));
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
		}
	}
}
