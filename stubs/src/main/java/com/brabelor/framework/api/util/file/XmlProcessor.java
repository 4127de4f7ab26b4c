// Stand-in for the maker's class com.brabelor.framework.api.util.file.XmlProcessor: edits one XML file through dom4j, writing each change back to the file.
package com.brabelor.framework.api.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlProcessor {
    private final File file;
    private Document document;

    /**
     * Opens the file; an empty file starts a document without root (see addRootNode), a missing one a document whose
     * root is named after the file (dblink.xml: dblink), written on the first change. An unreadable file is an error.
     */
    public XmlProcessor(String fullName) {
        this.file = new File(fullName);
        if (file.exists() && file.length() > 0) {
            try {
                SAXReader reader = new SAXReader();
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                document = reader.read(file);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read XML file " + fullName + ": " + e.getMessage(), e);
            }
        } else {
            document = DocumentHelper.createDocument();
            if (!file.exists()) {
                String name = file.getName();
                document.addElement(name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name);
            }
        }
    }

    public Element addRootNode(String name) {
        Element root = document.getRootElement();
        if (root == null) {
            root = document.addElement(name);
            save();
        }
        return root;
    }

    public Element getRootNode() {
        return document.getRootElement();
    }

    /** Adds a child element with the given text (null for none). */
    public Element addNode(Element parent, String name, String text) {
        Element e = parent.addElement(name);
        if (text != null) e.setText(text);
        save();
        return e;
    }

    public void addAttr(Element element, String name, String value) {
        element.addAttribute(name, value == null ? "" : value);
        save();
    }

    /** Nodes matching an XPath over the document. */
    public List<Node> getNodes(String xpath) {
        return document.selectNodes(xpath);
    }

    public void deleteNode(Element element) {
        if (element.getParent() != null) {
            element.getParent().remove(element);
        } else if (element == document.getRootElement()) {
            document.remove(element);
        }
        save();
    }

    public Document getDocument() {
        return document;
    }

    public void saveXmlFile() {
        save();
    }

    private void save() {
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(file);
            try {
                OutputFormat format = OutputFormat.createPrettyPrint();
                format.setEncoding("UTF-8");
                XMLWriter writer = new XMLWriter(os, format);
                writer.write(document);
                writer.flush();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write XML file " + file + ": " + e.getMessage(), e);
        }
    }
}
