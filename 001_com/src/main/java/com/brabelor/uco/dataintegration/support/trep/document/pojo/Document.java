/*
 * Holds one template's descriptive and configuration values as plain string properties, and is the
 * object the document data-source lookup by template code returns. Each field is read and written
 * only through its own getter and setter, with no validation or derived values.
 */
package com.brabelor.uco.dataintegration.support.trep.document.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class Document extends BasePojo
{

    /**
     * Every field starts as an empty string rather than null, so a freshly built instance can be
     * concatenated or compared without null checks.
     */
    private String c_TEMP_NAME = "";
    private String c_TEMP_CODE = "";
    private String c_TEMP_VERSION = "";
    private String c_DOC_LIB_PATH = "";
    private String c_INS_NAME = "";
    private String c_INS_SUFF = "";
    private String c_INS_VERSION = "";
    private String c_DV_TEMP_MODE = "";
    private String c_DV_TEMP_TYPE = "";
    private String c_CONFIG = "";
    private String c_DESC = "";

    public String getC_TEMP_NAME()
    {
        return c_TEMP_NAME;
    }
    /**
     * Setters store the argument exactly as given, so passing null replaces the empty-string
     * default and later readers then see null.
     */
    public void setC_TEMP_NAME(String cTEMPNAME)
    {
        c_TEMP_NAME = cTEMPNAME;
    }

    public String getC_TEMP_CODE()
    {
        return c_TEMP_CODE;
    }
    public void setC_TEMP_CODE(String cTEMPCODE)
    {
        c_TEMP_CODE = cTEMPCODE;
    }

    public String getC_TEMP_VERSION()
    {
        return c_TEMP_VERSION;
    }
    public void setC_TEMP_VERSION(String cTEMPVERSION)
    {
        c_TEMP_VERSION = cTEMPVERSION;
    }

    public String getC_DOC_LIB_PATH()
    {
        return c_DOC_LIB_PATH;
    }
    public void setC_DOC_LIB_PATH(String cDOCLIBPATH)
    {
        c_DOC_LIB_PATH = cDOCLIBPATH;
    }

    public String getC_INS_NAME()
    {
        return c_INS_NAME;
    }
    public void setC_INS_NAME(String cINSNAME)
    {
        c_INS_NAME = cINSNAME;
    }

    /**
     * The getter and setter for the instance version sit on either side of the suffix accessors,
     * but they still form an ordinary pair.
     */
    public String getC_INS_VERSION()
    {
        return c_INS_VERSION;
    }
    public String getC_INS_SUFF()
    {
        return c_INS_SUFF;
    }
    public void setC_INS_SUFF(String cINSSUFF)
    {
        c_INS_SUFF = cINSSUFF;
    }
    public void setC_INS_VERSION(String cINSVERSION)
    {
        c_INS_VERSION = cINSVERSION;
    }

    public String getC_DV_TEMP_MODE()
    {
        return c_DV_TEMP_MODE;
    }
    public void setC_DV_TEMP_MODE(String cDVTEMPMODE)
    {
        c_DV_TEMP_MODE = cDVTEMPMODE;
    }

    public String getC_DV_TEMP_TYPE()
    {
        return c_DV_TEMP_TYPE;
    }
    public void setC_DV_TEMP_TYPE(String cDVTEMPTYPE)
    {
        c_DV_TEMP_TYPE = cDVTEMPTYPE;
    }

    public String getC_CONFIG()
    {
        return c_CONFIG;
    }
    public void setC_CONFIG(String cCONFIG)
    {
        c_CONFIG = cCONFIG;
    }

    public String getC_DESC()
    {
        return c_DESC;
    }
    public void setC_DESC(String cDESC)
    {
        c_DESC = cDESC;
    }

    /**
     * The pinned serialization version means instances written under this value stay readable
     * under standard Java serialization only while it is unchanged.
     */
    private static final long serialVersionUID = 1L;

}
