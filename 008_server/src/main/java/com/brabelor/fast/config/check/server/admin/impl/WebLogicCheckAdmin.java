/*
 * Checks that the JVM was started with two exact -D options selecting the JDK-internal Xerces SAX
 * and DOM parser factories, and that those factory classes can be loaded. loadMainCofig offers a
 * single item whose result comes from check, loadDetailInfo shows one read-only row per option,
 * and saveInfo only returns null. Every check reads the live JVM input arguments through hasArgs.
 */
package com.brabelor.fast.config.check.server.admin.impl;

import com.brabelor.fast.config.check.server.admin.BaseServerCheckAdmin;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

public class WebLogicCheckAdmin extends BaseServerCheckAdmin {

    final private static String NAME_XML_LIB = "XML解析";

    final private static String CODE_XML_LIB_SAX = "XML_LIB_SAX";

    final private static String CODE_XML_LIB_DOC = "XML_LIB_DOC";

    /**
     * Each constant is the whole argument text; hasArgs requires exact equality, so a different
     * value or extra spacing counts as absent.
     */
    final private static String XML_ARGS_SAX = "-Djavax.xml.parsers.SAXParserFactory="
            +"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl";

    final private static String XML_ARGS_DOC = "-Djavax.xml.parsers.DocumentBuilderFactory="
            +"com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";

    @Override
    public String getMainTitile(){
        return "WebLogic配置";
    }

    @Override
    public List<MainConfigInfo> loadMainCofig(){
        List<MainConfigInfo> infoList = new ArrayList<MainConfigInfo>();
        MainConfigInfo info = new MainConfigInfo();
        // The item is added before its fields are set, which works because the list holds the same
        // object; no current value is set on it.
        infoList.add(info);
        info.setName(NAME_XML_LIB);
        // Both options are joined with a <br> tag into one suggested value.
        info.setSuggestValue(XML_ARGS_SAX+"<br>"+XML_ARGS_DOC);
        info.setCheckResult(check(info));
        return infoList;
    }

    @Override
    public List<DetailConfigInfo> loadDetailInfo(final MainConfigInfo mainInfo){
        List<DetailConfigInfo> infoList = new ArrayList<DetailConfigInfo>();
        if(NAME_XML_LIB.equalsIgnoreCase(mainInfo.getName())){
            DetailConfigInfo info = new DetailConfigInfo();
            info.setCode(CODE_XML_LIB_SAX);
            info.setName("XML解析工厂类");
            // Rows are read-only because the option has to be set in JAVA_OPTIONS, as the tooltip
            // says; an absent option shows as a single space.
            info.setReadOnly(true);
            info.setInputType(InputType.TEXT);
            if(hasArgs(XML_ARGS_SAX)){
                info.setValue(XML_ARGS_SAX);
            }else{
                info.setValue(" ");
            }
            info.setToolTip(new ToolTipInfo("在JAVA_OPTIONS中设置："+XML_ARGS_SAX));
            infoList.add(info);

            info = new DetailConfigInfo();
            info.setCode(CODE_XML_LIB_DOC);
            info.setName("XML解析工厂类");
            info.setReadOnly(true);
            info.setInputType(InputType.TEXT);
            if(hasArgs(XML_ARGS_DOC)){
                info.setValue(XML_ARGS_DOC);
            }else{
                info.setValue(" ");
            }
            info.setToolTip(new ToolTipInfo("在JAVA_OPTIONS中设置："+XML_ARGS_DOC));
            infoList.add(info);
        }
        return infoList;
    }

    @Override
    public CheckResult saveInfo(MainConfigInfo mainInfo,List<DetailConfigInfo> details){
        // Nothing is written for WebLogic; callers get null instead of a CheckResult.
        return null;
    }


    @Override
    public CheckResult check(MainConfigInfo info){
        CheckResult result = new CheckResult();
        String msg = "";
        if(NAME_XML_LIB.equalsIgnoreCase(info.getName())){
            // Each option is judged separately: absent gives FAIL, and present but with its class
            // not loadable by Class.forName also gives FAIL, so one call can add two FAIL details.
            if(!hasArgs(XML_ARGS_SAX)) {
                msg = "未设置-Djavax.xml.parsers.SAXParserFactory,需要在JAVA_OPTIONS中设置，修改此项需要重启";
                setResult(result,CheckResultType.FAIL,msg,CODE_XML_LIB_SAX);
            }else{
                try{
                    Class.forName("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
                }catch (Exception e){
                    msg = "无法找到com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl，请确认是否设置exercesImpl.jar的CLASSPATH";
                    setResult(result,CheckResultType.FAIL,msg,CODE_XML_LIB_SAX);
                }
            }
            if(!hasArgs(XML_ARGS_DOC)){
                msg = "未设置-Djavax.xml.parsers.DocumentBuilderFactory,需要在JAVA_OPTIONS中设置，修改此项需要重启";
                setResult(result,CheckResultType.FAIL,msg,CODE_XML_LIB_DOC);
            }else{
                try{
                    Class.forName("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
                }catch (Exception e){
                    msg = "无法找到com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl，请确认是否设置exercesImpl.jar的CLASSPATH";
                    setResult(result,CheckResultType.FAIL,msg,CODE_XML_LIB_DOC);
                }
            }
        }
        return result;
    }

    private boolean hasArgs(String args){
        boolean flag = false;
        // getInputArguments lists the arguments given to the JVM itself, not those passed to main;
        // e.g. -Xmx512m and the SAX option in that list make hasArgs(XML_ARGS_SAX) true.
        List<String> argsList = ManagementFactory.getRuntimeMXBean().getInputArguments();
        for(String arg:argsList){
            if(arg.equals(args)){
                flag = true;
                break;
            }
        }
        return flag;
    }

}
