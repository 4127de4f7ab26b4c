/*
 * Expands a file-path template that holds placeholders such as ${PORT.CODE} into the list of
 * concrete paths to look for. Placeholders are handled in getParamList order. A placeholder is
 * filled from keyDict entries, or from dependent keywords whose values come per parent entry from
 * an IImpKeyWordDepandConvert service and are cached on the parent KeyPort, or else from
 * convertHday. Each step multiplies or filters the working path list in place and drops paths it
 * could not fill. The DataImp variant also appends a tab and a KeyPort JSON to each path.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.imp.api.CodeNameInfo;
import com.brabelor.framework.api.imp.api.IImpKeyWordDepandConvert;
import com.brabelor.framework.api.imp.xmlpojo.KeyWord;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.KeyPort;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 针对导入实体需要，在上下同步时，根据厂商和端口号来确定导入的占位符路径 可以很好的拓展,但是有功能限制，就是可能一个组合绑定多个端口，本目标很少见，后续可以完善，就是在里面保存很多东西，在头里面捞取数据，后续可以使用这种方式
 *
 */
public class AutomaitcPathNameParse extends PathNameParse {
    /**
     * 解析占位符路径
     *
     * @param keyDict
     * @param filePath
     * @param date
     * @param pojoGroup
     * @return
     * @throws Exception
     */
    public List<String> parseFilePathListAuto(Map<String, List<KeyPort>> keyDict,
                                              String filePath, Date date, ImpCfgGroup pojoGroup) throws Exception {
        // The group's C_HDay_Code value is passed to convertHday for each placeholder that is
        // found in neither dictionary.
        String cHday = pojoGroup.getC_HDay_Code();
        List<String> pathList = new ArrayList<String>();
        List<String> paramList = this.getParamList(filePath);
        Map<String, KeyWord> impDepandKeyWords = YssContextFactory.getInstance().getImpDepandKeyWords();
        // tmpPathList is the working set. It starts as the single template, and each placeholder
        // step replaces its contents with the expanded paths.
        List<String> tmpPathList = new ArrayList<String>();
        tmpPathList.add(filePath);
        for (String parameter : paramList) {
            // Once a step leaves no candidate, later placeholders cannot bring any path back, so
            // the loop stops and the fallback below retries the raw template.
            if (tmpPathList.isEmpty()) {
                break;
            }
            // Stripping both suffixes makes PORT.CODE and PORT.NAME look up the same key, PORT.
            // The full parameter is kept so the exact ${...} text can be replaced.
            String key = parameter.replace(".CODE", "").replace(".NAME", "");
            if (keyDict.containsKey(key)) {
                List<KeyPort> KeyPortList = keyDict.get(key);
                handleKeyPorts(KeyPortList, pojoGroup, pathList, tmpPathList, parameter, key);
                // Paths the handler left untouched, for example when the key maps to a null list,
                // still contain this placeholder and are dropped here.
                removeNotChangePath(tmpPathList, parameter);
            } else if (impDepandKeyWords.containsKey(key)) {
                handleDepandKeyPorts(impDepandKeyWords, keyDict, pojoGroup, pathList, tmpPathList, parameter, key);
            } else {
                // A conversion that returns the parameter unchanged counts as unresolved, so that
                // path is dropped rather than kept with the raw placeholder. For example, a
                // template with one unknown placeholder leaves no candidates after this step.
                List<String> tmpList = new ArrayList<String>();
                for (String path : tmpPathList) {
                    String cvtValue = convertHday(parameter, date, cHday);
                    if (parameter.equals(cvtValue)) {
                    } else {
                        tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                    }
                }
                tmpPathList.clear();
                tmpPathList.addAll(tmpList);
            }
        }
        // From here on pathList is the working list object itself.
        pathList = tmpPathList;
        // If nothing resolved, the raw template is retried so parseName can fill it. If a '$'
        // still remains afterwards, the filter below removes it too and the method returns an
        // empty list.
        if (pathList.size() == 0) {
            pathList.add(filePath);
        }

        for (int i = 0; i < pathList.size(); i++) {
            String tmpPath = pathList.get(i);
            pathList.set(i, parseName(tmpPath, date));
        }


        for (int i = 0; i < pathList.size(); i++) {
            // Any '$' left after parseName marks a path as unresolved, not only a known
            // placeholder. Decrementing i after each removal keeps the index on the element that
            // shifted into this slot, so adjacent matches are not skipped.
            if (pathList.get(i).contains("$")) {
                pathList.remove(i--);
            }
        }
        return pathList;
    }

