/*
 * Decodes incoming reconciliation messages and routes them. insert unzips the payload and
 * classifies it with checkData. Data messages are sent by file type to a service class loaded by
 * name, and on failure the raw payload is saved under the log directory. Receipts update status
 * through ErResultService, and anything else is only logged. Both routes choose target links
 * through DbLinkService from the message's fund code and start date.
 */
package com.brabelor.uco.reconciliation.er.service.impl;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.FileReceipt;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlInRoot;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlOutRoot;
import com.brabelor.uco.reconciliation.er.bus.result.service.ErResultService;
import com.brabelor.uco.reconciliation.er.service.IErBusService;
import com.brabelor.uco.reconciliation.er.service.IErService;

import dzdz.bus.result.pojo.XmlResult;
import dzdz.common.BaoWenTool;
import dzdz.test.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErService implements IErService {

	/**
	 * Failed messages are written here; the constructor creates the directory when it is absent.
	 */
	private static String _PATH = "/ucolog/YSSRECONCILIATION/";
	/**
	 * Maps a file type to the IErBusService class that handles it; unlisted types are not
	 * dispatched and end up saved as failures.
	 */
	private Map<String, String> map = null;
	private Logger logger = LogManager.getLogger(ErService.class);
	private DbLinkService dbService = new DbLinkService();

	public ErService() {
		File file = new File(_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		map = new HashMap<String, String>();
		
		map.put("1001",
				"com.brabelor.uco.reconciliation.er.bus.yue.service.YueService");
		map.put("1011",
				"com.brabelor.uco.reconciliation.er.bus.gz.service.ErGzbService");
		map.put("1022",
				"com.brabelor.uco.reconciliation.er.bus.result.service.ErResultService");
		map.put("1031",
				"com.brabelor.uco.reconciliation.er.bus.km.service.ErKmbService");
	}

	@Override
	public void insert(String data) throws Exception {

		if (data != null && data.trim().length() > 0) {

			String str = BaoWenTool.unZip(data);

			int rev = this.checkData(str);

			if (rev == 1) {

				// getKey returns file type, fund code and start date in that order, which the
				// indexes 0, 1 and 2 below rely on.
				List<String> list = getKey(str);

				String fundCode = list.get(1);
				String startDate = list.get(2);
				
				List<DbLink> dblist = dbService.getUsedDbLinkList(fundCode, startDate);

				boolean flag = false;

				Object className = map.get(list.get(0));

				if (className != null) {

					try {

						// A fresh handler is built per message by reflection. A class that cannot
						// be created or is not an IErBusService raises an exception that is
						// caught, and the message is marked failed.
						IErBusService service = (IErBusService) Class.forName(
								className.toString()).newInstance();
						flag = service.insert(dblist, str);
					} catch (Exception e) {
						logger.log(DateUtil.getNow(), e);
						flag = false;
					}
				}

				if (!flag) { // 错误保存

					String fileName = getFileName(str);

					// The name comes from message fields, so the file is written only if its
					// canonical path stays inside the log directory; otherwise the name is just
					// logged.
					if (isInLogDir(new File(_PATH, fileName))) {
						FileUtil.writeFile(_PATH + fileName, data);
					} else {
						logger.log("文件名无效：", fileName);
					}
				} else {
					logger.log("保存数据：",str);
				}

			}else if(rev == 0){
				
				logger.log("处理回执单：",str);
				
				JAXBProcessor jproc = new JAXBProcessor();
				
				FileReceipt fileReceipt = new FileReceipt();
				fileReceipt = (FileReceipt) jproc.unMarshal(fileReceipt, str);

				
				List<DbLink> dblist = dbService.getUsedDbLinkList(fileReceipt.getC_ASS_CODE(), fileReceipt.getD_START_DATE());
				
				ErResultService esr = new ErResultService();
				
				esr.saveStatus(dblist, fileReceipt);
				
			}else {
				
				logger.log("测试数据，没有保存：",str);
				
			}
			

		}

		return;
	}

	private boolean isInLogDir(File file) throws IOException {

		// The trailing separator stops a sibling directory whose name merely shares this prefix
		// from passing.
		String base = new File(_PATH).getCanonicalPath() + File.separator;

		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns -1 for empty text or text with neither <IN> nor <OUT> in any letter case, 0 when
	 * <RETCODE> is also present, else 1; e.g. "<out>..<RetCode>" gives 0.
	 */
	private int checkData(String data) {

		if (data == null || data.isEmpty()) {

			return -1;
		}

		String str = data.toUpperCase();

		if (!str.contains("<IN>") && !str.contains("<OUT>")) {

			return -1;
		}

		if (str.contains("<RETCODE>")) {

			return 0;

		}

		return 1;

	}

	private String getFileName(String data) throws YssException {

		JAXBProcessor jproc = new JAXBProcessor();

		String fileName = "";

		if (data.contains("<IN>")) {

			XmlInRoot xml = new XmlInRoot();
			xml = (XmlInRoot) jproc.unMarshal(xml, data);

			// Example: serial A1, type 1011, fund F01 gives "A1_1011_F01".
			fileName = fileName + xml.getC_SN() + "_" + xml.getC_FILE_TYPE()
					+ "_" + xml.getC_ASS_CODE();

		} else if (data.contains("<OUT>")) {

			XmlOutRoot xml = new XmlOutRoot();
			xml = (XmlOutRoot) jproc.unMarshal(xml, data);

			fileName = fileName + xml.getC_SN() + "_" + xml.getC_FILE_TYPE()
					+ "_" + xml.getC_ASS_CODE();
		} else {

			XmlResult xml = new XmlResult();

			xml = (XmlResult) jproc.unMarshal(xml, data);

			fileName = fileName + xml.getC_SN() + "_" + xml.getC_FILE_TYPE()
					+ "_" + xml.getC_ASS_CODE();
		}

		return fileName;
	}

	/**
	 * Parses the text with the JAXB type matching its root tag; each branch adds exactly three
	 * entries.
	 */
	public List<String> getKey(String data) throws YssException {

		List<String> list = new ArrayList<String>();

		JAXBProcessor jproc = new JAXBProcessor();

		if (data.contains("<IN>")) {

			XmlInRoot xml = new XmlInRoot();
			xml = (XmlInRoot) jproc.unMarshal(xml, data);

			list.add(xml.getC_FILE_TYPE());
			list.add(xml.getC_ASS_CODE());
			list.add(xml.getD_START_DATE());

		} else if (data.contains("<OUT>")) {

			XmlOutRoot xml = new XmlOutRoot();
			xml = (XmlOutRoot) jproc.unMarshal(xml, data);

			list.add(xml.getC_FILE_TYPE());
			list.add(xml.getC_ASS_CODE());
			list.add(xml.getD_START_DATE());
		} else {

			XmlResult xml = new XmlResult();

			xml = (XmlResult) jproc.unMarshal(xml, data);

			list.add(xml.getC_FILE_TYPE());
			list.add(xml.getC_ASS_CODE());
			list.add(xml.getD_START_DATE());
		}

		return list;

	}

}
