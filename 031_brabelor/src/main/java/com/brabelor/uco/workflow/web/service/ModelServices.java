/*
 * Backs a web process designer: it loads a stored model as editor JSON, and on save it stores the
 * editor JSON, renders the submitted SVG as a PNG thumbnail, converts the JSON to a BPMN model,
 * adds the listeners, delegates, messages and loop settings the JSON leaves out, and writes the
 * result as BPMN XML into the process record. The save path runs saveModel, then
 * convertBpmnModelXml2String (which uses completeListeners, completeMessages, processElements and
 * transformGraphicLocal), then appendProcessDetail. All of these read one parsed editor tree. In
 * that tree the shapes sit under "childShapes", each shape's type is in "stencil.id", and its
 * element id is in "properties.overrideid". Listener and delegate settings are built as Activiti
 * extension elements stored under the single key "extensionElements". The remaining public methods
 * return lookup lists (forms, form infos, delegate classes, a two-level user tree, custom
 * listeners), each wrapped in a ResultDto.
 */
package com.brabelor.uco.workflow.web.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.util.SessionUtil;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.framework.workflow.register.CustomDelegateModel;
import com.brabelor.platform.support.system.user.pojo.PostUserTreeDataObject;
import com.brabelor.platform.support.system.user.service.IUserService;
import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.FormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.web.enums.NodeTransformEnums;
import com.brabelor.uco.workflow.web.pojo.UsersDisplay;
import com.brabelor.uco.workflow.web.utils.NodeExecuteExpressionUtils;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerSqlBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.ExclusiveGateway;
import org.activiti.bpmn.model.ExtensionAttribute;
import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.bpmn.model.Message;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.ScriptTask;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.ServiceTask;
import org.activiti.bpmn.model.SubProcess;
import org.activiti.bpmn.model.UserTask;
import org.activiti.editor.language.json.converter.BpmnJsonConverter;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.commons.lang3.StringUtils;

/**
 * The constructor sets up all state, and the methods keep nothing between calls except these
 * services, DAOs and the shared objectMapper.
 */
public class ModelServices extends BaseService {

	/**
	 * Model storage: metadata, the editor JSON source and the PNG thumbnail are read and written
	 * through this service.
	 */
	private IBPMService bpmService;

	/**
	 * Looks up and updates ProcessInfo records by model key, and supplies the form and
	 * form-element lists.
	 */
	private IProcDefService procDefService;
	
	/**
	 * Supplies the delegate classes listed by queryServiceRealizeClass; the constructor builds it
	 * over the default database pool.
	 */
	private CustomDelegateDao customDelegateDao = null; 
	
	/**
	 * Supplies the post/user rows that queryUserTree reshapes into a tree.
	 */
	private IUserService userService = null;
	
	/**
	 * Supplies the listeners returned by queryCustomListeners; the constructor builds it over the
	 * same pool as customDelegateDao.
	 */
	private CustomListenerDao customListenerDao = null; 

	/**
	 * Shared mapper used only by getModelJson; the other methods create their own ObjectMapper on
	 * each call.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	private Logger logger = LogManager.getLogger(ModelServices.class);
	
	/**
	 * Form-type code compared case-insensitively with each form's type in queryFormList; forms of
	 * any other type are left out of the list.
	 */
	private static final String WEB_DESIGN_FROM = "1";
	
	/**
	 * The IServiceBus argument is not used. Every collaborator is obtained from the service
	 * factory or built over the default database pool, so the pool must be set up before this
	 * class is constructed.
	 */
	public ModelServices(IServiceBus service) {
		bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
		procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
		userService = (IUserService) YssServiceFactory.getInstance().createService(IUserService.class);
		customDelegateDao = new CustomDelegateDao(DbPoolFactory.getInstance().getPool(), new CustomDelegateSqlBuilder());
		customListenerDao = new CustomListenerDao(DbPoolFactory.getInstance().getPool(), new CustomListenerSqlBuilder());
	}

	@Override
	public Class<?> getPojoClass() {
		return null;
	}

	/**
	 * Builds a JSON object from the model's stored metaInfo, adds "modelId", and nests the editor
	 * source, decoded as UTF-8, under "model". The result is returned as a string, or "" when no
	 * model exists for the id.
	 */
	public ResultDto getModelJson(String modelId) {
		ObjectNode modelNode = null;
		IModel model = bpmService.getModel(modelId);
		if (model != null) {
			try {
				// Empty metaInfo gets a fresh object carrying only the model name, so the reply
				// always holds at least name, modelId and model.
				if (StringUtils.isNotEmpty(model.getMetaInfo())) {
					modelNode = (ObjectNode) objectMapper.readTree(model.getMetaInfo());
				} else {
					modelNode = objectMapper.createObjectNode();
					modelNode.put("name", model.getName());
				}
				modelNode.put("modelId", model.getId());
				ObjectNode editorJsonNode = (ObjectNode) objectMapper
						.readTree(new String(bpmService.getModelEditorSource(model.getId()), "utf-8"));
				modelNode.put("model", editorJsonNode);

			} catch (JsonProcessingException e) {
				logger.error("解析流程对应模型出错", e);
			} catch (IOException e) {
				logger.error("获取流程对应模型出错", e);
			}
		}
		
		// A model that is not found, or that fails before modelNode is assigned, yields "" as
		// data. Success is left at its default.
		ResultDto resultRe = new ResultDto();
		resultRe.setData(modelNode == null ? "" : modelNode.toString());
		return resultRe;
	}
	
