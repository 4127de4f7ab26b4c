// Stand-in for the maker's class com.brabelor.framework.api.manage.IManageService: an application's manage interface, called by method name.
package com.brabelor.framework.api.manage;

import com.brabelor.framework.api.servlet.pojo.TransStructure;

public interface IManageService {
    Object doMethod(TransStructure transStruct) throws Exception;
}
