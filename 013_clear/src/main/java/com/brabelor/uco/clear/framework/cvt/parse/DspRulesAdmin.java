/*
 * Resolves R; rule references in mapping values. Each Dsp entry is indexed by name. A reference
 * looks up its entry, fetches a public parameter value for the entry's code and the inherited
 * date, and returns the value of the condition whose factor equals it, or a default.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.uco.clear.framework.control.pojo.convertmap.Cond;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.Dsp;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.DspRules;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import java.util.HashMap;

public class DspRulesAdmin extends BaseClass {

	/**
	 * A later Dsp with the same name replaces an earlier one.
	 */
	private HashMap<String, Dsp> mapDsp = new HashMap<String, Dsp>();
	private AoParamService aoParam = null;
	
	public DspRulesAdmin(DspRules dspRules){
		if(dspRules != null && dspRules.getLstDsp() != null){
			for(Dsp dsp : dspRules.getLstDsp()){
				//这里将name作为键值，存入映射map
				mapDsp.put(dsp.getName(), dsp);
			}
		}
		aoParam = new AoParamService();
	}
	
	private  String getDspRule(String name){
		String defaultValue = "";
		try{
			if(mapDsp.containsKey(name)){
				Dsp dsp = mapDsp.get(name);
				if(dsp.getLstCond() != null){
					String dspValue = aoParam.getPubParams(dsp.getCode(), date);
					for(Cond cond : dsp.getLstCond()){
						// 条件为空的作为默认值
						if("".equals(cond.getFactor())){
							// If several conditions have empty factors, the last one reached
							// becomes the default, unless a match returns earlier.
							defaultValue = cond.getValue();
						}
						if(cond.getFactor().equals(dspValue)){
							return cond.getValue();
						}
					}
				}
			}
			return defaultValue;
		}catch(Exception e){
			return defaultValue;
		}	
	}
	
	public String getDspRules(String value){
		if(value.indexOf("R;") > -1){
			int i_start = value.indexOf("R;");
			int i_end = (value.length() > i_start) ? value.length() : i_start;
			String param = value.substring(i_start, i_end);
			// The rule name runs from the marker to the end of its line, and any text before the
			// marker is dropped; for example, x R;FLAG followed by a newline resolves rule FLAG.
			if(param.indexOf("\n") > -1){
				param = param.substring(0, param.indexOf("\n"));
			}
			return getDspRule(param.startsWith("R;") ? param.substring(2) : param);
		}
		return value;
	}
}
