// Stand-in for the maker's class com.brabelor.right.service.IDataRightProvider: a module's items that data rights can be granted on.
package com.brabelor.right.service;

import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;

import java.util.ArrayList;
import java.util.List;

public interface IDataRightProvider {
    List<DataRight> query();

    /** The items of the codes; by default picked from query(). */
    default List<DataRight> query(String[] codes) {
        List<DataRight> list = new ArrayList<DataRight>();
        if (codes == null) return list;
        List<String> wanted = java.util.Arrays.asList(codes);
        for (DataRight r : query()) if (wanted.contains(r.getC_DATA_CODE())) list.add(r);
        return list;
    }

    /** The items of a dimension; by default those of that data type. */
    default List<DataRight> queryByDimension(String dimensionType) {
        List<DataRight> list = new ArrayList<DataRight>();
        for (DataRight r : query()) if (dimensionType == null || dimensionType.equals(r.getC_DATA_TYPE())) list.add(r);
        return list;
    }

    default List<DataRight> queryByDimension(String dimensionType, String[] codes) {
        List<DataRight> list = new ArrayList<DataRight>();
        for (DataRight r : query(codes)) if (dimensionType == null || dimensionType.equals(r.getC_DATA_TYPE())) list.add(r);
        return list;
    }

    default List<DataDimension> queryDataDimensions() { return new ArrayList<DataDimension>(); }

    default List<DataRight> query(java.util.HashMap<String, String> customParam) { return query(); }
    default List<DataRight> query(String[] codes, java.util.HashMap<String, String> customParam) { return query(codes); }
    default List<DataRight> queryByDimension(String dimensionType, java.util.HashMap<String, String> customParam) { return queryByDimension(dimensionType); }
    default List<DataRight> queryByDimension(String dimensionType, String[] codes, java.util.HashMap<String, String> customParam) { return queryByDimension(dimensionType, codes); }
    /** The custom conditions the provider understands (name to text). */
    default java.util.HashMap<String, String> queryConditions() { return new java.util.HashMap<String, String>(); }
}
