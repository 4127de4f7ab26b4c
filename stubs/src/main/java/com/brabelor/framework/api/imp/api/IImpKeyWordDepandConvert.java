// Stand-in for the maker's interface com.brabelor.framework.api.imp.api.IImpKeyWordDepandConvert: lists the code/name values a dependent import keyword expands to.
package com.brabelor.framework.api.imp.api;

import java.util.List;

public interface IImpKeyWordDepandConvert {
    List<CodeNameInfo> getCodeNameList(CodeNameInfo query);
}
