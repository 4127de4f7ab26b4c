/*
 * Collects, per market, the fee codes to calculate and the portfolios each fee applies to. It
 * stores them in two maps keyed by group: hmFees maps a group to fee codes, and hmPort maps a
 * group to fee code and then to a comma-joined portfolio list. getFeeParam fills both maps, either
 * by mapping configured fees through AoParamService or by assigning every fee to all portfolios
 * under CALC_MX. getFeeCodes and getPortCodes flatten the maps across groups and return empty
 * results until getFeeParam has run.
 */
package com.brabelor.uco.clear.framework.clr.model.process.detailfee;

import com.brabelor.dayf.act.consts.ParamsConsts;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.control.control.RulesLoader;
import com.brabelor.uco.clear.api.control.pojo.clearrules.MktCvt;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.FeeConfigLoader;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>计算交易费用信息类</p>
 **/
public class CalcFeeAssistant {
	
	// 存储费用统一编码
	private HashMap<String,List<String>> hmFees;
	// 按照费用统一编码来存储每个组合的费用值
	private HashMap<String , HashMap<String, String>> hmPort;
	/**
	 * Supplies the portfolio codes and date used in every service query and in the comma-joined
	 * portfolio lists.
	 */
	private ParamClass param;
	
	/**
	 * Group key used when fees are not mapped through the service; fees in this group apply to
	 * every portfolio in param.
	 */
	public static final String CALC_MX = "FEE_CALC_MX";
	
	public static final String FEE_CODE_SPECIAL = "YFL_QSGHF";
	
	private FeeConfigLoader feeLoader;

	/**
	 * <p>创建计算交易费用实例</p>
	 *
	 * @param param
	 */
	public CalcFeeAssistant(ParamClass param) {
		hmFees = new HashMap<>();
		hmPort = new HashMap<>();
		feeLoader = FeeConfigLoader.newInstance();
		this.param = param;
	}
	
	public HashMap<String,List<String>> getFees(){
		return hmFees;
	}
	
	/**
	 * An unmatched market value reaches the loader as the id "NULL", because getMkt falls back to
	 * that string.
	 */
	public String getDtType(String mktValue) {
		String mktId = getMkt(mktValue);
		return feeLoader.getDtType(mktId);
	}
	
	/**
	 * mktValue is not used; the result always holds one entry, CALC_MX mapped to all portfolio
	 * codes joined with commas.
	 */
	public HashMap<String,String> getCommFeeCalcType(String mktValue) throws Exception {
		HashMap<String,String> hashMap = new HashMap<>();
		hashMap.put(CALC_MX, StringUtil.join(param.getPortCodes(), ","));
		return hashMap;
	}
	
	public HashMap<String,String> getGhYjCalcType() throws Exception {
		AoParamService service = new AoParamService();
		HashMap<String,String> ghyjPort = service.getPortParams(ParamsConsts.CO_M2_CG_HGYJGHMS, param.getPortCodes(),param.getDate());
		
		return ghyjPort;
	}
	
	/**
	 * calcFeeType is ignored; codes from every group are concatenated with duplicates kept, in
	 * HashMap iteration order.
	 */
	public List<String> getFeeCodes(String calcFeeType) {
		List<String> fees = new ArrayList<String>();
		
		if (null == hmFees || hmFees.isEmpty()) {
			return fees;
		}
		
		for (String key : hmFees.keySet()) {
			if (null == hmFees.get(key) || hmFees.get(key).isEmpty()) {
				continue;
			}
			
			fees.addAll(hmFees.get(key));
		}
		
		return fees;
	}
	
	// 合并所有费用对应的组合
	public HashMap<String, String> getPortCodes(String calcFeeType) {
		HashMap<String, String> feePortMap = new HashMap<String, String>();
		
		if (null == hmPort || hmPort.isEmpty()) {
			return feePortMap;
		}
		
		for (String key : hmPort.keySet()) {
			if (null == hmPort.get(key) || hmPort.get(key).isEmpty()) {
				continue;
			}
			
			feePortMap.putAll(hmPort.get(key));
		}
		
		return feePortMap;
	}
	
