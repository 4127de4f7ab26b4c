/*
 * Reads a plugin's manifest main attributes or parses its plugin.xml, either from a jar at a file
 * path or from an installed OSGi bundle through PluginJARUtil. The manifest readers log I/O
 * failures and return null, while the plugin.xml parsers wrap any failure in ServiceException.
 * Each method opens and closes its own streams in a finally block, so the methods share no state
 * beyond the logger and need no call order. BundleUtils relies on the bundle variant of
 * readMFFile.
 */
package com.brabelor.uco.monitor.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.file.PluginJARUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.osgi.framework.Bundle;

public class PluginUtils {
    private static final Logger logger = LogManager.getLogger(PluginUtils.class);
    
    /**
     * Returns null when the jar cannot be opened or read, with only the exception message logged,
     * or when it has no manifest.
     */
    public static Attributes readMFFile(String path)
    {
        Attributes attrs = null;
        JarFile jarfile = null;
        InputStream inputStream = null;
        try
        {
            jarfile = new JarFile(path);
            ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
            // If the jar has no manifest entry, the method returns null.
            if (entry == null) {
                return null;
            }
            inputStream = jarfile.getInputStream(entry);
            Manifest manifest = new Manifest(inputStream);
            // Only the main section is kept; per-entry manifest sections are dropped.
            attrs = manifest.getMainAttributes();
        }
        catch (MalformedURLException e)
        {
            logger.error(e.getMessage());
        }
        catch (IOException e)
        {
            logger.error(e.getMessage());
        } finally {
        	// The entry stream is closed before the jar that produced it, and a failure closing
        	// one does not stop the other from being closed.
        	if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
            if (jarfile != null) {
            	try {
            		jarfile.close();
            	} catch (IOException e) {
            		logger.error(e.getMessage());
            	}
            }
        }
        // Still null if an exception occurred before the attributes were read.
        return attrs;
    }
    
    /**
     * Null when PluginJARUtil supplies no stream for the bundle's manifest or when reading it
     * fails.
     */
    public static Attributes readMFFile(Bundle bundle)
    {
        Attributes attrs = null;
        PluginJARUtil pluginJARUtil = new PluginJARUtil();
        InputStream inputStream = null;
        // Obtained before the try block, so anything this call throws is not caught here.
        inputStream = pluginJARUtil.getFileInPluginStream(bundle, "META-INF/MANIFEST.MF");
        try
        {
            if (inputStream != null)
            {
                Manifest manifest = new Manifest(inputStream);
                attrs = manifest.getMainAttributes();
            }
        }
        catch (IOException e)
        {
            logger.error(e.getMessage());
        } finally {
            try {
            	if (inputStream != null) {
            		inputStream.close();
            	}
            } catch (IOException e) {
            	logger.error(e.getMessage());
            }
        }
        return attrs;
    }
    
    /**
     * Returns null only when the jar has no plugin.xml entry; any failure, including failure to
     * open the jar, is thrown instead of logged.
     */
    public static Document parsePluginFile(String path)
	{
		Document doc = null;
		JarFile jarfile = null;
        InputStream inputStream = null;
        try
        {
            jarfile = new JarFile(path);
            ZipEntry entry = jarfile.getEntry("plugin.xml");
            if (entry != null) {
            	inputStream = jarfile.getInputStream(entry);
            	SAXReader saxReader = new SAXReader();
            	// no external entities or DTDs are resolved
            	saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            	saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            	saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            	// Reads the whole document while the entry stream is still open; the finally block
            	// closes it only after parsing.
            	doc = saxReader.read(inputStream);
            }
        } catch (Exception ex) {
			// Catching Exception also covers failures from setting the parser features as well as
			// from parsing, and the cause is kept.
			throw new ServiceException("解析指标插件plugin.xml文件出错!", ex);
		} finally {
			// Runs even after the ServiceException above is thrown, so the streams are released
			// before it reaches the caller.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			if (jarfile != null) {
				try {
					jarfile.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		return doc;
	}
    
    /**
     * Null when the bundle yields no plugin.xml stream; a parse failure surfaces as
     * ServiceException.
     */
    public static Document parsePluginFile(Bundle bundle)
    {
        Document doc = null;
        PluginJARUtil pluginJARUtil = new PluginJARUtil();
        InputStream inputStream = pluginJARUtil.getFileInPluginStream(bundle, "plugin.xml");
        try {      	
        	if (inputStream != null)
            {
				SAXReader saxReader = new SAXReader();
				// no external entities or DTDs are resolved
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				doc = saxReader.read(inputStream);
            }
        } catch (Exception ex) {
        	throw new ServiceException("解析指标插件plugin.xml文件出错!", ex);
        	
        } finally {
            // Closing failures are only logged, so they never replace a ServiceException already
            // thrown.
            try {
            	if (inputStream != null) {
            		inputStream.close();
            	}
            } catch (IOException e) {
            	logger.error(e.getMessage());
            }
        }
        return doc;
    }
}
