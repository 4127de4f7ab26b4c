/*
 * Keeps export metadata in an XML file with root element "export", and mirrors three parts of it
 * in fields: the info object, the table style and the condition map. The constructor opens or
 * creates the file, sets up the XML processor, then fills the three fields from the loaders.
 * insert and update take a map keyed by INFO, TABLE and CONDITION whose values are JSON. Each
 * value is parsed into its field and a matching node is written under the root, and the whole map
 * is then passed to a subclass hook. getExpMeta goes the other way, turning the fields back into
 * JSON strings for the front end.
 */
package com.brabelor.uco.dataintegration.support.api.exp;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * 采用xml作为元数据存储介质，表达导出处理的时候必须的信息。<br>
 * 子类，需要自行实现:build
 */
public abstract class BaseExpMeta {
    /**
     * 导出信息
     */
    public static final String SIGN_INFO = "INFO";
    /**
     * 导出字段信息
     */
    public static final String SIGN_TABLE = "TABLE";
    /**
     * 导出条件信息
     */
    public static final String SIGN_CONDITION = "CONDITION";

    /**
     * 根节点名称
     */
    public static final String ROOT = "EXPORT";

    /**
     * 元数据中：导出信息
     */
    protected BaseExpMetaInfo info = null;

    /**
     * @return {@link #info}
     */
    public BaseExpMetaInfo getInfo() {
        return info;
    }

    /**
     * 元数据中：导出过滤条件<br>
     * 如果前台的导出过滤条件为map，那么在此会更新该属性
     */
    protected Map<String, String> conditions = new HashMap<String, String>();

    /**
     * @return {@link #conditions}
     */
    public Map<String, String> getConditions() {
        return conditions;
    }

    /**
     * 获得该对象必须的元数据信息，提供给前台显示
     */
    private void loadExpMetaFromFile() {
        // 获得首屏必须的数据:导出信息
        info = loadInfo();
        // 获得首屏必须的数据:导出设置
        table = loadTable();
        // 获得首屏必须的数据:导出条件
        conditions = loadCondition();
    }

    /**
     * 获得首屏必须的数据:导出条件
     *
     * @return
     */
    private HashMap<String, String> loadCondition() {
        return null;
    }

    /**
     * 获得首屏必须的数据:导出设置
     *
     * @return
     */
    private TableStyle loadTable() {
        return null;
    }

    /**
     * 获得首屏必须的数据:导出信息
     *
     * @return
     */
    private BaseExpMetaInfo loadInfo() {
        return null;
    }

    /**
     * 获得该导出对象的元数据列表
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getExpMeta() {
        // Only INFO and CONDITION are serialised here; TABLE is not put into the map by this
        // method.
        HashMap<String, String> dataMeta = new HashMap<String, String>();
        dataMeta.put(SIGN_INFO, JsonUtil.toString(info));
        dataMeta.put(SIGN_CONDITION, JsonUtil.toString(conditions));
        // 其他加载
        doLoadData(dataMeta);
        return dataMeta;
    }

    /**
     * Subclass hook that adds further entries to the map getExpMeta returns; it is always the last
     * step of that method.
     */
    protected abstract void doLoadData(HashMap<String, String> dataMeta);

    /**
     * 元数据中：导出字段信息
     */
    protected TableStyle table = null;

    /**
     * @return {@link #table}
     */
    public TableStyle getTableStyle() {
        return table;
    }

    /**
     * 文件xml的处理
     */
    protected XmlProcessor process = null;

    /**
     * 文件的full name
     */
    private String fullName = "";

    /**
     * @param fullName 文件的fullname,如果该文件不存在，自动创建
     * @throws IOException
     */
    public BaseExpMeta(String fullName) throws IOException {
        this.fullName = fullName;
        File file = new File(fullName);
        if (!file.exists()) {
            file.createNewFile();
            process = new XmlProcessor(fullName);
            // A new file gets the lower-cased root "export", which every delete helper's
            // "/export/..." path depends on; an existing file is opened as it is.
            process.addRootNode(ROOT.toLowerCase());
        } else {
            process = new XmlProcessor(fullName);
        }
        // Runs only after process is set; the three fields end up holding whatever the loaders
        // return.
        loadExpMetaFromFile();
    }

