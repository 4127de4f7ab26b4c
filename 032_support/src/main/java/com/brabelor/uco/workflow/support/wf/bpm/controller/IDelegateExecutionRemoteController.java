/*
 * Exposes IDelegateExecutionRemote as JSON POST endpoints that read, set, create and remove
 * variables of an execution. Calls that carry more than an id and a name pass one VO holding the
 * execution id with the name, value, map or name collection; the rest take plain strings. The Java
 * overloads of removeVariables and removeVariablesLocal sit on separate paths ending in 2, so the
 * two signatures of each name never share a route.
 */
package com.brabelor.uco.workflow.support.wf.bpm.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateExecutionRemote;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesVo;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IDelegateExecutionRemote; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.bpm.service.listener.DelegateExecutionRemote", interfaceClass = IDelegateExecutionRemote.class, productLine = ProductLine.FAST, serviceMapId = "IDelegateExecutionRemote", menuId = "delegateExecutionRemote")
public interface IDelegateExecutionRemoteController extends IBaseController<IDelegateExecutionRemote> {

	@POST
	@Path("/setVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariable(SetVariableVo setVariableVo);

	/**
	 * Local-scope counterpart of setVariable; unlike setVariable, it returns an Object to the
	 * caller.
	 */
	@POST
	@Path("/setVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Object setVariableLocal(SetVariableLocalVo setVariableLocalVo);

	/**
	 * Batch counterpart of setVariable, sent as a single SetVariablesVo body.
	 */
	@POST
	@Path("/setVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariables(SetVariablesVo setVariablesVo);

	@POST
	@Path("/setVariablesLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariablesLocal(SetVariablesLocalVo setVariablesLocalVo);

	/**
	 * The CreateVariableLocalVo body carries the execution id, the variable name and the value
	 * together.
	 */
	@POST
	@Path("/createVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void createVariableLocal(CreateVariableLocalVo createVariableLocalVo);

	/**
	 * Takes the execution id and the variable name as two separate String parameters rather than a
	 * VO.
	 */
	@POST
	@Path("/removeVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariable(String executionId, String variableName);

	@POST
	@Path("/removeVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariableLocal(String executionId, String variableName);

	@POST
	@Path("/removeVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariables(RemoveVariablesVo removeVariablesVo);

	@POST
	@Path("/removeVariablesLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariablesLocal(RemoveVariablesLocalVo removeVariablesLocalVo);

	/**
	 * Overload of removeVariables that takes only the execution id. It is served at
	 * /removeVariables2 so that it does not clash with the VO form at /removeVariables.
	 */
	@POST
	@Path("/removeVariables2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariables(String executionId);

	/**
	 * Id-only overload of removeVariablesLocal, kept on its own path for the same reason.
	 */
	@POST
	@Path("/removeVariablesLocal2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariablesLocal(String executionId);

	/**
	 * Returns the variables for the given id as a name-to-value map.
	 */
	@POST
	@Path("/getVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getVariables(String id);
}
