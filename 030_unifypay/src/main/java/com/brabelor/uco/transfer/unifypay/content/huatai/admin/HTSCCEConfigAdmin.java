/*
 * Loads HTSCCEConfig.xml from the "transfer" storage directory with JAXB on the first getInstance
 * call, and exposes the parsed object through the public htscceConfig field. A parse failure is
 * rethrown as DataAccessException. Because admin is assigned only after the constructor returns, a
 * later call will try to load the file again.
 */
package com.brabelor.uco.transfer.unifypay.content.huatai.admin;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCCEConfig;

import java.io.File;

public class HTSCCEConfigAdmin {
    /*
     * 常量
     */
    private static final String CECONFIG_FILE = "HTSCCEConfig.xml";
    private static final String TRANSFER_PATH = "transfer";

    /*
     * 属性定义
     */
    public HTSCCEConfig htscceConfig = null;

    /*
     * 私有属性
     */
    private static HTSCCEConfigAdmin admin = null;

    /**
     * 构造函数
     */
    // 调用了io工具读取了对应的XML文件，将内容填入HTSCCEConfig
    private HTSCCEConfigAdmin() {
        FileStorePathUtil fileUtil = new FileStorePathUtil(TRANSFER_PATH);
        // The file name is appended to getFilePath() directly, with no separator added between
        // them.
        String fileName = fileUtil.getFilePath() + CECONFIG_FILE;
        try {
            htscceConfig = (HTSCCEConfig) new JAXBProcessor().unMarshal(new HTSCCEConfig(), new File(fileName));
        } catch (YssException ye) {
            throw new DataAccessException("解析HTSCCEConfig.xml文件失败", ye);
        }
    }

    /**
     * 提供单例取value对象
     *
     * @return admin
     */
    public static HTSCCEConfigAdmin getInstance() {
        // Created lazily, so the XML file is read on the first call rather than at class load.
        if (admin == null) {
            admin = new HTSCCEConfigAdmin();
        }
        return admin;
    }
}
