/*
 * Builds a tree of reconciliation rows for a set of portfolio codes and one date. It pairs rows
 * from t_c_cm_mgr with either cash-flow rows from t_c_cp_accwater or business rows from
 * T_D_OD_DIFFTRADE, and files each row under a parent node. queryByCondition starts from the fixed
 * parents made by getBasicList and loads both sides through the query methods. It then hands them
 * to checkZLWarter or checkZLTAData, which append matched, mismatched and unmatched rows, and
 * getSum may add per-exchange totals. The field WIHTOUT_WARTER_MSG is shared state that chooses
 * the business-data path and labels unmatched t_c_cm_mgr rows, so it must be set before any of
 * these run.
 */
package com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.pojo.CheckZLAccwarter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Every row in the returned list links to its parent by setting C_PARENT_NOD to that parent's
 * C_CHILD_NOD, and parents hang under "[root]".
 */
public class CheckZLAccwarterDao extends GeneralDao {

	public CheckZLAccwarterDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * Label of the parent that holds t_c_cm_mgr rows with no counterpart. Several methods compare
	 * it with "无匹配业务数据" to decide between the business-data path and the cash-flow path.
	 */
	private String WIHTOUT_WARTER_MSG = "无匹配流水";
	@SuppressWarnings("rawtypes")
	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
		// This must run before getBasicList, so that the fourth parent node and the unmatched rows
		// later attached to it carry the same label.
		if("checkZLTAData".equals(paraMap.get("func_code"))){
			this.WIHTOUT_WARTER_MSG = "无匹配业务数据";
		}
		// C_DATA_TYPE, such as "TAGC_ZL_CHECK" or "XGSG_ZL_CHECK", chooses the SQL filters, the
		// matching rule and whether totals are added.
		String  type = (String) paraMap.get("C_DATA_TYPE");
		//获取基础list
		List<BasePojo> dataList = this.getBasicList(type);
		//查询指令list
		List<CheckZLAccwarter> zlList = new ArrayList<CheckZLAccwarter>();
		//查询流水list
		List<CheckZLAccwarter> warterList = new ArrayList<CheckZLAccwarter>();
		//组合名称与日期不为空的情况下查询
		if (paraMap.get("ARRAY_C_PORT_CODE")!= null && paraMap.get("D_ORD_START")!= null){
			// Both queries need the port list and the date. If either is missing, only the parent
			// nodes from getBasicList are returned.
			zlList = this.queryZLList(paraMap.get("ARRAY_C_PORT_CODE"),paraMap.get("D_ORD_START"),paraMap.get("C_DATA_TYPE"));
			// The business-data path reads T_D_OD_DIFFTRADE through queryTADateList. Otherwise
			// cash-flow rows come from queryWarterList, which ignores the data type.
			if ("无匹配业务数据".equals(this.WIHTOUT_WARTER_MSG)) {
				warterList = this.queryTADateList(paraMap.get("ARRAY_C_PORT_CODE"),paraMap.get("D_ORD_START"),paraMap.get("C_DATA_TYPE"));
			} else {
				warterList =this.queryWarterList(paraMap.get("ARRAY_C_PORT_CODE"),paraMap.get("D_ORD_START"));
			}
			//当存在流水并且存在指令的情况下
			if (zlList.size() >0 && warterList.size()>0) {
				//判断是哪种核对（TA和新股新债）
				if ("无匹配业务数据".equals(this.WIHTOUT_WARTER_MSG)) {
					this.checkZLTAData(zlList,warterList,dataList,paraMap.get("C_DATA_TYPE").toString());
					// Totals are added under the same condition that made getBasicList create the
					// "统计" parent: a non-empty type other than TAGC_ZL_CHECK. So XGSG_ZL_CHECK
					// gets totals and TAGC does not.
					if (StringUtils.isNotEmpty(type)) {
						if (!type.equals("TAGC_ZL_CHECK")){
							this.getSum(warterList,zlList,dataList);
						}
					}
				}else{
					this.checkZLWarter(zlList,warterList,dataList);
				}
			}else{
				//指令或流水一方为空，全部归入无匹配分类
				if (zlList.size()>0) {
					// With one side empty nothing can be paired, so every t_c_cm_mgr row goes
					// under the unmatched label and every other row under "无匹配指令".
					for (CheckZLAccwarter checkZLAccwarter : zlList) {
						checkZLAccwarter.setC_PARENT_NOD(this.WIHTOUT_WARTER_MSG);
						dataList.add(checkZLAccwarter);
					}
				} 
				if (warterList.size()>0) {
					for (CheckZLAccwarter checkZLAccwarter : warterList) {
						checkZLAccwarter.setC_PARENT_NOD("无匹配指令");
						dataList.add(checkZLAccwarter);
					}
					// Returning here gives the same list as falling through to the final return.
					return dataList;
				}
			}
			
		}
		return dataList;
	}
	/**
	 * 新股新债核对统计，沪市/深市所有（即申购）和指令
	 */
	private void getSum(List<CheckZLAccwarter> warterList,List<CheckZLAccwarter> zlList,List<BasePojo> dataList) {
		//沪市算合计，几笔，金额
		int shC =0; //沪市记数
		int szC =0; //深市记数
		BigDecimal shSum = new BigDecimal(0);
		BigDecimal szSum = new BigDecimal(0);
		// Business rows are counted by the c_mkt_code joined from T_P_AB_SH_ACC. For example, rows
		// XSHG 100, XSHG 50 and XSHE 30 give shC=2, shSum=150, szC=1 and szSum=30. Rows with a
		// null or other market code are not counted.
		for(int i = 0;i < warterList.size();i++){
			if("XSHG".equals(warterList.get(i).getC_MKT_CODE())){
				shSum = shSum.add(warterList.get(i).getC_ORD_NUM());
				shC ++;
			}
			if("XSHE".equals(warterList.get(i).getC_MKT_CODE())){
				szSum = szSum.add(warterList.get(i).getC_ORD_NUM());
				szC ++;
			}
		}
		int zshC =0; //沪市记数
		int zszC =0; //深市记数
		BigDecimal zshSum = new BigDecimal(0);
		BigDecimal zszSum = new BigDecimal(0);
		// Only the confirmation pay types XGSG_QR_IPO_SH and XGSG_QR_IPO_SZ are summed. The
		// XGSG_SQ_ pay types that queryZLList also loads are skipped.
		for(int i = 0;i < zlList.size();i++){
			if(zlList.get(i).getC_PAY_TYPE().equals("XGSG_QR_IPO_SH")){
				zshSum = zshSum.add(zlList.get(i).getC_ORD_NUM());
				zshC ++;
			}
			if(zlList.get(i).getC_PAY_TYPE().equals("XGSG_QR_IPO_SZ")){
				zszSum = zszSum.add(zlList.get(i).getC_ORD_NUM());
				zszC ++;
			}
		}
		// The summary text is stored in D_ORD_DATE because that field carries the display text of
		// the nodes, as in getBasicList.
		String shmsg = "上海交易所申购笔数" + shC + "合计金额：" + shSum.toString() 
			+ "指令笔数" + zshC + "指令金额" + zshSum.toString();
		String szmsg = "深圳交易所申购笔数" + szC + "合计金额：" + szSum.toString() 
			+ "指令笔数" + zszC + "指令金额" + zszSum.toString();
		//沪市
		CheckZLAccwarter sh = new CheckZLAccwarter();
		// The ids "sh" and "sz" place these two rows under the "统计" parent, which exists only
		// under the same condition that triggers this method.
		sh.setC_CHILD_NOD("sh");
		sh.setD_ORD_DATE(shmsg);
		sh.setC_PARENT_NOD("统计");
		dataList.add(sh);
		
		//深市
		CheckZLAccwarter sz = new CheckZLAccwarter();
		sz.setC_CHILD_NOD("sz");
		sz.setD_ORD_DATE(szmsg);
		sz.setC_PARENT_NOD("统计");
		dataList.add(sz);
	}
	/**
	 * 核对指令与流水
	 * 
	 * @param zlList
	 * @param warterList
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	private void checkZLWarter(List<CheckZLAccwarter> zlList, List<CheckZLAccwarter> warterList, List<BasePojo> dataList) {
		// Matching runs in two full passes over the rows. A key still present in zlMap or
		// warterMap means that row is not yet paired. Removing a key from a map leaves the lists
		// themselves unchanged.
		HashMap<String, CheckZLAccwarter> zlMap = new HashMap<String, CheckZLAccwarter>();
		HashMap<String, CheckZLAccwarter> warterMap = new HashMap<String, CheckZLAccwarter>();
		// The maps are keyed by C_CHILD_NOD. Rows that share a key collapse into one map entry, so
		// only the last one can be reported as unmatched.
		for (CheckZLAccwarter pojo : warterList) {
			warterMap.put(pojo.getC_CHILD_NOD(), pojo);
		}
		for (int i = 0; i < zlList.size(); i++) {
			//指令
			CheckZLAccwarter zlPojo = zlList.get(i);
			// Every t_c_cm_mgr row is registered before its search and removed once paired, so
			// whatever remains at the end is unmatched.
			zlMap.put(zlPojo.getC_CHILD_NOD(), zlPojo);

			// The first pass pairs rows whose accounts match on both sides and whose amounts are
			// equal. The first unpaired cash-flow row in list order wins. BigDecimal.equals also
			// compares scale, so 100.0 and 100.00 do not match.
			for (int j = 0; j < warterList.size(); j++) {
				//流水
				CheckZLAccwarter warterPojo = warterList.get(j);
				//存在于流水map中，并且满足核对条件
				if (warterMap.containsKey(warterPojo.getC_CHILD_NOD()) && zlPojo.getC_ACC_NO().equals(warterPojo.getC_ACC_NO())
						&& zlPojo.getC_ACC_NO_I().equals(warterPojo.getC_ACC_NO_I()) && zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())) {
					//设置成功
					//添加到成功分类
					zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
					// The t_c_cm_mgr row takes the cash-flow row's id as its parent, which gives
					// the tree 核对成功 → cash-flow row → t_c_cm_mgr row.
					warterPojo.setC_PARENT_NOD("核对成功");
					dataList.add(zlPojo);
					dataList.add(warterPojo);
					//从map中移除已匹配的
					zlMap.remove(zlPojo.getC_CHILD_NOD());
					warterMap.remove(warterPojo.getC_CHILD_NOD());
					// The break ensures one t_c_cm_mgr row consumes at most one cash-flow row.
					break;//匹配后跳出
				}
			}
		}
		//接着操作，找出匹配不成功的。
		for (int i = 0; i < zlList.size(); i++) {
			//指令
			CheckZLAccwarter zlPojo = zlList.get(i);
			// The second pass starts only after the first pass is complete, so an exact match is
			// never consumed as a mismatch. Example: an instruction of 100 on account A, and
			// cash-flow rows of 90 and 100 on A; the first pass pairs the 100, and the 90 stays
			// unmatched.
			if (zlMap.containsKey(zlPojo.getC_CHILD_NOD())) {
				//存在于指令map中，尝试再次匹配
				//找出账户相同但是金额不同的
				for (int j = 0; j < warterList.size(); j++) {
					//流水
					CheckZLAccwarter warterPojo = warterList.get(j);
					//存在于流水map中，并且满足 账户相同，但是金额不同
					if (warterMap.containsKey(warterPojo.getC_CHILD_NOD()) && zlPojo.getC_ACC_NO().equals(warterPojo.getC_ACC_NO())
							&& zlPojo.getC_ACC_NO_I().equals(warterPojo.getC_ACC_NO_I()) && !zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())) {
						//设置核对不成功
						//添加到失败分类
						zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
						warterPojo.setC_PARENT_NOD("核对失败");
						dataList.add(zlPojo);
						dataList.add(warterPojo);
						//从map中移除已匹配的
						zlMap.remove(zlPojo.getC_CHILD_NOD());
						warterMap.remove(warterPojo.getC_CHILD_NOD());
						//匹配后跳出
						break;
					}
				}
			}
		}
		//剩余未从map中移除的，属于无匹配分类
		Iterator<String> warterIt = warterMap.keySet().iterator();
		CheckZLAccwarter warterPojo;
		// Rows left in either map are appended in HashMap key order, not in list order.
		while (warterIt.hasNext()) {
			warterPojo = warterMap.get(warterIt.next());
			warterPojo.setC_PARENT_NOD("无匹配指令");
			dataList.add(warterPojo);
		}

		Iterator<String> zlIt = zlMap.keySet().iterator();
		CheckZLAccwarter zlPojo;
		while (zlIt.hasNext()) {
			zlPojo = zlMap.get(zlIt.next());
			zlPojo.setC_PARENT_NOD(this.WIHTOUT_WARTER_MSG);
			dataList.add(zlPojo);
		}

	}
	
	/**
	 * 核对指令与业务数据
	 * 
	 * @param zlList
	 * @param warterList
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	private void checkZLTAData(List<CheckZLAccwarter> zlList, List<CheckZLAccwarter> warterList, 
			List<BasePojo> dataList,String dataType) {
		// This uses the same two-pass scheme as checkZLWarter, but the criteria depend on
		// dataType. For any other dataType no pair ever forms, so every row ends up unmatched.
		HashMap<String, CheckZLAccwarter> zlMap = new HashMap<String, CheckZLAccwarter>();
		HashMap<String, CheckZLAccwarter> warterMap = new HashMap<String, CheckZLAccwarter>();
		for (CheckZLAccwarter pojo : warterList) {
			warterMap.put(pojo.getC_CHILD_NOD(), pojo);
		}
		for (int i = 0; i < zlList.size(); i++) {
			//指令
			CheckZLAccwarter zlPojo = zlList.get(i);
			zlMap.put(zlPojo.getC_CHILD_NOD(), zlPojo);

			// TAGC_ZL_CHECK pairs on equal port code and amount. XGSG_ZL_CHECK also requires equal
			// security codes, where two nulls compare equal via the text "null", and it requires
			// checkShAccCode to pass.
			for (int j = 0; j < warterList.size(); j++) {
				//业务数据
				CheckZLAccwarter warterPojo = warterList.get(j);
				//存在于业务数据map中，并且满足核对条件
				if (warterMap.containsKey(warterPojo.getC_CHILD_NOD())){
					//判断是哪一种核对
					if ("TAGC_ZL_CHECK".equals(dataType.toString())) {
						//TA数据
						if (zlPojo.getC_PORT_CODE().equals(warterPojo.getC_PORT_CODE()) 
								 && zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())) {
							//设置成功
							//添加到成功分类
							zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
							// For example, TAGC rows with port P1 and amount 500 on both sides are
							// paired here and leave both maps.
							warterPojo.setC_PARENT_NOD("核对成功");
							dataList.add(zlPojo);
							dataList.add(warterPojo);
							//从map中移除已匹配的
							zlMap.remove(zlPojo.getC_CHILD_NOD());
							warterMap.remove(warterPojo.getC_CHILD_NOD());
							break;//匹配后跳出
						}
					} else if("XGSG_ZL_CHECK".equals(dataType.toString())) {
						//新股申购
						if (zlPojo.getC_PORT_CODE().equals(warterPojo.getC_PORT_CODE())
								&& (zlPojo.getC_SEC_CODE()== null ? "null" : zlPojo.getC_SEC_CODE()).equals(warterPojo.getC_SEC_CODE()== null ? "null" : warterPojo.getC_SEC_CODE())
								&& zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())
								&& this.checkShAccCode(zlPojo, warterPojo)) {
							//设置成功
							//添加到成功分类
							zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
							warterPojo.setC_PARENT_NOD("核对成功");
							dataList.add(zlPojo);
							dataList.add(warterPojo);
							//从map中移除已匹配的
							zlMap.remove(zlPojo.getC_CHILD_NOD());
							warterMap.remove(warterPojo.getC_CHILD_NOD());
							break;//匹配后跳出
						}
					
					}
				} 
			}
		}
		//接着操作，找出匹配不成功的。
		for (int i = 0; i < zlList.size(); i++) {
			//指令
			CheckZLAccwarter zlPojo = zlList.get(i);
			// The second pass marks "核对失败" for TAGC rows with the same port but a different
			// amount. For XGSG it marks rows with the same port and security whose amount differs
			// or whose account check fails. Example: amounts equal, but the business row's account
			// code does not appear in C_USAGE.
			if (zlMap.containsKey(zlPojo.getC_CHILD_NOD())) {
				//存在于指令map中，尝试再次匹配
				for (int j = 0; j < warterList.size(); j++) {
					//业务数据
					CheckZLAccwarter warterPojo = warterList.get(j);
					//存在于业务数据map中
					if (warterMap.containsKey(warterPojo.getC_CHILD_NOD()) ){
						//判断是哪一种核对
						if ("TAGC_ZL_CHECK".equals(dataType.toString())) {
							//TA数据：组合相同但金额不同
							if (zlPojo.getC_PORT_CODE().equals(warterPojo.getC_PORT_CODE())
									&& !zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())) {
								//设置失败
								//添加到失败分类
								zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
								warterPojo.setC_PARENT_NOD("核对失败");
								dataList.add(zlPojo);
								dataList.add(warterPojo);
								//从map中移除已匹配的
								zlMap.remove(zlPojo.getC_CHILD_NOD());
								warterMap.remove(warterPojo.getC_CHILD_NOD());
								//匹配后跳出
								break;
							}
						} else if("XGSG_ZL_CHECK".equals(dataType.toString())) {
						//新股申购：组合与证券相同，但金额不同或沪市账户不符
							if (zlPojo.getC_PORT_CODE().equals(warterPojo.getC_PORT_CODE())
									&& (zlPojo.getC_SEC_CODE()== null ? "null" : zlPojo.getC_SEC_CODE()).equals(warterPojo.getC_SEC_CODE()== null ? "null" : warterPojo.getC_SEC_CODE())
									&& (!zlPojo.getC_ORD_NUM().equals(warterPojo.getC_ORD_NUM())
									|| !this.checkShAccCode(zlPojo, warterPojo))) {
								//设置核对不成功
								//添加到失败分类
								zlPojo.setC_PARENT_NOD(warterPojo.getC_CHILD_NOD());
								warterPojo.setC_PARENT_NOD("核对失败");
								dataList.add(zlPojo);
								dataList.add(warterPojo);
								//从map中移除已匹配的
								zlMap.remove(zlPojo.getC_CHILD_NOD());
								warterMap.remove(warterPojo.getC_CHILD_NOD());
								//匹配后跳出
								break;
							}
						
						}
					}
				}
			}
		}
		//剩余未从map中移除的，属于无匹配分类
		Iterator<String> warterIt = warterMap.keySet().iterator();
		CheckZLAccwarter warterPojo;
		// Leftover business rows fall under "无匹配指令", and leftover t_c_cm_mgr rows fall under the
		// current WIHTOUT_WARTER_MSG.
		while (warterIt.hasNext()) {
			warterPojo = warterMap.get(warterIt.next());
			warterPojo.setC_PARENT_NOD("无匹配指令");
			dataList.add(warterPojo);
		}

		Iterator<String> zlIt = zlMap.keySet().iterator();
		CheckZLAccwarter zlPojo;
		while (zlIt.hasNext()) {
			zlPojo = zlMap.get(zlIt.next());
			zlPojo.setC_PARENT_NOD(this.WIHTOUT_WARTER_MSG);
			dataList.add(zlPojo);
		}

	}
	/**
	 * 核对指令用途中是否包含业务数据的沪市账户代码，业务数据无沪市账户代码时视为通过
	 */
	private Boolean checkShAccCode(CheckZLAccwarter zlPojo, CheckZLAccwarter warterPojo) {
		// This passes when the business row has no Shanghai account code. Otherwise it passes only
		// when the instruction's C_USAGE contains that code as a substring.
		String shAccCode = warterPojo.getC_SH_ACC_CODE();
		String usage = zlPojo.getC_USAGE();
		Boolean result = false;
		if (shAccCode  == null || shAccCode == "") {
			result = true;
		} else {
			// For example, account code A1 with usage "buy A1" passes. A null or empty usage with
			// a non-empty code fails.
			if (usage != null && !"".equals(usage) &&usage.contains(shAccCode)) {
				result = true;
			} else {
				result = false;
			}
		}
		
		return result;
	}
	/**
	 * 查询指令List
	 * 
	 * @param ports
	 * @param date
	 * @param dataType 
	 * @return
	 */
	private List<CheckZLAccwarter> queryZLList(Object ports, Object date, Object dataType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CheckZLAccwarter> list = new ArrayList<CheckZLAccwarter>();
		// Columns are read back by position, so their order must stay in step with the setters
		// below. The '指令' prefix on C_CHILD_NOD keeps these ids distinct from the cash-flow ids,
		// which start with '流水'. Only rows with a positive N_ORD_MONEY are loaded.
		String sql = "select to_char(D_ORD,'yyyy-MM-dd') as D_ORD_DATE, C_OPEN_ACC_NO_I AS C_ACC_NO_I," +
				"C_OPEN_ACC_NAME_I AS C_ACC_NAME_I, C_OPEN_ACC_NO AS C_ACC_NO," +
				"C_OPEN_ACC_NAME AS C_ACC_NAME, N_ORD_MONEY AS C_ORD_NUM," +
				"C_USAGE AS C_USAGE,C_DESC AS C_DESC," +
				"  '指令' AS C_DATA_TYPE,'指令'||c_iden as C_CHILD_NOD,C_PORT_CODE, C_SEC_MKT_CODE AS C_SEC_CODE , C_PAY_TYPE " +
				" from t_c_cm_mgr  where c_port_code in (select * from table(?)) and  d_ord=to_date(?,'yyyy-mm-dd') and n_ord_money>0 ";
		// The pay-type filter applies only on the business-data path. TAGC loads TAXS_TAGCK, XGSG
		// loads the four IPO pay types, and any other type adds no filter.
		if ("无匹配业务数据".equals(this.WIHTOUT_WARTER_MSG)) {
			String dataTypeStr = dataType.toString();
			if ("TAGC_ZL_CHECK".equals(dataTypeStr)) {
				sql += " and c_pay_type='TAXS_TAGCK' ";
			} else if ("XGSG_ZL_CHECK".equals(dataTypeStr)){
				sql += " and c_pay_type in ('XGSG_SQ_IPO_SZ','XGSG_SQ_IPO_SH','XGSG_QR_IPO_SZ','XGSG_QR_IPO_SH') ";
			}
		}
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			// The port list is bound as one array through OraDbTool and then unnested by table(?),
			// so the statement text does not grow with the number of ports.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ports.toString(), conn));
			// The date's string form must fit the 'yyyy-mm-dd' mask used by to_date.
			pstmt.setString(2, date.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CheckZLAccwarter pojo = new CheckZLAccwarter();
				int i = 1;
				pojo.setD_ORD_DATE(rs.getString(i++));
				pojo.setC_ACC_NO_I(rs.getString(i++));
				pojo.setC_ACC_NAME_I(rs.getString(i++));
				pojo.setC_ACC_NO(rs.getString(i++));
				pojo.setC_ACC_NAME(rs.getString(i++));
				pojo.setC_ORD_NUM(rs.getBigDecimal(i++));
				pojo.setC_USAGE(rs.getString(i++));
				pojo.setC_DESC(rs.getString(i++));
				pojo.setC_DATA_TYPE(rs.getString(i++));
				pojo.setC_CHILD_NOD(rs.getString(i++));
				pojo.setC_PORT_CODE(rs.getString(i++));
				pojo.setC_SEC_CODE(rs.getString(i++));
				pojo.setC_PAY_TYPE(rs.getString(i++));
				list.add(pojo);
			}
			return list;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("查询指令数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 查询流水
	 * 
	 * @param ports
	 * @param date
	 * @return
	 */
	private List<CheckZLAccwarter> queryWarterList(Object ports, Object date) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CheckZLAccwarter> list = new ArrayList<CheckZLAccwarter>();
		// The aliases map the row's own account to C_ACC_NO_I and the opposite account to
		// C_ACC_NO. This lines them up with t_c_cm_mgr's C_OPEN_ACC_NO_I and C_OPEN_ACC_NO for
		// checkZLWarter. Only credits above zero are loaded.
		String sql = "select to_char(D_T_DATE,'yyyy-MM-dd') as D_ORD_DATE, C_ACC_NO AS C_ACC_NO_I," +
				"C_ACC_NAME AS C_ACC_NAME_I, C_OPP_ACC_NO AS C_ACC_NO," +
				"C_OPP_ACC_NAME AS C_ACC_NAME, N_CREDIT AS C_ORD_NUM," +
				"C_USAGE AS C_USAGE,C_SUMMARY AS C_DESC," +
				" '流水' AS C_DATA_TYPE,'流水'||c_iden as C_CHILD_NOD " +
				" from t_c_cp_accwater  where c_port_code in (select * from table(?)) and  d_t_date=to_date(?,'yyyy-mm-dd') and N_CREDIT>0";
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ports.toString(), conn));
			pstmt.setString(2, date.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CheckZLAccwarter pojo = new CheckZLAccwarter();
				int i = 1;
				pojo.setD_ORD_DATE(rs.getString(i++));
				pojo.setC_ACC_NO_I(rs.getString(i++));
				pojo.setC_ACC_NAME_I(rs.getString(i++));
				pojo.setC_ACC_NO(rs.getString(i++));
				pojo.setC_ACC_NAME(rs.getString(i++));
				pojo.setC_ORD_NUM(rs.getBigDecimal(i++));
				pojo.setC_USAGE(rs.getString(i++));
				pojo.setC_DESC(rs.getString(i++));
				pojo.setC_DATA_TYPE(rs.getString(i++));
				pojo.setC_CHILD_NOD(rs.getString(i++));
				list.add(pojo);
			}
			return list;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("查询流水数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 查询TA业务数据和新股申购数据
	 * @param date
	 * @param dataType
	 * @param ports
	 * @return
	 */
	private List<CheckZLAccwarter> queryTADateList(Object ports, Object date, Object dataType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CheckZLAccwarter> list = new ArrayList<CheckZLAccwarter>();
		// The left join keeps rows whose c_sh_acc_code has no entry in T_P_AB_SH_ACC. Such rows
		// get a null c_mkt_code, which getSum does not count.
		String sql = "select to_char(t1.D_SETT,'yyyy-MM-dd') as D_ORD_DATE, "
				+ " t1.C_PORT_CODE AS C_PORT_CODE,t1.N_SETT_MONEY AS C_ORD_NUM, "
				+ "  case when C_DATA_TYPE='TAXS' then 'TA数据' "
				+ " when C_DATA_TYPE='XGSG' then '新股申购数据' end AS C_DATA_TYPE, "
				+ " t1.c_iden as C_CHILD_NOD,t1.C_SEC_CODE as C_SEC_CODE,t1.c_sh_acc_code as c_sh_acc_code, "
				+ " t2.c_mkt_code as c_mkt_code from T_D_OD_DIFFTRADE t1 left join T_P_AB_SH_ACC t2 "
				+ "on(t1.c_sh_acc_code = t2.c_sh_acc_code) "
				+ " where t1.c_port_code in (select * from table(?)) and  t1.D_SETT=to_date(?,'yyyy-mm-dd') and N_SETT_MONEY>0 "
				+ " and t1.C_DATA_TYPE=?";
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ports.toString(), conn));
			pstmt.setString(2, date.toString());
			
			// TAGC_ZL_CHECK maps to T_D_OD_DIFFTRADE's C_DATA_TYPE value TAXS, and XGSG_ZL_CHECK
			// maps to XGSG.
			if ("TAGC_ZL_CHECK".equals(dataType.toString())) {
				pstmt.setString(3, "TAXS");
			} else if ("XGSG_ZL_CHECK".equals(dataType.toString())) {
				pstmt.setString(3, "XGSG");
			} 
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CheckZLAccwarter pojo = new CheckZLAccwarter();
				int i = 1;
				pojo.setD_ORD_DATE(rs.getString(i++));
				pojo.setC_PORT_CODE(rs.getString(i++));
				pojo.setC_ORD_NUM(rs.getBigDecimal(i++));
				pojo.setC_DATA_TYPE(rs.getString(i++));
				pojo.setC_CHILD_NOD(rs.getString(i++));
				pojo.setC_SEC_CODE(rs.getString(i++));
				pojo.setC_SH_ACC_CODE(rs.getString(i++));
				pojo.setC_MKT_CODE(rs.getString(i++));
				list.add(pojo);
			}
			return list;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("查询TA数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * Each parent uses the same text as its C_CHILD_NOD and its D_ORD_DATE, and that text is what
	 * child rows name as their parent.
	 */
	private List<BasePojo> getBasicList(String type) {
		//准备基础父节点
		List<BasePojo> dataList = new ArrayList<BasePojo>();

		CheckZLAccwarter parent1 = new CheckZLAccwarter();
		//父子指向
		parent1.setC_CHILD_NOD("核对成功");
		parent1.setC_PARENT_NOD("[root]");
		parent1.setD_ORD_DATE("核对成功");
		dataList.add(parent1);

		CheckZLAccwarter parent2 = new CheckZLAccwarter();
		parent2.setC_CHILD_NOD("核对失败");
		parent2.setC_PARENT_NOD("[root]");
		parent2.setD_ORD_DATE("核对失败");
		dataList.add(parent2);

		CheckZLAccwarter parent3 = new CheckZLAccwarter();
		parent3.setC_CHILD_NOD("无匹配指令");
		parent3.setC_PARENT_NOD("[root]");
		parent3.setD_ORD_DATE("无匹配指令");
		dataList.add(parent3);

		CheckZLAccwarter parent4 = new CheckZLAccwarter();
		// This reads the field's current value, which is why queryByCondition sets it before
		// calling this method.
		parent4.setC_CHILD_NOD(this.WIHTOUT_WARTER_MSG);
		parent4.setC_PARENT_NOD("[root]");
		parent4.setD_ORD_DATE(this.WIHTOUT_WARTER_MSG);
		dataList.add(parent4);
		// "统计" is added only when type is non-empty and not TAGC_ZL_CHECK, the same test
		// queryByCondition applies before calling getSum.
		if (StringUtils.isNotEmpty(type)) {
			if (!type.equals("TAGC_ZL_CHECK")){
				CheckZLAccwarter parent5 = new CheckZLAccwarter();
				parent5.setC_CHILD_NOD("统计");
				parent5.setC_PARENT_NOD("[root]");
				parent5.setD_ORD_DATE("统计");
				dataList.add(parent5);
			}
		}
		return dataList;
	}
}
