/*
 * Calculates two commission fees, YFL_YJ and YJL_JYJ, for groups of trades by assembling Oracle
 * SQL as text and running INSERT ... SELECT statements on the inherited connection. calcFee reads
 * calculation types keyed by account type and calculation mode, each holding a comma-separated
 * list of port codes. For each mode (MX, HZ, BH, MXHZ) it first calls the injected IDkfy and then
 * writes YFL_YJ rows followed by YJL_JYJ rows. For BH and MXHZ, getDkfyMap sorts offset fee codes
 * into SAME and DIFF lists; a non-empty DIFF list makes the builders sum fees per group and
 * subtract those DIFF fees through a joined MX subquery. For two market values, ports named in a
 * separate parameter are first moved out of the type map and run by calcCommByParam, which signals
 * its alternative trade source through a marker key in the same map and through a flag map handed
 * to the IDkfy. init creates every helper these methods use, so it has to run before calcFee.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

import com.brabelor.dayf.act.consts.ParamsConsts;
import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.param.comm.CommService;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易佣金计算
 * 说明：
 * 1.根据计算方式不同，执行对应的计算方式
 * 2.根据交收方式不同，对计算得出的结果进行处理
 */
public class OsTradeComm extends BaseClrProcess {
	/**** 佣金费用代码（YJL_JYJ） */
	private static final String FEE_CODE_JYJ = "YJL_JYJ";
	/**** 佣金费用代码（YFL_YJ） */
	private static final String FEE_CODE_YFYJ = "YFL_YJ";
	/**
	 * All commission parameter lookups in this class read R_P_CO_TRADE_COMM rows with this fee
	 * code. executeCommFees, executeMxHzCommFees, dkfyMap and both halves of the two fee-relation
	 * builders use the constant, while buildDkfySql and buildMxhzDkfySql write the same code as a
	 * literal, so a change here has to be repeated there.
	 */
	private static final String FEE_CODE_YJ = "ZQL_JYYJ";	// 证券交易佣金
	/**** 过滤参数值 */
	private static final String SAME = "SAME";
	/**
	 * Keys of the map built by sortDkfy, which always creates both a SAME list and a DIFF list.
	 * The SQL builders read only DIFF: when it is present and non-empty they switch to the
	 * summed-then-offset query shape, otherwise they use the plain per-row shape.
	 */
	private static final String DIFF = "DIFF";
	/**
	 * Put by sortDkfy, with a null value, only when DIFF ends up empty; the builders here test the
	 * DIFF list directly instead of this key.
	 */
	private static final String ALLSAME = "ALLSAME";
	/**** 交易代扣分摊处理类 */
	private IDkfy clrProcessDkfy = null;
	/**** 计算费用辅助类 */
	private CalcFeeAssistant calcFeeAssist = null;
	/**** SQLBUILDER类，用于更好的构建SQL */
	private SqlBuilder sqlbuilder = null;
	/**** SqlAssistant辅助类 **/
	private SqlAssistant sqlAssist = null;
	/**** 公共service类 */
	private CommService commService = null;
	
	/**
	 * 构造方法
	 * @param clrProcessDkfy
	 */
	public OsTradeComm(IDkfy clrProcessDkfy){
		// May be null, and every call through it is null-checked. calcCommByParam casts it to
		// OsTradeFee to hand over the special-mode flag map, so on that path a non-null value must
		// be an OsTradeFee or the cast throws ClassCastException.
		this.clrProcessDkfy = clrProcessDkfy;
	}
	
	/**
	 * 计算交易费用的过程
	 */
	public String calcFee() throws Exception{
		// Returns an empty string when no calculation types are configured for the market and null
		// once all types have been processed, so a caller can tell the two cases apart; any
		// failure is recorded as an error row and rethrown as LogedException.
		try{
			// Each key has the form accType,calType and each value is a comma-separated list of
			// port codes; a null or empty map ends the calculation through the else branch.
			HashMap<String, String> hmType = calcFeeAssist.getCommFeeCalcType(mkt);
			if(null != hmType && 0 != hmType.size()){
				// Runs before the main loop because portParamFilter removes the special-mode ports
				// from the values of hmType, so the loop below only handles the ports left over.
				// Example: a value P1,P2 with P2 in the special parameter leaves P1 for the loop,
				// while P2 is calculated by calcCommByParam.
				if(VocabularyConsts.SZJYS.equals(mkt) || mkt.equals("SZ_HG")){
					hgjyGh(hmType);
				}
				for(Map.Entry<String, String> entry : hmType.entrySet()){
					String key = entry.getKey();
					// The key is split at its first comma, so T1,FEE_CALC_BH gives accType T1 and
					// calType FEE_CALC_BH; a key without a comma makes indexOf return -1 and
					// substring throw.
					String accType = key.substring(0, key.indexOf(","));
					String calType = key.substring(key.indexOf(",") + 1);
					// The four mode checks are separate ifs on distinct constants compared
					// case-insensitively, so a key runs at most one branch, and a calType matching
					// none of them is skipped without error. Every branch calls calcDkfy for the
					// same ports and account type before the commission SQL, which reads
					// R_D_OS_TRADE_DKFY, and writes YFL_YJ before YJL_JYJ. MX passes no map, so
					// its SQL uses the plain trade source and no DIFF offset.
					if(calType.equalsIgnoreCase("FEE_CALC_MX")){
						if(null != clrProcessDkfy){
							clrProcessDkfy.calcDkfy("FEE_CALC_MX", entry.getValue(), accType);
						}
						// YFL_YJ佣金费用
						executeCommFees_YFYJ("FEE_CALC_MX", entry.getValue(), null, accType);
						// YJL_JYJ佣金费用
						executeCommFees_JYJ("FEE_CALC_MX", entry.getValue(), null, accType);
					}
					// HZ also passes a null map: no marker key and no DIFF list, so
					// executeCommFees uses buildTradeJoinTradeCommSumSql and only the offsets from
					// buildFeeRelaSql.
					if(calType.equalsIgnoreCase("FEE_CALC_HZ")){
						if(null != clrProcessDkfy){
							clrProcessDkfy.calcDkfy("FEE_CALC_HZ", entry.getValue(), accType);
						}
						// YFL_YJ佣金费用
						executeCommFees_YFYJ("FEE_CALC_HZ", entry.getValue(), null, accType);
						// YJL_JYJ佣金费用
						executeCommFees_JYJ("FEE_CALC_HZ", entry.getValue(), null, accType);
					}
					// BH asks getDkfyMap for the SAME/DIFF split after calcDkfy has run, and both
					// inserts share that one map, so YFL_YJ and YJL_JYJ subtract the same DIFF fee
					// codes.
					if(calType.equalsIgnoreCase("FEE_CALC_BH")){
						if(null != clrProcessDkfy){
							clrProcessDkfy.calcDkfy("FEE_CALC_BH", entry.getValue(), accType);
						}
						// 获取代扣分摊后的数据
						HashMap<String, List<String>> dkfyMap = getDkfyMap("FEE_CALC_BH", entry.getValue());
						// YFL_YJ佣金费用
						executeCommFees_YFYJ("FEE_CALC_BH", entry.getValue(), dkfyMap, accType);
						// YJL_JYJ佣金费用
						executeCommFees_JYJ("FEE_CALC_BH", entry.getValue(), dkfyMap, accType);
					}
					// MXHZ goes through the separate MXHZ insert methods, whose row-level inputs
					// carry a zero N_SP_MONEY while the configured threshold amount is applied
					// only after the rows are grouped.
					if(calType.equalsIgnoreCase("FEE_CALC_MXHZ")){
						// 明细汇总计算
						if(null != clrProcessDkfy){
							clrProcessDkfy.calcDkfy("FEE_CALC_MXHZ", entry.getValue(), accType);
						}
						// 获取代扣分摊后的数据
						HashMap<String, List<String>> dkfyMap = getDkfyMap("FEE_CALC_MXHZ", entry.getValue());
						// YFL_YJ佣金费用
						executeMXHZCommFees_YFYJ("FEE_CALC_MXHZ", entry.getValue(), dkfyMap, accType);
						// YJL_JYJ佣金费用
						executeMXHZCommFees_JYJ("FEE_CALC_MXHZ", entry.getValue(), dkfyMap, accType);
					}
				}
			}else{
				// With no configured calculation type nothing is written and the empty string is
				// returned instead of null.
				return "";
			}
		}catch(Exception ex){
			// Builds an error entry with the assetclear function code, the fee name and message
			// type E006, writes it to the execute detail log table, and only then rethrows, so the
			// failure is recorded before the caller sees it.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("交易佣金");
			loginBuilder.setBusiItemName("交易佣金");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("交易佣金执行失败!",ex);
		}
		return null;
	}
	
	/**
	 * @describe 过滤工行模式数据并按参数计算
	 * @param hmType
	 */
	private void hgjyGh(HashMap<String,String> hmType) throws Exception{
		HashMap<String,String> hgYjGhMap = null;
		HashMap<String,String> resultMap = null;
		try{
			// Ports using the special commission mode are read from the value stored under
			// VocabularyConsts.ZHEN in this map; portParamFilter ignores the map when that key is
			// missing.
			hgYjGhMap = calcFeeAssist.getGhYjCalcType();
			// portParamFilter changes the values of hmType in place as well as returning the
			// extracted ports, so after this call the caller's map no longer holds those ports.
			resultMap = portParamFilter(hgYjGhMap,hmType);
			// Once the ZHEN key is present the result holds every key of hmType, even with empty
			// port lists; calcCommByParam skips those empty entries.
			if(null != resultMap && !resultMap.isEmpty()){
				calcCommByParam(resultMap);
			}
		}catch(Exception e){
			// The error is logged here and rethrown unchanged, so calcFee records it a second time
			// in its error table before wrapping it.
			logger.log("过滤工行模式数据失败！", e);
			throw e;
		}
	}
	
