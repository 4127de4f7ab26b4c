// Stand-in for the maker's interface com.brabelor.para.ao.ratioformula.service.IRatioFormulaService: the platform service that lists the ratio formulas in force.
package com.brabelor.para.ao.ratioformula.service;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;
import java.util.List;

public interface IRatioFormulaService {
    List<BasePojo> getAllRatioFormulaByDate(HashMap<String, Object> paraMap);
}
