/*
 * Implements the fax-status contract with a class-wide table of status codes and a DAO for
 * database work. The table is filled once in a static initializer when the class loads, and every
 * instance reads that same map. Each instance builds its own DAO from the pool. Sequence lookups
 * go straight to that DAO, while condition queries go through the inherited ServiceBus query and
 * wrap any failure in a ServiceException.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.dao.FaxStatDao;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.dao.FaxStatSqlBuilder;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.service.IFaxStatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaxStatService extends ServiceBus<FaxStatService> implements IFaxStatService{

	private static Logger logger = LogManager.getLogger(FaxStatService.class);
	/**
	 * Shared by every instance, and getStatMap returns this same mutable map, so a caller's put or
	 * remove is seen by all later callers.
	 */
	private static Map<String, String> faxStatMap = null;
	
	public static Map<String, String> getFaxStatMap() {
		return faxStatMap;
	}
	@Override
	public Map<String, String> getStatMap() {
		return getFaxStatMap();
	}
	static {
		// The field initializer above has already set this to null, so the branch runs on class
		// load. A code not listed, such as "2", gives null on lookup, and "12" and "30" map to the
		// same text.
		if (faxStatMap == null) {
			faxStatMap = new HashMap<String, String>();
		}
		faxStatMap.put("0", "管理员删除或者尚未发送"); // 未发送：
		faxStatMap.put("1", "发送成功"); // 发送成功
		faxStatMap.put("3", "服务端取消"); // 服务端取消
		faxStatMap.put("4", "客户端取消"); // 客户端取消
		faxStatMap.put("11", "传真文件错误"); // 传真文件错误
		faxStatMap.put("12", "无人接听或空号"); // 无人接听或空号
		faxStatMap.put("13", "用户帐号错误"); // 用户帐号错误
		faxStatMap.put("14", "用户没有权限"); // 用户没有权限投递传真
		faxStatMap.put("21", "Modem 不支持传真操作"); // Modem 不支持传真操作
		faxStatMap.put("22", "初始化 Modem 错误"); // 初始化 Modem 错误
		faxStatMap.put("23", "没有拨号音"); // 没有拨号音
		faxStatMap.put("24", "拨号错误"); // 拨号错误
		faxStatMap.put("25", "没有回铃音"); // 没有回铃音
		faxStatMap.put("26", "长时间静音"); // 长时间静音
		faxStatMap.put("27", "协商传真通讯参数错误"); // 协商传真通讯参数错误
		faxStatMap.put("28", "错误的传真标识"); // 错误的传真标识
		faxStatMap.put("29", "对方占线"); // 对方占线
		faxStatMap.put("30", "无人接听或空号"); // 无人接听或空号
		faxStatMap.put("31", "用户取消"); // 用户取消
		faxStatMap.put("32", "超时错误"); // 超时错误
		faxStatMap.put("99", "未知错误"); // 未知错误
		faxStatMap.put("100", "外部打印机转换失败"); // 外部打印机转换失败
		faxStatMap.put("101", "黑名单禁止发送"); // 黑名单禁止发送
		faxStatMap.put("999", "服务器未启动"); // 服务器未启动
		logger.log("*********************");
		logger.log("传真发送状态数据加载完毕！");
		logger.log("*********************");
	}
	
	
	private FaxStatDao serviceDao = null;
	public FaxStatService() {
		serviceDao = new FaxStatDao(DbPoolFactory.getInstance()
                .getPool(), new FaxStatSqlBuilder());
        // The DAO is also stored in the inherited dao field, so the base class and serviceDao
        // refer to one object; the pool is fetched from the factory on every construction.
        this.dao = serviceDao;
	}
	
    /**
     * 获取数据序列Seq值
     * @return
     */
    @Override
    public String getSequNexval() {
        // Returns the DAO's value unchanged, with no caching, so each call goes to the DAO.
        String sequNextVal = serviceDao.getSequValue();
        return sequNextVal;
    }
    /**
     * 传真状态数据根据条件查询服务
     * @param paraMap
     * @return
     */
    @Override
    public List<BasePojo> getFaxStatByCondition(HashMap<String, Object> paraMap) {
        List<BasePojo> resultList = new ArrayList<BasePojo>();
        try {
            // The empty list above is only a placeholder; on success it is replaced by whatever
            // the inherited query returns.
            resultList = this.queryListByCondition(paraMap);
        } catch (Exception e) {
            logger.log(e.getMessage());
            // Any exception, checked or not, is logged by its message only and rethrown as a
            // ServiceException with the cause kept, so callers see a ServiceException rather than
            // the original exception type.
            throw new ServiceException("查询数据出错",e);
        }
        return resultList;
    }

}
