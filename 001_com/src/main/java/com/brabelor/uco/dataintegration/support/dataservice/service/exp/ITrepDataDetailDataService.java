/*
 * Declares one RestfulSupported operation that updates DetailData values, given detail lists and
 * id lists each grouped under String keys.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service.exp;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.DetailData;
import com.brabelor.uco.dataintegration.support.vo.UpdateDetailDataVo;

import java.util.List;
import java.util.Map;

@RestfulSupported
public interface ITrepDataDetailDataService {

    /**
     * Both maps reach the method wrapped in UpdateDetailDataVo under the names detailMapList and
     * sumIdMapList; the boolean is the only outcome the signature reports.
     */
    @LinkControllerMethod(value = "updateDetailDataValue", arguTypes = UpdateDetailDataVo.class)
    boolean updateDetailDataValue(@LinkControllerMethodArgu("detailMapList") Map<String, List<DetailData>> detailMapList, @LinkControllerMethodArgu("sumIdMapList") Map<String, List<String>> sumIdMapList);

}