	/**
	 * @describe 根据组合代码过滤
	 * @param hgYjGhMap hmType
	 * @return resultMap
	 */
	private HashMap<String, String> portParamFilter(HashMap<String, String> hgYjGhMap, HashMap<String, String> hmType) {
		// Stays empty unless the parameter map has the ZHEN key; otherwise it receives one entry
		// per hmType key holding that key's matched ports.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// Without the ZHEN entry nothing is filtered and hmType is left untouched, so all ports
		// follow the normal path in calcFee.
		if(null != hgYjGhMap && !hgYjGhMap.isEmpty() && hgYjGhMap.containsKey(VocabularyConsts.ZHEN) ){
			String ports = hgYjGhMap.get(VocabularyConsts.ZHEN);
			for(Map.Entry<String, String> entry : hmType.entrySet()){
				String resultPorts = "";
				// The ports are matched as whole comma-separated codes, so a code contained inside
				// another code does not match.
				for(String port : ports.split(",")){
					// 过滤出设置了工行佣金模式的组合
					if(("," + entry.getValue() + ",").contains("," + port + ",")){
						// 取出过滤条件 
						resultPorts += port + ",";
						// 去除该条件
						// The whole code is removed wherever it stands. Example: "P1,P2,P3" with P2
						// gives "P1,P3", with P1 gives "P2,P3", and "P1" with P1 gives "".
						String rest = ("," + entry.getValue() + ",").replace("," + port + ",", ",");
						entry.setValue(rest.length() > 1 ? rest.substring(1, rest.length() - 1) : "");
					}
				}
				// resultPorts carries a comma after each matched port, and delLastSplitMark is
				// applied to that trailing separator before storing. Example: entry value P1,P2,P3
				// with special ports P2,P3 leaves the entry at P1 and collects P2 and P3 for this
				// key.
				resultPorts = StringUtil.delLastSplitMark(resultPorts, ",");
				// Every key is put, even when no port matched, so the result has exactly the key
				// set of hmType.
				resultMap.put(entry.getKey(), resultPorts);
			}
			return resultMap;
		}
		return resultMap;
	}