	/**
	 * Saves in a fixed order: metadata and name, the raw editor JSON, the PNG thumbnail from
	 * svg_xml, then the BPMN XML and node details in the matching ProcessInfo. It expects "name",
	 * "description", "json_xml" and "svg_xml" in requestMap.
	 */
	public ResultDto saveModel(String modelId, Map<String, String> requestMap) {
		ResultDto resultRe = new ResultDto();
		ObjectMapper objectMapper = new ObjectMapper();
		IModel model = bpmService.getModel(modelId);
		try {
			// A null model throws here. Like every failure in this method, it is caught below,
			// logged, and reported only as success=false.
			ObjectNode modelJson = (ObjectNode) objectMapper.readTree(model.getMetaInfo());
	
			modelJson.put("name", requestMap.get("name"));
			modelJson.put("description", requestMap.get("description"));
			model.setMetaInfo(modelJson.toString());
			model.setName(requestMap.get("name"));
	
			bpmService.saveModel(model);
	
			// The raw editor JSON is stored before the injection filter runs. The filtered copy
			// built below is used only for the BPMN conversion.
			bpmService.addModelEditorSource(model.getId(), requestMap.get("json_xml").getBytes("utf-8"));
	
			// Batik's PNGTranscoder rasterizes the submitted SVG, and the bytes are stored as the
			// model's extra source, i.e. its thumbnail.
			InputStream svgStream = new ByteArrayInputStream(requestMap.get("svg_xml").getBytes("utf-8"));
			TranscoderInput input = new TranscoderInput(svgStream);
	
			PNGTranscoder transcoder = new PNGTranscoder();
			// Setup output
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			TranscoderOutput output = new TranscoderOutput(outStream);
	
			// Do the transformation
			transcoder.transcode(input, output);
			final byte[] result = outStream.toByteArray();
			bpmService.addModelEditorSourceExtra(model.getId(), result);
			outStream.close();
	
			BpmnJsonConverter jsonConverter = new BpmnJsonConverter();
			String json = requestMap.get("json_xml");
			// 防止JSON注入
            json = PreventInjectionUtility.jsonInjection(json);
			
			JsonNode editorNode = new ObjectMapper().readTree(json.getBytes("utf-8"));
			BpmnModel bpmnModel = jsonConverter.convertToBpmnModel(editorNode);

			// The process record is looked up by model key. When none exists, the model, editor
			// source and thumbnail stay saved but no XML or node details are written.
			ProcessInfo pi = procDefService.getProcessInfo(model.getKey());
			if (pi != null) {
				String convertXmlString = this.convertBpmnModelXml2String(bpmnModel, model.getId(), editorNode, pi);
				// Turns every escaped angle bracket in the whole document back into a literal one.
				// This lets the CDATA wrappers added to scripts, listener text and delegate class
				// names appear as real CDATA sections; any other escaped brackets are affected
				// too.
				convertXmlString = convertXmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
				// 填充节点，表单等信息
				appendProcessDetail(editorNode, pi);
				pi.setC_PROCESS_NAME(requestMap.get("name"));
				pi.setC_PROCESS_FILE(convertXmlString);
				procDefService.updateProcessInfo(pi);
			}
		} catch (Exception e) {
			resultRe.setSuccess(false);
			logger.error("保存流程模型出错", e);
		}		
		return resultRe;
	}

	/**
	 * Replaces the record's node list with rows derived from the editor tree; nodes whose type
	 * matches no NodeTransformEnums value produce no row.
	 */
	private void appendProcessDetail(JsonNode editorNode, ProcessInfo pi) {
		List<NodeInfo> nodeList = new ArrayList<NodeInfo>();
		// 内置函数描述：1、返回字符串 2、属性名称以.分隔 3、数组转为字符串
		pi.setNodeInfoList(parseNodeList(nodeList, editorNode, pi));
	}
	
	/**
	 * Walks the shapes depth-first and appends a NodeInfo for each shape whose stencil id matches
	 * a NodeTransformEnums constant. Each NodeInfo carries the NodeDetails produced by that
	 * constant's transform rule. The caller passes the accumulating list in, and nested
	 * subprocesses append to the same list.
	 */
	private List<NodeInfo> parseNodeList(List<NodeInfo> nodeList, JsonNode editorNode, ProcessInfo pi) {
		for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	// Children of a subprocess are added before the subprocess shape itself is checked
        	// against the enum.
        	if ("SubProcess".equalsIgnoreCase(nodeType)) {
        		parseNodeList(nodeList, jsonNode, pi);
        	}
        	// The match ignores case, but valueOf below uses the stencil id exactly as written.
        	for (NodeTransformEnums enume : NodeTransformEnums.values()) {
        		if (nodeType.equalsIgnoreCase(enume.toString())) {
    				String rule = NodeTransformEnums.valueOf(nodeType).getTransformRule();
 					NodeInfo nodeinfo =  new NodeInfo();
					nodeinfo.setC_PROCESS_CODE(pi.getC_PROCESS_CODE());
					String nodeCode = jsonNode.get("properties").get("name").asText();
					String nodeOverrideid = jsonNode.get("properties").get("overrideid").asText();
					nodeinfo.setC_NODE_CODE(nodeOverrideid);
					nodeinfo.setAuditState(1);//已审核状态
					nodeinfo.setC_NODE_NAME(nodeCode);
					nodeinfo.setC_NODE_TYPE(enume.getNodeType());
					// Operator, modifier and both dates come from the current session user and the
					// current time, taken once per node and shared by its detail rows.
					String user = SessionUtil.getCurrentUserCode();
					nodeinfo.setModifier(user);
					nodeinfo.setOperator(user);
					String date = DateUtil.getNow("yyyyMMdd HH:mm:ss");
					nodeinfo.setModifyDate(date);
					nodeinfo.setAuditDate(date);
					nodeList.add(nodeinfo);
					List<NodeDetails> nodedetailsList = new ArrayList<>();
                    
                    //根据规则获取节点信息，规则按照,分隔
					for (String str : rule.split(",")) {
						if (StringUtils.isNotBlank(str)) {
	                        String[] strArray = str.split(":");
	                        String jsonKey = strArray[0];
	                        String tableKey = strArray[1];
	                        // An entry without a second colon part has no transform; an entry with
	                        // more than three parts also gets none.
	                        String executeExpression = (strArray.length == 3) ? strArray[2] : null;
	                        
	                        JsonNode jsnodeTemp = jsonNode;
	                        boolean needAppendToList = true;
	                        // 剪切数组方式，根据属性名称取对应json值，有扩展函数的话取对应Class的扩展值 
	                        for (String val : jsonKey.split("\\.")) {
	                        	if (needAppendToList && StringUtils.isNotBlank(val) && !jsnodeTemp.isNull()) {
	                        		jsnodeTemp = getElementNode(jsnodeTemp, val);
	                        		if (jsnodeTemp == null || jsnodeTemp.isNull()) {
	                        			// 若有一个为无值，也不添加节点
	 	                                needAppendToList = false;
	 	                            }
	                        	}
	                        }
	                        
	                        if (needAppendToList) {
	    	                    NodeDetails nodeDetails = new NodeDetails();
	    	                    nodeDetails.setC_PROCESS_CODE(pi.getC_PROCESS_CODE());
	    	                    nodeDetails.setC_NODE_CODE(nodeOverrideid);
	    	                    nodeDetails.setC_NODE_KEY(tableKey);
	    	                    nodeDetails.setOperator(user);
	    						nodeDetails.setAuditDate(date);
	    						nodeDetails.setModifier(user);
	    						nodeDetails.setModifyDate(date);
	    	                    // Arrays keep their JSON text, such as ["u1","u2"], while scalars
	    	                    // use their plain text value.
	    	                    String nodeValue = jsnodeTemp.isArray() ? jsnodeTemp.toString() : jsnodeTemp.asText();
	    	                    if (executeExpression != null && StringUtils.isNotBlank(nodeValue) && !"[]".equalsIgnoreCase(nodeValue)) {
	    	                        try {
	    	                        	// Calls the named method reflectively on a new
	    	                        	// NodeExecuteExpressionUtils with the value as its only
	    	                        	// argument. If that call fails, the error is logged and
	    	                        	// the untransformed value is kept.
	    	                        	nodeValue = (String) ReflectionUtil.invoke(new NodeExecuteExpressionUtils(), executeExpression, new Object[]{nodeValue});
	    	                        } catch (Exception e) {
	    	                            logger.error("流程解析节点信息出错", e);
	    	                        }
	    	                    }
	    	                    
	    	                    // Blank values and an empty array "[]" are dropped both before and
	    	                    // after the transform, so no empty detail row is stored.
	    	                    if (StringUtils.isNotBlank(nodeValue) && !"[]".equalsIgnoreCase(nodeValue)) {
	    	                        // 内置函数描述：1、返回字符串 2、属性名称以.分隔 3、数组转为字符串
	    		                    nodeDetails.setC_NODE_VALUE(nodeValue);
	    		                    //该字段解析流程模型时暂时不解析，留存
	    		                    nodeDetails.setNodeStatusList(new ArrayList<>());
	    		                    nodedetailsList.add(nodeDetails);
	    	                    }
	                        }
						}
    				}
					nodeinfo.setNodeDetailsList(nodedetailsList);
        		}
        	}
		}
		
