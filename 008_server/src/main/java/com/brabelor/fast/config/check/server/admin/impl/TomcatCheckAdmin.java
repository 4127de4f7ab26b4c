/*
 * Reads and edits Tomcat's conf/server.xml under catalina.home, working on Connectors of the first
 * Service whose port equals the local port from DeployContext. loadMainCofig, loadDetailInfo and
 * check each call loadTomcatInfo, which parses the file afresh, so results follow the file as it
 * stands. saveInfo writes submitted detail values into the file and then checks again against the
 * rewritten file.
 */
package com.brabelor.fast.config.check.server.admin.impl;

import com.brabelor.fast.config.check.server.admin.BaseServerCheckAdmin;
import com.brabelor.fast.config.check.server.pojo.TomcatInfo;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TomcatCheckAdmin extends BaseServerCheckAdmin {
    /**
     * 最大线程数编号
     */
    private final static String CODE_MAX_THREADS = "maxThreads";
    /**
     * URI字符集编号
     */
    private final static String CODE_URI_ENCODING = "URIEncoding";
    /**
     * 最大线程数名称
     */
    final private static String NAME_MAX_THREADS = "最大线程数";
    /**
     * URI字符集名称
     */
    final private static String NAME_URI_ENCODING = "URI字符集";

    @Override
    public List<MainConfigInfo> loadMainCofig(){
        List<MainConfigInfo> infoList = new ArrayList<MainConfigInfo>();
        TomcatInfo tomcatInfo = loadTomcatInfo();
        MainConfigInfo info = new MainConfigInfo();
        // Only the URI charset item is marked changeable; the max threads item is not given
        // setCanChange here.
        info.setCanChange(true);
        info.setName(NAME_URI_ENCODING);
        info.setValue(tomcatInfo.getuRIEncoding());
        // check accepts utf8 or utf-8 in any case, so this suggestion passes.
        info.setSuggestValue("UTF8");
        info.setCheckResult(check(info));
        infoList.add(info);

        info = new MainConfigInfo();
        info.setName(NAME_MAX_THREADS);
        info.setValue(tomcatInfo.getMaxThreads());
        info.setSuggestValue("1000");
        info.setCheckResult(check(info));
        infoList.add(info);

        return infoList;
    }

    /**
     * 加载tomcat信息
     * @return tomcat信息
     */
    private TomcatInfo loadTomcatInfo(){
        TomcatInfo info = new TomcatInfo();
        // If catalina.home is unset, string concatenation gives the relative path
        // null/conf/server.xml; when no such file exists an unfilled TomcatInfo is returned.
        String tomcatHome = System.getProperty("catalina.home");
        File file = new File(tomcatHome+"/conf/server.xml");
        if(!file.exists() || !file.isFile()){
            return info;
        }
        try{
            SAXReader reader = new SAXReader();
            Document doc = reader.read(file);
            Element rootEle = doc.getRootElement();
            // dom4j element returns only the first Service child, so Connectors in later Services
            // are never examined.
            Element serviceEle = rootEle.element("Service");
            if(serviceEle != null){
                // The port is turned into text to compare with the attribute; a Connector without
                // a port attribute yields null and is skipped.
                String portStr = DeployContext.getInstance().getLocalPort()+"";
                List<Element> connEleList = serviceEle.elements("Connector");
                if(connEleList != null && connEleList.size() > 0){
                    //只取第一个端口匹配的Connector
                    for(Element element: connEleList){
                        if(!portStr.equalsIgnoreCase(element.attributeValue("port"))){
                            continue;
                        }
                        String maxThreads = element.attributeValue("maxThreads");
                        if(ConfigCheckUtil.isNullOrEmpty(maxThreads)){
                            // A missing or empty maxThreads is reported as 200, which check warns
                            // about as below 1000; a missing charset likewise becomes ISO-8859-1,
                            // which check fails.
                            maxThreads = "200";
                        }
                        info.setMaxThreads(maxThreads);
                        String uriEncoding = element.attributeValue("URIEncoding");
                        if(ConfigCheckUtil.isNullOrEmpty(uriEncoding)){
                            uriEncoding = "ISO-8859-1";
                        }
                        info.setuRIEncoding(uriEncoding);
                        break;
                    }
                }
            }
        }catch (Exception e){
            // On a read or parse error the exception message goes into the max threads field, so
            // the failure text is shown in place of the number.
            info.setMaxThreads("加载tomcat信息失败："+e.getMessage());
        }
        return info;
    }

    @Override
    public String getMainTitile(){
        return "TOMCAT配置";
    }

    @Override
    public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo){
        List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();
        TomcatInfo info = loadTomcatInfo();
        // Returns one detail row for the matching item and an empty list for any other name; the
        // values come from a fresh read of server.xml.
        if(NAME_MAX_THREADS.equalsIgnoreCase(mainInfo.getName())){
            DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
            detailConfigInfo.setCode(CODE_MAX_THREADS);
            detailConfigInfo.setName(NAME_MAX_THREADS);
            detailConfigInfo.setInputType(InputType.NUMBER);
            detailConfigInfo.setValue(info.getMaxThreads());
            detailConfigInfo.setToolTip(new ToolTipInfo("最大线程数，建议设置为1000已上，修改后需要重启生效"));
            detailConfigInfos.add(detailConfigInfo);
        }
        if(NAME_URI_ENCODING.equalsIgnoreCase(mainInfo.getName())){
            DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
            detailConfigInfo.setCode(CODE_URI_ENCODING);
            detailConfigInfo.setName("tomcat字符集");
            detailConfigInfo.setInputType(InputType.TEXT);
            detailConfigInfo.setValue(info.getuRIEncoding());
            detailConfigInfo.setToolTip(new ToolTipInfo("tomcat字符集，需要设为utf-8，修改后需要重启生效"));
            detailConfigInfos.add(detailConfigInfo);
        }
        return detailConfigInfos;
    }

    @Override
    public CheckResult saveInfo(MainConfigInfo mainInfo,List<DetailConfigInfo> details){
        boolean saveSuccess = false;
        String tomcatHome = System.getProperty("catalina.home");
        File file = new File(tomcatHome+"/conf/server.xml");
        if(file.exists() && file.isFile()){
            try{
                // The file is passed to bakFile before any edit; if this or any later step throws,
                // the exception is swallowed and saveSuccess stays false.
                ConfigCheckUtil.bakFile(file);
                SAXReader reader = new SAXReader();
                Document doc = reader.read(file);
                Element rootEle = doc.getRootElement();
                Element serviceEle = rootEle.element("Service");
                if(serviceEle != null){
                    String portStr = DeployContext.getInstance().getLocalPort()+"";
                    List<Element> connEleList = serviceEle.elements("Connector");
                    if(connEleList != null && connEleList.size() > 0){
                        // No break here, unlike loadTomcatInfo: every Connector of the first
                        // Service with the local port gets the values.
                        for(Element element: connEleList){
                            if(!portStr.equalsIgnoreCase(element.attributeValue("port"))){
                                continue;
                            }
                            String maxThreads = ConfigCheckUtil.getValueByCode(details,CODE_MAX_THREADS);
                            // addAttribute replaces an existing attribute, and a missing or empty
                            // submitted value leaves the attribute as it was.
                            if(!ConfigCheckUtil.isNullOrEmpty(maxThreads)){
                                element.addAttribute("maxThreads",maxThreads);
                            }
                            String encoding = ConfigCheckUtil.getValueByCode(details,CODE_URI_ENCODING);
                            if(!ConfigCheckUtil.isNullOrEmpty(encoding)){
                                element.addAttribute("URIEncoding",encoding);
                            }
                        }
                    }
                }
                ConfigCheckUtil.writeDoc(doc,file.getAbsolutePath());
                saveSuccess = true;
            }catch (Exception e){
            }
        }
        // The returned result comes from check, which re-reads the rewritten file;
        // setChangeValueWithDetail is set only when the write finished without an exception.
        CheckResult result = check(mainInfo);
        if(saveSuccess){
            result.setChangeValueWithDetail(true);
        }
        return result;
    }

    @Override
    public CheckResult check(final MainConfigInfo info){
        CheckResult checkResult = new CheckResult();
        String serverInfo = DeployContext.getInstance().getServerInfo().toUpperCase();
        // When the server text lacks TOMCAT, the fresh CheckResult is returned with nothing added
        // by this method.
        if(serverInfo.contains("TOMCAT")) {
            TomcatInfo tomcatInfo = loadTomcatInfo();
            if(NAME_MAX_THREADS.equalsIgnoreCase(info.getName())){
                try{
                    // A non-numeric value, such as the load failure text, throws
                    // NumberFormatException, which is caught so no result is added for this item.
                    int maxThreads = Integer.parseInt(tomcatInfo.getMaxThreads());
                    // For example 200 gives a WARN with code maxThreads, while 1000 or more adds
                    // nothing.
                    if(maxThreads < 1000){
                        String msg = "最大线程数量不足";
                        setResult(checkResult,CheckResultType.WARN,msg,CODE_MAX_THREADS);
                    }
                }catch (Exception e){
                }
            }
            if(NAME_URI_ENCODING.equalsIgnoreCase(info.getName())){
                // UTF-8 and utf8 pass; the ISO-8859-1 default fails, and so does a null charset
                // when no Connector matched, since equalsIgnoreCase(null) is false.
                if(!"utf8".equalsIgnoreCase(tomcatInfo.getuRIEncoding()) && !"utf-8".equalsIgnoreCase(tomcatInfo.getuRIEncoding())) {
                    String msg = "tomcat URIEncoding配置有误，不为utf-8";
                    setResult(checkResult,CheckResultType.FAIL,msg,CODE_URI_ENCODING);
                }
            }
        }
        return checkResult;
    }
}
