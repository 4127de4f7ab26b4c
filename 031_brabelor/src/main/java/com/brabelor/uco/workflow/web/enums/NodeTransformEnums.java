/*
 * Maps each supported workflow node type string to a rule text that names which node properties to
 * collect and the target field for each. A rule is a comma-separated list of entries. Each entry
 * is a source property, a colon and a target field, with an optional third colon part naming a
 * converter. enumKeys lists the type strings in declaration order. queryTransformRuleByNodeType
 * returns the rule whose type string matches, ignoring case.
 */
package com.brabelor.uco.workflow.web.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName NodeTransformEnums
 * @Description 采集节点数据的枚举定义
 */
public enum NodeTransformEnums {
    /**
     * The type string is StartEvent, not the constant name, so a lookup for "StartNoneEvent" finds
     * nothing and returns null.
     */
    StartNoneEvent("StartEvent", "properties.formkeydefinition:formKey,properties.formredirecturl:formRedirectUrl"),
    /**
     * The timer mapping pairs cycle with timeCycle and duration with timeDuration; callers read
     * the target names exactly as written here.
     */
    StartTimerEvent("TimerStartEvent", "properties.timercycledefinition:timeCycle,properties.timerdatedefinition:timeDate,properties.timerdurationdefinition:timeDuration"),
    StartErrorEvent("ErrorStart", "properties.errorref:errorcode"),
    StartMessageEvent("MessageStart", "properties.messageref:messageRef"),
    /**
     * Two of the nine entries carry a third part, userTaskCounterSignPassCountConvert and
     * userTaskcustomFormElementsConvert; the other seven are plain source-to-target pairs.
     */
    UserTask("UserTask", "properties.formkeydefinition:formKey,properties.multiinstance_cardinality:counterSign,properties.multiinstance_condition:counterSignPassCount:userTaskCounterSignPassCountConvert,properties.userroletree:postuserCode,properties.documentation:documentation,properties.displayformfield:customFormElements:userTaskcustomFormElementsConvert,properties.bindcustomform:bindcustomform,properties.bindcustomformtype:bindcustomformtype,properties.formredirecturl:formRedirectUrl"),
    ServiceTask("ServiceTask", "properties.documentation:documentation,properties.asynchronousdefinition:isAsync"),
    EndErrorEvent("ErrorEnd", "properties.documentation:documentation,properties.errorref:errorcode");
    private String nodeType;
    private String transformRule;

    /**
     * @Description 初始化构造函数
     * @param: nodeType        节点类型
     * @param: transformRule   转换规则
     */
    private NodeTransformEnums(String nodeType, String transformRule) {
        this.nodeType = nodeType;
        this.transformRule = transformRule;
    }

    /**
     * @Description 获取节点的type值
     * @return: String
     */
    public String getNodeType() {
        return this.nodeType;
    }

    /**
     * @Description 获取节点下的数据的转换规则
     * 规则以逗号分隔，每一项格式为: 源属性:目标字段[:转换器]
     * Tip:示例:properties.formkeydefinition:formKey,properties.formredirecturl:formRedirectUrl
     * @return: String
     */
    public String getTransformRule() {
        return this.transformRule;
    }

    /**
     * @Description 所有枚举的节点类型
     * @return: List<String>
     */
    public static List<String> enumKeys() {
        // Builds a new list on each call, so callers may change it freely; with the seven
        // constants it holds seven strings, "StartEvent" first.
        List<String> list = new ArrayList<>();
        for (NodeTransformEnums enu : NodeTransformEnums.values()) {
            list.add(enu.getNodeType());
        }
        return list;
    }

    /**
     * @Description 根据节点类型(type属性值，忽略大小写)，获取该节点下所关联明细的转换规则
     * 规则以逗号分隔，每一项格式为: 源属性:目标字段[:转换器]
     * Tip:示例:properties.formkeydefinition:formKey,properties.formredirecturl:formRedirectUrl
     * @param: nodeType   枚举中的节点类型
     * @return: 转换规则，未匹配时返回null
     */
    public static String queryTransformRuleByNodeType(String nodeType) {
        for (NodeTransformEnums enu : NodeTransformEnums.values()) {
            // nodeType must not be null, because equalsIgnoreCase is called on it; "usertask"
            // matches UserTask, and the first match in declaration order wins.
            if (nodeType.equalsIgnoreCase(enu.getNodeType())) {
                return enu.getTransformRule();
            }
        }
        return null;
    }
}
