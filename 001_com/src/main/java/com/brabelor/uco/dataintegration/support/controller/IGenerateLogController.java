/*
 * Declares a REST client interface for generation logs with three POST endpoints that each return
 * a string. endLog and uploadEndLog read the same five form-encoded fields, while removeLog takes
 * a JSON body. The empty class-level path adds no segment, so each method path sits directly under
 * the base the framework supplies.
 */
package com.brabelor.uco.dataintegration.support.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.dataintegration.support.dataservice.service.IGenerateServiceLog;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.uco.dataintegration.trep.generate.service.impl.GenerateServiceImpl",
        interfaceClass = IGenerateServiceLog.class,
        productLine = ProductLine.FAST,
        serviceMapId = "IGenerateServiceLog",
        menuId = "ExportReportLog"
)
public interface IGenerateLogController extends IBaseController<IGenerateServiceLog> {
    /**
     * The form key for the message text is mes_text, not mesText, so callers must send the
     * underscore spelling or the parameter arrives as null.
     */
    @POST
    @Path("/endLog")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/x-www-form-urlencoded;charset=UTF-8")
    String endLog(@FormParam("executeId") String executeId,
                     @FormParam("recordId") String recordId,
                     @FormParam("doingType") String doingType,
                     @FormParam("mes_text") String mesText,
                     @FormParam("detailMsg") String detailMsg);

    /**
     * The caller string is read from a JSON body, not from a form field like the two log-ending
     * methods.
     */
    @POST
    @Path("/removeLog")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    String removeLog(String caller);

    /**
     * Uses the same form fields and key spellings as endLog, including mes_text, under its own
     * path.
     */
    @POST
    @Path("/uploadEndLog")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/x-www-form-urlencoded;charset=UTF-8")
    String uploadEndLog(@FormParam("executeId") String executeId,
                        @FormParam("recordId") String recordId,
                        @FormParam("doingType") String doingType,
                        @FormParam("mes_text") String mesText,
                        @FormParam("detailMsg") String detailMsg);

}
