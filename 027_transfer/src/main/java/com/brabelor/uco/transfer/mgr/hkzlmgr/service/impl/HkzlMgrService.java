/*
 * Serves remittance instruction (HkzlMgr) records on top of the generic ServiceBus: listing them
 * with added display fields and a matched remittance template, inserting them with creator and
 * timestamps, and passing send, withdraw and recheck actions to HkzlMgrDao. queryByCondition
 * gathers three lookups for the page: the template relations for the page's portfolios, the
 * templates those relations name, and a map from each pay type to its parent type. It then runs
 * mappingTemplate on each row, which tries five ever looser match rules in turn. getXmlFiles
 * renders one XML instruction file per instruction from a chosen template, and sendSZT hands the
 * resulting file names to the electronic data service. The send, withdraw and recheck methods log
 * failures and return a status string instead of throwing.
 */
package com.brabelor.uco.transfer.mgr.hkzlmgr.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.anotation.CacheReload;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.platform.support.dataservice.service.IPortDataService;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.transfer.mgr.elehk.service.IEleHkService;
import com.brabelor.uco.transfer.mgr.elehk.service.impl.EleHkService;
import com.brabelor.uco.transfer.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;
import com.brabelor.uco.transfer.para.hktplate.service.IHkTplateService;
import com.brabelor.uco.transfer.para.hktplate.service.impl.HkTplateService;
import com.brabelor.uco.transfer.para.hktplaterela.dao.HkTplateRelaDao;
import com.brabelor.uco.transfer.para.hktplaterela.dao.HkTplateRelaSqlBuilder;
import com.brabelor.uco.transfer.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.para.hktplaterela.service.impl.HkTplateRelaService;
import com.brabelor.uco.transfer.support.dataservice.IHkTypeDataService;
import com.brabelor.uco.transfer.support.pojo.EleHk;
import com.brabelor.uco.transfer.support.pojo.HkTplate;
import com.brabelor.uco.transfer.support.pojo.HkType;
import com.brabelor.uco.transfer.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.support.service.IHkzlMgrService;

import dataservice.IElecDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 汇款指令管理服务实现类
 */
public class HkzlMgrService extends ServiceBus<HkzlMgrService> implements IHkzlMgrService {
	// 持有汇款指令管理DAO
	private HkzlMgrDao serviceDao = null;
	// 持有汇款模板服务类
	private IHkTplateService tplService = null;
	// 持有电子汇款业务信息服务类
	private IEleHkService eleHkService = null;
	// 持有汇款模板关系DAO
	private HkTplateRelaDao tplRelaDao = null;

	/**
	 * Both DAOs draw on the shared connection pool; the recheck, send, withdraw and currency-name
	 * calls go through serviceDao, while insert goes through the inherited dao field.
	 */
	public HkzlMgrService() throws Exception {
		serviceDao = new HkzlMgrDao(DbPoolFactory.getInstance().getPool(),
				new HkzlMgrSqlBuilder());
		// Points the inherited dao field at the same DAO, so insert below writes through
		// HkzlMgrDao.
		dao = serviceDao;
		this.tplService = new HkTplateService();
		this.eleHkService = new EleHkService();
		this.tplRelaDao = new HkTplateRelaDao(DbPoolFactory.getInstance()
				.getPool(), new HkTplateRelaSqlBuilder());
	}

