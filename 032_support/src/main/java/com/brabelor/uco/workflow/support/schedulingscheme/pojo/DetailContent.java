/*
 * One numbered detail line under an item in DispatchResult.createContent; with the defaults (empty
 * text, Success) it prints plainly, and Warn or Fail turns it red.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

public class DetailContent{

    private String content = "";
    private DispatchResult.ResultType type = DispatchResult.ResultType.Success;
    public String getContent(){
        return content;
    }
    public void setContent( String content ){
        this.content = content;
    }
    public DispatchResult.ResultType getType(){
        return type;
    }
    public void setType( DispatchResult.ResultType type ){
        this.type = type;
    }
    
}
