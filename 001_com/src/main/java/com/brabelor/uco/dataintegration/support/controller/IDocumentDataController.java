/*
 * Declares a REST client interface for document data: one JAX-RS POST endpoint at /unDeploy that
 * takes a DocumentUnDeployVo as a JSON body, plus whatever the base controller, typed on Document
 * and IDocumentDataService, supplies. The empty class-level path adds no segment of its own.
 */
package com.brabelor.uco.dataintegration.support.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.uco.dataintegration.support.trep.document.dataservice.IDocumentDataService;
import com.brabelor.uco.dataintegration.support.trep.document.pojo.Document;
import com.brabelor.uco.dataintegration.support.vo.DocumentUnDeployVo;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * The implementing class is named as a plain string, so the compiler does not check it if that
 * class is renamed or moved.
 */
@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.fast.dataintegration.trep.document.dataservice.DocumentDataServiceImpl",
        interfaceClass = IDocumentDataService.class,
        productLine = ProductLine.FAST,
        serviceMapId = "IDocumentDataService"
)
public interface IDocumentDataController extends IBaseServiceBusController<Document, IDocumentDataService> {

    /**
     * Declared to throw Exception, so any checked exception from the implementation may reach the
     * caller unchanged.
     */
    @POST
    @Path("/unDeploy")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    void unDeploy(DocumentUnDeployVo param) throws Exception;
}