    /**
     * 当解析次数完毕后，如果还有$,这说明此路径不是正常路径，直接移除
     *
     * @param tmpPathList
     * @param parameter
     */
    protected void removeNotChangePath(List<String> tmpPathList, String parameter) {
        // Only paths that hold this exact placeholder text are removed, so other unresolved
        // placeholders wait for their own step. Removing through the iterator lets the list shrink
        // during traversal without a ConcurrentModificationException.
        String fullKey = "${" + parameter + "}";
        Iterator<String> it = tmpPathList.iterator();
        while (it.hasNext()) {
            String path = it.next();
            if (path.contains(fullKey)) {
                it.remove();
            }
        }
    }

    /**
     * 处理有依赖关系的实体
     *
     * @param impDepandKeyWords
     * @param keyDict
     * @param pojoGroup
     * @param pathList
     * @param tmpPathList
     * @param parameter
     * @param key
     */
    private void handleDepandKeyPorts(Map<String, KeyWord> impDepandKeyWords, Map<String, List<KeyPort>> keyDict,
                                      ImpCfgGroup pojoGroup, List<String> pathList, List<String> tmpPathList, String parameter,
                                      String key) {
        // The dependent keyword names its parent key through getDepandCode. With no parent entries
        // in keyDict, the paths are returned untouched and still hold this placeholder for the
        // final '$' filter.
        KeyWord keyWord = impDepandKeyWords.get(key);
        List<KeyPort> depadnLeyList = keyDict.get(keyWord.getDepandCode());
        if (depadnLeyList == null) {
            return;
        }
        // Because srcPathList is a copy, tmpPathList can be cleared and refilled from resultList
        // after the loop while each parent still reads the original paths.
        List<String> srcPathList = new ArrayList<String>(tmpPathList);
        List<String> resultList = new ArrayList<String>();
        for (KeyPort depandkeyPort : depadnLeyList) {
            // The converter is looked up for each parent entry under IImpKeyWordDepandConvert_
            // plus the keyword code. If no converter is found, that parent contributes no paths.
            IImpKeyWordDepandConvert convertSvc = (IImpKeyWordDepandConvert) YssServiceFactory.getInstance()
                    .getSingletonService(IImpKeyWordDepandConvert.class, IImpKeyWordDepandConvert.class.getSimpleName() + "_" + keyWord.getCode());
            if (convertSvc == null) {
                continue;
            }
            List<KeyPort> keyportList = null;
            //有依赖关系需要保存到对象中，后面还需要使用
            if (depandkeyPort.getDepandKeyPortMap().containsKey(keyWord.getCode())) {
                keyportList = (List<KeyPort>) depandkeyPort.getDepandKeyPortMap().get(keyWord.getCode());
            } else {
                CodeNameInfo infoQuery = new CodeNameInfo();
                infoQuery.setCode(depandkeyPort.getCode());
                infoQuery.setName(depandkeyPort.getName());
                List<CodeNameInfo> codeNameList = convertSvc.getCodeNameList(infoQuery);
                keyportList = new ArrayList<KeyPort>();
                // The empty list is stored before the service result is checked, so a null answer
                // is cached as well; that parent is then never queried again and adds no paths.
                depandkeyPort.getDepandKeyPortMap().put(keyWord.getCode(), keyportList);
                if (codeNameList == null) {
                    continue;
                }
                for (CodeNameInfo info : codeNameList) {
                    KeyPort keyPort = new KeyPort();
                    keyPort.setCode(info.getCode());
                    keyPort.setName(info.getName());
                    keyportList.add(keyPort);
                }
            }
            // A parent whose child list is empty adds nothing to resultList.
            if (keyportList != null && !keyportList.isEmpty()) {
                // Each parent entry expands the paths as they stood before the loop, and all
                // expansions are collected.
                List<String> curList = new ArrayList<String>(srcPathList);
                handleKeyPorts(keyportList, pojoGroup, pathList, curList, parameter, key);
                resultList.addAll(curList);
            }
        }
        // Example: parents A and B with children [x1, x2] and [y1] turn one incoming path into
        // three. If no parent produced anything, tmpPathList ends empty and the main loop stops at
        // its next check.
        tmpPathList.clear();
        tmpPathList.addAll(resultList);
        removeNotChangePath(tmpPathList, parameter);
    }