	/**
	 * 重写父类方法，查询交易汇款指令信息及相关信息，并将加工后的汇款指令信息封装成Pojo列表
	 * 
	 * @param paraMap
	 *            查询条件Map
	 * @param page
	 *            分页信息
	 * @return QueryRes 返回查询结果
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap,
			PageInation page) {
		QueryRes queryRes = null;
		String portAry = "";
		String tplAry = "";
		List<BasePojo> tplList = null;
		try {
			// The page comes from the parent query; a null result is passed on as null, and an
			// empty page is returned as is without running any lookup.
			queryRes = super.queryByCondition(paraMap, page);
			if (queryRes == null) {
				return null;
			}
			List<BasePojo> dataList = queryRes.getDataList();
			if (dataList == null || dataList.isEmpty()) {
				return queryRes;
			}
			HashMap<String, Object> tplRelaMap = new HashMap<String, Object>();
			// 汇款模板代码与汇款模板的映射
			HashMap<String, HkTplate> tplMap = new HashMap<String, HkTplate>();
			// 去重后的组合代码
			List<String> portList = new ArrayList<String>();
			// Collects distinct portfolio codes in first-seen order; rows with ports A, B, A give
			// portList [A, B] and portAry "A,B" once the trailing comma is cut below.
			for (BasePojo basePojo : dataList) {
				HkzlMgr hkzlMgr = (HkzlMgr) basePojo;
				if (!portList.contains(hkzlMgr.getC_PORT_CODE())) {
					portList.add(hkzlMgr.getC_PORT_CODE());
				}
			}
			for (String port : portList) {
				portAry += port + ",";
			}
			// Drops the trailing comma; a single code "A" becomes "A," and then "A".
			if (portAry.length() > 1) {
				portAry = portAry.substring(0, portAry.length() - 1);
			}
			tplRelaMap.clear();
			// Limits relations to the page's portfolios and to the single and multiple template
			// types, so mappingTemplate only ever sees these relations.
			tplRelaMap.put("ARRAY_C_PORT_CODE", portAry);
			// 将汇款指令类型（单笔或多笔）加入组合条件
			tplRelaMap.put("ARRAY_C_DV_TPL_TYPE",
					"TPL_SINGLE,TPL_MULTIPLE");
			List<BasePojo> tplRelaList = tplRelaDao.queryByCondition(tplRelaMap,
					HkTplateRela.class);
			if (tplRelaList != null && !tplRelaList.isEmpty()) {
				for (BasePojo pojo : tplRelaList) {
					HkTplateRela tplRela = (HkTplateRela) pojo;
					// Template codes are joined without removing repeats, so a code shared by
					// several relations appears more than once in the list.
					tplAry += tplRela.getC_TPL_CODE() + ",";
				}
				if (tplAry.length() > 1) {
					tplAry = tplAry.substring(0, tplAry.length() - 1);
				}
				tplRelaMap.clear();
				tplRelaMap.put("ARRAY_C_TPL_CODE", tplAry);
				// Templates are keyed by code; if two share a code the later one overwrites the
				// earlier in tplMap.
				tplList = tplService.getTplByTplCode(tplRelaMap);
				if (tplList != null) {
					for (BasePojo basePojo : tplList) {
						HkTplate tplate = (HkTplate) basePojo;
						tplMap.put(tplate.getC_TPL_CODE(), tplate);
					}
				}
			}
			// hkTypeMap maps each pay type code to its parent code; mappingTemplate uses it for
			// the fallback steps that match on the parent type.
			IHkTypeDataService hkTypeDataservice = (IHkTypeDataService) YssServiceFactory.getInstance().createService(IHkTypeDataService.class);
			List<HkType> hkTypeList=hkTypeDataservice.getDataList();
			HashMap<String,String>hkTypeMap=new HashMap<String,String>();
			if( hkTypeList != null && hkTypeList.size() > 0 ){
				for( Iterator<HkType> it = hkTypeList.iterator(); it.hasNext(); ){
					HkType hkType = it.next();
					hkTypeMap.put(hkType.getC_HK_CODE(), hkType.getC_HK_CODE_P());
				}
			}
			
			IPortDataService service = (IPortDataService) YssServiceFactory
					.getInstance().createService(IPortDataService.class);
			Port port = null;
			// Second pass over the same rows; the portfolio is looked up once per row, with no
			// caching between rows that share a code.
			for (BasePojo basePojo : dataList) {
				HkzlMgr hkzlMgr = (HkzlMgr) basePojo;
				// String.valueOf turns a null date into the text "null", so a missing date yields
				// a string such as "null 10:00" rather than an error.
				port = (Port) service.getDataByCode(hkzlMgr.getC_PORT_CODE());
				// 将委托时间（下单日期+下单时间）放入汇款指令管理pojo
				hkzlMgr.setD_ORD_TIME(String.valueOf(hkzlMgr.getD_ORD())
						+ " " + hkzlMgr.getC_ORD_TIME());
				// 将汇款日期（支付日期+支付时间）放入汇款指令管理pojo
				hkzlMgr.setD_PAY_TIME(String.valueOf(hkzlMgr.getD_PAY())
						+ " " + hkzlMgr.getC_PAY_TIME());
				// 将交收日期（交收日期+交收时间）放入汇款指令管理pojo
				hkzlMgr.setD_SETT_TIME(String.valueOf(hkzlMgr.getD_SETT())
						+ " " + hkzlMgr.getC_SETT_TIME());
				// 将组合名称放入汇款指令管理pojo
				hkzlMgr.setC_PORT_NAME_ST(port.getC_PORT_NAME_ST());
				// 将汇款模板放入汇款指令管理pojo
				mappingTemplate(hkTypeMap,tplRelaList,tplMap,hkzlMgr);
				// Currency names are resolved from the paying and receiving account numbers, two
				// DAO calls per row.
				String c_dc_code = this.serviceDao.getDCNameByCode(hkzlMgr.getC_OPEN_ACC_NO());
				String c_dc_code_i = this.serviceDao.getDCNameByCode(hkzlMgr.getC_OPEN_ACC_NO_I());
				// 设置币种名称
				hkzlMgr.setC_DC_CODE(c_dc_code);
				hkzlMgr.setC_DC_CODE_I(c_dc_code_i);
				// Every row gets the rate expression "1".
				hkzlMgr.setC_RATE_EXPR("1");
			}
		} catch (Exception ex) {
			// Any exception logs and marks the result Fault, but the rows are still returned, some
			// of them possibly already enriched.
			logger.log(ex.getMessage(), ex);
			if (queryRes != null) {
				queryRes.setOperRes("Fault");
			}
		}
		return queryRes;
	}

	/**
	 * Instance field initializers run before the constructor body, so the logger is set before any
	 * method can use it.
	 */
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * 重写父类插入数据方法，插入时更新因子，以便通知其他服务器刷新缓存信息。
	 */
	@CacheReload
	public String insert(List<BasePojo> pojoList) {
		List<String> cidenList = new ArrayList<String>();
		String retInfo = "";
		BasePojo currPojo = null;
		try {
			logger.debug("================================= \r\n  Start Insert Data... ");
			// Each record is stamped with the current user and the current time; creation time and
			// modify date are read in two calls, so they can differ if the clock ticks between
			// them.
			for (BasePojo pojo : pojoList) {
				currPojo = pojo;
				((HkzlMgr) pojo).setC_CREATE_BY(ContextFactory.getContext()
						.getUserCode());
				((HkzlMgr) pojo).setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				// The identifier returned by each insert is kept so the success message can list
				// every saved record.
				String ciden = dao.insert(pojo);
				cidenList.add(ciden);
			}
			retInfo = ReturnInfoGenerator.getSaveOKStr(this.menuId, cidenList);
			logger.debug("  Complete \r\n================================= ");
		} catch (Exception ex) {
			String errorMess = "";
			// ORA-00001 is Oracle's unique-constraint error; currPojo is the record being inserted
			// when it failed, so the message can name the duplicate.
			if (ex.getMessage().contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex
						.getMessage(), dao, currPojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(
						MvcConstant._CodeSaveErr, menuId);
			}
			// The error is rethrown wrapped; records inserted earlier in the loop are not undone
			// by this method.
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	/**
	 * 根据查询条件获取汇款指令序号
	 * 
	 * @param paraMap
	 *            查询条件Map
	 * @return 汇款指令序号
	 */
	public String getOrdNum(HashMap<String, Object> paraMap) {
		// Delegates to the DAO; getXmlFiles uses the same call with only D_ORD set.
		return serviceDao.getOrdNum(paraMap);
	}

	/**
	 * 电汇指令发送到银行
	 * 
	 * @param hkzlList
	 *            List<HkzlMgr> 需要发送的汇款指令Pojo列表
	 * @return String 返回发送结果
	 */
	public String sendHkzl(List<HkzlMgr> hkzlList) {
		String retInfo = "";
		// 持有电子汇款Pojo
		EleHk eleHk = null;
		try {
			// Instructions are sent one by one in list order, each paired with the electronic
			// remittance info for its pay type and portfolio.
			for (HkzlMgr hkzlMgr : hkzlList) {
				// 通过付款类型与组合代码获取电子汇款Pojo
				eleHk = eleHkService.getDzhkxx(hkzlMgr.getC_PAY_TYPE(),
						hkzlMgr.getC_PORT_CODE());
				if (eleHk == null) {
					// Stops at the first instruction without electronic info; instructions earlier
					// in the list have already been sent.
					return "NOTELEC";
				}
				// 发送汇款指令信息与电子汇款业务信息
				serviceDao.sendHkzl(hkzlMgr, eleHk);
			}
			// Success is reported only after every instruction was sent; an exception stops the
			// loop and yields Fail.
			retInfo = "Success";
		} catch (Exception ex) {
			retInfo = "Fail";
			logger.log(ex.getMessage(), ex);
		}
		return retInfo;
	}

	/**
	 * 调拨指令撤回
	 * 
	 * @param hkzlList
	 *            List<HkzlMgr> 需要撤回的汇款指令Pojo列表
	 * @return String 返回撤回结果
	 */
	public String backOutHkzl(List<HkzlMgr> hkzlList) {
		try {
			// The DAO's own result string is returned unchanged; only an exception is turned into
			// Fail.
			return serviceDao.backOutHkzl(hkzlList);
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			return "Fail";
		}
	}

	/**
	 * 为汇款指令Pojo设置汇款模板
	 * 
	 * @param hkTypeMap
	 *            汇款方式代码与上级汇款方式代码的映射
	 * @param tplRelaList
	 *            汇款模板关系Pojo列表
	 * @param tplMap
	 *            汇款模板代码与汇款模板的映射
	 * @param hkzlMgr
	 *            汇款指令Pojo
	 */
	private void mappingTemplate(HashMap<String,String>hkTypeMap,List<BasePojo> tplRelaList,
			HashMap<String, HkTplate> tplMap, HkzlMgr hkzlMgr) {
		// 汇款模板关系Pojo
		HkTplateRela tplRela = null;
		// Steps one and two run only for a non-blank pay type; every step takes the first matching
		// relation in list order and stops.
		if (!hkzlMgr.getC_PAY_TYPE().trim().equals("")) {
			// 先按 组合 收款人帐号名称 收款人帐号 汇款方式 汇款指令查询
			for (BasePojo pojo : tplRelaList) {
				tplRela = (HkTplateRela) pojo;
				if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
						&& tplRela.getC_OPEN_ACC_NAME().equals(
								hkzlMgr.getC_OPEN_ACC_NAME())
						&& tplRela.getC_OPEN_ACC_NO().equals(
								hkzlMgr.getC_OPEN_ACC_NO())
						&& tplRela.getC_PAY_TYPE().equals(
								hkzlMgr.getC_PAY_TYPE())) {
					// If the relation's template code is missing from tplMap the template stays
					// null, so the later, looser steps still run.
					hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
					break;
				}
			}
			// 再按 组合 收款人帐号名称 收款人帐号 汇款方式代码（转移方式）汇款指令查询
			if (hkzlMgr.getTplate() == null) {
				// A pay type with no parent gives null here, and equals(null) is false, so this
				// step then matches nothing.
				String payType_P=hkTypeMap.get(hkzlMgr.getC_PAY_TYPE());
				for (BasePojo pojo : tplRelaList) {
					tplRela = (HkTplateRela) pojo;
					if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
							&& tplRela.getC_OPEN_ACC_NAME().equals(
									hkzlMgr.getC_OPEN_ACC_NAME())
							&& tplRela.getC_OPEN_ACC_NO().equals(
									hkzlMgr.getC_OPEN_ACC_NO())
							&& tplRela.getC_PAY_TYPE().equals(
									payType_P)) {
						hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
						break;
					}
				}
			}
	
		}
		//再按 组合 收款人帐号名称 收款人帐号（汇款方式为空）汇款指令查询
		if (hkzlMgr.getTplate() == null) {
			// Step three: same portfolio and account, but a relation whose pay type is blank.
			for (BasePojo pojo : tplRelaList) {
				tplRela = (HkTplateRela) pojo;
				if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
						&& tplRela.getC_OPEN_ACC_NAME().equals(
								hkzlMgr.getC_OPEN_ACC_NAME())
						&& tplRela.getC_OPEN_ACC_NO().equals(
								hkzlMgr.getC_OPEN_ACC_NO())
						&& tplRela.getC_PAY_TYPE().trim().equals(
								"")) {
					hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
					break;
				}
			}
		}
		//再按 组合 汇款方式（收款人帐号名称与帐号为空）汇款指令查询
		if (hkzlMgr.getTplate() == null && !hkzlMgr.getC_PAY_TYPE().trim().equals("")) {
			// Step four: relations for the portfolio with blank account name and number and the
			// instruction's exact pay type.
			for (BasePojo pojo : tplRelaList) {
				tplRela = (HkTplateRela) pojo;
				if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
						&& tplRela.getC_OPEN_ACC_NAME().trim().equals(
								"")
						&& tplRela.getC_OPEN_ACC_NO().trim().equals(
								"")
						&& tplRela.getC_PAY_TYPE().equals(
								hkzlMgr.getC_PAY_TYPE())) {
					hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
					break;
				}
			}
			//再按 组合 汇款方式代码（转移方式）汇款指令查询
			if (hkzlMgr.getTplate() == null) {
				// Step five uses the parent type; with pay type T whose parent is TP and a
				// relation (portfolio P, blank account, TP), steps one to four fail and this step
				// picks it.
				String payType_P=hkTypeMap.get(hkzlMgr.getC_PAY_TYPE());
				for (BasePojo pojo : tplRelaList) {
					tplRela = (HkTplateRela) pojo;
					if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
							&& tplRela.getC_OPEN_ACC_NAME().trim().equals("")
							&& tplRela.getC_OPEN_ACC_NO().trim().equals("")
							&& tplRela.getC_PAY_TYPE().equals(
									payType_P)) {
						hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
						break;
					}
				}
			}
		}
		//最后只按 组合 汇款指令查询
		if (hkzlMgr.getTplate() == null) {
			// Last fallback: a relation for the portfolio with account name, account number and
			// pay type all blank.
			for (BasePojo pojo : tplRelaList) {
					tplRela = (HkTplateRela) pojo;
					if (tplRela.getC_PORT_CODE().equals(hkzlMgr.getC_PORT_CODE())
							&& tplRela.getC_OPEN_ACC_NAME().trim().equals("")
							&& tplRela.getC_OPEN_ACC_NO().trim().equals(
									"")
							&& tplRela.getC_PAY_TYPE().trim().equals(
									"") ) {
						hkzlMgr.setTplate(tplMap.get(tplRela.getC_TPL_CODE()));
						break;
					}
					
				}
		}
		
	}
	
	/**
	 * 电子汇款中进行手工下单
	 * @param hkzlMgr 需要插入的汇款指令Pojo
	 * @return 插入成功返回true，否则返回false
	 */
	public boolean insertCommand(HkzlMgr hkzlMgr) {
		// Uses a newly built DAO on the shared pool instead of serviceDao.
		HkzlMgrDao hkzlMgrDao = new HkzlMgrDao(DbPoolFactory.getInstance()
				.getPool(), new HkzlMgrSqlBuilder());
		try {
			// Unlike insert, sets no creator or timestamps; failure is logged and reported as
			// false.
			hkzlMgrDao.insert(hkzlMgr);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 汇款指令复核
	 * @param hkzlList 需要复核的汇款指令Pojo列表
	 * @return String 返回复核结果
	 */
	public String reCheckHkzl(List<HkzlMgr> hkzlList) {
		String retInfo = "";
		try {
			// Success only if the DAO call completes without an exception.
			serviceDao.reCheck(hkzlList);
			retInfo = "Success";
		} catch (Exception ex) {
			retInfo = "Fail";
			logger.log(ex.getMessage(), ex);
		}
		return retInfo;
	}

	/**
	 * 根据汇款指令列表生成深证通指令文件，返回文件名
	 * 
	 * @param hkzlList
	 *            调拨指令对象列表
	 * @return 文件名列表
	 */
	public List<String> getXmlFiles(List<HkzlMgr> hkzlList) {
		List<String> files = new ArrayList<String>();
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		HashMap<String, Object> paraMap2 = new HashMap<String, Object>();
		HkTplateRelaService relaService = null;
		try {
			relaService = new HkTplateRelaService();
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		IFileDownLoadService service = (IFileDownLoadService) YssServiceFactory
				.getInstance().createService(IFileDownLoadService.class);

		// Adds one entry per instruction, each starting with an id and "#"; errors go into the
		// list instead of being thrown.
		for (HkzlMgr hkzl : hkzlList) {
			String id = hkzl.getId();
			try {
				// A blank or missing sequence number is filled from the DAO using the order date.
				if (hkzl.getN_ORD_NUM() == null
						|| hkzl.getN_ORD_NUM().trim().length() == 0) {
					paraMap.clear();
					paraMap.put("D_ORD", hkzl.getD_ORD());
					hkzl.setN_ORD_NUM(serviceDao.getOrdNum(paraMap));
				}
				// The send way is set and the row is saved before the template lookup, so the
				// update stays in place even when no template matches.
				hkzl.setC_DV_SEND_WAY("ZL_SZT");
				this.updateById(hkzl);
				String tplCode = "";
				paraMap.clear();
				paraMap.put("C_PORT_CODE", hkzl.getC_PORT_CODE());
				paraMap.put("C_OPEN_ACC_NO_I", hkzl.getC_OPEN_ACC_NO_I());
				paraMap.put("C_PAY_TYPE", hkzl.getC_PAY_TYPE());

				// For ZHZLLX_ZF, state SEND picks TEMP_ZL_SZT_ZT without a pay type filter and any
				// other state picks TEMP_ZL_SZT_CX; the four other known types use TEMP_ZL_SZT_ZT
				// or TEMP_ZL_SZT, and any other type is reported and skipped.
				if (hkzl.getC_DV_ORD_TYPE().equals("ZHZLLX_ZF")) {
					if (hkzl.getC_DV_SEND_STATE().equals("SEND")) {
						paraMap.remove("C_PAY_TYPE");
						paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_ZT");
					} else {
						paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_CX");
					}
				} else if (hkzl.getC_DV_ORD_TYPE().equals("ZHZLLX_HK")
						|| hkzl.getC_DV_ORD_TYPE().equals("ZLLX_FK")
						|| hkzl.getC_DV_ORD_TYPE().equals("ZLLX_HB")
						|| hkzl.getC_DV_ORD_TYPE().equals("ZLLX_SK")) {
					if (hkzl.getC_DV_SEND_STATE().equals("SEND")) {
						paraMap.remove("C_PAY_TYPE");
						paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_ZT");
					} else {
						paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT");
					}
				} else {
					files.add(id + "#" + hkzl.getC_DV_ORD_TYPE() + "指令类型未定义！");
					continue;
				}
				List<HkTplateRela> list = relaService.getRelaData(paraMap);
				if (list != null && list.size() > 0) {
					// Only the first matching relation's template is used.
					tplCode = list.get(0).getC_TPL_CODE();
					paraMap2.clear();
					paraMap2.put("code", tplCode);
					// For the TEMP_ZL_SZT_CX template the sub-identifier replaces the id, both in
					// the request and in the entry prefix.
					if(paraMap.get("C_DV_TPL_TYPE").toString().equals("TEMP_ZL_SZT_CX")){
					    id = hkzl.getC_IDEN_SUB();
                    }
					paraMap2.put("id", id);
					String fileName = service.getXmlFromTemplate(paraMap2);
					// Entry format is id#receiving account#file name, e.g. "7#ACC#f.xml" for id 7.
					files.add(id + "#" + hkzl.getC_OPEN_ACC_NO_I() + "#"
							+ fileName);
				} else {
					files.add(id + "#没有匹配的深证通指令模板！");
				}
			} catch (Exception e) {
				// The exception message follows the id, keeping one entry for each instruction.
				files.add(id + "#" + e.getMessage());
			}

		}

		return files;
	}

	/**
	 * 发送深证通指令，并返回发送结果，成功或者错误信息
	 * 
	 * @param fileNames
	 *            发送的指令xml名称列表
	 * @throws ServiceException
	 *             抛出发送异常
	 */
	public List<String> sendSZT(List<String> fileNames) throws ServiceException {
		IElecDataService service = (IElecDataService) YssServiceFactory
				.getInstance().createService(IElecDataService.class);
		try {
			// The failure is logged with its cause, and the caller gets a ServiceException with a
			// fixed message.
			return service.send(fileNames);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
			throw new ServiceException("发送失败");
		}
	}

}
