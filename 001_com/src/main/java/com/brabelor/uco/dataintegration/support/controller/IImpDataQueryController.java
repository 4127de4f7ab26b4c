/*
 * Declares a REST client interface for import data queries. Besides what the base controller
 * supplies for ImpTabQuery and IImpDataQueryService, it exposes one POST endpoint, getRunLog,
 * which reads a JSON object into a map and answers with a JSON list of strings.
 */
package com.brabelor.uco.dataintegration.support.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.uco.dataintegration.support.api.imp.tabdata.pojo.ImpTabQuery;
import com.brabelor.uco.dataintegration.support.api.imp.tabdata.service.IImpDataQueryService;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.uco.dataintegration.imp.tabdata.service.impl.ImpDataQueryService",
        interfaceClass = IImpDataQueryService.class,
        productLine = ProductLine.FAST,
        serviceMapId = "IImpDataQueryService",
        menuId = "dataImportImpl"
)
public interface IImpDataQueryController extends IBaseServiceBusController<ImpTabQuery, IImpDataQueryService> {

    /**
     * The signature fixes no keys; the whole JSON object is bound to a HashMap with Object values.
     */
    @POST
    @Path("/getRunLog")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    List<String> getRunLog(HashMap<String,Object> map);

}
