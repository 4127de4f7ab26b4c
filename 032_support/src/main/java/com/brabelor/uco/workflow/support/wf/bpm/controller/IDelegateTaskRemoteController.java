/*
 * Exposes IDelegateTaskRemote as JSON POST endpoints that manage a task's candidate users and
 * groups, its identity links and its variables. Candidate and identity-link calls are keyed by
 * task id. The variable calls are keyed by process instance id, except getVariablesLocal, which
 * takes a task id. Several relative paths, such as /setVariable and /getVariables, repeat those of
 * IDelegateExecutionRemoteController; the two interfaces differ in serviceMapId, menuId and impl.
 * Overloads of removeVariables and removeVariablesLocal sit on paths ending in 2.
 */
package com.brabelor.uco.workflow.support.wf.bpm.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateTaskRemote;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateGroupsVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateUsersVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteCreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesVo;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * REST face of IDelegateTaskRemote; every call is a JSON POST that the named implementation serves.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.uco.workflow.wf.bpm.service.listener.DelegateTaskRemote", interfaceClass = IDelegateTaskRemote.class, productLine = ProductLine.FAST, serviceMapId = "IDelegateTaskRemote", menuId = "delegateTaskRemote")
public interface IDelegateTaskRemoteController extends IBaseController<IDelegateTaskRemote> {

	/**
	 * Sends one task id with a collection of user ids in a single AddCandidateUsersVo body.
	 * addCandidateUser below is the single-id form, taking two strings.
	 */
	@POST
	@Path("/addCandidateUsers")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addCandidateUsers(AddCandidateUsersVo addCandidateUsersVo);

	/**
	 * Single-group counterpart of addCandidateGroups, served at the singular path
	 * /addCandidateGroup.
	 */
	@POST
	@Path("/addCandidateGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addCandidateGroup(String taskId,String groupId);

	@POST
	@Path("/addCandidateUser")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addCandidateUser(String taskId,String userId);

	/**
	 * Sends one task id with a collection of group ids in a single AddCandidateGroupsVo body.
	 */
	@POST
	@Path("/addCandidateGroups")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addCandidateGroups(AddCandidateGroupsVo addCandidateGroupsVo);

	/**
	 * Takes the task id, group id and link type as three separate strings.
	 */
	@POST
	@Path("/addGroupIdentityLink")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void addGroupIdentityLink(String taskId, String groupId, String identityLinkType);

	/**
	 * Takes a task id and a user id; deleteUserIdentityLink is the variant that also names a link
	 * type.
	 */
	@POST
	@Path("/deleteCandidateUser")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteCandidateUser(String taskId, String userId);

	/**
	 * Group counterpart of deleteCandidateUser.
	 */
	@POST
	@Path("/deleteCandidateGroup")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteCandidateGroup(String taskId, String groupId);

	@POST
	@Path("/deleteUserIdentityLink")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteUserIdentityLink(String taskId, String userId, String identityLinkType);

	@POST
	@Path("/deleteGroupIdentityLink")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void deleteGroupIdentityLink(String taskId, String groupId, String identityLinkType);

	/**
	 * Task-side setVariable; its VO addresses the variable by process instance id and name,
	 * together with the value.
	 */
	@POST
	@Path("/setVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariable(DelegateTaskRemoteSetVariableVo delegateTaskRemoteSetVariableVo);

	/**
	 * Local-scope set that, unlike setVariable, returns an Object.
	 */
	@POST
	@Path("/setVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Object setVariableLocal(DelegateTaskRemoteSetVariableLocalVo delegateTaskRemoteSetVariableLocalVo);

	@POST
	@Path("/setVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariables(DelegateTaskRemoteSetVariablesVo delegateTaskRemoteSetVariablesVo);

	@POST
	@Path("/setVariablesLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void setVariablesLocal(DelegateTaskRemoteSetVariablesLocalVo delegateTaskRemoteSetVariablesLocalVo);

	/**
	 * Answers true or false for a variable name under the process instance; hasVariableLocal is
	 * the local-scope form.
	 */
	@POST
	@Path("/hasVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean hasVariable(String processInstanceId, String variableName);

	@POST
	@Path("/hasVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	boolean hasVariableLocal(String processInstanceId, String variableName);

	@POST
	@Path("/removeVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariable(String processInstanceId, String variableName);

	@POST
	@Path("/removeVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariableLocal(String processInstanceId, String variableName);

	/**
	 * The VO pairs one process instance id with the collection of variable names to remove.
	 */
	@POST
	@Path("/removeVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariables(DelegateTaskRemoteRemoveVariablesVo delegateTaskRemoteRemoveVariablesVo);

	@POST
	@Path("/removeVariablesLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariablesLocal(DelegateTaskRemoteRemoveVariablesLocalVo delegateTaskRemoteRemoveVariablesLocalVo);

	/**
	 * Overload taking only the process instance id. It is routed to /removeVariablesLocal2 so that
	 * it does not share a route with the VO form.
	 */
	@POST
	@Path("/removeVariablesLocal2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariablesLocal(String processInstanceId);

	/**
	 * Id-only overload of removeVariables, on /removeVariables2 for the same reason.
	 */
	@POST
	@Path("/removeVariables2")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void removeVariables(String processInstanceId);

	/**
	 * The VO carries a process instance id, a variable name and a value, the same three fields as
	 * the set-variable VOs.
	 */
	@POST
	@Path("/createVariableLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	void createVariableLocal(DelegateTaskRemoteCreateVariableLocalVo delegateTaskRemoteCreateVariableLocalVo);

	@POST
	@Path("/getVariables")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getVariables(String processInstanceId);

	/**
	 * Reads one variable by name and returns it as an untyped Object.
	 */
	@POST
	@Path("/getVariable")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Object getVariable(String processInstanceId, String variableName);

	/**
	 * The only variable call here keyed by task id rather than process instance id.
	 */
	@POST
	@Path("/getVariablesLocal")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	Map<String, Object> getVariablesLocal(String taskId);
}
