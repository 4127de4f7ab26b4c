/*
 * Holds the identity of one file to be imported: a configuration code and file type, plus an
 * hDayCode and group port code taken from an ImpCfg and ImpCfgGroup when built from them. All four
 * are inherited fields assigned here, while realPath and saveRealPath are kept locally and only
 * read or written through the accessors.
 */
package com.brabelor.uco.dataintegration.support.imp.bizoper.pojo;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.dataintegration.support.api.fun.BaseImpFileInfo;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;

/**
 * 导入文件信息
 */
public class ImpFileInfo extends BaseImpFileInfo {

    /**
     * Starts as an empty string rather than null, so reading it before setRealPath is called never
     * yields null.
     */
    private String realPath = "";
    /**
     * 是否保持真实路径。计算导入文件路径时，默认情况下，使用上传文件路径加上配置类型，作为导入文件路径。
     * 在一些特殊情形下，传入的文件信息inputStream时，就是在配置文件夹下的，不需要经过上传来做
     */
    private boolean saveRealPath = false;

    /**
     * 构造函数。
     * @param cfgCode
     * @param fileType
     */
    public ImpFileInfo(String cfgCode, String fileType) {
        this.cfgCode = cfgCode;
        this.fileType = fileType;
    }

    public ImpFileInfo(ImpCfg impCfg, ImpCfgGroup cfgGroup) {
        this.cfgCode = impCfg.getC_CFG_CODE();
        this.fileType = impCfg.getC_DV_FILE_TYPE();
        this.hDayCode = cfgGroup.getC_HDay_Code();
        // A null or empty hDayCode from the group is replaced by a single space, so this field is
        // never left null or empty by this constructor.
        this.hDayCode = StringUtil.IsNullOrEmpty(this.hDayCode) ? " " : this.hDayCode;
        // Uses only the first port of the group's list, e.g. ["P1","P2"] gives "P1"; a null or
        // empty list gives a single space instead.
        this.groupPortCode = cfgGroup.getListPort() != null && cfgGroup.getListPort().size() > 0 ?
                cfgGroup.getListPort().get(0) : " ";
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public boolean isSaveRealPath() {
        return saveRealPath;
    }

    public void setSaveRealPath(boolean saveRealPath) {
        this.saveRealPath = saveRealPath;
    }
}
