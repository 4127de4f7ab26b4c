/*
 * Checks and edits the zoo.cfg file in the global store path. loadMainInfo builds one main entry
 * and computes its check result at once, loadDetailInfo turns the file's clientPort, dataDir and
 * dataLogDir into editable fields, and saveInfo writes the edited values back and then runs check
 * again. check and loadDetailInfo both read the file through loadConfig, and check and saveInfo
 * both consult existZkJar. Each failure is recorded through setResult under one of the CODE_ keys,
 * so it can be tied to the matching field.
 */
package com.brabelor.fast.config.check.zoo.service.impl;

import com.brabelor.fast.config.check.zoo.pojo.ZooConfig;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.NumLimit;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.config.check.util.Property;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ZooCheckServiceImpl extends BaseConfigCheckService{

	/**
	 * Result codes. The last three also serve as the zoo.cfg property keys and as the detail field
	 * codes, so renaming one of them changes the file format.
	 */
	private static final String CODE_PLACEHOLDER = "placeholder";
	private static final String CODE_CLIENT_PORT = "clientPort";
	private static final String CODE_DATA_DIR = "dataDir";
	private static final String CODE_DATA_LOG_DIR = "dataLogDir";
	/**
	 * Exact file name that existZkJar looks for, so a jar with any other name or version does not
	 * match.
	 */
	private static final String ZK_JAR = "com.brabelor.fast.zookeeper_1.0.0.jar";
	
	@Override
	public List<MainConfigInfo> loadMainInfo() {
		MainConfigInfo mainInfo = new MainConfigInfo();
		mainInfo.setName("zookeeper配置");
		mainInfo.setValue("zoo.cfg");
		// The check runs while the entry is built, so listing the config already probes the port
		// and the directories.
		mainInfo.setCheckResult(check(mainInfo));
		return toListConifg(mainInfo);
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();
		// The file is loaded on every call, so the fields show its current contents.
		ZooConfig config = loadConfig();
		
		DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_CLIENT_PORT);
		detailConfigInfo.setName("监听端口");
		detailConfigInfo.setMust(true);
		detailConfigInfo.setInputType(InputType.NUMBER);
		detailConfigInfo.setValue(config.getClientPort()+"");
		// This is the same range of 1 to 65535 that check enforces on the saved port.
		detailConfigInfo.setNumLimit(new NumLimit(1, 65535));
		detailConfigInfos.add(detailConfigInfo);
		
		detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_DATA_DIR);
		detailConfigInfo.setName("数据路径");
		detailConfigInfo.setInputType(InputType.TEXT);
		detailConfigInfo.setValue(config.getDataDir());
		detailConfigInfo.setMust(true);
		detailConfigInfos.add(detailConfigInfo);
		
		detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_DATA_LOG_DIR);
		detailConfigInfo.setName("数据日志路径");
		detailConfigInfo.setInputType(InputType.TEXT);
		detailConfigInfo.setValue(config.getDataLogDir());
		detailConfigInfo.setMust(true);
		detailConfigInfos.add(detailConfigInfo);
		
		return detailConfigInfos;
	}

	@Override
	public CheckResult check(MainConfigInfo mainInfo) {
		
		// Once the deploy context reports it has started, no check runs and an empty result is
		// returned.
		if(DeployContext.getInstance().isStarted()){
			return new CheckResult();
		}
		
		String msg = "";
		CheckResult result = new CheckResult();
		StorePathUtil pathUtil = new StorePathUtil("global");
		String filePath = pathUtil.getFilePath(false)+"zoo.cfg";
		// A placeholder anywhere in zoo.cfg fails at once under the placeholder code, before any
		// other check runs.
		if(ConfigCheckUtil.hasPlaceholder(filePath)){
			msg = "只有mq.xml和dbsetting.xml支持占位符，请去掉文件中任意位置的${}";

			setResult(result, CheckResultType.FAIL, msg, CODE_PLACEHOLDER);
			return result;
		}
		
		ZooConfig config = loadConfig();
		
		// Without the jar, the result is returned with nothing recorded, so the port and directory
		// checks apply only when the jar is present.
		if(!existZkJar()){
			return result;
		}

		if(config.isFileExist()){
			
			//监听端口
			if (config.getClientPort() <= 0 || config.getClientPort() > 65535) {
				msg = "监听端口需要介于[1,65535]的整数";

				setResult(result, CheckResultType.FAIL, msg, CODE_CLIENT_PORT);
			}else{
				// Only a port inside the range is probed. For example, 2181 fails here if
				// ConfigCheckUtil reports that local port in use.
				if(ConfigCheckUtil.isLoclePortUsing(config.getClientPort() )){
					msg = "端口"+config.getClientPort()+"被占用";

					setResult(result, CheckResultType.FAIL, msg, CODE_CLIENT_PORT);
				}
			}
			
			//数据路径
			File dir = null;
			if(!isNullOrEmpty(config.getDataDir())){
				dir = new File(config.getDataDir());
				// A missing directory is created. If that succeeds, the write probe in the else
				// branch is skipped.
				if(!dir.exists()){
					boolean  flag = dir.mkdirs();
					if(!flag){
						msg = "路径"+config.getDataDir()+"不存在且无法创建";

						setResult(result, CheckResultType.FAIL, msg, CODE_DATA_DIR);
					}
				}else{
					// Writability is probed by creating test.txt. Any leftover copy is removed
					// first, because createNewFile returns false when the file already exists, and
					// that would read as a failure.
					File file = new File(dir.getAbsolutePath()+"/"+"test.txt");
					if(file.exists()){
						file.delete();
					}
					//创建文件失败 或者无可以写入权限
					String infoMsg = null;
					try {
						boolean  flag = file.createNewFile();
						if(!flag){
							infoMsg = "路径"+config.getDataDir()+"无写入权限或者容量不足";
						}
					} catch (IOException e) {
						infoMsg = "路径"+config.getDataDir()+"无写入权限或者容量不足："+e.getMessage();
					}finally{
						// The probe file is removed whether creation succeeded, returned false or
						// threw.
						file.delete();
					}
					
					if(infoMsg != null){
						setResult(result, CheckResultType.FAIL, infoMsg, CODE_DATA_DIR);
					}
				}
			}
			
			//数据日志路径
			if(!isNullOrEmpty(config.getDataLogDir())){
				// These are the same create-or-probe steps as for dataDir, reported under the log
				// directory code. Each failure adds its own entry, so one run can report both
				// directories.
				dir = new File(config.getDataLogDir());
				if(!dir.exists()){
					boolean  flag = dir.mkdirs();
					if(!flag){
						msg = "路径"+config.getDataLogDir()+"不存在且无法创建";

						setResult(result, CheckResultType.FAIL, msg, CODE_DATA_LOG_DIR);
					}
				}else{
					File file = new File(dir.getAbsolutePath()+"/"+"test.txt");
					if(file.exists()){
						file.delete();
					}
					//创建文件失败 或者无可以写入权限
					String infoMsg = null;
					try {
						boolean  flag = file.createNewFile();
						if(!flag){
							infoMsg = "路径"+config.getDataLogDir()+"无写入权限或者容量不足";
						}
					} catch (IOException e) {
						infoMsg = "路径"+config.getDataLogDir()+"无写入权限或者容量不足："+e.getMessage();
					}finally{
						file.delete();
					}
					
					if(infoMsg != null){
						setResult(result, CheckResultType.FAIL, infoMsg, CODE_DATA_LOG_DIR);
					}
				}
			}
			
		}else{
			// A missing file is reported under the client port code, not under a code of its own.
			msg = "zoo.cfg配置文件不存在";
			
			setResult(result, CheckResultType.FAIL, msg, CODE_CLIENT_PORT);
		}
		
		return result;
	}

	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo,
			List<DetailConfigInfo> details) {
		
		CheckResult result = null;
		boolean needRechecked = false;   //是否需要重新检测rpc配置
		
		try {
			StorePathUtil pathUtil = new StorePathUtil("global");
			
			// This reads and writes the path from getFilePath(true), while check and loadConfig
			// read the path from getFilePath(false).
			String filePath = pathUtil.getFilePath(true)+"zoo.cfg";
			
			File file = new File(filePath);
			Property p = new Property();
			if(file.exists()&&file.isFile()){
				
				//备份文件
				ConfigCheckUtil.bakFile(file);
				
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					// If reading fails, the error is ignored, and the defaults below fill in any
					// keys that are still missing.
					p.load(fis,"gbk");
				} catch (Exception e) {
					//ignore
				} finally{
					IOUtils.closeQuietly(fis);
				}
			}
			
			// Each tuning key gets a default only when it is absent, so values already in the file
			// are kept.
			if(!p.containsKey("tickTime")){
				p.put("tickTime","3000");
			}
			
			if(!p.containsKey("initLimit")){
				p.put("initLimit","20");
			}
			
			if(!p.containsKey("syncLimit")){
				p.put("syncLimit","10");
			}
			
			if(!p.containsKey("minSessionTimeout")){
				p.put("minSessionTimeout","30000");
			}
			
			if(!p.containsKey("maxSessionTimeout")){
				p.put("maxSessionTimeout","60000");
			}
			
			//判断监听端口是否修改配置
			String reClientPort = p.getProperty("clientPort","");
			// The old port is compared as raw text. When the key is absent it is the empty string,
			// so any submitted port counts as a change, just as "2181" becoming "2182" does, but
			// only if the jar is present.
			String clientPort = ConfigCheckUtil.getValueByCode(details, CODE_CLIENT_PORT);
			if(!reClientPort.equals(clientPort)&&existZkJar()){
				needRechecked = true;
			}
			
			// The three edited fields always overwrite the values from the file.
			p.put(CODE_CLIENT_PORT, clientPort);
			p.put(CODE_DATA_DIR, ConfigCheckUtil.getValueByCode(details, CODE_DATA_DIR));
			p.put(CODE_DATA_LOG_DIR, ConfigCheckUtil.getValueByCode(details, CODE_DATA_LOG_DIR));
			
			if(!p.containsKey("autopurge.purgeInterval")){
				p.put("autopurge.purgeInterval","24");
			}
			if(!p.containsKey("autopurge.snapRetainCount")){
				p.put("autopurge.snapRetainCount","10");
			}
			
			
			// The file is written back in GBK, the same charset that both reads use.
			p.save(file,"gbk");
			
		} catch (Exception e) {
			// Any failure while saving becomes a main-level FAIL, and check is not run afterwards.
			result = new CheckResult();
			result.setMainCheckResult(CheckResultType.FAIL);
			result.setMainCheckResultDesc("保存失败:"+e.getMessage());
		}
		
		if(result == null){
			result = check(mainInfo);
		}
		
		if(needRechecked){
			// The port-change failure is added only when check found no FAIL for the client port,
			// so this method never leaves both messages on that code.
			boolean needSet = true;
			for (DetailCheckResult detailCheckResult : result.getDetailCheckResults()) {
				if(CODE_CLIENT_PORT.equals(detailCheckResult.getCode())){
					if(detailCheckResult.getCheckResult() == CheckResultType.FAIL){
						needSet = false;
						break;
					}
				}
			}
			if(needSet){
				setResult(result, CheckResultType.FAIL, "监听端口已改，需要重新检测rpc配置", CODE_CLIENT_PORT);
			}
			
			return result;
		}
		
		return result;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_FILE;
	}
	
	/**
	 * Reads zoo.cfg into a ZooConfig. fileExist is set to false only when the path is not a
	 * regular file, and a read error is only printed.
	 */
	private ZooConfig loadConfig(){
		StorePathUtil pathUtil = new StorePathUtil("global");
		ZooConfig config = new ZooConfig();
		String filePath = pathUtil.getFilePath(false)+"zoo.cfg";
		File file = new File(filePath);
		if(file.exists()&&file.isFile()){
			
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				Property p = new Property();
				p.load(fis,"gbk");
				
				//监听端口
				try {
					// A missing port key parses as 0, which check then rejects as out of range. A
					// non-numeric value leaves the ZooConfig port as it was.
					config.setClientPort(Integer.parseInt(p.getProperty(CODE_CLIENT_PORT,"0")));
				} catch (Exception e) {
					//ignore
				}
				//数据路径
				config.setDataDir(p.getProperty(CODE_DATA_DIR));
				//数据日志路径
				config.setDataLogDir(p.getProperty(CODE_DATA_LOG_DIR));
				
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			} finally{
				IOUtils.closeQuietly(fis);
			}
			
		}else{
			config.setFileExist(false);
		}
		return config;
	}
	
	/**
	 * 是否存在zk相关的jar包
	 */
	private boolean existZkJar(){
		
		boolean exist = false;
		// Only the entries directly inside the plugin directory are compared by exact name. A
		// missing path, a path that is not a directory, or a failed listing gives false.
		File dir = new File(DeployContext.getInstance().getPluginPath());
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if(files != null){
				for (File file : files) {
					
					if (file.getName().equals(ZK_JAR)) {
						exist = true;
						break;
					} 
					
				}
			}
		}
		
		return exist;
	}

}