	/**
	 * <p>
	 * Description:[功能描述：查询系统中是否有需要特殊处理的费用]
	 * <p>
	 */
	public String getSpecial(String feeCodes ) throws Exception {
		String special = "";
		// For "A,,YFL_QSGHF" the empty piece is skipped, "A" does not match, and the result is
		// "YFL_QSGHF,".
		if (!StringUtil.IsNullOrEmptyT(feeCodes)) {
			String[] arr = feeCodes.split(",");
			for (String sFee : arr) {
				if (StringUtil.IsNullOrEmpty(sFee)) {
					continue;
				}
				// This is an equality test against the constant. The result keeps a trailing
				// comma and is "" when nothing matches.
				if (FEE_CODE_SPECIAL.equals(sFee)) {
					special += sFee+",";
				}
			}
		}
		return special;
	}
	
	/**
	 * 按市场加载费用及对应组合
	 * @throws Exception
	 */
	public void getFeeParam(String mktValue) throws Exception {
		String mktId = getMkt(mktValue);
		// For these two repo markets the raw value is used as the config id instead of the
		// rule-converted id.
		if(mktValue.equals("SH_HG") || mktValue.equals("SZ_HG")){
			mktId = mktValue;
		}
		
		// 先校验配置文件中是否存在该市场的配置信息
		boolean checkMkt = feeLoader.checkMkt(mktId);
		HashMap<String, String> fee = feeLoader.getFeeParam(mktId);
		// 存在且不是港股通时，需要通过统一编码转换得到
		if (checkMkt && !"GGT".equals(mktId)) {
			String[] arrDsp = new String[fee.size()];
			int index = 0;
			for (Map.Entry<String, String> entry : fee.entrySet()) {
				String feeCode = entry.getValue();
				String feeDsp = entry.getKey();
				arrDsp[index++] = feeDsp;
				fee.put(feeDsp, feeCode);
			}
			// ao通过统一编码来获取组合的费用
			AoParamService service = new AoParamService();
			// Based on how setFee parses it, each returned list entry is "dspCode<TAB>ports",
			// grouped under a key that becomes the hmFees and hmPort group.
			HashMap<String,List<String>> hashmap = service.getPortFeeDsp(arrDsp, param.getPortCodes(),param.getDate());
			setFee (fee, hashmap);
		} else { 
			//没有对照或港股通
			List<String> lstFee = new ArrayList<String>();
			HashMap<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, String> kv : fee.entrySet()) {
				lstFee.add(kv.getKey());
				map.put(kv.getKey(), StringUtil.join(param.getPortCodes(), ","));
			}
			// put replaces any CALC_MX lists from an earlier call, whereas setFee adds to the
			// lists of existing groups.
			hmFees.put(CALC_MX, lstFee);
			hmPort.put(CALC_MX, map);
		}
	}
	
	// 根据市场值，得到对应的市场编码
	private String getMkt(String mktValue){
		// The first rule whose value equals mktValue supplies the id; otherwise the string "NULL"
		// is returned.
		String mkt = "NULL";
		RulesLoader ruleLoader =  RulesLoader.newInstance();
		Iterator iterator = ruleLoader.getRules().getMktRules().getLstMkt().iterator();
		while (iterator.hasNext()) {
			MktCvt mktCvt = (MktCvt) iterator.next();
			if(mktValue.equals(mktCvt.getValue())){
				mkt = mktCvt.getId();
				break;
			}
		}
		return mkt;
	}
	
	private void setFee(HashMap<String, String> fee,
			HashMap<String, List<String>> hashmap) {
		
		List<String> list = null;
		
		// An empty service result leaves both maps unchanged, so a mapped market with no portfolio
		// fees adds nothing.
		if (hashmap.isEmpty()) {
			return;
		}
		
		for (Map.Entry<String, List<String>> entry : hashmap.entrySet()) {
			for (String sTempDsp : entry.getValue()) {
				// An entry "FEE_A\tP1,P2" gives dspCode FEE_A and ports "P1,P2"; an entry without
				// a tab makes arr[1] throw.
				String[] arr = sTempDsp.split("\t");
		
				String dspCode = arr[0];
				String ports = arr[1];
				if (hmFees.containsKey(entry.getKey())) {
					list = hmFees.get(entry.getKey());
				} else {
					list = new ArrayList<String>();
					hmFees.put(entry.getKey(), list);
				}
				// A dspCode missing from the config adds null as the fee code.
				list.add(fee.get(dspCode));

				HashMap<String, String> port = null;
				if (hmPort.containsKey(entry.getKey())) {
					port = hmPort.get(entry.getKey());
				} else {
					port = new HashMap<String, String>();
				}
				// A second entry for the same fee code in one group replaces its portfolio list
				// instead of merging it.
				port.put(fee.get(dspCode), ports);

				hmPort.put(entry.getKey(), port);
			}
		}
	}
}
