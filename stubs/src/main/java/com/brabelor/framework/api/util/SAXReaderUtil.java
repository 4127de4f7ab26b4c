// Stand-in for the maker's class com.brabelor.framework.api.util.SAXReaderUtil: reads and writes XML files with dom4j (external entities off).
package com.brabelor.framework.api.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAXReaderUtil {

    public File getFile(String path) { return new File(com.brabelor.framework.util.validate.PreventInjectionUtility.pathManipulation(path)); }

    private static SAXReader reader() {
        SAXReader r = new SAXReader();
        try {
            r.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            r.setFeature("http://xml.org/sax/features/external-general-entities", false);
            r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // parser without these features
        }
        return r;
    }

    public Document readDocument(File file) throws DocumentException {
        return reader().read(file);
    }

    /**
     * Reads a file whose elements may be in namespaces, so that XPath can reach them: a default
     * namespace of the root element gets the prefix "z". The prefix to put before element names
     * in XPath (the root element's, or "z") is added to prefixList. With replaceXmlInvalidCharacter,
     * characters XML forbids are dropped first.
     */
    public Document readDocumentWithXmlns(File file, List<String> prefixList, boolean replaceXmlInvalidCharacter) throws DocumentException, IOException {
        SAXReader r = reader();
        org.dom4j.DocumentFactory factory = new org.dom4j.DocumentFactory();
        r.setDocumentFactory(factory);
        Document doc;
        if (!replaceXmlInvalidCharacter) {
            doc = r.read(file);
        } else {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            text = text.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD]", "");
            doc = r.read(new java.io.StringReader(text));
        }
        org.dom4j.Element root = doc.getRootElement();
        String uri = root == null ? "" : root.getNamespaceURI();
        if (uri != null && uri.length() > 0) {
            String prefix = root.getNamespacePrefix();
            if (prefix == null || prefix.length() == 0) prefix = "z";
            Map<String, String> uris = new HashMap<String, String>();
            uris.put(prefix, uri);
            factory.setXPathNamespaceURIs(uris);
            if (prefixList != null) prefixList.add(prefix);
        }
        return doc;
    }

    /** Writes the document as pretty-printed UTF-8; a write failure comes as an unchecked YssException. */
    public void writeDocument(File file, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                XMLWriter w = new XMLWriter(out, format);
                w.write(doc);
                w.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new com.brabelor.framework.api.exception.YssException("写入" + file + "失败：" + e.getMessage(), e);
        }
    }
}