    /**
     * 最新解析规则,将占位符路径 经过端口参数,依赖关系端口解析出来后，需要执行此方法
     *
     * @param KeyPortList 依赖关系经过转化的端口
     * @param pojoGroup   上下导入实体 需要处理其中的 listPort
     * @param pathList    返回的最终 path 链表
     * @param tmpPathList 当前层级的path 链表
     * @param parameter   当前占位符参数: 例如: VD.CODE
     * @param key         key:占位符的实体: 例如: VD
     */
    protected void handleKeyPorts(List<KeyPort> KeyPortList, ImpCfgGroup pojoGroup, List<String> pathList,
                                  List<String> tmpPathList, String parameter, String key) {
        // With a null list, tmpPathList keeps its paths, and the caller's removeNotChangePath then
        // drops the ones still holding this placeholder.
        if (KeyPortList != null) {
            List<String> tmpList = new ArrayList<String>();
            for (KeyPort keyPort : KeyPortList) {
                // When the group lists any ports, only KeyPorts whose code appears in that list
                // are used; a null or empty listPort accepts all of them. Example: dictionary
                // ports P1 and P2 with listPort [P1] expand each path only for P1.
                if ("PORT".equalsIgnoreCase(key)) {
                    if (pojoGroup.getListPort() != null && pojoGroup.getListPort().size() > 0
                            && !pojoGroup.getListPort().contains(keyPort.getCode())) {
                        continue;
                    }
                }
                // Each accepted KeyPort is applied to every current path, so n paths and m
                // KeyPorts give up to n×m results, grouped by KeyPort. A null or empty converted
                // value drops that combination.
                for (int i = 0; i < tmpPathList.size(); i++) {
                    String path = tmpPathList.get(i);
                    String cvtValue = convertKeyPort(key, parameter, keyPort);
                    if (!StringUtil.IsNullOrEmpty(cvtValue)) {
                        tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                    }
                }
            }
            // The list is refilled in place because callers keep using the same list object after
            // this returns.
            tmpPathList.clear();
            tmpPathList.addAll(tmpList);
        }
    }