	/**
	 * @describe 根据工行模式参数数据计算
	 * @param hmType
	 */
	private void calcCommByParam(HashMap<String, String> hmType) throws Exception {
		// 清算代扣分摊集合
		HashMap<String, List<String>> flagMap = new HashMap<String, List<String>>();
		// The marker key with a null value makes executeCommFees and executeMxHzCommFees use the
		// special-mode trade source with true; a non-null value selects false, and a map without
		// the key uses the normal source. This map has no DIFF key, so passing it never triggers
		// the DIFF query shape.
		flagMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, null);
		// 设置工行模式global变量
		HashMap<String, Boolean> ghYjMap = new HashMap<String, Boolean>();
		// 遍历组合群
		for (Map.Entry<String, String> entry : hmType.entrySet()) {
			// The same ghYjMap instance is cleared, refilled and handed to the OsTradeFee again
			// before each calcDkfy, so each call is preceded by the flag for its pass: true for
			// the mode branch, false for the HZ pass below, null for an HZ key.
			ghYjMap.clear();
			ghYjMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, true);
			String key = entry.getKey();
			String accType = key.substring(0, key.indexOf(","));
			String calType = key.substring(key.indexOf(",") + 1);
			if(null != clrProcessDkfy){
				((OsTradeFee)clrProcessDkfy).setGhYjMap(ghYjMap);
			}
			// Entries whose ports all stayed on the normal path have an empty value and are
			// skipped.
			if (!StringUtil.IsNullOrEmptyT(entry.getValue())) {
				// 明细计算
				if (calType.equalsIgnoreCase("FEE_CALC_MX")) {
					if (null != clrProcessDkfy) {
						clrProcessDkfy.calcDkfy("FEE_CALC_MX",entry.getValue(), accType);
					}
					// YFL_YJ佣金费用
					executeCommFees_YFYJ("FEE_CALC_MX", entry.getValue(), flagMap, accType);
					// YJL_JYJ佣金费用
					executeCommFees_JYJ("FEE_CALC_MX", entry.getValue(), flagMap, accType);
				}
				// 汇总计算
				if (calType.equalsIgnoreCase("FEE_CALC_HZ")) {
					// For an HZ key the flag map is removed before calcDkfy and a null map is
					// passed, so this case runs exactly like the HZ branch in calcFee and gets no
					// extra pass below.
					if (null != clrProcessDkfy) {
						((OsTradeFee)clrProcessDkfy).setGhYjMap(null);
					}
					if (null != clrProcessDkfy) {
						clrProcessDkfy.calcDkfy("FEE_CALC_HZ",entry.getValue(), accType);
					}
					// YFL_YJ佣金费用
					executeCommFees_YFYJ("FEE_CALC_HZ", entry.getValue(), null, accType);
					// YJL_JYJ佣金费用
					executeCommFees_JYJ("FEE_CALC_HZ", entry.getValue(), null, accType);
				}
				// 合并计算
				if (calType.equalsIgnoreCase("FEE_CALC_BH")) {
					if (null != clrProcessDkfy) {
						clrProcessDkfy.calcDkfy("FEE_CALC_BH",entry.getValue(), accType);
					}
					// 获取代扣分摊后的数据
					HashMap<String, List<String>> dkfyMap = getDkfyMap("FEE_CALC_BH", entry.getValue());
					// getDkfyMap returns a map without the marker, so it is added with a null
					// value to put the BH SQL on the special-mode source with true while keeping
					// the SAME/DIFF split.
					dkfyMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, null);
					// YFL_YJ佣金费用
					executeCommFees_YFYJ("FEE_CALC_BH", entry.getValue(), dkfyMap, accType);
					// YJL_JYJ佣金费用
					executeCommFees_JYJ("FEE_CALC_BH", entry.getValue(), dkfyMap, accType);
				}
				// 明细汇总计算
				if (calType.equalsIgnoreCase("FEE_CALC_MXHZ")) {
					if (null != clrProcessDkfy) {
						clrProcessDkfy.calcDkfy("FEE_CALC_MXHZ",entry.getValue(), accType);
					}
					// 获取代扣分摊后的数据
					HashMap<String, List<String>> dkfyMap = getDkfyMap("FEE_CALC_MXHZ", entry.getValue());
					// As in BH, the marker switches executeMxHzCommFees to
					// buildGhTradeJoinTradeCommSumSqlNoSum with true.
					dkfyMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, null);
					// YFL_YJ佣金费用
					executeMXHZCommFees_YFYJ("FEE_CALC_MXHZ", entry.getValue(), dkfyMap, accType);
					// YJL_JYJ佣金费用
					executeMXHZCommFees_JYJ("FEE_CALC_MXHZ", entry.getValue(), dkfyMap, accType);
				}
				// Each non-HZ key gets a second pass in HZ mode with the flag map set to false
				// before calcDkfy. Its inserts go through executeCommFees_YFYJ and
				// executeCommFees_JYJ, whose NOT EXISTS guard skips any port, fee code and trade
				// type already present in sqlbuilder's table, so this pass only adds combinations
				// the first pass did not write.
				if(!calType.equalsIgnoreCase("FEE_CALC_HZ")){
					ghYjMap.clear();
					ghYjMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, false);
					if(null != clrProcessDkfy){
						((OsTradeFee)clrProcessDkfy).setGhYjMap(ghYjMap);
					}
					if(null != clrProcessDkfy){
						clrProcessDkfy.calcDkfy("FEE_CALC_HZ",entry.getValue(), accType);
					}
					List<String> tempList = new ArrayList<String>();
					tempList.add(VocabularyConsts.ZHEN);
					// Putting a non-null list under the marker key switches executeCommFees to the
					// special-mode join with false. The marker is set back to null after this pass,
					// so later MX entries in this loop use the join with true again.
					flagMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, tempList);
					executeCommFees_YFYJ("FEE_CALC_HZ", entry.getValue(), flagMap, accType);
					executeCommFees_JYJ("FEE_CALC_HZ", entry.getValue(), flagMap, accType);
					flagMap.put(ParamsConsts.CO_M2_CG_HGYJGHMS, null);
				}
				
			}
		}
		// The flag map is cleared after the loop so the later calcDkfy calls from calcFee's main
		// loop run without it.
		if(null != clrProcessDkfy){
			((OsTradeFee)clrProcessDkfy).setGhYjMap(null);
		}
	}
	
	/**
	 * @describe 根据费用计算类型和组合群获取代扣分摊后的数据
	 * @param calcFeeType
	 * @param portCode
	 * @return
	 * @throws Exception 
	 */
	private HashMap<String, List<String>> getDkfyMap(String calcFeeType, String portCode) throws Exception {
		// 获取汇总费用代扣分摊关系表
		calcFeeAssist.getFeeParam(mkt);
		// 获取组合群中的代扣分摊费用、分摊费用
		HashMap<String,String> hmPorts = calcFeeAssist.getPortCodes(calcFeeType);
		// 根据组合群获取代扣费用
		HashMap<String, Boolean> dkMap = dkfyMap(portCode);
		// 代扣费用和汇总费用代扣费用对比
		HashMap<String, List<String>> dkfyMap = sortDkfy(portCode, hmPorts, dkMap);
		// Three steps feed this result: getFeeParam is called for its effect alone, since its
		// return value is dropped; getPortCodes gives a map that sortDkfy reads as fee key to port
		// string; dkfyMap reads the offset fee codes for these ports. sortDkfy combines them, so
		// the returned map always has SAME and DIFF lists.
		return dkfyMap;
	}
	
	/**
	 * @describe 重新分配费用
	 * @param portCode
	 * @param hmPorts
	 * @param dkMap
	 * @return
	 */
	private HashMap<String, List<String>> sortDkfy(String portCode, HashMap<String,String> hmPorts, HashMap<String,Boolean> dkMap) {
		// 清算代扣分摊集合
		HashMap<String, List<String>> returnMap = new HashMap<String, List<String>>();
		// 相同费用集合
		returnMap.put(SAME, new ArrayList<String>());
		// 不相同费用集合
		returnMap.put(DIFF, new ArrayList<String>());
		// tempList is only a handle on the list stored in returnMap; the put calls store that same
		// list back.
		List<String> tempList = null;
		// A fee key is taken only if it matches the offset codes and its port string contains
		// portCode as a substring. Since && binds tighter than ||, the combined key
		// ZQL_GHF,YFL_QSGHF also qualifies when only ZQL_GHF was found among the offsets.
		for(String fees : hmPorts.keySet()){
			// 判断过滤条件
			if((fees.equals("ZQL_GHF,YFL_QSGHF") && dkMap.containsKey("ZQL_GHF") || dkMap.containsKey(fees)) 
					&& hmPorts.get(fees).contains(portCode)){
				// The combined key is recorded under the single code ZQL_GHF, in SAME when that
				// code is among the offset fees.
				if(fees.equals("ZQL_GHF,YFL_QSGHF")){
					if(dkMap.containsKey("ZQL_GHF")){
						tempList = returnMap.get(SAME);
						tempList.add("ZQL_GHF");
						returnMap.put(SAME, tempList);
					}else{
						tempList = returnMap.get(DIFF);
						tempList.add("ZQL_GHF");
						returnMap.put(DIFF, tempList);
					}
				}else{
					// 是否存在代扣费用
					if(dkMap.containsKey(fees)){
						tempList = returnMap.get(SAME);
						tempList.add(fees);
						returnMap.put(SAME, tempList);
					}else{
						// 不全是代扣费用、需要汇总后计算
						tempList = returnMap.get(DIFF);
						tempList.add(fees);
						returnMap.put(DIFF, tempList);
					}
				}
			}
		}
		// With no fee keys for this mode, every offset fee code goes to DIFF. Example: no keys and
		// offset codes ZQL_GHF and X give DIFF [ZQL_GHF, X] in HashMap iteration order, which
		// later makes buildDkfySql subtract both.
		if(hmPorts.isEmpty()){
			for(String fee : dkMap.keySet()){
				tempList = returnMap.get(DIFF);
				tempList.add(fee);
				returnMap.put(DIFF, tempList);
			}
		}
		// 如果所有费用都为代扣费用
		if(returnMap.get(DIFF).isEmpty()){
			returnMap.put(ALLSAME, null);
		}
		return returnMap;
	}

	/**
	 * @describe 代扣费用
	 * @param portCode
	 * @return
	 */
	private HashMap<String, Boolean> dkfyMap(String portCode) throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		ResultSet rs = null;
		HashMap<String, Boolean> dkMap = new HashMap<String, Boolean>();

		// 临时表工厂类
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		// 临时表服务类
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			// 将组合群插入到临时表中
			tempTableService.insertTempPortCodeTable(conn,portCode);
			// Selects fee codes from R_D_OS_TRADE_DKFY whose rows match a ZQL_JYYJ parameter row
			// on variety, channel, security, account, platform and trade type, and whose code
			// regex-matches the EXP_COMM expression of that row's commission calculation method.
			buf.append(" SELECT C_FEE_CODE FROM (");
			buf.append("SELECT /*+ use_hash(b1,b2) dynamic_sampling(b1, 10) dynamic_sampling(b2, 10) */ ");
			buf.append("B1.ID_D_AC_TD_IVT, ");
			buf.append("B1.C_NO, ");
			buf.append("B1.N_FEE, ");
			buf.append("B1.C_FEE_CODE, ");
			buf.append("B1.C_PORT_CODE, ");
			buf.append("B1.C_TD_CHAN_CODE, ");
			buf.append("B1.C_SH_ACC_CODE, ");
			buf.append("B1.C_SEC_VAR_CODE, ");
			buf.append("B1.C_MKT_CODE, ");
			buf.append("B1.C_DT_TYPE, ");
			buf.append("B1.C_DV_PLAT, ");
			buf.append("B1.C_SEC_CODE, ");
			buf.append("B2.C_DV_COMM_CAL  AS C_DV_COMM_CAL ");
			buf.append(" FROM ");
			buf.append("R_D_OS_TRADE_DKFY B1 ");
			buf.append("JOIN (SELECT C_SEC_VAR_CODE,C_TD_CHAN_CODE,C_SEC_CODE,C_SH_ACC_CODE,");
			buf.append("C_DV_PLAT,C_DV_COMM_CAL,C_DT_CODE FROM ");
			buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
			buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("') B2 ");
			buf.append("ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append("AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
			buf.append("AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append("AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
			buf.append("AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
			buf.append("AND B1.C_DT_TYPE = B2.C_DT_CODE ");
			// Rows are limited to ports listed in R_D_CLR_PORT; the temp port rows for portCode
			// are inserted before the query and removed in the finally block.
			buf.append("WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM ");
			buf.append("R_D_CLR_PORT").append(") ");
			buf.append("AND EXISTS ");
			buf.append("(SELECT C_DV_EXP_TYPE,C_EXP_CODE,C_VALUE ");
			buf.append("FROM T_S_DE_EXP ");
			buf.append("WHERE C_DV_EXP_TYPE = 'EXP_COMM' ");
			buf.append("AND C_EXP_CODE = B2.C_DV_COMM_CAL ");
			// The fee code is the pattern and the expression text the subject, so a code counts
			// wherever it occurs inside the expression.
			buf.append("AND REGEXP_LIKE(C_VALUE, B1.C_FEE_CODE))) ");
			pst = conn.prepareStatement(buf.toString());
			rs = pst.executeQuery();
			// A fee code comes back once per matching row; the containsKey check keeps the first,
			// and the value is always false because callers only test keys.
			while(rs.next()){
				String feeKey = rs.getString("C_FEE_CODE");
				if(dkMap.containsKey(feeKey)){
					continue;
				}
				dkMap.put(feeKey,false);
			}
			return dkMap;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Cleanup runs on success and failure alike, so the temp port rows never outlive this
			// query.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			tempTableService.deleteTempPortCodeTable(conn);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 执行计算YFL_YJ佣金的公共方法
	 * @param portCodes
	 * @param dkfyMap 清算代扣分摊处理
	 * @param accType 账户类型
	 * @param calcFeeType 费用计算方式
	 * @throws java.lang.Exception
	 */
	private String executeCommFees_YFYJ(String calcFeeType,String portCodes, HashMap<String, List<String>> dkfyMap, String accType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String,String>  hmReplace = new HashMap<String,String>();
		// 临时表工厂类
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		// 临时表服务类
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			// 将组合群插入到临时表中
			tempTableService.insertTempPortCodeTable(conn,portCodes);			
			// Extra grouping columns for this mode, qualified with FEES; an empty string means
			// none and adds no comma.
			String filter = sqlAssist.getGroupCommField(calcFeeType,"FEES",false);
			// hmReplace is filled for this mode and then drives the outer column list built by
			// buildFieldAsSql.
			sqlbuilder.setFieldToMaps(hmReplace,calcFeeType);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// 字段As方式
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( ");
			// With a non-empty DIFF list the buildSumSql prefix opens two extra subqueries here
			// and buildDkfySql below closes them, so both calls must always sit under the same
			// condition.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildSumSql("YFYJ"));
			}
			buf.append("SELECT ID_D_AC_TD_IVT,");
			// 费用代码
			buf.append(" ? AS C_FEE_CODE,");
			// 佣金类型
			buf.append(" ? AS C_FEE_TYPE_CALC,");
			// In the DIFF shape the application and trade numbers are blanked so rows of one trade
			// group merge when grouped; otherwise the mode's own grouping columns are kept.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append("' ' AS C_APP_NO, ' ' AS C_TD_NO,");
			}else{
				buf.append("".equals(filter) ? "" : filter + ",");
			}
			buf.append(commService.buildSql_YFYJ());
			buf.append(" AS N_FEE,");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_SEC_CODE ");
			buf.append(" , C_DV_COMM_SETT ");
			buf.append(" , C_DV_PLAT ");
			buf.append(" , C_DTA_CODE ");
			// The threshold amount and mark are needed only by the CASE in buildSumSql, which
			// reads them from the grouped rows.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" , N_SP_MONEY, C_DV_SP_MARK ");
			}
			buf.append(" FROM(");
			// executeCommFees supplies the trade rows joined to their commission parameters and
			// offset sums, and holds the ? for the account type.
			buf.append(executeCommFees(calcFeeType,dkfyMap));
			buf.append(" ) FEES ");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildDkfySql(dkfyMap));
			}
			buf.append(" ) A");
			// Skips every row whose port, fee code and trade type already exist in the target
			// table, so rerunning for the same ports adds nothing for those combinations.
			buf.append(" WHERE NOT EXISTS (SELECT /*+use_hash(a,b) DYNAMIC_SAMPLING(b,10) */ * FROM ");
			buf.append(sqlbuilder.getTabName()).append(" B ");
			buf.append(" WHERE B.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND B.C_FEE_CODE = A.C_FEE_CODE ");
			buf.append(" AND B.C_DT_TYPE = A.C_DT_TYPE )");
			pst = conn.prepareStatement(buf.toString());
			// Bindings follow the order the placeholders appear: sqlbuilder.setStatement binds its
			// own from index and returns the next one, then come the fee code and calc mode of the
			// inner SELECT, then the account type inside executeCommFees. A ? added anywhere in
			// between would shift these bindings.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, FEE_CODE_YFYJ);
			pst.setString(index++, calcFeeType);
			pst.setString(index++, accType);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The temp port rows are removed even when the insert fails.
			tempTableService.deleteTempPortCodeTable(conn);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;	
	}
	
	/**
	 * @describe 计算代扣分摊
	 * description 1.根据组合群获取代扣费用和不需要代扣的费用
	 * 		      2.处理不需要代扣的费用相加
	 * 		      3.交易佣金减去代扣费用和汇总费用
	 * @param dkfyMap
	 * @return
	 */
	private String buildDkfySql(HashMap<String, List<String>> dkfyMap) {
		StringBuffer buf = new StringBuffer();
		// Closes the F subquery opened by buildSumSql and groups it, so all rows of one trade
		// group sum into a single F2 row before the DIFF offsets are joined.
		buf.append(" ) F ");
		buf.append(" GROUP BY F.ID_D_AC_TD_IVT, F.C_FEE_CODE, F.C_FEE_TYPE_CALC, F.C_APP_NO,F.C_TD_NO, ");
		buf.append(" F.C_PORT_CODE,  F.C_TD_CHAN_CODE, F.C_SH_ACC_CODE, F.C_SEC_VAR_CODE, ");
		buf.append(" F.C_DTA_CODE, ");
		buf.append(" F.C_DV_PLAT, ");
		buf.append(" F.C_MKT_CODE, F.C_DT_TYPE, F.C_SEC_CODE, F.C_DV_COMM_SETT, F.N_SP_MONEY, F.C_DV_SP_MARK )F2 ");
		// MX sums, per trade group, the detail-mode (FEE_CALC_MX) offset rows of the DIFF fee
		// codes, rounding each fee to the parameter's N_RD_FEE places before adding. Example: fees
		// 1.2346 and 0.5 with N_RD_FEE 2 give N_DKFY 1.23 + 0.5 = 1.73.
		buf.append(" LEFT JOIN (SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, A3.C_TD_CHAN_CODE, A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, A3.C_MKT_CODE, A3.C_DT_TYPE ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, B1.C_APP_NO, B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, B1.C_PORT_CODE, B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, B1.C_SEC_VAR_CODE, B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, B1.C_DV_PLAT, B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE       AS N_RD_FEE, ");
		buf.append(" B2.C_DV_COMM_CAL  AS C_DV_COMM_CAL ");
		buf.append(" FROM R_D_OS_TRADE_DKFY B1 ");
		buf.append(" JOIN (SELECT * FROM R_P_CO_TRADE_COMM ");
		buf.append(" WHERE C_FEE_CODE = 'ZQL_JYYJ') B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT AND B1.C_DT_TYPE = B2.C_DT_CODE ");
		buf.append(" WHERE B1.C_FEE_TYPE_CALC = 'FEE_CALC_MX') A3 ");
		buf.append(" WHERE A3.C_FEE_CODE IN (");
		if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
			for(String feeCode : dkfyMap.get(OsTradeComm.DIFF)){
				buf.append("'" + feeCode + "',");
			}
		}
		// The list ends with a blank literal, so the comma after the last fee code still forms a
		// valid list.
		buf.append(" ' ') ");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, A3.C_SEC_VAR_CODE) MX ");
		// The LEFT JOIN keeps groups without DIFF offsets; the NVL in buildSumSql turns their
		// missing N_DKFY into 0.
		buf.append(" ON F2.ID_D_AC_TD_IVT = MX.ID_D_AC_TD_IVT ");
		buf.append(" AND F2.C_PORT_CODE = MX.C_PORT_CODE AND F2.C_TD_CHAN_CODE = MX.C_TD_CHAN_CODE ");
		buf.append(" AND F2.C_SH_ACC_CODE = MX.C_SH_ACC_CODE AND F2.C_SEC_VAR_CODE = MX.C_SEC_VAR_CODE ");
		buf.append(" AND F2.C_MKT_CODE = MX.C_MKT_CODE AND F2.C_DT_TYPE = MX.C_DT_TYPE ");
		buf.append(" AND F2.C_SEC_VAR_CODE = MX.C_SEC_VAR_CODE ");
		return buf.toString();
	}

	/**
	 * @describe 构建汇总费用并扣减代扣费用的外层SQL
	 * @param feeType
	 * @return
	 */
	private String buildSumSql(String feeType) {
		StringBuffer buf = new StringBuffer();
		// Outer layer of the DIFF shape: its CASE computes the final fee from the grouped F2
		// amount and the MX offset.
		buf.append(" SELECT F2.ID_D_AC_TD_IVT, F2.C_FEE_CODE, F2.C_FEE_TYPE_CALC, F2.C_APP_NO,F2.C_TD_NO, ");
		if("YFYJ".equals(feeType)){
			// Traced with N_FEE 8 and N_DKFY 3: mark COMM_AD_FEE with N_SP_MONEY 6 gives 6, since
			// 8 - 3 = 5 is below 6; COMM_BD_FEE with N_SP_MONEY 6 gives 8 - 3 = 5, since 8 is not
			// below 6; with N_FEE 4 and N_SP_MONEY 5 it gives 5 - 3 = 2. A CSF_MRJS settlement
			// always gives 0 in this YFYJ form.
			buf.append(" CASE WHEN F2.C_DV_COMM_SETT ='CSF_MRJS' THEN 0 ");
			buf.append(" WHEN F2.C_DV_SP_MARK = 'COMM_AD_FEE' AND F2.N_FEE - NVL(MX.N_DKFY, 0) < F2.N_SP_MONEY ");
			buf.append(" THEN F2.N_SP_MONEY ");
			buf.append(" WHEN F2.C_DV_SP_MARK = 'COMM_BD_FEE' AND F2.N_FEE < F2.N_SP_MONEY ");
			buf.append(" THEN F2.N_SP_MONEY - NVL(MX.N_DKFY, 0) ");
			buf.append(" ELSE  F2.N_FEE - NVL(MX.N_DKFY, 0) END  ");
		}else{
			// The JYJ form is the same CASE without the CSF_MRJS rule, so that settlement mode
			// still yields a fee here.
			buf.append(" CASE WHEN F2.C_DV_SP_MARK = 'COMM_AD_FEE' AND F2.N_FEE - NVL(MX.N_DKFY, 0) < F2.N_SP_MONEY ");
			buf.append(" THEN F2.N_SP_MONEY ");
			buf.append(" WHEN F2.C_DV_SP_MARK = 'COMM_BD_FEE' AND F2.N_FEE < F2.N_SP_MONEY ");
			buf.append(" THEN F2.N_SP_MONEY - NVL(MX.N_DKFY, 0) ");
			buf.append(" ELSE F2.N_FEE-NVL(MX.N_DKFY, 0) END ");
		}
		buf.append(" AS N_FEE,F2.C_PORT_CODE,  F2.C_TD_CHAN_CODE, F2.C_SH_ACC_CODE, F2.C_SEC_VAR_CODE, ");
		buf.append(" F2.C_DTA_CODE, ");
		buf.append(" F2.C_DV_PLAT, ");
		buf.append(" F2.C_MKT_CODE, F2.C_DT_TYPE, F2.C_SEC_CODE FROM ( ");
		// F blanks C_APP_NO and sums N_FEE; the GROUP BY that closes it is written by
		// buildDkfySql.
		buf.append(" SELECT F.ID_D_AC_TD_IVT, F.C_FEE_CODE, F.C_FEE_TYPE_CALC, ' 'AS C_APP_NO,F.C_TD_NO, ");
		buf.append(" SUM(F.N_FEE) AS N_FEE,F.C_PORT_CODE,  F.C_TD_CHAN_CODE, F.C_SH_ACC_CODE, F.C_SEC_VAR_CODE, ");
		buf.append(" F.C_DTA_CODE, ");
		buf.append(" F.C_DV_PLAT, ");
		buf.append(" F.C_MKT_CODE, F.C_DT_TYPE, F.C_SEC_CODE, F.C_DV_COMM_SETT, F.N_SP_MONEY, F.C_DV_SP_MARK FROM ( ");
		
		// The returned text ends inside two open subqueries and forms valid SQL only after
		// buildDkfySql closes them.
		return buf.toString();
	}
	
	/**
	 * 执行计算YFL_YJ佣金的公共方法（明细汇总计算）
	 * @param portCodes
	 * @param dkfyMap 清算代扣分摊处理
	 * @param accType 账户类型
	 * @param calcFeeType 费用计算方式
	 * @throws java.lang.Exception
	 */
	private String executeMXHZCommFees_YFYJ(String calcFeeType,String portCodes, HashMap<String, List<String>> dkfyMap, String accType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String,String>  hmReplace = new HashMap<String,String>();
		// 临时表工厂类
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		// 临时表服务类
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			// 将组合群插入到临时表中
			tempTableService.insertTempPortCodeTable(conn,portCodes);			
			String filter = sqlAssist.getGroupCommField(calcFeeType,"FEES",false);
			sqlbuilder.setFieldToMaps(hmReplace,calcFeeType);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// 字段As方式
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( ");
			buf.append("SELECT ");
			buf.append("ID_D_AC_TD_IVT,");
			buf.append("C_FEE_TYPE_CALC,");
			buf.append("C_FEE_CODE,");
			// DIFF shape: N_FEE arrives already reduced by the MX offset in buildMxhzSql and
			// N_FEE_BD is the grouped CALC_COMM_YFYJ value; threshold and mark come from MX, so a
			// group without an MX row has a null mark and keeps N_FEE.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" (CASE WHEN C_DV_COMM_SETT = 'CSF_MRJS' THEN 0 WHEN C_DV_SP_MARK = 'COMM_BD_FEE' AND N_FEE_BD < N_SP_MONEY THEN ");
				buf.append(" N_SP_MONEY - (N_FEE_BD - N_FEE) ");
				buf.append(" WHEN C_DV_SP_MARK = 'COMM_AD_FEE' AND ");
				buf.append(" N_FEE < N_SP_MONEY THEN N_SP_MONEY ");
				buf.append(" ELSE N_FEE END) AS N_FEE, ");
			}else{
				// Plain shape: the CASE runs on sums from the GROUP BY added below. Example: rows
				// with N_FEE_BD 2 and 1.5, N_FEE 1.8 and 1.2, and N_SP_MONEY0 5 give 5 - (3.5 - 3)
				// = 4.5 for COMM_BD_FEE, 5 for COMM_AD_FEE because 3 is below 5, and 0 for
				// CSF_MRJS.
				buf.append("(CASE WHEN C_DV_COMM_SETT = 'CSF_MRJS' THEN 0 WHEN C_DV_SP_MARK ='COMM_BD_FEE' ");
				buf.append(" AND SUM(N_FEE_BD) < N_SP_MONEY0 THEN N_SP_MONEY0-(SUM(N_FEE_BD)-SUM(N_FEE)) ");
				buf.append(" WHEN C_DV_SP_MARK ='COMM_AD_FEE' ");
				buf.append(" AND SUM(N_FEE) < N_SP_MONEY0 THEN N_SP_MONEY0 ");
				buf.append(" ELSE SUM(N_FEE) END) AS N_FEE,");
			}
			buf.append("C_PORT_CODE,");
			buf.append("C_SEC_VAR_CODE,");
			buf.append("C_MKT_CODE,");
			buf.append("C_DT_TYPE,");
			buf.append("C_TD_CHAN_CODE,");
			buf.append("C_SH_ACC_CODE,");
			buf.append("C_SEC_CODE,");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" C_TD_NO,");
			}else{
				buf.append("' ' AS C_TD_NO,");
			}
			buf.append("C_APP_NO ");
			buf.append(" ,C_DTA_CODE ");
			buf.append(" ,C_DV_PLAT ");
			buf.append(" FROM ( ");
			// With DIFF, the three wrappers from buildMxhzSql open here and buildMxhzDkfySql
			// closes them after FEES.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildMxhzSql(true));
			}
			buf.append(" SELECT ID_D_AC_TD_IVT,C_DV_COMM_SETT, ");
			// 明细费用代码
			buf.append(" ? AS C_FEE_CODE,");
			// 佣金类型
			buf.append(" ? AS C_FEE_TYPE_CALC,");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append("' ' AS C_TD_NO, FEES.C_APP_NO, ");
			}else{
				buf.append("".equals(filter) ? "" : filter + ",");
			}
			buf.append(commService.buildSql_YFYJ());
			buf.append(" AS N_FEE,");
			// Row-level value carried on as N_FEE_BD. It receives N_SP_MONEY, which
			// executeMxHzCommFees sets to 0, so no per-row threshold applies; the configured
			// amount reaches the grouped CASE as N_SP_MONEY0.
			buf.append(" CALC_COMM_YFYJ (");
			buf.append("C_DV_COMM_SETT,");
			buf.append("C_DV_COMM_CAL,");
			buf.append("C_DV_SP_MARK,");	
			buf.append("C_DA_CODE,");	
			buf.append("C_DV_QUT_MOD,");
			buf.append("C_DV_ACC_MODE,");
			buf.append("N_TD_MONEY,");
			buf.append("N_TD_AMOUNT,");
			buf.append("N_RATE,");
			buf.append("N_YJ,");
			buf.append("N_COMM_RATE,");
			buf.append("N_RD_COMM,");
			buf.append("N_SP_MONEY,");
			buf.append("0,");
			buf.append("0,0,0,C_DK_FMRJS,");
			buf.append("N_COMM_DISC_RATE ,C_COMPARE_PHASE ,");
			buf.append("N_TD_MONEY_ORG,");
			buf.append("N_DC_RATE,");
			buf.append("N_CALC_ORG_FIRST,");
			buf.append("N_RD_COMM_ORG");
			buf.append(") AS N_FEE_BD, ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" N_SP_MONEY0, ");
			buf.append(" C_DV_SP_MARK ");
			buf.append(" ,C_DTA_CODE ");
			buf.append(" ,C_DV_PLAT ");
			buf.append(" FROM(");
			buf.append(executeMxHzCommFees(calcFeeType,dkfyMap));
			buf.append(" ) FEES");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildMxhzDkfySql(dkfyMap,true));
			}
			buf.append(" ) ");
			// Both callers pass a map from getDkfyMap, which always holds DIFF, so this test is
			// the exact opposite of the DIFF test above and the plain shape is always grouped
			// here.
			if(null == dkfyMap || (dkfyMap.containsKey(OsTradeComm.DIFF) && dkfyMap.get(OsTradeComm.DIFF).isEmpty())){
				buf.append(" GROUP BY ");
				buf.append("ID_D_AC_TD_IVT,C_DV_COMM_SETT,");
				buf.append("C_FEE_TYPE_CALC,");
				buf.append("C_FEE_CODE,");
				buf.append("C_PORT_CODE,");
				buf.append("C_SEC_VAR_CODE,");
				buf.append("C_MKT_CODE,");
				buf.append("C_DT_TYPE,");
				buf.append("C_TD_CHAN_CODE,");
				buf.append("C_SH_ACC_CODE,");
				buf.append("C_SEC_CODE,");
				buf.append(" N_SP_MONEY0, ");
				buf.append(" C_DV_SP_MARK, ");
				buf.append("C_APP_NO ");
				buf.append(" ,C_DTA_CODE ");
				buf.append(" ,C_DV_PLAT ");
			}
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, FEE_CODE_YFYJ);
			pst.setString(index++, calcFeeType);
			pst.setString(index++, accType);
			
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			tempTableService.deleteTempPortCodeTable(conn);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;	
	}
	
	/**
	 * @describe 计算代扣分摊（明细汇总计算）
	 * @param dkfyMap
	 * @param isYfyj
	 * @return
	 */
	private String buildMxhzDkfySql(HashMap<String, List<String>> dkfyMap, Boolean isYfyj) {
		StringBuffer buf = new StringBuffer();
		// Closes the innermost subquery as F1 and groups by the original application number while
		// the select shows a blank one; the second GROUP BY over that blank merges application
		// numbers. Example: one trade with application A1 fee 3 and A2 fee 2 becomes two F2 rows
		// of 3 and 2, then one F3 row of 5.
		buf.append(" ) F1 ");
		buf.append(" GROUP BY F1.ID_D_AC_TD_IVT, ");
		// isYfyj must match the value given to buildMxhzSql, since both decide whether
		// C_DV_COMM_SETT is selected and grouped.
		if(isYfyj){
			buf.append(" F1.C_DV_COMM_SETT, ");
		}
		buf.append(" F1.C_FEE_TYPE_CALC, ");
		buf.append(" F1.C_FEE_CODE, F1.C_PORT_CODE, F1.C_SEC_VAR_CODE, ");
		buf.append(" F1.C_MKT_CODE, F1.C_DT_TYPE, F1.C_TD_CHAN_CODE, ");
		buf.append(" F1.C_DTA_CODE, ");
		buf.append(" F1.C_DV_PLAT, ");
		buf.append(" F1.C_SH_ACC_CODE, F1.C_SEC_CODE,F1.C_TD_NO,F1.C_APP_NO ) F2 ");
		buf.append(" GROUP BY F2.ID_D_AC_TD_IVT, ");
		if(isYfyj){
			buf.append(" F2.C_DV_COMM_SETT, ");
		}
		buf.append(" F2.C_FEE_TYPE_CALC, ");
		buf.append(" F2.C_FEE_CODE, F2.C_PORT_CODE, F2.C_SEC_VAR_CODE, ");
		buf.append(" F2.C_MKT_CODE, F2.C_DT_TYPE, F2.C_TD_CHAN_CODE, ");
		buf.append(" F2.C_DTA_CODE, ");
		buf.append(" F2.C_DV_PLAT, ");
		buf.append(" F2.C_SH_ACC_CODE, F2.C_SEC_CODE,F2.C_TD_NO,F2.C_APP_NO )F3 ");
		// This MX also returns the parameter's threshold and mark and groups by them, so
		// buildMxhzSql can expose MX.N_SP_MONEY and MX.C_DV_SP_MARK to the outer CASE.
		buf.append(" LEFT JOIN (SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, A3.C_TD_CHAN_CODE, A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, A3.C_MKT_CODE, A3.C_DT_TYPE,A3.N_SP_MONEY,A3.C_DV_SP_MARK ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, B1.C_APP_NO, B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, B1.C_PORT_CODE, B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, B1.C_SEC_VAR_CODE, B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, B1.C_DV_PLAT, B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE       AS N_RD_FEE, ");
		buf.append(" B2.C_DV_COMM_CAL  AS C_DV_COMM_CAL,B2.N_SP_MONEY,B2.C_DV_SP_MARK ");
		buf.append(" FROM R_D_OS_TRADE_DKFY B1 ");
		buf.append(" JOIN (SELECT * FROM R_P_CO_TRADE_COMM ");
		buf.append(" WHERE C_FEE_CODE = 'ZQL_JYYJ') B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT AND B1.C_DT_TYPE = B2.C_DT_CODE ");
		buf.append(" WHERE B1.C_FEE_TYPE_CALC = 'FEE_CALC_MX') A3 ");
		buf.append(" WHERE A3.C_FEE_CODE IN ( ");
		// Reads the DIFF list without a null check, so callers invoke this only when that list is
		// present and non-empty.
		for(String fee : dkfyMap.get(OsTradeComm.DIFF)){
			buf.append("'" + fee + "',");
		}
		buf.append(" ' ' ) ");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, A3.C_SEC_VAR_CODE,A3.N_SP_MONEY,A3.C_DV_SP_MARK) MX ");
		buf.append(" ON F3.ID_D_AC_TD_IVT = MX.ID_D_AC_TD_IVT ");
		buf.append(" AND F3.C_PORT_CODE = MX.C_PORT_CODE AND F3.C_TD_CHAN_CODE = MX.C_TD_CHAN_CODE ");
		buf.append(" AND F3.C_SH_ACC_CODE = MX.C_SH_ACC_CODE AND F3.C_SEC_VAR_CODE = MX.C_SEC_VAR_CODE ");
		buf.append(" AND F3.C_MKT_CODE = MX.C_MKT_CODE AND F3.C_DT_TYPE = MX.C_DT_TYPE ");
		buf.append(" AND F3.C_SEC_VAR_CODE = MX.C_SEC_VAR_CODE ");
		return buf.toString();
	}

	/**
	 * @describe 筛选明细汇总数据按照费用加佣金费用类型分组求和SQL
	 *           (明细汇总计算)
	 * @param isYfyj
	 * @return
	 */
	private String buildMxhzSql(Boolean isYfyj){
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT F3.ID_D_AC_TD_IVT, ");
		if(isYfyj){
			buf.append(" F3.C_DV_COMM_SETT, ");
		}
		buf.append(" F3.C_FEE_TYPE_CALC, ");
		// The F3 fee is reduced by the MX offset here, before the outer CASE applies the
		// threshold, while N_FEE_BD stays unreduced.
		buf.append(" F3.C_FEE_CODE,F3.N_FEE-NVL(MX.N_DKFY,0) AS N_FEE, F3.N_FEE_BD,MX.N_SP_MONEY,MX.C_DV_SP_MARK, ");
		buf.append(" F3.C_PORT_CODE, F3.C_SEC_VAR_CODE, ");
		buf.append(" F3.C_MKT_CODE, F3.C_DT_TYPE, ");
		buf.append(" F3.C_TD_CHAN_CODE, F3.C_SH_ACC_CODE, ");
		buf.append(" F3.C_DTA_CODE, ");
		buf.append(" F3.C_DV_PLAT, ");
		buf.append(" F3.C_SEC_CODE,F3.C_TD_NO,F3.C_APP_NO FROM ( ");
		buf.append(" SELECT F2.ID_D_AC_TD_IVT, ");
		if(isYfyj){
			buf.append(" F2.C_DV_COMM_SETT, ");
		}
		buf.append(" F2.C_FEE_TYPE_CALC, ");
		buf.append(" F2.C_FEE_CODE,SUM(F2.N_FEE) N_FEE, SUM(F2.N_FEE_BD) N_FEE_BD, ");
		buf.append(" F2.C_PORT_CODE, F2.C_SEC_VAR_CODE, ");
		buf.append(" F2.C_MKT_CODE, F2.C_DT_TYPE, ");
		buf.append(" F2.C_TD_CHAN_CODE, F2.C_SH_ACC_CODE, ");
		buf.append(" F2.C_DTA_CODE, ");
		buf.append(" F2.C_DV_PLAT, ");
		buf.append(" F2.C_SEC_CODE,F2.C_TD_NO,F2.C_APP_NO FROM ( ");
		buf.append(" SELECT F1.ID_D_AC_TD_IVT, ");
		if(isYfyj){
			buf.append(" F1.C_DV_COMM_SETT, ");
		}
		buf.append(" F1.C_FEE_TYPE_CALC, ");
		buf.append(" F1.C_FEE_CODE,SUM(F1.N_FEE) AS N_FEE, SUM(F1.N_FEE_BD) AS N_FEE_BD, ");
		buf.append(" F1.C_PORT_CODE, F1.C_SEC_VAR_CODE, ");
		buf.append(" F1.C_MKT_CODE, F1.C_DT_TYPE, ");
		buf.append(" F1.C_TD_CHAN_CODE, F1.C_SH_ACC_CODE, ");
		buf.append(" F1.C_DTA_CODE, ");
		buf.append(" F1.C_DV_PLAT, ");
		// C_APP_NO is blanked at this level; buildMxhzDkfySql relies on it to merge application
		// numbers in the next grouping.
		buf.append(" F1.C_SEC_CODE,F1.C_TD_NO,' ' AS C_APP_NO FROM ( ");
		return buf.toString();
	}
	
	/**
	 * @describe 执行佣金主方法
	 * @param portCodes
	 * @return
	 */
	private String executeCommFees_JYJ(String calcFeeType, String portCodes, HashMap<String, List<String>> dkfyMap, String accType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		// 临时表工厂类
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		// 临时表服务类
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			// 将组合群插入到临时表中
			tempTableService.insertTempPortCodeTable(conn,portCodes);
			// 获取交易佣金关系表的字段
			String filter = sqlAssist.getGroupCommField(calcFeeType,"FEES",false);
			sqlbuilder.setFieldToMaps(hmReplace,calcFeeType);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// 字段As方式
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( ");
			// Same structure as executeCommFees_YFYJ, using the JYJ form of buildSumSql, which has
			// no CSF_MRJS rule.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildSumSql("JYJ"));
			}
			buf.append("SELECT ID_D_AC_TD_IVT,");
			// 费用代码
			buf.append(" ? AS C_FEE_CODE,");
			// 费用计算方式
			buf.append(" ? AS C_FEE_TYPE_CALC,");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append("' ' AS C_APP_NO, ' ' AS C_TD_NO,");
			}else{
				buf.append("".equals(filter) ? "" : filter + ",");
			}
			// buildSql_JYJ supplies this fee's expression; the rest of the statement matches the
			// YFYJ insert.
			buf.append(commService.buildSql_JYJ());
			buf.append(" AS N_FEE,");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_SEC_CODE ");
			buf.append(" , C_DV_COMM_SETT ");
			buf.append(" , C_DV_PLAT ");
			buf.append(" , C_DTA_CODE ");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" , N_SP_MONEY, C_DV_SP_MARK ");
			}
			buf.append(" FROM(");
			buf.append(executeCommFees(calcFeeType,dkfyMap));
			buf.append(" ) FEES");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildDkfySql(dkfyMap));
			}
			buf.append(" ) A");
			buf.append(" WHERE NOT EXISTS (SELECT /*+use_hash(a,b) DYNAMIC_SAMPLING(b,10) */ * FROM ");
			buf.append(sqlbuilder.getTabName()).append(" B ");
			buf.append(" WHERE B.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND B.C_FEE_CODE = A.C_FEE_CODE AND B.C_DT_TYPE = A.C_DT_TYPE)");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Bound in the same order as the YFYJ insert, with YJL_JYJ as the fee code.
			pst.setString(index++, FEE_CODE_JYJ);
			pst.setString(index++, calcFeeType);
			pst.setString(index++, accType);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			tempTableService.deleteTempPortCodeTable(conn);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 执行计算YJL_JYJ佣金的公共方法（明细汇总计算）
	 * @param portCodes
	 * @param dkfyMap 清算代扣分摊处理
	 * @param accType 账户类型
	 * @param calcFeeType 费用计算方式
	 * @throws java.lang.Exception
	 */
	private String executeMXHZCommFees_JYJ(String calcFeeType,String portCodes, HashMap<String, List<String>> dkfyMap, String accType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String,String>  hmReplace = new HashMap<String,String>();
		// 临时表工厂类
		IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		// 临时表服务类
		ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
		try {
			// 将组合群插入到临时表中
			tempTableService.insertTempPortCodeTable(conn,portCodes);			
			String filter = sqlAssist.getGroupCommField(calcFeeType,"FEES",false);
			sqlbuilder.setFieldToMaps(hmReplace,calcFeeType);
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// 字段As方式
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( ");
			buf.append("SELECT ");
			buf.append("ID_D_AC_TD_IVT,");
			buf.append("C_FEE_TYPE_CALC,");
			buf.append("C_FEE_CODE,");
			// Differs from the YFYJ version by having no CSF_MRJS rule and by NVL on N_FEE, so a
			// group whose fee is null yields 0 in the ELSE branch.
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" (CASE WHEN C_DV_SP_MARK = 'COMM_BD_FEE' AND N_FEE_BD < N_SP_MONEY THEN ");
				buf.append(" N_SP_MONEY - (N_FEE_BD - NVL(N_FEE,0)) ");
				buf.append(" WHEN C_DV_SP_MARK = 'COMM_AD_FEE' AND ");
				buf.append(" N_FEE < N_SP_MONEY THEN N_SP_MONEY ");
				buf.append(" ELSE NVL(N_FEE,0) END) AS N_FEE, ");
			}else{
				buf.append("(CASE WHEN C_DV_SP_MARK ='COMM_BD_FEE' ");
				buf.append(" AND SUM(N_FEE_BD) < N_SP_MONEY0 THEN N_SP_MONEY0-(SUM(N_FEE_BD)-SUM(N_FEE)) ");
				buf.append(" WHEN C_DV_SP_MARK ='COMM_AD_FEE' ");
				buf.append(" AND SUM(N_FEE) < N_SP_MONEY0 THEN N_SP_MONEY0 ");
				buf.append(" ELSE SUM(N_FEE) END) AS N_FEE,");
			}
			buf.append("C_PORT_CODE,");
			buf.append("C_SEC_VAR_CODE,");
			buf.append("C_MKT_CODE,");
			buf.append("C_DT_TYPE,");
			buf.append("C_TD_CHAN_CODE,");
			buf.append("C_SH_ACC_CODE,");
			buf.append("C_SEC_CODE,");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(" C_TD_NO,");
			}else{
				buf.append("' ' AS C_TD_NO,");
			}
			buf.append("C_APP_NO ");
			buf.append(" ,C_DTA_CODE ");
			buf.append(" ,C_DV_PLAT ");
			buf.append(" FROM ( ");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				// isYfyj is false here and in buildMxhzDkfySql below, so C_DV_COMM_SETT is neither
				// selected nor grouped in the wrappers.
				buf.append(buildMxhzSql(false));
			}
			buf.append(" SELECT ID_D_AC_TD_IVT,");
			// 明细费用代码
			buf.append(" ? AS C_FEE_CODE,");
			// 佣金类型
			buf.append(" ? AS C_FEE_TYPE_CALC,");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append("' ' AS C_TD_NO, FEES.C_APP_NO, ");
			}else{
				buf.append("".equals(filter) ? "" : filter + ",");
			}
			buf.append(commService.buildSql_JYJ());
			buf.append(" AS N_FEE,");
			// CALC_COMM_JYJ takes two literal zeros where CALC_COMM_YFYJ takes four zeros and
			// C_DK_FMRJS, so the two argument lists are not interchangeable.
			buf.append(" CALC_COMM_JYJ (");
			buf.append("C_DV_COMM_SETT,");
			buf.append("C_DV_COMM_CAL,");
			buf.append("C_DV_SP_MARK,");	
			buf.append("C_DA_CODE,");	
			buf.append("C_DV_QUT_MOD,");
			buf.append("C_DV_ACC_MODE,");
			buf.append("N_TD_MONEY,");
			buf.append("N_TD_AMOUNT,");
			buf.append("N_RATE,");
			buf.append("N_YJ,");
			buf.append("N_COMM_RATE,");
			buf.append("N_RD_COMM,");
			buf.append("N_SP_MONEY,");
			buf.append("0,");
			buf.append("0,");
			buf.append("N_COMM_DISC_RATE ,C_COMPARE_PHASE,");
			buf.append("N_TD_MONEY_ORG,");
			buf.append("N_DC_RATE,");
			buf.append("N_CALC_ORG_FIRST,");
			buf.append("N_RD_COMM_ORG");
			buf.append(") AS N_FEE_BD, ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DT_TYPE, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" N_SP_MONEY0, ");
			buf.append(" C_DV_SP_MARK ");
			buf.append(" ,C_DTA_CODE ");
			buf.append(" ,C_DV_PLAT ");
			buf.append(" FROM(");
			buf.append(executeMxHzCommFees(calcFeeType,dkfyMap));
			buf.append(" ) FEES");
			if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
				buf.append(buildMxhzDkfySql(dkfyMap,false));
			}
			buf.append(" ) ");
			if(null == dkfyMap || (dkfyMap.containsKey(OsTradeComm.DIFF) && dkfyMap.get(OsTradeComm.DIFF).isEmpty())){
				buf.append(" GROUP BY ");
				buf.append("ID_D_AC_TD_IVT,");
				buf.append("C_FEE_TYPE_CALC,");
				buf.append("C_FEE_CODE,");
				buf.append("C_PORT_CODE,");
				buf.append("C_SEC_VAR_CODE,");
				buf.append("C_MKT_CODE,");
				buf.append("C_DT_TYPE,");
				buf.append("C_TD_CHAN_CODE,");
				buf.append("C_SH_ACC_CODE,");
				buf.append("C_SEC_CODE,");
				buf.append("N_SP_MONEY0, ");
				buf.append("C_DV_SP_MARK, ");
				buf.append("C_APP_NO ");
				buf.append(" ,C_DTA_CODE ");
				buf.append(" ,C_DV_PLAT ");
			}
			buf.append(" )");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, FEE_CODE_JYJ);
			pst.setString(index++, calcFeeType);
			pst.setString(index++, accType);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			tempTableService.deleteTempPortCodeTable(conn);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;	
	}
	
	/**
	 * @describe 计算佣金费用
	 * @param calcFeeType
	 * @param dkfyMap
	 * @return
	 */
	private String executeCommFees(String calcFeeType,HashMap<String,List<String>> dkfyMap) {
		// The trade types configured for the market are formatted with DbFun.sqlIn and handed to
		// the trade-source builder.
		String inDtCodes = DbFun.sqlIn(calcFeeAssist.getDtType(mkt));
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		buf.append("/*+ use_hash(A,B) dynamic_sampling(A 10) dynamic_sampling(B 10) */ A.*,");
		// N_DKFY/N_SJFY are all offset fees, CN_DKFY/CN_SJFY only those listed in C_DK_FMRJS, as
		// buildFeeRelaSql computes them. Both forms are exposed for the fee expressions built by
		// CommService.
		buf.append("NVL(B.N_DKFY,0) AS N_DKFY,");
		buf.append("NVL(B.N_SJFY,0) AS N_SJFY,");
		buf.append("NVL(B.CN_DKFY, 0) AS CN_DKFY,NVL(B.CN_SJFY, 0) AS CN_SJFY FROM (");
		buf.append("SELECT /*+use_hash(a1,a2) DYNAMIC_SAMPLING(a1,10) DYNAMIC_SAMPLING(a2,10)*/");
		buf.append(sqlAssist.buildCommGroupFields(calcFeeType,"A1",false));
		buf.append(",A1.N_TD_MONEY,");
		buf.append("A1.N_TD_MONEY_ORG,");
		buf.append("A1.N_YJ,");
		buf.append("A1.N_TD_AMOUNT,");
		buf.append("A1.N_RATE,");
		buf.append("A1.N_DC_RATE,");
		buf.append("A1.C_DV_QUT_MOD,");
		buf.append("A2.C_DV_CHG_TYPE, ");
		buf.append("A2.C_DV_COMM_CAL, ");
		buf.append("A2.C_DV_COMM_SETT, ");
		buf.append("A2.N_COMM_RATE, ");
		buf.append("A2.N_SP_MONEY, ");
		buf.append("A2.C_DV_SP_MARK, ");
		buf.append("A2.C_DV_ACC_MODE, ");
		buf.append("A2.N_RD_COMM, ");
		buf.append("A2.N_RD_FEE, ");	
		buf.append("A2.C_COMPARE_PHASE, ");
		buf.append("A2.N_COMM_DISC_RATE,TRIM(A2.C_DK_FMRJS) AS C_DK_FMRJS, ");
		buf.append("A2.N_CALC_ORG_FIRST, ");
		buf.append("A2.N_RD_COMM_ORG ");
		buf.append(" FROM ( ");
		// Source choice: no marker key gives buildTradeJoinTradeCommSumSql, the marker with null
		// gives the special-mode builder with true, and a non-null value gives it with false; the
		// DIFF list plays no part here.
		if(dkfyMap != null && dkfyMap.containsKey(ParamsConsts.CO_M2_CG_HGYJGHMS)){
			if(dkfyMap.get(ParamsConsts.CO_M2_CG_HGYJGHMS) != null){
				buf.append(sqlAssist.buildGhTradeJoinTradeCommSumSql(calcFeeType,inDtCodes,false));
			}else{
				buf.append(sqlAssist.buildGhTradeJoinTradeCommSumSql(calcFeeType,inDtCodes,true));
			}
		}else{
			buf.append(sqlAssist.buildTradeJoinTradeCommSumSql(calcFeeType,inDtCodes));
		}
		buf.append(" ) A1 ");
		// 交易账户
		buf.append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = A1.C_SH_ACC_CODE");
		// Each trade group joins its ZQL_JYYJ parameter row on eight keys, including quote mode
		// and C_DTA_CODE; groups without a matching row are dropped by this inner join.
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) A2 ON ");
		buf.append(" A1.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");
		buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
		buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
		buf.append(" AND A1.C_DT_TYPE = A2.C_DT_CODE ");
		buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
		buf.append(" AND A1.C_DV_PLAT = A2.C_DV_PLAT ");
		buf.append(" AND A1.C_DV_QUT_MOD = A2.C_DV_QUT_MOD ");
		buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
		// 按交易账户类型过滤
		buf.append("WHERE R1.C_DV_ACC_TYPE = ?");
		buf.append(" ) A ");
		// Appends the LEFT JOIN that supplies B, so trade groups with no offset rows keep all four
		// offset sums at 0.
		buildFeeRelaSql(buf,calcFeeType,dkfyMap);
		return buf.toString();
	}
	
	/**
	 * @describe 明细汇总计算佣金费用
	 * @param calcFeeType
	 * @param dkfyMap
	 * @return
	 */
	private String executeMxHzCommFees(String calcFeeType,HashMap<String,List<String>> dkfyMap) {
		String inDtCodes = DbFun.sqlIn(calcFeeAssist.getDtType(mkt));
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT A.*,");
		buf.append("NVL(B.N_DKFY,0) AS N_DKFY,");
		buf.append("NVL(B.N_SJFY,0) AS N_SJFY,");
		buf.append("NVL(B.CN_DKFY, 0) AS CN_DKFY,NVL(B.CN_SJFY, 0) AS CN_SJFY FROM (");
		buf.append("SELECT /*+use_hash(a1,a2) DYNAMIC_SAMPLING(a1,10) DYNAMIC_SAMPLING(a2,10)*/ ");
		buf.append(sqlAssist.buildCommGroupFields(calcFeeType,"A1",false));
		buf.append(",A1.N_TD_MONEY,");
		buf.append("A1.N_TD_MONEY_ORG,");
		buf.append("A1.N_YJ,");
		buf.append("A1.N_TD_AMOUNT,");
		buf.append("A1.N_RATE,");
		buf.append("A1.N_DC_RATE,");
		buf.append("A1.C_DV_QUT_MOD,");
		buf.append("A2.C_DV_CHG_TYPE, ");
		buf.append("A2.C_DV_COMM_CAL, ");
		buf.append("A2.C_DV_COMM_SETT, ");
		buf.append("A2.N_COMM_RATE, ");
		// The threshold is zeroed for the row-level calculation, and the configured one is kept as
		// N_SP_MONEY0 for the grouped CASE in the MXHZ inserts.
		buf.append("0 AS N_SP_MONEY, ");
		buf.append("A2.N_SP_MONEY AS N_SP_MONEY0, ");
		buf.append("A2.C_DV_SP_MARK, ");
		buf.append("A2.C_DV_ACC_MODE, ");
		buf.append("A2.N_RD_COMM, ");
		buf.append("A2.N_RD_FEE, ");	
		buf.append("A2.N_COMM_DISC_RATE, ");
		buf.append("A2.C_COMPARE_PHASE, ");	
		buf.append("A2.C_DK_FMRJS, ");
		buf.append("A2.N_CALC_ORG_FIRST, ");
		buf.append("A2.N_RD_COMM_ORG ");
		buf.append(" FROM ( ");
		// Same marker rule as executeCommFees, but with the NoSum variants of the trade-source
		// builders.
		if(dkfyMap != null && dkfyMap.containsKey(ParamsConsts.CO_M2_CG_HGYJGHMS)){
			if(dkfyMap.get(ParamsConsts.CO_M2_CG_HGYJGHMS) != null){
				buf.append(sqlAssist.buildGhTradeJoinTradeCommSumSqlNoSum(calcFeeType,inDtCodes,false));
			}else{
				buf.append(sqlAssist.buildGhTradeJoinTradeCommSumSqlNoSum(calcFeeType,inDtCodes,true));
			}
		}else{
			buf.append(sqlAssist.buildTradeJoinTradeCommSumSqlNoSum(calcFeeType,inDtCodes));
		}
		buf.append(" ) A1 ");
		// 交易账户
		buf.append("LEFT JOIN T_P_AB_SH_ACC R1 ON R1.C_SH_ACC_CODE = A1.C_SH_ACC_CODE");
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) A2 ON ");
		buf.append(" A1.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");
		buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
		buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
		buf.append(" AND A1.C_DT_TYPE = A2.C_DT_CODE ");
		buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
		buf.append(" AND A1.C_DV_PLAT = A2.C_DV_PLAT ");
		// Unlike executeCommFees, this join does not compare C_DTA_CODE.
		buf.append(" AND A1.C_DV_QUT_MOD = A2.C_DV_QUT_MOD ");
		// 按交易账户类型过滤
		buf.append("WHERE R1.C_DV_ACC_TYPE = ?");
		buf.append(" ) A ");
		// The offset join appended here always includes application and trade numbers, whatever
		// the mode.
		buildMxHzFeeRelaSql(buf,calcFeeType,dkfyMap);
		return buf.toString();
	}

	/**
	 * @describe 计算代扣分摊费用
	 * description 根据费用计算方式关联代扣分摊表，汇总代扣费用
	 * @param buf
	 * @param calcFeeType
	 * @param dkfyMap
	 */
	private void buildFeeRelaSql(StringBuffer buf, String calcFeeType,HashMap<String,List<String>> dkfyMap) {
		String A3 = "";
		String B1 = "";
		// The extra key columns depend on the mode: MX adds trade and application numbers, BH only
		// the application number, other modes none, so B is grouped and joined at that level.
		// Example: for BH the selects and GROUP BY gain A3.C_APP_NO and the ON clause gains
		// A.C_APP_NO = B.C_APP_NO.
		if("FEE_CALC_MX".equals(calcFeeType)){
			A3 = "A3.C_NO,A3.C_APP_NO,";
			B1 = "B1.C_NO,B1.C_APP_NO,";
		}else if("FEE_CALC_BH".equals(calcFeeType)){
			A3 = "A3.C_APP_NO,";
			B1 = "B1.C_APP_NO,";
		}
		buf.append(" LEFT JOIN (SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		// Rounding is applied per offset row before summing, to N_RD_FEE places and to 2 places;
		// the CN sums count only fee codes INSTR finds inside C_DK_FMRJS. Example: a fee of 1.2346
		// with N_RD_FEE 3 adds 1.235 and 1.23, and reaches the CN sums only if its code occurs in
		// C_DK_FMRJS.
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0  THEN 0 ELSE ROUND(N_FEE, N_RD_FEE) END) AS CN_DKFY, ");
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0 THEN 0 ELSE ROUND(N_FEE, 2) END) AS CN_SJFY ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, ");
		buf.append(B1);
		buf.append(" B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, ");
		buf.append(" B1.C_PORT_CODE, ");
		buf.append(" B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, ");
		buf.append(" B1.C_SEC_VAR_CODE, ");
		buf.append(" B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, ");
		buf.append(" B1.C_DV_PLAT, ");
		buf.append(" B1.C_DTA_CODE, ");
		buf.append(" B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE AS N_RD_FEE, ");
		// A null C_DK_FMRJS becomes a blank, so INSTR finds no fee code in it and the CN sums stay
		// 0 for that parameter row.
		buf.append(" B2.C_DV_COMM_CAL AS C_DV_COMM_CAL,NVL(B2.C_DK_FMRJS, ' ') as C_DK_FMRJS ");
		buf.append(" FROM ");
		buf.append(TradeFeeEnum.R_D_OS_TRADE_DKFY.name()).append(" B1 ");
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
		buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
		buf.append(" AND B1.C_DT_TYPE = B2.C_DT_CODE ) A3 ");
		// Only offsets whose fee code regex-matches the EXP_COMM expression of the commission
		// calculation method are kept, the same rule dkfyMap uses.
		buf.append(" JOIN (SELECT * FROM T_S_DE_EXP ");
		buf.append(" WHERE C_DV_EXP_TYPE = 'EXP_COMM') DEEXP ");
		buf.append(" ON  DEEXP.C_EXP_CODE = A3.C_DV_COMM_CAL ");
		buf.append(" AND REGEXP_LIKE(DEEXP.C_VALUE, A3.C_FEE_CODE) ");
		// DIFF fee codes are left out because the DIFF shape subtracts them after grouping through
		// MX; the two commission codes this class writes are always excluded.
		buf.append(" WHERE A3.C_FEE_CODE NOT IN(");
		if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
			for(String feeCode : dkfyMap.get(OsTradeComm.DIFF)){
				buf.append("'" + feeCode + "',");
			}
		}
		buf.append("'").append(FEE_CODE_JYJ).append("',");
		buf.append("'").append(FEE_CODE_YFYJ).append("')");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" A3.C_SEC_VAR_CODE");
		// 返佣费用类型计算
		buf.append(" union all ");
		// Second UNION ALL half: offsets of parameters with calculation method COMM_YJ_FEE_H whose
		// C_CON_FEE contains the fee code, without the expression join, and with the CN sums equal
		// to the plain ones.
		buf.append(" SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS CN_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS CN_SJFY ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, ");
		buf.append(B1);
		buf.append(" B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, ");
		buf.append(" B1.C_PORT_CODE, ");
		buf.append(" B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, ");
		buf.append(" B1.C_SEC_VAR_CODE, ");
		buf.append(" B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, ");
		buf.append(" B1.C_DV_PLAT, ");
		buf.append(" B1.C_DTA_CODE, ");
		buf.append(" B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE AS N_RD_FEE, ");
		buf.append(" B2.C_DV_COMM_CAL AS C_DV_COMM_CAL,NVL(B2.C_DK_FMRJS, ' ') as C_DK_FMRJS ");
		buf.append(" FROM ");
		buf.append(TradeFeeEnum.R_D_OS_TRADE_DKFY.name()).append(" B1 ");
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
		buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
		buf.append(" AND B1.C_DT_TYPE = B2.C_DT_CODE ");
		buf.append(" where B2.C_DV_COMM_CAL = 'COMM_YJ_FEE_H' ");
		// 费用来源中包含该费用
		buf.append(" AND INSTR(B2.C_CON_FEE,b1.C_FEE_CODE)>0 ");
		buf.append(" ) A3 ");
		buf.append(" WHERE A3.C_FEE_CODE NOT IN(");
		if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
			for(String feeCode : dkfyMap.get(OsTradeComm.DIFF)){
				buf.append("'" + feeCode + "',");
			}
		}
		buf.append("'").append(FEE_CODE_JYJ).append("',");
		buf.append("'").append(FEE_CODE_YFYJ).append("')");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" A3.C_SEC_VAR_CODE");
		buf.append(") B ");
		buf.append(" ON A.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT ");
		// In MX mode B.C_NO is matched against the trade number A.C_TD_NO.
		if("FEE_CALC_MX".equals(calcFeeType)){
			buf.append(" AND A.C_TD_NO = B.C_NO ");
			buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
		}else if("FEE_CALC_BH".equals(calcFeeType)){
			buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
		}
		buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
		buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
		buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
		buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
		buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
		buf.append(" AND A.C_DT_TYPE = B.C_DT_TYPE ");
	}
	
	/**
	 * @describe 计算代扣分摊费用（明细汇总计算）
	 * @param buf
	 * @param calcFeeType
	 * @param dkfyMap
	 */
	private void buildMxHzFeeRelaSql(StringBuffer buf, String calcFeeType,HashMap<String,List<String>> dkfyMap) {
		String A3 = "";
		String B1 = "";
		// Application and trade numbers are always part of the select, grouping and join here,
		// unlike the mode-dependent columns in buildFeeRelaSql.
		A3 = "A3.C_APP_NO,C_NO,";
		B1 = "B1.C_APP_NO,C_NO,";
		buf.append(" LEFT JOIN (SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0  THEN 0 ELSE ROUND(N_FEE, N_RD_FEE) END) AS CN_DKFY, ");
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0 THEN 0 ELSE ROUND(N_FEE, 2) END) AS CN_SJFY ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, ");
		buf.append(B1);
		buf.append(" B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, ");
		buf.append(" B1.C_PORT_CODE, ");
		buf.append(" B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, ");
		buf.append(" B1.C_SEC_VAR_CODE, ");
		buf.append(" B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, ");
		buf.append(" B1.C_DV_PLAT, ");
		buf.append(" B1.C_DTA_CODE, ");
		buf.append(" B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE AS N_RD_FEE, ");
		buf.append(" B2.C_DV_COMM_CAL AS C_DV_COMM_CAL,NVL(B2.C_DK_FMRJS, ' ') as C_DK_FMRJS ");
		buf.append(" FROM ");
		buf.append(TradeFeeEnum.R_D_OS_TRADE_DKFY.name()).append(" B1 ");
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
		buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
		buf.append(" AND B1.C_DT_TYPE = B2.C_DT_CODE ) A3 ");
		buf.append(" JOIN (SELECT * FROM T_S_DE_EXP ");
		buf.append(" WHERE C_DV_EXP_TYPE = 'EXP_COMM') DEEXP ");
		buf.append(" ON  DEEXP.C_EXP_CODE = A3.C_DV_COMM_CAL ");
		buf.append(" AND REGEXP_LIKE(DEEXP.C_VALUE, A3.C_FEE_CODE) ");
		buf.append(" WHERE A3.C_FEE_CODE NOT IN ( ");
		if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
			for(String fee : dkfyMap.get(OsTradeComm.DIFF)){
				buf.append("'" + fee + "',");
			}
		}
		buf.append("'").append(FEE_CODE_JYJ).append("',");
		buf.append("'").append(FEE_CODE_YFYJ).append("')");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" A3.C_SEC_VAR_CODE ");
		// 返佣费用类型计算
		buf.append(" UNION ALL ");
		buf.append(" SELECT A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
		buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0  THEN 0 ELSE ROUND(N_FEE, N_RD_FEE) END) AS CN_DKFY, ");
		buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0 THEN 0 ELSE ROUND(N_FEE, 2) END) AS CN_SJFY ");
		buf.append(" FROM (SELECT /*+use_hash(b1,b2) DYNAMIC_SAMPLING(b1,10) DYNAMIC_SAMPLING(b2,10)*/ B1.ID_D_AC_TD_IVT, ");
		buf.append(B1);
		buf.append(" B1.N_FEE, ");
		buf.append(" B1.C_FEE_CODE, ");
		buf.append(" B1.C_PORT_CODE, ");
		buf.append(" B1.C_TD_CHAN_CODE, ");
		buf.append(" B1.C_SH_ACC_CODE, ");
		buf.append(" B1.C_SEC_VAR_CODE, ");
		buf.append(" B1.C_MKT_CODE, ");
		buf.append(" B1.C_DT_TYPE, ");
		buf.append(" B1.C_DV_PLAT, ");
		buf.append(" B1.C_DTA_CODE, ");
		buf.append(" B1.C_SEC_CODE, ");
		buf.append(" B2.N_RD_FEE AS N_RD_FEE, ");
		buf.append(" B2.C_DV_COMM_CAL AS C_DV_COMM_CAL,NVL(B2.C_DK_FMRJS, ' ') as C_DK_FMRJS ");
		buf.append(" FROM ");
		buf.append(TradeFeeEnum.R_D_OS_TRADE_DKFY.name()).append(" B1 ");
		buf.append(" JOIN (SELECT * FROM ");
		buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
		buf.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
		buf.append(" ) B2 ");
		buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
		buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
		buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
		buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
		buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
		buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
		buf.append(" AND B1.C_DT_TYPE = B2.C_DT_CODE  ");
		// The second half uses calculation method COMM_YJ_FEE3 and, unlike buildFeeRelaSql, keeps
		// the expression join and the C_DK_FMRJS filter on its CN sums.
		buf.append(" where B2.C_DV_COMM_CAL = 'COMM_YJ_FEE3' ");
		buf.append(" AND INSTR(B2.C_CON_FEE,b1.C_FEE_CODE) > 0 ");
		buf.append("  ) A3 ");
		
		
		buf.append(" JOIN (SELECT * FROM T_S_DE_EXP ");
		buf.append(" WHERE C_DV_EXP_TYPE = 'EXP_COMM') DEEXP ");
		buf.append(" ON  DEEXP.C_EXP_CODE = A3.C_DV_COMM_CAL ");
		buf.append(" AND REGEXP_LIKE(DEEXP.C_VALUE, A3.C_FEE_CODE) ");
		
		buf.append(" WHERE A3.C_FEE_CODE NOT IN ( ");
		if(null != dkfyMap && dkfyMap.containsKey(OsTradeComm.DIFF) && !dkfyMap.get(OsTradeComm.DIFF).isEmpty()){
			for(String fee : dkfyMap.get(OsTradeComm.DIFF)){
				buf.append("'" + fee + "',");
			}
		}
		buf.append("'").append(FEE_CODE_JYJ).append("',");
		buf.append("'").append(FEE_CODE_YFYJ).append("')");
		buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, ");
		buf.append(A3);
		buf.append(" A3.C_PORT_CODE, ");
		buf.append(" A3.C_TD_CHAN_CODE, ");
		buf.append(" A3.C_SH_ACC_CODE, ");
		buf.append(" A3.C_SEC_VAR_CODE, ");
		buf.append(" A3.C_MKT_CODE, ");
		buf.append(" A3.C_DT_TYPE, ");
		buf.append(" A3.C_SEC_VAR_CODE ");
		buf.append(" ) B ");
		// B rows match on application and trade number as well as on the group keys.
		buf.append(" ON A.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT ");
		buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
		buf.append(" AND A.C_TD_NO = B.C_NO ");
		buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
		buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
		buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
		buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
		buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
		buf.append(" AND A.C_DT_TYPE = B.C_DT_TYPE ");
	}

	/**
	 * 初始化
	 * @see com.brabelor.uco.clear.api.control.execute.BaseClrProcess#init()
	 */
	@Override
	public void init() throws Exception {
		// Creates the helpers every calculation method relies on; calling calcFee before init
		// would hit null fields.
		this.commService = new CommService();
		// The SqlBuilder is built with R_D_OS_TRADE_FEE and this process, and supplies the insert
		// header, outer column list, table name for the NOT EXISTS guards and its own statement
		// bindings.
		this.sqlbuilder = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_FEE, this);
		this.sqlAssist = new SqlAssistant();
		// CalcFeeAssistant also receives this process and supplies the calculation types,
		// special-mode ports, fee parameters and trade types used above.
		this.calcFeeAssist = new CalcFeeAssistant(this);
	}
	
}
