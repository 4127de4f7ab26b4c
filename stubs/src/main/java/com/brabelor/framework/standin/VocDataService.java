// Part of the platform stand-in: the maker's vocabulary service (IVocDataService) over the platform's vocabularies, T_S_DV_VOC.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.platform.support.dataservice.service.IVocDataService;

import java.util.ArrayList;
import java.util.List;

public class VocDataService implements IVocDataService {

    /** The entries of the vocabulary types, each type in its order. */
    public <K extends BasePojo> List<K> getDataListByTypes(String[] types) {
        List<K> list = new ArrayList<K>();
        for (String type : types) {
            list.addAll(PlatformTables.<K>query(Vocabulary.class, "SELECT * FROM T_S_DV_VOC WHERE C_DV_TYPE = ? ORDER BY N_ORDER", type));
        }
        return list;
    }

    /** The entries of the codes. */
    public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) {
        List<K> list = new ArrayList<K>();
        for (String key : keys) {
            list.addAll(PlatformTables.<K>query(Vocabulary.class, "SELECT * FROM T_S_DV_VOC WHERE C_DV_CODE = ?", key));
        }
        return list;
    }
}
