/*
 * Declares a RestfulSupported contract to fetch SchemaDefine records for a list of report codes
 * and to insert a list of them.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service.exp;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.SchemaDefine;

import java.util.List;

@RestfulSupported
public interface ISchemaDefineDataService {

    List<SchemaDefine> findSchemaByReportCode(List<String> reportCodeList);

    void insert(List<SchemaDefine> schemaDefines);
}
