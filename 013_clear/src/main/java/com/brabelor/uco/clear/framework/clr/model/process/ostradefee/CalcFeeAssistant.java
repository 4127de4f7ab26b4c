/*
 * Works out how fees are charged per market and portfolio, turning a market value into a market id
 * through RulesLoader's market rules. It then reads fee settings from FeeConfigLoader and
 * portfolio parameters from AoParamService. getFeeParam fills hmFees and hmPort, grouped by
 * calculation type such as detail, summary, none or detail-summary. getFeeCodes and getPortCodes
 * only read those maps, so getFeeParam must run first. Repeated calls on one instance add to the
 * same maps.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

import com.brabelor.dayf.act.consts.ParamsConsts;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.control.control.RulesLoader;
import com.brabelor.uco.clear.api.control.pojo.clearrules.MktCvt;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.FeeConfigLoader;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalcFeeAssistant {
	// 计提明细
	public static final String CALC_MX = "FEE_CALC_MX";
	// 计提汇总
	public static final String CALC_HZ = "FEE_CALC_HZ";
	// 不计提
	public static final String CALC_BH = "FEE_CALC_BH";
	// 计提明细汇总
	public static final String CALC_MXHZ = "FEE_CALC_MXHZ";
	//特殊费用代码：预付-券商过户费
	public static final String FEE_CODE_SPECIAL = "YFL_QSGHF";

	private ParamClass param;

	/**
	 * Calculation type to the fee codes charged that way; repeated getFeeParam calls can add
	 * duplicates.
	 */
	private HashMap<String, List<String>> hmFees = new HashMap<String, List<String>>();

	/**
	 * Calculation type, then fee code, then a comma-joined list of portfolio codes.
	 */
	private HashMap<String, HashMap<String, String>> hmPort = new HashMap<String, HashMap<String, String>>();

	private FeeConfigLoader feeLoader = FeeConfigLoader.newInstance();

	public CalcFeeAssistant(ParamClass param) {
		this.param = param;
	}

	public HashMap<String, List<String>> getFees() {
		return hmFees;
	}

	public String getDtType(String mktValue) {
		String mktId = getMkt(mktValue);
		return feeLoader.getDtType(mktId);
	}

	/**
	 * Keys are "configKey,paramKey". When the market is not configured, the single key
	 * ",FEE_CALC_MX" maps to all portfolios, for example "P1,P2". mktValue must not be null, since
	 * equals is called on it.
	 */
	public HashMap<String, String> getCommFeeCalcType(String mktValue) throws Exception {
		String mktId = getMkt(mktValue);
		// The two repo market values skip the lookup result and are used directly as market ids.
		if (mktValue.equals("SH_HG") || mktValue.equals("SZ_HG")) {
			mktId = mktValue;
		}
		boolean checkMkt = feeLoader.checkMkt(mktId);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (checkMkt) {
			HashMap<String, String> commDsp = feeLoader.getCommonDspCode(mktId);
			AoParamService service = new AoParamService();
			for (Map.Entry<String, String> entry : commDsp.entrySet()) {
				HashMap<String, String> hasMapls = new HashMap<String, String>();
				hasMapls = service.getPortParams(entry.getValue(), this.param.getPortCodes(), this.param.getDate());
				for (Map.Entry<String, String> entry1 : hasMapls.entrySet()) {
					hashMap.put(entry.getKey() + "," + entry1.getKey(), entry1.getValue());
				}
			}
			return hashMap;
		} else {
			// 默认计提明细
			hashMap.put("," + CalcFeeAssistant.CALC_MX, StringUtil.join(this.param.getPortCodes(), ","));
		}
		return hashMap;
	}

	public HashMap<String, String> getGhYjCalcType() throws Exception {
		AoParamService service = new AoParamService();
		return service.getPortParams(ParamsConsts.CO_M2_CG_HGYJGHMS, this.param.getPortCodes(), this.param.getDate());
	}

	/**
	 * A missing type returns a new empty list that is not stored, so adding to it changes nothing
	 * here.
	 */
	public List<String> getFeeCodes(String calcFeeType) {
		if (this.hmFees.containsKey(calcFeeType)) {
			return this.hmFees.get(calcFeeType);
		} else {
			return new ArrayList<String>();
		}
	}

	public HashMap<String, String> getPortCodes(String calcFeeType) {
		if (this.hmPort.containsKey(calcFeeType)) {
			return this.hmPort.get(calcFeeType);
		} else {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Matches the code YFL_QSGHF exactly; result keeps a trailing comma, e.g. "YFL_QSGHF,".
	 */
	public String getSpecial(String feeCodes) throws Exception {
		String special = "";
		if (!StringUtil.IsNullOrEmptyT(feeCodes)) {
			String[] ss = feeCodes.split(",");
			// For "YFL_QSGHF,ABC,YFL_QSGHF" each exact match is appended, giving
			// "YFL_QSGHF,YFL_QSGHF,".
			for (String sFee : ss) {
				if (!StringUtil.IsNullOrEmpty(sFee)) {
					if (FEE_CODE_SPECIAL.equals(sFee)) {
						special += sFee + ",";
					}
				}
			}
			return special;
		} else {
			return special;
		}
	}

	/**
	 * For a configured market, the parameter service groups the loader's fee settings by
	 * calculation type. Otherwise every fee goes under detail calculation for all portfolios.
	 */
	public void getFeeParam(String mktValue) throws Exception {
		String mktId = getMkt(mktValue);
		if (mktValue.equals("SH_HG") || mktValue.equals("SZ_HG")) {
			mktId = mktValue;
		}
		boolean checkMkt = feeLoader.checkMkt(mktId);
		HashMap<String, String> fee = feeLoader.getFeeParam(mktId);
		if (checkMkt) {
			String feeDsp;
			String feeCode;
			// The map keys are collected in iteration order to query the portfolio parameters in
			// one call.
			String[] arrDsp = new String[fee.size()];
			AoParamService service = new AoParamService();
			int index = 0;
			for (Map.Entry<String, String> entry : fee.entrySet()) {
				feeCode = entry.getValue();
				feeDsp = entry.getKey();
				arrDsp[index++] = feeDsp;
				fee.put(feeDsp, feeCode);
			}
			// The returned lists hold "code\tports" strings keyed by calculation type; setFee
			// unpacks them.
			HashMap<String, List<String>> hashmap = service.getPortFeeDsp(arrDsp, this.param.getPortCodes(), this.param.getDate());
			setFee(fee, hashmap);
		} else {
			// The existing detail entries are reused, so fees from earlier markets are kept and
			// these are added to them.
			List<String> lstFee = this.hmFees.containsKey(CALC_MX) ? this.hmFees.get(CALC_MX) : new ArrayList<String>();
			HashMap<String, String> map = this.hmPort.containsKey(CALC_MX) ? this.hmPort.get(CALC_MX) : new HashMap<String, String>();
			for (Map.Entry<String, String> kv : fee.entrySet()) {
				lstFee.add(kv.getKey());
				map.put(kv.getKey(), StringUtil.join(param.getPortCodes(), ","));
			}
			this.hmFees.put(CALC_MX, lstFee);
			this.hmPort.put(CALC_MX, map);
		}
	}

	/**
	 * Linear search over the market rules where the first matching value wins; the string "NULL"
	 * comes back when nothing matches.
	 */
	private String getMkt(String mktValue) {
		String mkt = "NULL";
		RulesLoader ruleLoader = RulesLoader.newInstance();
		for (MktCvt mktCvt : ruleLoader.getRules().getMktRules().getLstMkt()) {
			if (mktValue.equals(mktCvt.getValue())) {
				mkt = mktCvt.getId();
				break;
			}
		}
		return mkt;
	}

	/**
	 * Example: the entry "D1\tP1,P2" under FEE_CALC_HZ with fee mapping D1 to F1 adds F1 to
	 * hmFees[FEE_CALC_HZ] and sets hmPort[FEE_CALC_HZ][F1] to "P1,P2".
	 */
	private void setFee(HashMap<String, String> fee, HashMap<String, List<String>> hashmap) {
		if (hashmap.isEmpty()) {
			return;
		}
		List<String> list = null;
		for (Map.Entry<String, List<String>> entry : hashmap.entrySet()) {
			for (String sTempDsp : entry.getValue()) {
				// Each string needs a tab followed by a second part, otherwise arr[1] throws
				// ArrayIndexOutOfBoundsException.
				String[] arr = sTempDsp.split("\t");
				String dspCode = arr[0];
				String ports = arr[1];
				if (this.hmFees.containsKey(entry.getKey())) {
					list = this.hmFees.get(entry.getKey());
				} else {
					list = new ArrayList<String>();
					this.hmFees.put(entry.getKey(), list);
				}
				// A code that is absent from fee adds null to the list and uses null as the
				// port-map key.
				list.add(fee.get(dspCode));
				HashMap<String, String> port = null;
				if(this.hmPort.containsKey(entry.getKey())){
					port = this.hmPort.get(entry.getKey());
				}else{
					port = new HashMap<String, String>();
				}
				port.put(fee.get(dspCode), ports);
				this.hmPort.put(entry.getKey() ,port);
			}
		}
	}
}
