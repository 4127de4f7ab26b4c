/*
 * Talks to a CE system over SOAP and plain HTTP, using settings from HTSCCEConfig. login sends
 * callId, loginName and systemCode to the SessionManageService port and returns the sessionId from
 * the reply. searchDocument sends that session id with the search criteria to ContentService and
 * turns each documentList element into a map. downloadDocument fetches one servletUrl into
 * transfer/attachment under a timestamped name. Callers therefore log in, search, and then
 * download each listed URL. Every failure is rethrown as DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.content.huatai.impl;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.transfer.unifypay.content.huatai.IHTSCContentService;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCCEConfig;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HTSCContentService extends ServiceBus<HTSCContentService> implements IHTSCContentService {
    @Override
    public String login(String callId, HTSCCEConfig htscConfig) throws Exception {
        // Stays empty when the reply carries no sessionId element, and that case returns normally
        // without an exception.
        String sessionId = "";
        try {
            logger.log("login接口登录CE......");
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            // Envelope消息
            SOAPEnvelope envelope = soapPart.getEnvelope();
            // SOAPBody消息
            SOAPBody body = envelope.getBody();
            // 添加消息
            QName qname = new QName(htscConfig.getNameSpace(), "login", "tns");
            // The operation element is named login, in the configured namespace with the prefix
            // tns, and the three parameters below become its children.
            SOAPBodyElement ele = body.addBodyElement(qname);

            // 向标签中添加消息
            SOAPElement element1 = ele.addChildElement("callId");
            element1.setValue(callId);
            SOAPElement element2 = ele.addChildElement("loginName");
            element2.setValue(htscConfig.getLoginName());
            SOAPElement element3 = ele.addChildElement("systemCode");
            element3.setValue(htscConfig.getSystemCode());

            logger.log("LoginName: " + htscConfig.getLoginName());
            logger.log("SystemCode: " + htscConfig.getSystemCode());
            logger.log("login请求报文：" + ele);
            /*
             * 以下代码是创建动态代理类进行调用
             */
            String serName = "SessionManageService";
            String pName = "SessionManageServicePort";
            URL url = new URL(htscConfig.getLoginURL());
            QName sname = new QName(htscConfig.getNameSpace(), serName);
            // Service.create reads the WSDL at the login URL, so that URL must describe
            // SessionManageService with port SessionManageServicePort in the configured namespace.
            Service service = Service.create(url, sname);
            // MESSAGE mode sends the envelope exactly as built and hands back the whole reply
            // envelope rather than just its payload.
            Dispatch<SOAPMessage> dispatch = service.createDispatch(new QName(htscConfig.getNameSpace(), pName),
                    SOAPMessage.class, Service.Mode.MESSAGE);
            SOAPMessage soapMessage2 = dispatch.invoke(soapMessage);
            soapMessage.writeTo(System.out);
            soapMessage2.writeTo(System.out);
            // extractContentAsDocument moves the body's single child into a new DOM Document; a
            // body without exactly one child element raises a SOAPException, which the catch below
            // wraps.
            Document doc = soapMessage2.getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
            logger.log("login接口请求返回报文：" + soapMessage2.getSOAPPart().getEnvelope());
            if (doc != null && doc.getElementsByTagName("sessionId") != null
                    && doc.getElementsByTagName("sessionId").getLength() > 0) {
                // getElementsByTagName searches every descendant, so the first sessionId found
                // anywhere in the reply is used.
                sessionId = doc.getElementsByTagName("sessionId").item(0).getTextContent();
                logger.log("sessionId" + sessionId);
            }
            logger.log("login接口登录CE成功.");
        } catch (Exception e) {
            logger.error("登陆CE系统失败:" + e);
            throw new DataAccessException("登陆CE系统失败", e);
        }
        return sessionId;
    }

    @Override
    public List<Map<String, String>> searchDocument(String callId, String sessionId, HTSCCEConfig htscConfig) throws Exception {
        // Returned empty when the reply contains no documentList element.
        List<Map<String, String>> fileList = new ArrayList<Map<String, String>>();
        try {
            logger.log("searchDocument接口开始查询CE附件......");
            // 创建message 消息
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            // Envelope消息
            SOAPEnvelope envelope = soapPart.getEnvelope();
            // SOAPBody消息
            SOAPBody body = envelope.getBody();
            // 添加消息
            QName qname = new QName(htscConfig.getNameSpace(), "searchDocument", "tns");
            SOAPBodyElement ele = body.addBodyElement(qname);

            // 向标签中添加消息
            SOAPElement element1 = ele.addChildElement("callId");
            element1.setValue(callId);
            SOAPElement element2 = ele.addChildElement("sessionId");
            element2.setValue(sessionId);
            SOAPElement element3 = ele.addChildElement("callBean");
            SOAPElement element4 = element3.addChildElement("documentClass");
            element4.setValue(htscConfig.getDocumentClass());

            SOAPElement element5 = element3.addChildElement("logicalOperator");
            element5.setValue(htscConfig.getLogicalOperator());

            SOAPElement element6 = element3.addChildElement("subFolderFlag");
            element6.setValue(htscConfig.getSubFolderFlag());

            // 规则集的参数设置
            if (htscConfig.getSearchMap() != null && htscConfig.getSearchMap().getEntryList() != null
                    && htscConfig.getSearchMap().getEntryList().size() > 0) {
                SOAPElement element9 = element3.addChildElement("searchMap");
                for (HTSCEntry entry : htscConfig.getSearchMap().getEntryList()) {
                    SOAPElement element10 = element9.addChildElement("entry");
                    element10.addChildElement("key").setValue(entry.getKey());
                    // Each value is wrapped as an equality expression, so an entry value of ABC is
                    // sent as ='ABC'.
                    element10.addChildElement("value").setValue("='" + entry.getValue() + "'");
                }
            }
            // 分页设置
            SOAPElement element11 = element3.addChildElement("pager");
            element11.addChildElement("curpage").setValue("1");
            element11.addChildElement("pagecount").setValue("100");
            element11.addChildElement("totalcount").setValue("0");
            element11.addChildElement("totalpage").setValue("0");

            String serName = "ContentService";
            String pName = "ContentServicePort";
            URL url = new URL(htscConfig.getContentURL());
            QName sname = new QName(htscConfig.getNameSpace(), serName);
            // As in login, the content URL is read as a WSDL location that must define
            // ContentService with port ContentServicePort.
            Service service = Service.create(url, sname);
            Dispatch<SOAPMessage> dispatch = service.createDispatch(new QName(htscConfig.getNameSpace(), pName),
                    SOAPMessage.class, Service.Mode.MESSAGE);
            SOAPMessage soapMessage2 = dispatch.invoke(soapMessage);
            soapMessage.writeTo(System.out);
            soapMessage2.writeTo(System.out);
            Document doc = soapMessage2.getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
            logger.log("searchDocument接口请求返回报文" + doc);
            if (doc != null && doc.getElementsByTagName("documentList") != null
                    && doc.getElementsByTagName("documentList").getLength() > 0) {
                // Every documentList element at any depth becomes one map, in document order.
                NodeList nodeList = doc.getElementsByTagName("documentList");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element element = (Element) nodeList.item(i);
                    // A map may lack either key, or be empty, when its element has no servletUrl
                    // or documentTitle child, so callers must check for each key.
                    Map<String, String> nodeMap = new HashMap<String, String>();
                    if (element.getElementsByTagName("servletUrl") != null
                            && element.getElementsByTagName("servletUrl").getLength() > 0) {
                        // If several servletUrl descendants exist, only the first is kept.
                        String servletUrl = element.getElementsByTagName("servletUrl").item(0).getTextContent();
                        nodeMap.put("servletUrl", servletUrl);
                    }
                    if (element.getElementsByTagName("documentTitle") != null
                            && element.getElementsByTagName("documentTitle").getLength() > 0) {
                        String documentTitle = element.getElementsByTagName("documentTitle").item(0).getTextContent();
                        nodeMap.put("documentTitle", documentTitle);
                    }
                    fileList.add(nodeMap);
                }
            }
            logger.log("searchDocument接口查询CE附件成功.");
        } catch (Exception e) {
            logger.error("查询CE附件失败" + e);
            throw new DataAccessException("查询CE附件失败", e);
        }
        return fileList;
    }

    @Override
    public String downloadDocument(String servletUrl, String fileName) throws Exception {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // The timestamp has 17 digits down to milliseconds; with the underscore added below, a.pdf
        // is saved as 17 digits, then _a.pdf.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            logger.log("downloadDocument接口开始下载CE附件......");
            URL localURL = new URL(servletUrl);
            URLConnection connection = localURL.openConnection();
            // The cast requires an http or https URL; any other scheme raises ClassCastException,
            // which is wrapped as DataAccessException below.
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            // HttpURLConnection throws IOException here for an error status of 400 or above, so
            // error pages are never written to disk.
            inputStream = httpURLConnection.getInputStream();

            FileStorePathUtil fileUtil = new FileStorePathUtil("transfer/attachment");
            String date = df.format(new Date()) + "_";
            // resolveInBase rejects a name that would resolve outside the attachment directory
            // before any file is created.
            File targetFile = resolveInBase(fileUtil.getFilePath(), date + fileName);
            fileOutputStream = new FileOutputStream(targetFile);

            // The body is copied in 1024-byte chunks until read returns -1, writing only the len
            // bytes actually read each time.
            byte[] imageByte = new byte[1024];
            int len = inputStream.read(imageByte);
            while (len != -1) {
                fileOutputStream.write(imageByte, 0, len);
                len = inputStream.read(imageByte);
            }
            // On success the streams are closed before the success log, and the finally block
            // closes them on failure paths.
            inputStream.close();
            fileOutputStream.close();
            logger.log("downloadDocument接口下载CE附件成功.");
            // The timestamp prefix is added only after success, so the catch messages show the
            // caller's original name.
            fileName = date + fileName;
        } catch (Exception e) {
            // fileName here is still the name the caller passed, without the timestamp.
            logger.error("下载CE附件" + fileName + "失败:" + e);
            throw new DataAccessException("下载CE附件失败:" + fileName, e);
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (fileOutputStream != null)
                fileOutputStream.close();
        }
        // The returned path is relative and uses forward slashes, matching the directory given to
        // FileStorePathUtil, for example transfer/attachment/ followed by the timestamped name.
        fileName = "transfer/attachment/" + fileName;
        return fileName;
    }

    /**
     * Canonicalizes the base directory and base+name, then requires the target to start with the
     * base plus a separator. A name such as ../x resolves above the base and fails. The added
     * separator stops a sibling such as attachment2 from matching attachment. basePath and name
     * are joined directly, so without a trailing separator on basePath the target becomes a
     * sibling file and is rejected. The returned File keeps the uncanonicalized path.
     */
    private static File resolveInBase(String basePath, String name) throws IOException {
        String baseDir = new File(basePath).getCanonicalPath();
        File target = new File(basePath + name);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator)) {
            throw new IllegalArgumentException("文件路径不在附件目录内: " + name);
        }
        return target;
    }
}
