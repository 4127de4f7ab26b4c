// Stand-in for the maker's web-service call factory (the factory field of AbstractWebService): posts a SOAP 1.1 request (operation element, one argN element per argument) and returns the text of the answer's result.
package com.brabelor.framework.protocol.webService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class WebServiceInvoker {

    public String invoke(String url, Object args, String method, String timeout) throws Exception {
        return invoke(url, args, method, timeout, "false");
    }

    public String invoke(String url, Object args, String method, String timeout, String flag) throws Exception {
        Object[] values = args instanceof Object[] ? (Object[]) args : new Object[] { args };
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>");
        body.append('<').append(method).append('>');
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Map) v = v.toString();
            body.append("<arg").append(i).append('>').append(escape(v == null ? "" : v.toString()))
                    .append("</arg").append(i).append('>');
        }
        body.append("</").append(method).append("></soapenv:Body></soapenv:Envelope>");

        String endpoint = url.endsWith("?wsdl") ? url.substring(0, url.length() - 5) : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        int ms = parse(timeout);
        if (ms > 0) {
            conn.setConnectTimeout(ms);
            conn.setReadTimeout(ms);
        }
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setRequestProperty("SOAPAction", "\"" + method + "\"");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                in.close();
            }
            String answer = new String(buf.toByteArray(), "UTF-8");
            if (code >= 400) throw new IllegalStateException("web service " + endpoint + " answered " + code + ": " + answer);
            return result(answer);
        } finally {
            conn.disconnect();
        }
    }

    /** The text of the first element inside the operation's response element of the SOAP body. */
    static String result(String soap) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(soap)));
        Element body = first(doc.getDocumentElement(), "Body");
        Element response = body == null ? null : first(body, null);
        if (response == null) return soap;
        Element ret = first(response, null);
        return ret == null ? response.getTextContent() : ret.getTextContent();
    }

    private static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private static int parse(String timeout) {
        try {
            return timeout == null ? 0 : Integer.parseInt(timeout.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
