/*
 * Turns voucher-subject requests from the screen into individual records before handing them to
 * the inherited ServiceBus operations, and passes lookups and conditional deletes to
 * SetVoucherKMDao. insert crosses a "|"-separated portfolio list with the request's child rows.
 * updateById, auditById and unAuditById share generateData, which expands each request into one
 * record per child row, keyed by the child's id. The constructor wires the same DAO into both
 * serviceDao and the inherited dao field, so the DAO-specific calls and the inherited operations
 * use one object.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.service.impl;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao.SetVoucherKMDao;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao.SetVoucherKMSqlBuilder;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.pojo.SetVoucherKMPojo;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.service.ISetVoucherKMService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
* @describe 凭证科目表接口类
*/

public class SetVoucherKMService extends ServiceBus<SetVoucherKMPojo> implements ISetVoucherKMService {

	/**
	 * Kept as the concrete type so the DAO-specific queries and deletes can be called; the
	 * inherited dao field points at the same object.
	 */
	private SetVoucherKMDao serviceDao = null;

	public SetVoucherKMService() throws Exception {
		serviceDao = new SetVoucherKMDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class),
				new SetVoucherKMSqlBuilder());
		dao = serviceDao;
	}

	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public String insert(List<BasePojo> pojoList) {
		String retInfo = null;
		List<BasePojo> list = new ArrayList<BasePojo>();
		List<SetVoucherKMPojo> setPojoList = new ArrayList<SetVoucherKMPojo>();
		// Only the first element of pojoList is read; its child list supplies the rows and its
		// portfolio fields supply the targets.
		SetVoucherKMPojo setPojo = (SetVoucherKMPojo) pojoList.get(0);
		List<SetVoucherKMPojo> setVchKMPojoList = setPojo.getSetVoucherKMPojoList();
		String portCodes = setPojo.getC_PORT_CODE();
		String portNames = setPojo.getC_PORT_NAME();
		// The name array is indexed with the code index i, so the i-th name is paired with the
		// i-th code.
		String[] portCodeArray = portCodes.split("\\|");
		String[] portNameArray = portNames.split("\\|");//可以添加多个组合,多个组合的名称用"|"隔开
		try {
			for (int i = 0; i < portCodeArray.length; i++) {
				// Example: ports "P1|P2" with two child rows give four records and two UUIDs, each
				// UUID shared by the two records of one portfolio.
				String uuid = UUID.randomUUID().toString().replaceAll("-", "");//一个组合可以设置多个业务类型，且每个组合的业务类型都一样，用一个UUID标识出来方便查询
				for (int j = 0; j < setVchKMPojoList.size(); j++) {
					// Starting from a clone of the request means any field not set below keeps the
					// request's value.
					SetVoucherKMPojo pojo = (SetVoucherKMPojo) setPojo.clone();
					pojo.setC_PORT_CODE(portCodeArray[i]);
					pojo.setC_PORT_NAME(portNameArray[i]);
					pojo.setC_BIZ_TYPE(setVchKMPojoList.get(j).getC_BIZ_TYPE());
					pojo.setC_BIZ_TYPE_NAME(setVchKMPojoList.get(j).getC_BIZ_TYPE_NAME());
					pojo.setC_KM_CODE(setVchKMPojoList.get(j).getC_KM_CODE());
					pojo.setC_WAY(setVchKMPojoList.get(j).getC_WAY());
					pojo.setC_DAI_CODE(setVchKMPojoList.get(j).getC_DAI_CODE());
					pojo.setC_UUID(uuid);
					list.add(pojo);
					setPojoList.add(pojo);

				}
			}
			retInfo =  super.insert(list);
		} catch (Exception ex) {
			// An exception whose text contains this warning code is reported with the
			// duplicate-record message; every other exception is rethrown as a generic save
			// failure carrying its message.
			if ( ex.toString().contains("WRN-000006")) {
				throw new BusinessException("保存失败！已存在相同记录。");
			}
			throw new BusinessException("保存失败！" + ex.getMessage());
		}
		return retInfo;
	}

	/**
	* @describe 按条件删除
	* @param List<SetVoucherKMPojo> list 待删除的数据
	**/
	public void deleteByCondition(List<SetVoucherKMPojo> list) {
		// The list is passed to the DAO as given, without expansion through generateData.
		serviceDao.deleteByCondition(list);

	}

	/**
	* @describe 通过C_UUID获取数据
	* @param String uuid 一个组合可以设置多个业务类型，且每个组合的业务类型都一样，用一个UUID标识出来方便查询
	**/
	@Override
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByUUID(String uuid) {
		return serviceDao.getSetVoucherKMPojoListByUUID(uuid);
	}
	
	/**
	* @describe 通过C_PORT_CODE获取数据
	* @param String portCode 组合编号
	**/
	@Override
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByPortCode(String portCode) {
		return serviceDao.getSetVoucherKMPojoListByPortCode(portCode);
	}
	
	/**
	 * The list is expanded through generateData so the inherited update works on one record per
	 * child id rather than on the request object.
	 */
	@Override
	public String updateById(List<BasePojo> pojoList) {
		List<BasePojo> list = this.generateData(pojoList);
		return super.updateById(list);
	}

	/**
	 * With a child list, each request becomes one clone per child, taking the child's id, business
	 * type, name, subject, direction and code, while portfolio and UUID stay from the request;
	 * without a list it becomes a single clone. Example: a request with three children gives three
	 * records keyed by the children's ids. Any failure, including a failed clone, becomes a
	 * BusinessException.
	 */
	private List<BasePojo> generateData(List<BasePojo> pojoList) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		try {
			for (int i = 0; i < pojoList.size(); i++) {
				SetVoucherKMPojo setPojo = (SetVoucherKMPojo) pojoList.get(i);
				List<SetVoucherKMPojo> setVchKMPojoList = setPojo.getSetVoucherKMPojoList();
				if (setVchKMPojoList != null) {
					for (int j = 0; j < setVchKMPojoList.size(); j++) {
						SetVoucherKMPojo pojo = (SetVoucherKMPojo) setPojo.clone();
						pojo.setId(setVchKMPojoList.get(j).getId());
						pojo.setC_BIZ_TYPE(setVchKMPojoList.get(j).getC_BIZ_TYPE());
						pojo.setC_BIZ_TYPE_NAME(setVchKMPojoList.get(j).getC_BIZ_TYPE_NAME());
						pojo.setC_KM_CODE(setVchKMPojoList.get(j).getC_KM_CODE());
						pojo.setC_WAY(setVchKMPojoList.get(j).getC_WAY());
						pojo.setC_DAI_CODE(setVchKMPojoList.get(j).getC_DAI_CODE());
						list.add(pojo);
					}
				} else {
						SetVoucherKMPojo pojo = (SetVoucherKMPojo) setPojo.clone();
						list.add(pojo);
				}
			}
		} catch (Exception ex) {
			throw new BusinessException("失败！" + ex.getMessage());
		}
		return list;
	}
	
	
	
	/**
	 * 复核数据
	 */
	@Override
	public String auditById(List<BasePojo> pojoList) {
		// Audit and reverse audit use the same expansion, so they touch the same ids that
		// updateById writes.
		List<BasePojo> list = this.generateData(pojoList);
		return super.auditById(list);
	}

	/**
	* @describe 重写反复核方法
	* @param List<BasePojo> pojoList
	*/
	@Override
	public String unAuditById(List<BasePojo> pojoList) {
		List<BasePojo> list = this.generateData(pojoList);
		return super.unAuditById(list);
	}

}
