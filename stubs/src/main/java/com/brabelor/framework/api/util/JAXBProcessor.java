// Stand-in for the maker's class com.brabelor.framework.api.util.JAXBProcessor: XML to and from JAXB objects.
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.exception.YssException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

public class JAXBProcessor {

    private static Unmarshaller unmarshaller(Object prototype) throws JAXBException {
        Class<?> c = prototype instanceof Class ? (Class<?>) prototype : prototype.getClass();
        return JAXBContext.newInstance(c).createUnmarshaller();
    }

    /** The object of the prototype's class read from XML text, whatever its root element is named. */
    public Object unMarshal(Object prototype, String xml) throws YssException {
        Class<?> c = prototype instanceof Class ? (Class<?>) prototype : prototype.getClass();
        try {
            return unmarshaller(prototype).unmarshal(new StreamSource(new StringReader(xml)), c).getValue();
        } catch (JAXBException e) {
            throw new YssException("XML解析失败：" + e.getMessage(), e);
        }
    }

    public Object unMarshal(Object prototype, File file) throws YssException {
        try {
            return unmarshaller(prototype).unmarshal(file);
        } catch (JAXBException e) {
            throw new YssException("XML解析失败：" + file + "：" + e.getMessage(), e);
        }
    }

    public Object unMarshal(Object prototype, InputStream in) throws JAXBException {
        return unmarshaller(prototype).unmarshal(in);
    }

    /** The object read from the resource; a missing resource (no URL) fails as an unreadable one. */
    public Object unMarshal(Object prototype, java.net.URL url) throws YssException {
        try {
            return unmarshaller(prototype).unmarshal(url);
        } catch (JAXBException | IllegalArgumentException e) {
            throw new YssException("XML解析失败：" + url + "：" + e.getMessage(), e);
        }
    }

    public Object unmarshal(Object prototype, String xml) throws JAXBException { return unMarshal(prototype, xml); }

    /** The object of the class read from XML that the XML schema validates. */
    public <T> T unmarshal(InputStream xml, InputStream xsd, Class<T> clazz) throws JAXBException, org.xml.sax.SAXException {
        Unmarshaller u = JAXBContext.newInstance(clazz).createUnmarshaller();
        if (xsd != null) {
            u.setSchema(javax.xml.validation.SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI)
                    .newSchema(new javax.xml.transform.stream.StreamSource(xsd)));
        }
        return clazz.cast(u.unmarshal(xml));
    }

    public Object unmarshal(Object prototype, File file) throws JAXBException { return unMarshal(prototype, file); }

    private static String marshal(Class<?> clazz, Object o, String encoding, boolean fragment) throws JAXBException {
        Marshaller m = JAXBContext.newInstance(clazz).createMarshaller();
        m.setProperty(Marshaller.JAXB_ENCODING, encoding == null ? "UTF-8" : encoding);
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        m.setProperty(Marshaller.JAXB_FRAGMENT, fragment);
        StringWriter w = new StringWriter();
        m.marshal(o, w);
        return w.toString();
    }

    /** The object as an XML document in the encoding. */
    public static String marshalWithReturnString(Class<?> clazz, Object o, String encoding) {
        try {
            return marshal(clazz, o, encoding, false);
        } catch (JAXBException e) {
            throw new YssException("XML 生成失败：" + e.getMessage(), e);
        }
    }

    /** The object as XML without the XML declaration. */
    public static String marshalWithReturnString2(Class<?> clazz, Object o, String encoding) throws JAXBException {
        return marshal(clazz, o, encoding, true);
    }
}
