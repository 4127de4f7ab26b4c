package com.brabelor.uco.clear;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.clear.api.control.control.TableMapLoader;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.pojo.clearmap.BusinessClass;
import com.brabelor.uco.clear.api.control.pojo.clearmap.ClearMapping;
import com.brabelor.uco.clear.api.control.pojo.clearmap.SubBusItem;
import com.brabelor.uco.clear.api.control.pojo.tablemap.TableMapping;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * 每个有清算映射的清算模型：映射能读出，所列的业务类是清算业务处理类，所列方法是业务类的无参公共方法（执行器以反射调用，返回值取清算结果或无）；
 * 每个表映射都能读出其字段
 */
public class ClearMapsTest {

	@Test
	public void everyModelsMapLoadsAndNamesBusinessMethodsThatExist() throws Exception {
		String pkg = "com.brabelor.uco.clear.framework.clr.model";
		// This reads the compiled classes relative to the working directory. If the folder is
		// absent, listFiles returns null and the loop throws.
		File[] classes = new File("target/classes/" + pkg.replace('.', '/')).listFiles();
		int models = 0;
		for (File f : classes) {
			// Nested and anonymous classes are skipped; they carry '$' in their file name.
			if (!f.getName().endsWith(".class") || f.getName().contains("$")) {
				continue;
			}
			Class<?> type = Class.forName(pkg + "." + f.getName().replace(".class", ""));
			if (!BaseClearTradeModel.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
				continue;
			}
			// newInstance needs a public no-argument constructor.
			BaseClearTradeModel model = (BaseClearTradeModel) type.newInstance();
			// Models without a map source are skipped and not counted.
			if (model.getClearMapSource() == null) {
				continue;
			}
			ClearMapping map = model.loadClearMapFile();
			assertNotNull(type.getName(), map);
			models++;
			if (map.getLstBusiness() == null) {
				continue;
			}
			for (BusinessClass business : map.getLstBusiness()) {
				Class<?> process = Class.forName(business.getClazz());
				assertTrue(business.getClazz(), BaseClrProcess.class.isAssignableFrom(process));
				for (SubBusItem item : business.getSubBusiness()) {
					// getMethod with no parameter types finds only a public no-argument method,
					// and throws NoSuchMethodException otherwise.
					Method method = process.getMethod(item.getMethod());
					assertTrue(business.getClazz() + "." + item.getMethod(),
							method.getReturnType() == String.class || method.getReturnType() == void.class);
				}
			}
		}
		// These floors keep an empty or broken scan from passing with nothing checked.
		assertTrue(models > 50);
	}

	@Test
	public void everyTableMappingLoadsWithItsFields() throws Exception {
		int mappings = 0;
		for (File f : files(new File("target/classes/com/brabelor/uco/clear/framework"))) {
			String path = f.getPath();
			// Only '/'-separated paths match these folder tests.
			if (path.endsWith(".xml") && (path.contains("/config/") || path.contains("/cvtmapping/"))) {
				String source = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
				TableMapping mapping = TableMapLoader.newInstance().loadCfgSource(path, source);
				assertTrue(path, mapping.getField_init().getLstField().size() > 0);
				mappings++;
			}
		}
		assertTrue(mappings > 100);
	}

	private static java.util.List<File> files(File dir) {
		java.util.List<File> list = new java.util.ArrayList<File>();
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				list.addAll(files(f));
			} else {
				list.add(f);
			}
		}
		return list;
	}
}