		return nodeList;
	}

	/**
	 * Returns the value at the dotted path inside the first shape of the given type, with types
	 * compared ignoring case. It returns "" when no shape has that type, and it expects every
	 * field on the path to be present.
	 */
	private String getValueFromJsonNodeByTypeAndElement(JsonNode editorNode, String elementType, String elementValue) {
		// 剪切数组方式，根据节点名称取对应json值
        for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	
        	if (nodeType.equalsIgnoreCase(elementType)) {
				JsonNode jsnodeTemp = jsonNode;
				for (String val : elementValue.split("\\.")) {
                	if (StringUtils.isNotBlank(val)) {
						jsnodeTemp = getElementNode(jsnodeTemp, val);
					}
				}
				return jsnodeTemp.isArray() ? jsnodeTemp.toString() : jsnodeTemp.asText();
        	}
		}
        
        return "";
	} 
	
	/**
	 * String form of the four-argument node lookup: "" when no shape matches, otherwise JSON text
	 * for arrays and plain text for anything else.
	 */
	private String getValueFromJsonNodeByTypeAndElement(JsonNode editorNode, String elementType, String elementValue, String elementId) {
		JsonNode jsnodeTemp = this.getJsonNodeByTypeAndElement(editorNode, elementType, elementValue, elementId);
		if (jsnodeTemp == null) {
			return "";
		}
		return jsnodeTemp.isArray() ? jsnodeTemp.toString() : jsnodeTemp.asText();
	}
	
	/**
	 * Returns the node at the dotted path inside the first shape of the given type, or null when
	 * no shape has that type.
	 */
	private JsonNode getJsonNodeByTypeAndElement(JsonNode editorNode, String elementType, String elementValue) {
		// 剪切数组方式，根据节点名称取对应json值
        for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	
        	if (nodeType.equalsIgnoreCase(elementType)) {
				JsonNode jsnodeTemp = jsonNode;
				for (String val : elementValue.split("\\.")) {
                	if (StringUtils.isNotBlank(val)) {
						jsnodeTemp = getElementNode(jsnodeTemp, val);
					}
				}
				return jsnodeTemp;
        	}
		}
        
        return null;
	} 
	
	/**
	 * Like the three-argument lookup, but the shape must also have properties.overrideid exactly
	 * equal to elementId. The returned node is null when the last field on the path is absent.
	 */
	private JsonNode getJsonNodeByTypeAndElement(JsonNode editorNode, String elementType, String elementValue, String elementId) {
		// 剪切数组方式，根据节点名称取对应json值
        for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	String overrideid = jsonNode.get("properties").get("overrideid").asText();
        	if (nodeType.equalsIgnoreCase(elementType) && elementId.equals(overrideid)) {
				JsonNode jsnodeTemp = jsonNode;
				for (String val : elementValue.split("\\.")) {
                	if (StringUtils.isNotBlank(val)) {
						jsnodeTemp = getElementNode(jsnodeTemp, val);
					}
				}
				return jsnodeTemp;
        	}
		}
        
        return null;
	} 
	
	/**
	 * Walks the dotted path from the given node itself, not from its child shapes, and returns the
	 * final node's text; a textual "true" comes back as "true".
	 */
	private String getValueFromJsonByDot(JsonNode editorNode, String elementValue) {
		// 剪切数组方式，根据节点名称取对应json值
		JsonNode jsnodeTemp = editorNode;
		for (String val : elementValue.split("\\.")) {
        	if (StringUtils.isNotBlank(val)) {
				jsnodeTemp = getElementNode(jsnodeTemp, val);
			}
		}
		return jsnodeTemp.asText();
	} 
	
	/**
	 * Works on the first process only, renaming its id and name to the record's code and name,
	 * then adds what the converter did not produce before writing the BPMN XML as UTF-8.
	 */
	private String convertBpmnModelXml2String(BpmnModel bpmnModel, String modelId, JsonNode editorNode, ProcessInfo pi) throws JsonMappingException, IOException, Exception {
		Process process = bpmnModel.getProcesses().get(0);
		process.setId(pi.getC_PROCESS_CODE());
		process.setName(pi.getC_PROCESS_NAME());
		
		// Process-level listeners are added only when the converted process has no extension
		// elements yet.
		if (process.getExtensionElements().size() == 0) {
			completeListeners(process, editorNode);
		}
		
		// Messages are added only when the converter produced none and messagedefinitions is a
		// non-empty scalar, i.e. a JSON array held as a string.
		if ((bpmnModel.getMessages().isEmpty()) && editorNode.get("properties").get("messagedefinitions").isValueNode() 
				&& !"".equalsIgnoreCase(editorNode.get("properties").get("messagedefinitions").asText())) {
			completeMessages(bpmnModel, editorNode);
		}
		
		// The process's own element list is edited in place, so the changes reach the XML written
		// below.
		List<FlowElement> attributes = (List<FlowElement>) process.getFlowElements();
		
		processElements(editorNode, attributes);

		// 对象所有属性默认给出的double转整型
		transformGraphicLocal(bpmnModel);

		BpmnXMLConverter xmlConverter = new BpmnXMLConverter();
		return new String(xmlConverter.convertToXML(bpmnModel), "UTF-8");
	}

	/**
	 * Parses messagedefinitions as a list of objects and creates one Message per entry from its
	 * "id" and "name", with an empty item reference. The result replaces the model's message list.
	 */
	private void completeMessages(BpmnModel bpmnModel, JsonNode editorNode) {
		List<Message> list = new ArrayList<>();

		List<Map<String, String>>  arr = JsonUtil.toBeanByTypeRefrence(editorNode.get("properties").get("messagedefinitions").asText(), new TypeReference<List<Map<String, String>>>() {});
		
		// Two entries such as [{"id":"m1","name":"A"},{"id":"m2","name":"B"}] produce two
		// messages, m1 and m2, in that order.
		for (int i = 0; i < arr.size(); i++) {
			Map<String, String> json = arr.get(i);
			list.add(new Message(json.get("id").toString(), json.get("name").toString(), ""));
		}
		bpmnModel.setMessages(list);
	}

	/**
	 * Rounds every diagram coordinate and size of flows (waypoints) and of shapes to a whole
	 * number. DecimalFormat("0") rounds half to even, so 100.6 becomes 101 and 12.5 becomes 12.
	 * Zero values are left as they are.
	 */
	private void transformGraphicLocal(BpmnModel bpmnModel) {
		for (List<GraphicInfo> flowList : bpmnModel.getFlowLocationMap().values()) {
			for (GraphicInfo graphicInfo : flowList) {
				if (graphicInfo.getWidth() != 0) {
					graphicInfo.setWidth(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getWidth())));
				}
				if (graphicInfo.getHeight() != 0) {
					graphicInfo.setHeight(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getHeight())));
				}
				if (graphicInfo.getX() != 0) {
					graphicInfo.setX(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getX())));
				}
				if (graphicInfo.getY() != 0) {
					graphicInfo.setY(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getY())));
				}
			}
		}
		for (GraphicInfo graphicInfo : bpmnModel.getLocationMap().values()) {
			if (graphicInfo.getWidth() != 0) {
				graphicInfo.setWidth(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getWidth())));
			}
			if (graphicInfo.getHeight() != 0) {
				graphicInfo.setHeight(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getHeight())));
			}
			if (graphicInfo.getX() != 0) {
				graphicInfo.setX(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getX())));
			}
			if (graphicInfo.getY() != 0) {
				graphicInfo.setY(Integer.parseInt(new DecimalFormat("0").format(graphicInfo.getY())));
			}
		}
	}

	/**
	 * Fills in settings for each element at one level: listeners on user tasks, the delegate and
	 * async flag on service tasks, CDATA around scripts, a fixed documentation value on flows, and
	 * listeners on subprocesses, which also recurse into their own shapes. A second pass then
	 * marks default flows on exclusive gateways.
	 */
	private void processElements(JsonNode editorNode, List<FlowElement> attributes)
			throws JsonMappingException, IOException, Exception {
		for (FlowElement element : attributes) {
			if (element instanceof UserTask) {
				UserTask ut = (UserTask) element;

				// Listener defaults are applied only when the converter attached no extension
				// elements. A user task with no taskListeners entry gets the standard create and
				// complete listeners.
				if (ut.getExtensionElements().isEmpty()) {
					JsonNode userListenersNode = this.getJsonNodeByTypeAndElement(editorNode, "UserTask", "properties.tasklisteners.taskListeners", ut.getId());
					if (userListenersNode != null && !userListenersNode.isNull()) {
						Map<String, List<ExtensionElement>> extensionElements = createTaskListenerElement(userListenersNode);
						ut.setExtensionElements(extensionElements);
					} else {
						ut.setExtensionElements(completeDefaultElements());
					}
				}
				// The loop cardinality from the editor is a list of participants, and it is
				// replaced by their count.
				if (ut.getLoopCharacteristics() != null
						&& StringUtils.isNotBlank(ut.getLoopCharacteristics().getLoopCardinality())) {
					// 按;和,拆分统计实例个数
					int length = 0;
					// Parts are split on ';' and then on ','. For example "u1,u2;u3" gives 2+1 = 3
					// instances, and trailing empty parts are not counted.
					for (String string : ut.getLoopCharacteristics().getLoopCardinality().split(";")) {
						length += string.split(",").length;
					}
					ut.getLoopCharacteristics().setLoopCardinality(String.valueOf(length));
					
					String condition = ut.getLoopCharacteristics().getCompletionCondition();
					if (StringUtils.isNotBlank(condition)) {
						// A completion condition of 2 becomes ${nrOfCompletedInstances == 2}, so
						// the loop ends after two instances complete.
						ut.getLoopCharacteristics().setCompletionCondition("${nrOfCompletedInstances == " + condition + "}");
					}
					
				}
			} else if (element instanceof ServiceTask) {
				ServiceTask st = (ServiceTask) element;
				if (st.getExtensionElements().isEmpty()) {
					// The delegate class name comes from properties.servicerealizeclass of the
					// shape whose overrideid equals the task id, and "" when there is no such
					// shape.
					this.completeServiceRealizeElements(st, this.getValueFromJsonNodeByTypeAndElement(editorNode, "ServiceTask", "properties.servicerealizeclass", st.getId()));
				}
				
				String async = this.getValueFromJsonNodeByTypeAndElement(editorNode, "ServiceTask", "properties.asynchronousdefinition", st.getId());
				if (StringUtils.isNotBlank(async)) {
					// Boolean.valueOf makes only "true", in any case, asynchronous; any other
					// non-blank text sets it to false.
					st.setAsynchronous(Boolean.valueOf(async));
				}
				
			} else if(element instanceof ScriptTask) {
				// The XML writer escapes this wrapper's brackets, and saveModel's replaceAll turns
				// them back into a CDATA section.
				ScriptTask st = (ScriptTask) element;
				// Dom解析会将脚本中的特殊字符尖括号转换需要添加CDATA
				st.setScript("<![CDATA[" + st.getScript() + "]]>");
			} else if(element instanceof SequenceFlow) {
				// Any documentation already on the flow is replaced by this value for every
				// sequence flow.
				SequenceFlow sf = (SequenceFlow) element;
				// 连线方向设为 Right_Left
				sf.setDocumentation("Right_Left");
			} else if (element instanceof SubProcess) {
				SubProcess sp = (SubProcess) element;
				completeSubProcessListeners(sp, editorNode);
				
				JsonNode subEditorNode = null;
				
				// Finds the shape for this subprocess by overrideid. If several shapes match, the
				// last one wins.
				for(JsonNode jsonNode: editorNode.get("childShapes")) {
		        	String nodeType = jsonNode.get("stencil").get("id").asText();
		        	if ("SubProcess".equalsIgnoreCase(nodeType) && sp.getId().equals(jsonNode.get("properties").get("overrideid").asText())) {
		        		subEditorNode = jsonNode;
		        	}
				}
				// The recursion applies the same element and default-flow handling to the
				// subprocess's own elements and shapes.
				processElements(subEditorNode, (List<FlowElement>) sp.getFlowElements());
			}
		}

		// A sequence-flow shape with properties.defaultflow "true" makes the flow with the same
		// resourceId the default of each exclusive gateway at this level that lists it as
		// outgoing.
		for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	
        	if ("SequenceFlow".equalsIgnoreCase(nodeType)) {

    			String defaultflow = this.getValueFromJsonByDot(jsonNode, "properties.defaultflow");

    			String defaultFlowName ="";
    			
    			// defaultflow is compared as text ignoring case, so "TRUE" also counts, while a
    			// missing or false value leaves the gateway's default as it is.
    			if("true".equalsIgnoreCase(defaultflow)) {
    				defaultFlowName = this.getValueFromJsonByDot(jsonNode, "resourceId");

            		for (FlowElement element : attributes) {
                		if(element instanceof ExclusiveGateway) {
                			ExclusiveGateway eg = (ExclusiveGateway) element;

                			List<SequenceFlow> flows = eg.getOutgoingFlows();

                			for(SequenceFlow sequenceFlow : flows) {
                				if(defaultFlowName.equalsIgnoreCase(sequenceFlow.getId())) {
                					((ExclusiveGateway)element).setDefaultFlow(sequenceFlow.getId());
                				}
                			}
                		}
                	}
    			}
        	}
		}
	}

	/**
	 * The executionlisteners property may be a JSON null node or the text "null". Either one gives
	 * the process the default start and end listeners; anything else is parsed as listener
	 * definitions.
	 */
	private void completeListeners(Process process, JsonNode editorNode) throws JsonParseException, JsonMappingException, IOException {
		Object objNode = editorNode.get("properties").get("executionlisteners");
		logger.info("web前端传递的流程监听器内容为：{}", objNode);
		String text = editorNode.get("properties").get("executionlisteners").asText();

        if (NullNode.class.isInstance(objNode) || "null".equalsIgnoreCase(text)) {
        	completeDefaultListener(process);
        } else {
        	completeExecutionlisteners(process, editorNode);
        }
	}
	
	/**
	 * For each subprocess shape whose overrideid equals the subprocess id, it sets listeners from
	 * executionlisteners.executionListeners, or the default start and end pair when that field is
	 * absent. Existing extension elements are replaced.
	 */
	private void completeSubProcessListeners(SubProcess subProcess, JsonNode editorNode) throws Exception, JsonMappingException, IOException {
		// 剪切数组方式，根据节点名称取对应json值
        for(JsonNode jsonNode: editorNode.get("childShapes")) {
        	String nodeType = jsonNode.get("stencil").get("id").asText();
        	
        	if ("SubProcess".equalsIgnoreCase(nodeType) && subProcess.getId().equals(jsonNode.get("properties").get("overrideid").asText())) {
        		if (jsonNode.get("properties").get("executionlisteners").get("executionListeners") == null) {
        			subProcess.setExtensionElements(creatDefaultListenerElement());
        		} else {
        			subProcess.setExtensionElements(createExecutionListenerElement(jsonNode.get("properties").get("executionlisteners").get("executionListeners")));
        		}
        	}
		}
	}
	
	/**
	 * Parses the process's executionlisteners, passed through the injection filter, and builds
	 * execution listeners from its "executionListeners" array.
	 */
	private void completeExecutionlisteners(Process process, JsonNode editorNode)
			throws JsonParseException, JsonMappingException, IOException {
		// The property can hold either an embedded JSON string or a JSON object. An object has
		// empty asText, so its toString is parsed instead.
		String listenersJson = "".equalsIgnoreCase(editorNode.get("properties").get("executionlisteners").asText()) ? 
				editorNode.get("properties").get("executionlisteners").toString() : editorNode.get("properties").get("executionlisteners").asText();

		// 防止JSON注入
        listenersJson = PreventInjectionUtility.jsonInjection(listenersJson);
        JsonNode jsonNode = new ObjectMapper().readValue(listenersJson, JsonNode.class);
		Map<String, List<ExtensionElement>> extensionElements = createExecutionListenerElement(jsonNode.get("executionListeners"));
		if (!extensionElements.isEmpty()) {
			process.setExtensionElements(extensionElements);
		}
	}
	
	/**
	 * Builds one activiti:taskListener per entry. A non-blank className gives a listener on the
	 * fixed hook class with a listenerClassName field, and otherwise a non-blank expression gives
	 * an expression listener. Entries with neither are skipped.
	 */
	private Map<String, List<ExtensionElement>> createTaskListenerElement(JsonNode listenersJson) throws JsonParseException, JsonMappingException, IOException {
		Map<String, List<ExtensionElement>> extensionElements =  new HashMap<>();
		List<ExtensionElement> list = new ArrayList<>();
		// Same rule as for execution listeners: a string value is parsed as embedded JSON, and an
		// object or array is parsed from its own text.
		String s = "".equalsIgnoreCase(listenersJson.asText()) ? listenersJson.toString() : listenersJson.asText();
		s = PreventInjectionUtility.jsonInjection(s);
		JsonNode jsonNodes = new ObjectMapper().readValue(s, JsonNode.class);
		for(JsonNode jsonNode: jsonNodes) {
			if (StringUtils.isNotBlank(jsonNode.get("className").asText())) {
				ExtensionElement stringElement = new ExtensionElement();
				stringElement.setName("activiti:string");
				Map<String, List<ExtensionAttribute>> stringattrs = new HashMap<>();
				List<ExtensionAttribute> stringli = new ArrayList<>();
				stringattrs.put("activiti:string", stringli);
				stringElement.setAttributes(stringattrs);
				// The field's text comes from "implementation", not from "className"; className
				// only decides which kind of listener is built.
				stringElement.setElementText("<![CDATA[" + jsonNode.get("implementation").asText() + "]]>");
				
				ExtensionElement fieldElement = new ExtensionElement();
				fieldElement.setName("activiti:field");
				ExtensionAttribute attrfield = new ExtensionAttribute();
				attrfield.setName("name");
				attrfield.setValue("listenerClassName");
				Map<String, List<ExtensionAttribute>> fieldattrs = new HashMap<>();
				List<ExtensionAttribute> fieldli = new ArrayList<>();
				fieldli.add(attrfield);
				fieldattrs.put("activiti:field", fieldli);
				fieldElement.setAttributes(fieldattrs);
				fieldElement.addChildElement(stringElement);
				
				
				ExtensionElement listenerElement = new ExtensionElement();
				listenerElement.setName("activiti:taskListener");
				ExtensionAttribute listenerElementfieldEvent = new ExtensionAttribute();	
				listenerElementfieldEvent.setName("event");
				listenerElementfieldEvent.setValue(jsonNode.get("event").asText());
				ExtensionAttribute listenerElementfieldClass = new ExtensionAttribute();
				listenerElementfieldClass.setName("class");
				// Every class-based task listener points at this one hook class. The configured
				// implementation reaches it only through the listenerClassName field.
				listenerElementfieldClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.UserTaskListenerHook");
				List<ExtensionAttribute> listenerElementList = new ArrayList<ExtensionAttribute>();
				listenerElementList.add(listenerElementfieldEvent);
				listenerElementList.add(listenerElementfieldClass);
				Map<String, List<ExtensionAttribute>> listenerElementattrs = new HashMap<>();
				listenerElementattrs.put("activiti:taskListener", listenerElementList);
				listenerElement.setAttributes(listenerElementattrs);
				listenerElement.addChildElement(fieldElement);
				list.add(listenerElement);
			} else if (StringUtils.isNotBlank(jsonNode.get("expression").asText())) {
				ExtensionElement listenerElement = new ExtensionElement();
				listenerElement.setName("activiti:taskListener");
				ExtensionAttribute listenerElementfieldEvent = new ExtensionAttribute();	
				listenerElementfieldEvent.setName("event");
				listenerElementfieldEvent.setValue(jsonNode.get("event").asText());
				ExtensionAttribute listenerElementfieldClass = new ExtensionAttribute();
				listenerElementfieldClass.setName("expression");
				listenerElementfieldClass.setValue(jsonNode.get("expression").asText());
				List<ExtensionAttribute> listenerElementList = new ArrayList<ExtensionAttribute>();
				listenerElementList.add(listenerElementfieldEvent);
				listenerElementList.add(listenerElementfieldClass);
				Map<String, List<ExtensionAttribute>> listenerElementattrs = new HashMap<>();
				listenerElementattrs.put("activiti:taskListener", listenerElementList);
				listenerElement.setAttributes(listenerElementattrs);
				list.add(listenerElement);
			}
		}
		// The list is returned even when empty, so a task whose entries are all blank gets no
		// listeners, not the defaults.
		extensionElements.put("extensionElements", list);
		return extensionElements;
	}
	
	/**
	 * Execution-listener version of createTaskListenerElement, with the same per-entry rules, a
	 * different hook class and the executionListener element name.
	 */
	private Map<String, List<ExtensionElement>> createExecutionListenerElement(JsonNode listenersJson) throws JsonParseException, JsonMappingException, IOException {
		Map<String, List<ExtensionElement>> extensionElements =  new HashMap<>();
		List<ExtensionElement> list = new ArrayList<>();
		// A null node gives an empty list under "extensionElements", so the caller's isEmpty check
		// on the map still sees one key.
		if (listenersJson != null) {
			String s = "".equalsIgnoreCase(listenersJson.asText()) ? listenersJson.toString() : listenersJson.asText();
			JsonNode jsonNodes = new ObjectMapper().readValue(s, JsonNode.class);
			for(JsonNode jsonNode: jsonNodes) {
				if (StringUtils.isNotBlank(jsonNode.get("className").asText())) {
					ExtensionElement stringElement = new ExtensionElement();
					stringElement.setName("activiti:string");
					Map<String, List<ExtensionAttribute>> stringattrs = new HashMap<>();
					List<ExtensionAttribute> stringli = new ArrayList<>();
					stringattrs.put("activiti:string", stringli);
					stringElement.setAttributes(stringattrs);
					stringElement.setElementText("<![CDATA[" + jsonNode.get("implementation").asText() + "]]>");
					
					ExtensionElement fieldElement = new ExtensionElement();
					fieldElement.setName("activiti:field");
					ExtensionAttribute attrfield = new ExtensionAttribute();
					attrfield.setName("name");
					attrfield.setValue("listenerClassName");
					Map<String, List<ExtensionAttribute>> fieldattrs = new HashMap<>();
					List<ExtensionAttribute> fieldli = new ArrayList<>();
					fieldli.add(attrfield);
					fieldattrs.put("activiti:field", fieldli);
					fieldElement.setAttributes(fieldattrs);
					fieldElement.addChildElement(stringElement);
					
					
					ExtensionElement listenerElement = new ExtensionElement();
					listenerElement.setName("activiti:executionListener");
					ExtensionAttribute listenerElementfieldEvent = new ExtensionAttribute();	
					listenerElementfieldEvent.setName("event");
					listenerElementfieldEvent.setValue(jsonNode.get("event").asText());
					ExtensionAttribute listenerElementfieldClass = new ExtensionAttribute();
					listenerElementfieldClass.setName("class");
					listenerElementfieldClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.WorkflowExecutionListenerHook");
					List<ExtensionAttribute> listenerElementList = new ArrayList<ExtensionAttribute>();
					listenerElementList.add(listenerElementfieldEvent);
					listenerElementList.add(listenerElementfieldClass);
					Map<String, List<ExtensionAttribute>> listenerElementattrs = new HashMap<>();
					listenerElementattrs.put("activiti:executionListener", listenerElementList);
					listenerElement.setAttributes(listenerElementattrs);
					listenerElement.addChildElement(fieldElement);
					list.add(listenerElement);
				} else if (StringUtils.isNotBlank(jsonNode.get("expression").asText())) {
					ExtensionElement listenerElement = new ExtensionElement();
					listenerElement.setName("activiti:executionListener");
					ExtensionAttribute listenerElementfieldEvent = new ExtensionAttribute();	
					listenerElementfieldEvent.setName("event");
					listenerElementfieldEvent.setValue(jsonNode.get("event").asText());
					ExtensionAttribute listenerElementfieldClass = new ExtensionAttribute();
					listenerElementfieldClass.setName("expression");
					listenerElementfieldClass.setValue(jsonNode.get("expression").asText());
					List<ExtensionAttribute> listenerElementList = new ArrayList<ExtensionAttribute>();
					listenerElementList.add(listenerElementfieldEvent);
					listenerElementList.add(listenerElementfieldClass);
					Map<String, List<ExtensionAttribute>> listenerElementattrs = new HashMap<>();
					listenerElementattrs.put("activiti:executionListener", listenerElementList);
					listenerElement.setAttributes(listenerElementattrs);
					list.add(listenerElement);
				}
			}
		}
		extensionElements.put("extensionElements", list);
		return extensionElements;
	}
	
	/**
	 * Replaces the process's extension elements with the default start and end execution
	 * listeners.
	 */
	private void completeDefaultListener(Process process) {
		Map<String, List<ExtensionElement>> extensionElements = creatDefaultListenerElement();
		process.setExtensionElements(extensionElements);
	}
	
	/**
	 * Builds two execution listeners on the hook class, for the "start" and "end" events in that
	 * order, under the "extensionElements" key.
	 */
	private  Map<String, List<ExtensionElement>>  creatDefaultListenerElement() {
		ExtensionElement listenerElementStart = new ExtensionElement();
		listenerElementStart.setName("activiti:executionListener");
		ExtensionAttribute listenerElementStartfieldEvent = new ExtensionAttribute();	
		listenerElementStartfieldEvent.setName("event");
		listenerElementStartfieldEvent.setValue("start");
		ExtensionAttribute listenerElementStartfieldClass = new ExtensionAttribute();
		listenerElementStartfieldClass.setName("class");
		listenerElementStartfieldClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.WorkflowExecutionListenerHook");
		List<ExtensionAttribute> listenerElementList = new ArrayList<>();
		listenerElementList.add(listenerElementStartfieldEvent);
		listenerElementList.add(listenerElementStartfieldClass);
		Map<String, List<ExtensionAttribute>> listenerElementattrs = new HashMap<>();
		listenerElementattrs.put("activiti:executionListener", listenerElementList);
		listenerElementStart.setAttributes(listenerElementattrs);
		
		ExtensionElement listenerElementEnd = new ExtensionElement();
		listenerElementEnd.setName("activiti:executionListener");
		ExtensionAttribute listenerElementEndEvent = new ExtensionAttribute();	
		listenerElementEndEvent.setName("event");
		listenerElementEndEvent.setValue("end");
		ExtensionAttribute listenerElementEndClass = new ExtensionAttribute();
		listenerElementEndClass.setName("class");
		listenerElementEndClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.WorkflowExecutionListenerHook");
		List<ExtensionAttribute> listenerElementEndList = new ArrayList<ExtensionAttribute>();
		listenerElementEndList.add(listenerElementEndEvent);
		listenerElementEndList.add(listenerElementEndClass);
		Map<String, List<ExtensionAttribute>> listenerElementEndAttr = new HashMap<>();
		listenerElementEndAttr.put("activiti:executionListener", listenerElementEndList);
		listenerElementEnd.setAttributes(listenerElementEndAttr);
		
		List<ExtensionElement> list = new ArrayList<>();
		list.add(listenerElementStart);
		list.add(listenerElementEnd);
		
		Map<String, List<ExtensionElement>> extensionElements =  new HashMap<>();
		extensionElements.put("extensionElements", list);
		
		return extensionElements;
	}
	
	/**
	 * Replaces the task's extension elements with one activiti:field named yssJavaDelegate. Its
	 * string child holds the class name inside CDATA, and an empty name gives an empty CDATA
	 * section.
	 */
	private void completeServiceRealizeElements(ServiceTask st, String className) {
		ExtensionElement stringElement = new ExtensionElement();
		stringElement.setName("activiti:string");
		Map<String, List<ExtensionAttribute>> stringattrs = new HashMap<>();
		List<ExtensionAttribute> stringli = new ArrayList<>();
		stringattrs.put("activiti:string", stringli);
		stringElement.setAttributes(stringattrs);
		stringElement.setElementText("<![CDATA[" + className + "]]>");
		
		ExtensionElement fieldElement = new ExtensionElement();
		fieldElement.setName("activiti:field");
		ExtensionAttribute attrfield = new ExtensionAttribute();
		attrfield.setName("name");
		attrfield.setValue("yssJavaDelegate");
		Map<String, List<ExtensionAttribute>> fieldattrs = new HashMap<>();
		List<ExtensionAttribute> fieldli = new ArrayList<>();
		fieldli.add(attrfield);
		fieldattrs.put("activiti:field", fieldli);
		fieldElement.setAttributes(fieldattrs);
		fieldElement.addChildElement(stringElement);
		
		Map<String, List<ExtensionElement>> extensionElements =  new HashMap<>();
		List<ExtensionElement> list = new ArrayList<>();
		list.add(fieldElement);
		extensionElements.put("extensionElements", list);
		st.setExtensionElements(extensionElements);
	}
	
	/**
	 * Builds two task listeners on the user-task hook class, for "create" and then "complete";
	 * user tasks with no configured listeners get these.
	 */
	private Map<String, List<ExtensionElement>> completeDefaultElements() {
		ExtensionElement taskListenerElementCreat = new ExtensionElement();
		taskListenerElementCreat.setName("activiti:taskListener");
		ExtensionAttribute taskListenerCreateEvent = new ExtensionAttribute();
		taskListenerCreateEvent.setName("event");
		taskListenerCreateEvent.setValue("create");
		ExtensionAttribute taskListenerCreateClass = new ExtensionAttribute();
		taskListenerCreateClass.setName("class");
		taskListenerCreateClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.UserTaskListenerHook");
		Map<String, List<ExtensionAttribute>> taskListenerCreateAttrs = new HashMap<>();
		List<ExtensionAttribute> taskListenerCreateList = new ArrayList<>();
		taskListenerCreateList.add(taskListenerCreateEvent);
		taskListenerCreateList.add(taskListenerCreateClass);
		taskListenerCreateAttrs.put("activiti:taskListener", taskListenerCreateList);
		taskListenerElementCreat.setAttributes(taskListenerCreateAttrs);
		
		ExtensionElement taskListenerElementComplete = new ExtensionElement();
		taskListenerElementComplete.setName("activiti:taskListener");
		ExtensionAttribute taskListenerCompleteEvent = new ExtensionAttribute();
		taskListenerCompleteEvent.setName("event");
		taskListenerCompleteEvent.setValue("complete");
		ExtensionAttribute taskListenerCompleteClass = new ExtensionAttribute();
		taskListenerCompleteClass.setName("class");
		taskListenerCompleteClass.setValue("com.brabelor.uco.workflow.wf.bpm.service.listener.UserTaskListenerHook");
		Map<String, List<ExtensionAttribute>> taskListenerCompleteAttrs = new HashMap<>();
		List<ExtensionAttribute> taskListenerCompleteList = new ArrayList<>();
		taskListenerCompleteList.add(taskListenerCompleteEvent);
		taskListenerCompleteList.add(taskListenerCompleteClass);
		taskListenerCompleteAttrs.put("activiti:taskListener", taskListenerCompleteList);
		taskListenerElementComplete.setAttributes(taskListenerCompleteAttrs);
		
		Map<String, List<ExtensionElement>> extensionElements =  new HashMap<>();
		List<ExtensionElement> list = new ArrayList<>();
		list.add(taskListenerElementCreat);
		list.add(taskListenerElementComplete);
		extensionElements.put("extensionElements", list);
		
		return extensionElements;
	}
	
	/**
	 * Returns null for a missing field or when the node is not an object. Callers' path walks
	 * treat that null as "absent".
	 */
	private static JsonNode getElementNode(JsonNode jsonNode, String name){  
	    return jsonNode.get(name);  
	}

	/**
	 * 表达式列表信息
	 * 
	 * @return Controller中传入resultRe即为json
	 */
	public ResultDto querySelect() {
		// Returns a fixed two-entry JSON list of name and value pairs. No service is consulted.
		ResultDto resultRe = new ResultDto();
		String resultJson = "[{\"name\":\"测试1\",\"value\":\"test1\"},"
					+"{\"name\":\"测试2\",\"value\":\"test2\"}]";
		resultRe.setData(resultJson);
		return resultRe;
	}

	/**
	 * 获取表单列表信息
	 * 
	 * @return Controller中传入resultRe即为json
	 */
	public ResultDto queryFormList() {
		// Keeps only forms whose type equals WEB_DESIGN_FROM and gives each one its formKey,
		// formName and element list. This makes one element query per kept form.
		ResultDto resultRe = new ResultDto();
		String resultJson = "";
		List<CustomFormInfo> list = procDefService.queryAllCustomFormInfoList();
		List<Map<String, Object>> htmlFieldsList = new ArrayList<>();
		for (CustomFormInfo customFormInfo : list) {
			if (WEB_DESIGN_FROM.equalsIgnoreCase(customFormInfo.getC_FORM_TYPE())) {

				Map<String, Object> fields = new HashMap<>();
				fields.put("formKey", customFormInfo.getC_FORM_ID());
				fields.put("formName", customFormInfo.getC_FORM_NAME());
				List<Map<String, String>> elementList = new ArrayList<>();
				for (CustomFormElementInfo element : procDefService.getAllFormElementsByFormId(customFormInfo.getC_FORM_ID())) {
					Map<String, String> elements = new HashMap<>();
					elements.put("elementId", element.getC_ELEMENT_ID());
					elements.put("elementName", element.getC_ELEMENT_NAME());
					elements.put("elementType", element.getC_ELEMENT_TYPE());
					elementList.add(elements);
				}
				fields.put("element", elementList);
				htmlFieldsList.add(fields);
			}
		}

		ObjectMapper mapper = new ObjectMapper();
		try {
			resultJson = mapper.writeValueAsString(htmlFieldsList);
		} catch (JsonProcessingException e) {
			logger.error("", e);
		}
		logger.log("json form list : " + resultJson);
		resultRe.setData(resultJson);
		return resultRe;
	}
	
	/**
	 * 业务绑定列表
	 * 
	 * @return Controller中传入resultRe即为json
	 */

	public ResultDto queryBindBusiness() {
		// Returns every form info from the process-definition service, unchanged, as the data.
		ResultDto resultRe = new ResultDto();
		List<FormInfo> formInfos = procDefService.getAllFormInfos();
		resultRe.setData(formInfos);
		return resultRe;
	}
	
	/**
	 * 查询服务执行类列表 
	 * 
	 * @return Controller中传入resultRe即为json
	 */
	public ResultDto queryServiceRealizeClass() {
		// Returns every delegate model from customDelegateDao, unchanged; processElements later
		// embeds the chosen class names into service tasks.
		ResultDto resultRe = new ResultDto();
		List<CustomDelegateModel> list = this.customDelegateDao.queryAllCustomDelegates();
		resultRe.setData(list);
		return resultRe;
	}
	
	/**
	 * 用户树列表 
	 * 
	 * @return Controller中传入resultRe即为json
	 */
	public ResultDto queryUserTree() {
		// Builds a two-level tree. Rows whose parent code is "[root]" become roots with id taken
		// from getCode, and rows whose parent code equals a root id, ignoring case, become that
		// root's children with id taken from getNodeCode.
		ResultDto resultRe = new ResultDto();
		List<PostUserTreeDataObject> userList = userService.queryPostUserTreeData();
		
		List<UsersDisplay> users = new ArrayList<>();
		for (PostUserTreeDataObject userElement : userList) {
			if ("[root]".equalsIgnoreCase(userElement.getNodeCodeP())) {
				UsersDisplay userRoot = new UsersDisplay();
				userRoot.setId(userElement.getCode());
				userRoot.setText(userElement.getNodeName());
				userRoot.setParentId(null);
				users.add(userRoot);
			}
		}
		
		// This pass runs only after all roots are collected, so child rows may appear before their
		// root in userList. Rows more than one level below a root are not attached anywhere.
		for (PostUserTreeDataObject userElement : userList) {
			for (UsersDisplay usersDisplay : users) {
				if (userElement.getNodeCodeP().equalsIgnoreCase(usersDisplay.getId())) {
					UsersDisplay userLeaf = new UsersDisplay();
					userLeaf.setId(userElement.getNodeCode());
					userLeaf.setText(userElement.getNodeName());
					userLeaf.setParentId(usersDisplay.getId());
					usersDisplay.getChildren().add(userLeaf);
				}
			}
		}
		resultRe.setData(users);
		return resultRe;
	}
	
	/**
	 * 查询自定义监听器
	 * 
	 * @return Controller中传入resultRe即为json
	 */
	public ResultDto queryCustomListeners() {
		// Returns every custom listener from customListenerDao, unchanged, as the data.
		ResultDto resultRe = new ResultDto();
		resultRe.setData(customListenerDao.queryAllCustomListeners());
		return resultRe;
	}

	/**
	 * Returns no service bus; the constructor has already obtained every collaborator this class
	 * uses.
	 */
	@Override
	public IServiceBus initService() {
		return null;
	}
}