    /**
     * 数据插入
     *
     * @param data
     * @throws YssException
     * @return String
     */
    public String insert(HashMap<String, String> data) throws YssException {
        // Unlike update, no key is checked for presence here, and nodes are appended without
        // removing existing ones; update is the path that replaces them.
        String sinfo = data.get(SIGN_INFO);
        info = (BaseExpMetaInfo) JsonUtil.toBean(sinfo, BaseExpMetaInfo.class);
        insertBaseInfo(info);

        String sfields = data.get(SIGN_TABLE);
        table = (TableStyle) JsonUtil.toBean(sfields, TableStyle.class);
        insertTableInfo(table);

        String sparams = data.get(SIGN_CONDITION);
        conditions = JsonUtil.toMap(sparams, String.class, String.class);
        insertConditionInfo(conditions);
        // 其他
        doInsert(data);
        // The returned string is always empty.
        return "";
    }

    /**
     * 其他必须数据的初始化动作
     *
     * @param data key:xml节点路径,值:json数据
     */
    protected abstract void doInsert(HashMap<String, String> data);

    /**
     * 元数据中的：导出条件信息
     *
     * @param params
     */
    private void insertConditionInfo(Map<String, String> params) {
        // Only an empty "conditions" element is added under the root; deleteCondition finds it
        // again at /export/conditions.
        process.addNode(process.getRootNode(), "conditions", "");
    }

    /**
     * 元数据中的：导出设置信息
     *
     * @param tableStyle
     */
    private void insertTableInfo(TableStyle tableStyle) {
        // SIGN_TABLE lower-cased gives "table", the name deleteTable looks up at /export/table;
        // the node is added with empty text.
        process.addNode(process.getRootNode(), SIGN_TABLE.toLowerCase(), "");
    }

    /**
     * 元数据中的：基本信息
     *
     * @param info
     * @throws YssException
     */
    private void insertBaseInfo(BaseExpMetaInfo info) throws YssException {
        // Every declared field of info becomes a child of the new "info" node, named after the
        // field, with its value cast to String; each field is therefore expected to hold a String.
        Field[] fields = ReflectionUtil.getDeclaredFields(info);
        Element rootNode = process.getRootNode();
        Element node = process.addNode(rootNode, SIGN_INFO.toLowerCase(), "");
        for (int i = 0; i < fields.length; i++) {
            process.addNode(node, fields[i].getName(), (String) ReflectionUtil.getFieldValue(info, fields[i].getName()));
        }
    }

    /**
     * 数据更新，只处理传入的项
     *
     * @param data
     * @throws YssException
     * @return String
     */
    public String update(HashMap<String, String> data) throws YssException {
        // Each part is replaced only when its key is present: the old node is removed first, then
        // the new one is written, so the file keeps one node per part.
        String sinfo = data.get(SIGN_INFO);
        if (sinfo != null) {
            // The delete helpers take the first match of their path, so a part can be updated only
            // after its node has been written, for example by insert.
            deleteInfo();
            info = (BaseExpMetaInfo) JsonUtil.toBean(sinfo, BaseExpMetaInfo.class);
            insertBaseInfo(info);
        }
        String sfields = data.get(SIGN_TABLE);
        if (sfields != null) {
            deleteTable();
            table = (TableStyle) JsonUtil.toBean(sfields, TableStyle.class);
            insertTableInfo(table);
        }
        String sparams = data.get(SIGN_CONDITION);
        if (sparams != null) {
            deleteCondition();
            conditions = JsonUtil.toMap(sparams, String.class, String.class);
            insertConditionInfo(conditions);
        }

        // The subclass receives the full map, including the three keys already handled above.
        doUpdate(data);
        return "";
    }

    /**
     * 删除表格信息
     */
    private void deleteTable() {
        // The path is absolute from the "export" root written by the constructor, and only the
        // first matching element is removed.
        process.deleteNode((Element) process.getNodes("/export/table").get(0));
    }

    /**
     * 删除导出条件信息
     */
    private void deleteCondition() {
        process.deleteNode((Element) process.getNodes("/export/conditions").get(0));
    }

    /**
     * 删除导出基本信息
     */
    private void deleteInfo() {
        process.deleteNode((Element) process.getNodes("/export/info").get(0));
    }

    /**
     * 其他必须数据的更新
     *
     * @param data key:xml节点路径,值:json数据
     */
    protected abstract void doUpdate(HashMap<String, String> data);

    /**
     * 根据JSON数据，构造xml用于新的节点数据的插入---但不完成插入
     *
     * @param data
     * @return
     */
    public abstract HashMap<String, String> buildFillData(HashMap<String, Object> data);

    /**
     * 数据填充，构造xml
     *
     * @param data
     * @throws YssException
     */
    public abstract void fillData(HashMap<String, Object> data) throws YssException;

    /**
     * 删除该元数据
     */
    public void delete() {
        // Only the file on disk is removed; the in-memory fields and process keep their current
        // state.
        File f = new File(fullName);
        f.delete();
    }

}
