/*
 * Setters take a BaseModel and a string list; doClearTrade returns a String and may throw any
 * Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;

public interface IClearZsmxfkService {
    public void setModel(BaseModel model);

    void setLstBusiness(List<String> lstBusiness);

    String doClearTrade() throws Exception;
}