    /**
     * 根据模板和关键字获得全路径
     *
     * @param keyDict  关键字字典
     * @param filePath 模板路径
     * @param date     业务日期
     * @return 列表
     */
    public List<String> parseFilePathListWithKeyPortStrAutoForDataImp(Map<String, List<KeyPort>> keyDict,
                                                                      String filePath, Date date, ImpCfgGroup pojoGroup) throws Exception {

        String cHday = pojoGroup.getC_HDay_Code();
        List<String> pathList = new ArrayList<String>();
        List<String> paramList = this.getParamList(filePath);
        Map<String, KeyWord> impDepandKeyWords = YssContextFactory.getInstance().getImpDepandKeyWords();
        List<String> tmpPathList = new ArrayList<String>();
        tmpPathList.add(filePath);
        // index counts the placeholders still left after the current one. It is decremented before
        // use, so the last placeholder sees 0, and it is passed on to the handlers.
        int index = paramList.size();
        boolean hasPort = false;
        // hasPort decides how the JSON suffix is attached. With a PORT placeholder, each path
        // carries the JSON of its own port entry; otherwise paths carry keyPortStr.
        if (paramList.contains("PORT.CODE") || paramList.contains("PORT.NAME")) {
            hasPort = true;
        }
        // keyPortStr is the JSON of an empty KeyPort. It is both the default suffix and the marker
        // that shows a path already has its suffix.
        String keyPortStr = JsonUtil.toString(new KeyPort());
        for (String parameter : paramList) {
            index--;
            if (tmpPathList.isEmpty()) {
                break;
            }
            String key = parameter.replace(".NAME", "").replace(".CODE", "");

            if (keyDict.containsKey(key)) {
                List<KeyPort> list = keyDict.get(key);
                handKeyPortsForDataimp(filePath, pojoGroup, pathList, tmpPathList, index, hasPort, keyPortStr,
                        parameter, key, list);
                removeNotChangePath(tmpPathList, parameter);
            } else if (impDepandKeyWords.containsKey(key)) {
                handleDepandKeyPortsForDataimp(impDepandKeyWords, filePath, pojoGroup, pathList, tmpPathList, index,
                        hasPort, keyPortStr, parameter, key, keyDict);
            } else {
                // Same rule as in parseFilePathListAuto: a conversion that returns the parameter
                // unchanged drops the path.
                List<String> tmpList = new ArrayList<String>();
                for (String path : tmpPathList) {
                    String cvtValue = convertHday(parameter, date, cHday);
                    if (parameter.equals(cvtValue)) {
                    } else {
                        tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                    }
                }
                tmpPathList.clear();
                tmpPathList.addAll(tmpList);
            }
        }
        pathList = tmpPathList;
        //路径都是json格式：{状态，ListPort等}， 当不包含这个就需要显示解释说明它没有执行过
        if (pathList.size() == 0) {
            // The fallback gets the same path, tab, JSON shape as the expanded entries.
            pathList.add(filePath + "\t" + keyPortStr);
        }
        for (int i = 0; i < pathList.size(); i++) {
            String tmpPath = pathList.get(i);
            // Paths filled only by date placeholders, or with none, have no suffix yet.
            if (!hasPort && !tmpPath.contains(keyPortStr)) {
                tmpPath = tmpPath + "\t" + keyPortStr;
            }
            // parseName receives the whole entry, JSON suffix included, so the '$' filter below
            // also checks the suffix text.
            pathList.set(i, parseName(tmpPath, date));
        }

        for (int i = 0; i < pathList.size(); i++) {
            if (pathList.get(i).contains("$")) {
                pathList.remove(i--);
            }
        }
        return pathList;
    }

    /**
     * 处理依赖关系的实体信息
     *
     * @param impDepandKeyWords
     * @param filePath
     * @param pojoGroup
     * @param pathList
     * @param tmpPathList
     * @param index
     * @param hasPort
     * @param keyPortStr
     * @param parameter
     * @param key
     * @param keyDict           依赖 外部识别字典： 外部识别字典 + 加依赖关系的端口字典中去掉依赖关系产生的端口字典=所有的端口
     */
    private void handleDepandKeyPortsForDataimp(Map<String, KeyWord> impDepandKeyWords, String filePath,
                                                ImpCfgGroup pojoGroup, List<String> pathList, List<String> tmpPathList, int index, boolean hasPort,
                                                String keyPortStr, String parameter, String key, Map<String, List<KeyPort>> keyDict) {
        // The parent lookup, converter lookup and child caching below work as in
        // handleDepandKeyPorts; only the expansion call differs.
        KeyWord keyWord = impDepandKeyWords.get(key);
        List<KeyPort> depadnLeyList = keyDict.get(keyWord.getDepandCode());
        if (depadnLeyList == null) {
            return;
        }
        List<String> srcPathList = new ArrayList<String>(tmpPathList);
        List<String> resultList = new ArrayList<String>();
        for (KeyPort depandkeyPort : depadnLeyList) {
            //获取服务
            IImpKeyWordDepandConvert convertSvc = (IImpKeyWordDepandConvert) YssServiceFactory.getInstance()
                    .getSingletonService(IImpKeyWordDepandConvert.class, IImpKeyWordDepandConvert.class.getSimpleName() + "_" + keyWord.getCode());
            if (convertSvc == null) {
                continue;
            }
            List<KeyPort> keyportList = null;
            //有依赖关系需要保存到对象中，后面还需要使用
            if (depandkeyPort.getDepandKeyPortMap().containsKey(keyWord.getCode())) {
                keyportList = (List<KeyPort>) depandkeyPort.getDepandKeyPortMap().get(keyWord.getCode());
            } else {
                CodeNameInfo infoQuery = new CodeNameInfo();
                infoQuery.setCode(depandkeyPort.getCode());
                infoQuery.setName(depandkeyPort.getName());
                List<CodeNameInfo> codeNameList = convertSvc.getCodeNameList(infoQuery);
                keyportList = new ArrayList<KeyPort>();
                depandkeyPort.getDepandKeyPortMap().put(keyWord.getCode(), keyportList);
                if (codeNameList == null) {
                    continue;
                }
                for (CodeNameInfo info : codeNameList) {
                    KeyPort keyPort = new KeyPort();
                    keyPort.setCode(info.getCode());
                    keyPort.setName(info.getName());
                    keyportList.add(keyPort);
                }
            }
            // Unlike the plain version, an empty list still calls the handler, which adds no
            // paths for that entry.
            if (keyportList != null) {
                List<String> curList = new ArrayList<String>(srcPathList);
                handKeyPortsForDataimp(filePath, pojoGroup, pathList, curList, index, hasPort, keyPortStr,
                        parameter, key, keyportList);
                resultList.addAll(curList);
            }
        }
        tmpPathList.clear();
        tmpPathList.addAll(resultList);
        removeNotChangePath(tmpPathList, parameter);
    }

