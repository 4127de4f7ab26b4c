/*
 * Contract for filling one ExportSheet into an Apache POI Workbook. It uses result sets keyed by
 * String, a BEN_RECORD and CalculatorParamaters, and returns nothing, so its output lands in the
 * passed workbook.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.ExportSheet;
import com.brabelor.uco.dataintegration.support.trep.generate.biz.CalculatorParamaters;

import java.sql.ResultSet;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

public interface IExcelExpDataService {
    void createXLSDataSetPart(Workbook wb, ExportSheet exportSheet, Map<String, ResultSet> commonRsMap, BEN_RECORD br,
                              CalculatorParamaters params) throws Exception;

}
