/*
 * Gives a WebSphere title but no configuration items: both load methods return new empty lists,
 * check returns a fresh CheckResult with nothing added, and saveInfo returns null. It declares the
 * same XML parser option texts and exact-match hasArgs helper as the WebLogic admin.
 */
package com.brabelor.fast.config.check.server.admin.impl;

import com.brabelor.fast.config.check.server.admin.BaseServerCheckAdmin;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

public class WebSphereCheckAdmin extends BaseServerCheckAdmin {

    final private static String NAME_XML_LIB = "XML解析";

    final private static String CODE_XML_LIB_SAX = "XML_LIB_SAX";

    final private static String CODE_XML_LIB_DOC = "XML_LIB_DOC";

    final private static String XML_ARGS_SAX = "-Djavax.xml.parsers.SAXParserFactory="
            +"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl";

    final private static String XML_ARGS_DOC = "-Djavax.xml.parsers.DocumentBuilderFactory="
            +"com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";

    @Override
    public String getMainTitile(){
        return "WebSphere配置";
    }

    @Override
    public List<MainConfigInfo> loadMainCofig(){
        return new ArrayList<MainConfigInfo>();
    }

    @Override
    public List<DetailConfigInfo> loadDetailInfo(final MainConfigInfo mainInfo){
        return new ArrayList<DetailConfigInfo>();
    }

    @Override
    public CheckResult saveInfo(MainConfigInfo mainInfo,List<DetailConfigInfo> details){
        return null;
    }


    @Override
    public CheckResult check(MainConfigInfo info){
        // The argument is not read; each call returns a new, untouched CheckResult.
        return new CheckResult();
    }

    /**
     * Returns true only when one JVM input argument equals args exactly, stopping at the first
     * match; a prefix or different case does not count.
     */
    private boolean hasArgs(String args){
        boolean flag = false;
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