    /**
     * 经过审讯，即便通过依赖得到也要判定 是否是 PORT 是的话需要判定配置的端口 是否与 keyportlist 中的一致
     *
     * @param filePath
     * @param pojoGroup
     * @param pathList
     * @param tmpPathList
     * @param index
     * @param hasPort
     * @param keyPortStr
     * @param parameter
     * @param key
     * @param keyportList
     */
    protected void handKeyPortsForDataimp(String filePath, ImpCfgGroup pojoGroup, List<String> pathList,
                                          List<String> tmpPathList, int index, boolean hasPort, String keyPortStr, String parameter, String key,
                                          List<KeyPort> keyportList) {
        // Here the port filter tests the parameter text (PORT.CODE or PORT.NAME, in any case)
        // rather than the key, with the same listPort rule as handleKeyPorts.
        if (keyportList != null) {
            List<String> tmpList = new ArrayList<String>();
            for (KeyPort keyPort : keyportList) {
                if ("PORT.CODE".equalsIgnoreCase(parameter) || "PORT.NAME".equalsIgnoreCase(parameter)) {
                    if (pojoGroup.getListPort() != null && pojoGroup.getListPort().size() > 0
                            && !pojoGroup.getListPort().contains(keyPort.getCode())) {
                        continue;
                    }
                }
                for (String path : tmpPathList) {
                    //cvtValue 是分组中所对应的模板的识别简称。filePath中的${PORT.NAME} 根据这个识别字典变成了QDII、PB
                    String cvtValue = convertKeyPort(key, parameter, keyPort);
                    if (hasPort) {
                        // Only the PORT step appends a tab and that entry's JSON; other keys only
                        // replace text. Example: "/d/${PORT.CODE}.txt" with port P1 gives the
                        // converted path followed by a tab and P1's JSON.
                        if ("PORT".equalsIgnoreCase(key)) {
                            tmpList.add(path.replace("${" + parameter + "}", cvtValue) + "\t"
                                    + JsonUtil.toString(keyPort));
                        } else {
                            tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                        }
                    } else {
                        // Without a PORT placeholder, the empty-KeyPort JSON is appended at the
                        // first expansion, and later steps see it and only replace text.
                        if (!path.contains(keyPortStr)) {
                            tmpList.add(path.replace("${" + parameter + "}", cvtValue) + "\t" + keyPortStr);
                        } else {
                            tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                        }
                    }
                }
            }
            // Refilled in place so the caller's list object holds the expanded entries.
            tmpPathList.clear();
            tmpPathList.addAll(tmpList);
        }
    }
}
