/*
 * Reads a JSON process definition from a fixed local path and walks each entry of its childShapes
 * array. An entry's stencil id is compared case-insensitively with every NodeTransformEnums
 * constant. On a match, that constant's transform rule is split into comma-separated old:new key
 * pairs. Each dotted old key is then followed level by level down from the shape node.
 */
package com.brabelor.uco.workflow.test;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brabelor.uco.workflow.web.enums.NodeTransformEnums;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description：流程配置测试类
 */
public class NodeTransTest {

    public static void main(String[] args) throws JsonProcessingException, IOException {
        File file = new File("D:\\work\\code\\workflowWorkspace\\source\\com.brabelor.fast.workflow\\src\\main\\java\\com\\brabelor\\uco\\workflow\\test\\Demo.json");
        InputStream input = new FileInputStream(file);
        // The buffer is sized from available() and filled by IOUtils.read, so the whole JSON text
        // is parsed from bytes in one call.
        byte[] temp = new byte[input.available()];
        IOUtils.read(input, temp);
        ObjectMapper objMapper = new ObjectMapper();
        JsonNode editorNode = objMapper.readTree(temp);
        JsonNode childShapes = editorNode.get("childShapes");
        String nodeType;
        // Iterating an array JsonNode yields its elements, so each pass handles one shape of the
        // diagram.
        for (JsonNode cNode:childShapes) {
            // The node type is the text of stencil.id, the key that is matched against the enum
            // constant names.
            nodeType = cNode.get("stencil").get("id").asText();
            //1.检验节点信息是否维护
            for(NodeTransformEnums enume:NodeTransformEnums.values()){
                if(nodeType.equalsIgnoreCase(enume.toString())){
                    //5.提取对应的key节点
                    String rule = NodeTransformEnums.valueOf(nodeType).getTransformRule();
                    //6.循环解析规则
                    for(String temps:rule.split(",")){
                        // Blank segments, such as the empty one between the commas in "a:b,,c:d",
                        // are skipped before the colon split.
                        if(StringUtils.isNotBlank(temps)) {
                            //分隔信息为{旧 : 新}
                            String jsonKey = temps.split(":")[0];
                            // For a pair such as "a.b:C", jsonKey is "a.b" and tableKey is "C".
                            String tableKey = temps.split(":")[1];
                            //带有.分隔符的KEY按层级逐级取子节点
                            JsonNode jsnodeTemp = cNode;
                            // The dot is escaped because split takes a regex. "a.b" walks
                            // cNode.get("a").get("b"), and blank pieces leave the current node
                            // unchanged.
                            for(String val:jsonKey.split("\\.")){
                                if(StringUtils.isNotBlank(val)){
                                    jsnodeTemp = getElementNode(jsnodeTemp, val);
                                }
                            }
                        }
                    }
                }
            }
        }

    }
    
    /**
     * Jackson's get returns the named field's child node, or null when this object has no such
     * field.
     */
    private static JsonNode getElementNode(JsonNode jsonNode,String name){
        return jsonNode.get(name);
    }

}
