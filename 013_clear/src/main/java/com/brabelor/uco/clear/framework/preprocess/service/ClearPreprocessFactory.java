/*
 * Loads a preprocessing class by its fully qualified name through this class's loader and
 * instantiates it with its no-argument constructor.
 */
package com.brabelor.uco.clear.framework.preprocess.service;

import com.brabelor.uco.clear.framework.preprocess.model.BaseClearPreprocess;

/**
 * 清算资料预处理工厂
 *
 */
public class ClearPreprocessFactory {

    /**
     * 通过类名创建
     * 
     * @param clazz
     * @return
     * @throws Exception
     */
    public BaseClearPreprocess createClearPreprocess(String clazz) throws Exception {
        if (clazz != null && clazz.trim().length() > 0) {
            Object obj = this.getClass().getClassLoader().loadClass(clazz).newInstance();
            if (obj instanceof BaseClearPreprocess) {
                return (BaseClearPreprocess) obj;
            }
        }
        // Null or blank names, and loaded objects that are not a BaseClearPreprocess, yield null;
        // load or construction failures throw instead.
        return null;
    }

}
