/*
 * Converts between JAXB-bound objects and XML strings. xmlToObject uses an instance only for its
 * class and returns a new object parsed from the string. objectToXml marshals an object under a
 * given encoding, and both methods build a new JAXBContext per call. Errors are logged and turned
 * into a null result rather than thrown, and destory clears the static context and closes the
 * static writer and reader when they are set.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Each conversion creates its own context, writer and reader, so concurrent calls do not share
 * them.
 */
public class Jaxb {
	private static JAXBContext context = null;    //对象和XML之间的相互交互的java实现
	private static StringWriter writer = null;
	private static StringReader reader = null;
	private static final Logger logger = LogManager.getLogger( Jaxb.class);
	
	public void init() {}
	
	/**
	 *  销毁此类中的静态变量
	 */
	public static void destory(){
		context = null;
		try {
			if(writer != null){
				writer.flush();
				writer.close();
			}
			if(reader != null){
				reader.close();				
			}
		} catch(IOException e){
			logger.log(e.getMessage(), e);
		}
		// This is only a request to the JVM; collection need not happen right away.
		System.gc();				
	}		

	/**
	 * 按照特定的中文编码format 将当前对象转换为XML字符串
	 * @param c
	 * @param encode
	 * @return
	 */
	public static String objectToXml(Object c, String encode) {
		try {
			// The context is built from the object's runtime class, so c must not be null.
			JAXBContext context = JAXBContext.newInstance(c.getClass());

			Marshaller mar = context.createMarshaller();//创建序列化器

			// Output goes to a StringWriter, so the encoding only names a charset in the XML
			// declaration; the returned value is still Java text.
			mar.setProperty(Marshaller.JAXB_ENCODING, encode);//指定编码
			mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
			// With JAXB_FRAGMENT false the output begins with an XML declaration.
			mar.setProperty(Marshaller.JAXB_FRAGMENT, false);

			StringWriter writer = new StringWriter();//xml的缓冲区

			mar.marshal(c, writer);
			return writer.toString();
		} catch (JAXBException e) {
			logger.log(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 将特定的xml字符串转换为特定的VO对象
	 * @param c : 特定的VO对象
	 * @param strXml ： 特定的XML字符串
	 * @return
	 */
	public static Object xmlToObject(Object c, String strXml) {
		Object ob = null;
		try {
			// c is used only for its class; its fields are not filled, so callers must use the
			// returned object.
			JAXBContext context = JAXBContext.newInstance(c.getClass());
			StringReader reader = new StringReader(strXml);
			Unmarshaller um = null;
			try {
				um = context.createUnmarshaller();//创建反序列化器
				//禁用DTD与外部实体，防止XXE
				XMLInputFactory xif = XMLInputFactory.newFactory();
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader xsr = xif.createXMLStreamReader(reader);
				// The root element must map to a class bound in this context; a mismatch or
				// malformed XML is logged and ob stays null.
				ob = um.unmarshal(xsr);
			} catch (JAXBException e) {
				logger.log(e.getMessage(), e);
			} catch (XMLStreamException e) {
				logger.log(e.getMessage(), e);
			}
		} catch (JAXBException e) {
			logger.log(e.getMessage(), e);
		}
		return ob;
	}	
}
