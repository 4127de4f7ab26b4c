/*
 * Declares a REST client interface for report groups that adds no endpoints of its own. All its
 * operations come from the base controller typed on ClsExportReport and IReportGroupDataService,
 * under the empty class-level path.
 */
package com.brabelor.uco.dataintegration.support.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ClsExportReport;
import com.brabelor.uco.dataintegration.support.trep.deploy.service.IReportGroupDataService;

import javax.ws.rs.Path;

/**
 * The impl class is given as a string, so the compiler does not check that it exists.
 */
@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.fast.dataintegration.trep.deploy.service.impl.ReportGroupDataService",
        interfaceClass = IReportGroupDataService.class,
        productLine = ProductLine.FAST,
        serviceMapId = "IReportGroupDataService",
        menuId = "ExportReport"
)
public interface IReportGroupDataController extends IBaseServiceBusController<ClsExportReport,IReportGroupDataService> {
}
