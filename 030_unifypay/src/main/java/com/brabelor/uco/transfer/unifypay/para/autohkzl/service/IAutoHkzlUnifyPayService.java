package com.brabelor.uco.transfer.unifypay.para.autohkzl.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.pojo.AutoHkzlUnifypay;

/**
 * 
 * @描述 auto_hkzl_unifypay tables 服务操作
 */
public interface IAutoHkzlUnifyPayService extends IServiceBus {
	/**
	 * 
	 * @描述 向“自行转账”表中录入数据
	 * @param executeType 执行类型
	 * @param paraPortCode 要复制的组合代码
	 * @param arrayPortCode 要替换的组合代码 用，号分割
	 * @param arrayHkCode 要替换的汇款账户代码 用，号分割
	 * @return
	 */
	String copyAutoZLTPL(String executeType,String paraPortCode,String arrayPortCode,String arrayHkCode);
	/**
	 * 
	 * @描述 查询自行转账参数档案
	 * @param portCode 组合代码
	 * @param payType 支付类型
	 * @return
	 */
	AutoHkzlUnifypay getAutoHkzlByPortCodeAndPayType(String portCode,String payType);
	/**
	 * 
	 * @描述 获取组合对应分中心代码
	 * @param portCode
	 * @return
	 */
	String getPortRelaOrg(String portCode);
	/**
	 * 通过资金中心代号和组合代码查询对应渠道
	 * @param quyCon
	 * @return String
	 */
	String queryPortRelaTdChan(String quyCon);
	/**
	 * 自行汇款通过委托银行帐号查询组合代码(double表)
	 * @param c_open_addr 开户行行号
	 * @param c_open_acc_no 开户账号
	 * @param c_open_acc_name 开户账户名称
	 * @return 组合代码
	 */
	String queryZfbyPort(String c_open_addr,String c_open_acc_no,String c_open_acc_name);
	/**
	 * @描述 向“自行转账”表中录入数据
	 * @param executeType
	 * @param paraPortCode
	 * @param arrayPortCode
	 * @return
	 */
	String copyAutoZLTPL(String executeType,String paraPortCode,String arrayPortCode);
	
}
