/*
 * Declares a REST client interface for detail data with one POST endpoint, updateDetailDataValue,
 * which takes an UpdateDetailDataVo as JSON and returns a boolean. It extends IBaseController
 * typed only on the service, with no entity type, unlike the service-bus controllers.
 */
package com.brabelor.uco.dataintegration.support.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.dataintegration.support.dataservice.service.exp.ITrepDataDetailDataService;
import com.brabelor.uco.dataintegration.support.vo.UpdateDetailDataVo;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.fast.dataintegration.trep.deploy.service.impl.TrepDataDetailDataServiceImpl",
        interfaceClass = ITrepDataDetailDataService.class,
        productLine = ProductLine.FAST,
        serviceMapId = "ITrepDataDetailDataService"
)
public interface ITrepDataDetailDataController extends IBaseController<ITrepDataDetailDataService>{

    /**
     * The boolean is the whole result sent back; no message or detail comes with it.
     */
    @POST
    @Path("/updateDetailDataValue")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    boolean updateDetailDataValue(UpdateDetailDataVo params);
}
