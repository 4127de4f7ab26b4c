/*
 * Loads the fee-rate configuration once from an XML resource and answers per-market lookups from
 * it. The single instance is built when the class initialises; its constructor runs loadCfg, which
 * unmarshals the resource into a FeeConfig tree of MKT entries and keeps the first market without
 * an id as a default. The query methods only read feeCfg and mktDef, match markets by exact id,
 * and return an empty result rather than throw when loading failed.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo.Fee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo.FeeConfig;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.pojo.MKT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 费率配置信息加载实现类
 *
 */
public class FeeConfigLoader {
    private Logger logger = LogManager.getLogger(this.getClass());

    /** 费率配置信息 */
    private FeeConfig    feeCfg   = null;
    /** 费率配置文件 */
    private static final String CONFIG_FILE = "FeeConfig.xml";

    /**
     * Created eagerly during class initialisation, so the XML is read once; a failed load is never
     * retried, because loadCfg is only called from the constructor.
     */
    private static FeeConfigLoader simple = new FeeConfigLoader();

    /** 市场配置信息,配置文件中市场id为空的． */
    private MKT mktDef = null;

    /**
     * Field initialisers, including the null feeCfg, run before this body, so they cannot
     * overwrite what loadCfg loads.
     */
    private FeeConfigLoader() {
        loadCfg();
    }

    /**
     * 单例实现
     *
     * @return
     */
    public static FeeConfigLoader newInstance() {
        return simple;
    }

    /**
     * 验证mktID是否存在
     *
     * @param mktId
     * @return
     */
    public boolean checkMkt(String mktId) {
        // The id is compared with equals, so mktId must be non-null; false also means the
        // configuration did not load.
        boolean check = false;
        if (feeCfg != null) {
            for (MKT mkt : feeCfg.getLstMkt()) {
                if (mktId.equals(mkt.getId())) {
                    check = true;
                    break;
                }
            }
        }

        return check;
    }

    /**
     * 取汇总代码
     *
     * @param mktId
     * @return
     */
    public HashMap<String, String> getCommonDspCode(String mktId) {
        // Reads the comm groups of every market whose id matches: a fee coded YJ fills
        // SEC_ACC_COMMON and one coded XYYJ fills SEC_ACC_CREDIT with its display code; a later
        // duplicate overwrites an earlier one, and no match leaves the map empty.
        HashMap<String, String> commDsp = new HashMap<String, String>();

        if (feeCfg != null) {
            for (MKT mkt : feeCfg.getLstMkt()) {
                if (mktId.equals(mkt.getId())) {
                    for (Fee fee : mkt.getComms().getLstFees()) {
                        if ("YJ".equals(fee.getFeeCode())) {
                            commDsp.put("SEC_ACC_COMMON", fee.getDspCode());
                        }
                        if ("XYYJ".equals(fee.getFeeCode())) {
                            commDsp.put("SEC_ACC_CREDIT", fee.getDspCode());
                        }
                    }
                }
            }
        }

        return commDsp;
    }

    /**
     * 取费率配置参数
     *
     * @param mktId
     * @return
     */
    public HashMap<String, String> getFeeParam(String mktId) {
        // Maps display code to fee code, so a fee with code=A and dspCode=B gives {B=A}; markets
        // without a fees group are skipped.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        if (feeCfg != null) {
            for (MKT mkt : feeCfg.getLstMkt()) {
                if (mktId.equals(mkt.getId())) {
                    if (mkt.getFees() == null) {
                        // 该市场没有对费率进行配置
                        continue;
                    }

                    for (Fee fee : mkt.getFees().getLstFees()) {
                        hashmap.put(fee.getDspCode(), fee.getFeeCode());
                    }
                }
            }

            // Used only when nothing was collected (unknown id, no fees group or an empty list):
            // default fees map code to itself, so the same fee gives {A=A}.
            if (hashmap.size() == 0 && mktDef != null) {
                for (Fee fee : mktDef.getFees().getLstFees()) {
                    hashmap.put(fee.getFeeCode(), fee.getFeeCode());
                }
            }
        }

        return hashmap;
    }

    /**
     * 取结算类型
     *
     * @param mktId
     * @return 结算类型,可能为空
     */
    public String getDtType(String mktId) {
        // The first matching market's dtType is returned even if null; the default's applies only
        // when no id matches, and "" when nothing loaded or there is no default.
        if (feeCfg != null) {
            for (MKT mkt : feeCfg.getLstMkt()) {
                if (mktId.equals(mkt.getId())) {
                    return mkt.getDtType();
                }
            }

            if (mktDef != null) {
                return mktDef.getDtType();
            }
        }

        return "";
    }

    /**
     * 加载配置信息
     *
     */
    private FeeConfig loadCfg() {
        StringBuffer buf = new StringBuffer();

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            if (null != feeCfg) {
                return feeCfg;
            }

            is = this.getClass().getResourceAsStream(CONFIG_FILE);
            // Without a leading slash the resource resolves in this class's package; a missing
            // file yields a null stream, so the reader constructor throws and the catch leaves the
            // loader empty.
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);

            String s = "";
            while ((s = br.readLine()) != null) {
                buf.append(s).append("\n");
            }

            feeCfg = new FeeConfig();
            JAXBProcessor jaxb = new JAXBProcessor();
            // URL-decoding the whole text turns %-escapes into characters and every '+' into a
            // space before unmarshalling; unMarshal's result, possibly null, replaces the fresh
            // FeeConfig.
            feeCfg = (FeeConfig) jaxb.unMarshal(feeCfg, URLDecoder.decode(buf.toString(), "UTF-8"));

            // 取配置文件中市场id为空的．
            if (feeCfg != null) {
                // Only the first market accepted by the StringUtil check becomes the default;
                // later ones are ignored.
                for (MKT mkt : feeCfg.getLstMkt()) {
                    if (StringUtil.IsNullOrEmptyT(mkt.getId())) {
                        mktDef = mkt;

                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // All failures are swallowed; callers see a null feeCfg rather than an exception.
            logger.log("加载配置信息时失败!", ex);
            // Clearing both fields stops queries from using a partly built configuration.
            feeCfg = null;
            mktDef = null;
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException ex) {
                    logger.log("关闭缓存输入流失败!", ex);
                }
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    logger.log("关闭字符输入流失败!", e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.log("关闭输入流失败!", e);
                }
            }
        }

        return feeCfg;
    }

}
