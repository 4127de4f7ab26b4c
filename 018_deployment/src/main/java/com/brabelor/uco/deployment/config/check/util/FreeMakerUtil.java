/*
 * Renders FreeMarker templates with a map of values, either into a returned string or into a UTF-8
 * file. The Configuration is static, so every constructor call re-points the template directory
 * for all instances, and both processInfo overloads read templates from whichever directory was
 * set last. Failures are printed through PrintUtil and swallowed rather than thrown.
 */
package com.brabelor.uco.deployment.config.check.util;

import com.brabelor.uco.deployment.util.PrintUtil;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;

/**
 * @comment 利用FreeMaker生成配置文件
 * 
 */
public class FreeMakerUtil {

	private static Configuration freeMarkerCfg = new Configuration();

	public FreeMakerUtil() {
		// The relative path resolves against the process working directory, so the templates must
		// sit under META-INF/config/template there.
		String rootPath = new File("META-INF/config/template")
				.getAbsolutePath();
		try {
			freeMarkerCfg.setDirectoryForTemplateLoading(new File(rootPath));
			freeMarkerCfg.setObjectWrapper(new DefaultObjectWrapper());
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
		}
	}

	public FreeMakerUtil(String templatePath) {
		try {
			freeMarkerCfg.setDirectoryForTemplateLoading(new File(templatePath));
			freeMarkerCfg.setObjectWrapper(new DefaultObjectWrapper());
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
		}
	}

	public String processInfo(HashMap<String, Object> paraMap,
			String templeName) {
		StringWriter sw = new StringWriter();
		try {
			// This changes the shared configuration, not just this call.
			freeMarkerCfg.setEncoding(Locale.CHINA, "utf-8");
			Template template = freeMarkerCfg.getTemplate(templeName);
			template.setEncoding("utf-8");
			template.process(paraMap, sw);
			sw.flush();
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
		// On failure this returns whatever was written before the error, or an empty string if the
		// template could not be loaded.
		return sw.toString();
	}

	public void processInfo(HashMap<String, Object> paraMap, String templeName,
			String outAbsoluteName) {
		OutputStreamWriter writer = null;
		try {
			Template template = freeMarkerCfg.getTemplate(templeName);
			writer = new OutputStreamWriter(new FileOutputStream(
					outAbsoluteName), "UTF-8");
			template.process(paraMap, writer);
			writer.flush();
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		} finally {
			// 关闭流
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
