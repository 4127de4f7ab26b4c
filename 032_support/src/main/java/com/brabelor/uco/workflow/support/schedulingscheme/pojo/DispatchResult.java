/*
 * Collects the per-item execution outcomes of one scheduling plan and renders them as an HTML
 * summary. addOneReult creates an ItemResultDetail the first time a function code appears and
 * bumps its success, warn or fail counter. getResultDetailByCode hands back that same live object,
 * so callers can set a title and attach DetailContent lines to it. hasError and hasWarnOrError
 * read only the counters, and createContent walks the items in first-seen order to produce
 * headings, totals and numbered detail lines.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import com.brabelor.framework.api.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 该对象用于实现调度方案执行结果概要的显示. 此处的结果均基于各调度方案项执行产生的运行状态.
 * 执行结果包括：成功、失败和告警.
 */
public class DispatchResult {

    /**
     * Null until set; createContent appends them directly, so an unset plan prints as the text
     * null.
     */
    private String planCode;
    private String planName;
    public enum ResultType{
        Success,Warn,Fail;
    }
    /**
     * An inner, non-static class tied to its DispatchResult; its counters have no setters, and
     * only addOneReult changes them.
     */
    public class ItemResultDetail{
        private String funName;
        private String funCode;
        private int errorCount;
        private int warnCount;
        private int successCount;
        public String getFunName(){
            return funName;
        }
        public String getFunCode(){
            return funCode;
        }
        private String detailTitle = "详细信息如下：";
        public String getDetailTitle(){
            return detailTitle;
        }
        public void setDetailTitle( String detailTitle ){
            this.detailTitle = detailTitle;
        }
        /**
         * Starts empty and has no setter; getDetails returns this same list, so adding to it
         * directly also reaches the rendered output.
         */
        private List<DetailContent> details = new ArrayList<DetailContent>();
        public void addDetailContent(DetailContent detailContent){
            details.add( detailContent );
        }
        public List<DetailContent> getDetails(){
            return details;
        }
    }

    
    
    public String getPlanCode(){
        return planCode;
    }

    
    public void setPlanCode( String planCode ){
        this.planCode = planCode;
    }

    
    public String getPlanName(){
        return planName;
    }

    
    public void setPlanName( String planName ){
        this.planName = planName;
    }

    /**
     * Ordered by insertion of the function code: an item keeps the position of its first result
     * even when more results arrive later.
     */
    private LinkedHashMap<String, ItemResultDetail> itemDetail = new LinkedHashMap<String,DispatchResult.ItemResultDetail>();

    /**
     * 根据方案项编码获取该方案项的执行信息.
     * @param funCode  方案项编码 
     * @return ItemResultDetail 方案项执行信息对象
     */
    public ItemResultDetail getResultDetailByCode(String funCode){
        // Returns null for a code never passed to addOneReult, so callers must add a result before
        // attaching details.
        return itemDetail.get(funCode);
    }
    
    /**
     * 为指定方案项加入一个执行结果.
     * @param funCode 方案项编码
     * @param funName 方案项名称
     * @param type 结果类型
     */
    public void addOneReult(String funCode, String funName, ResultType type){
        // The name is stored only when the code is first seen; for example, adding (a, X, Fail)
        // and then (a, Y, Success) leaves the name X with one error and one success.
        ItemResultDetail detail = null;
        if (itemDetail.containsKey( funCode )){
            detail = itemDetail.get(funCode);
        }else{
            detail = new ItemResultDetail();
            detail.funCode = funCode;
            detail.funName = funName;
            itemDetail.put( funCode, detail );
        }
        // A null type makes this switch throw NullPointerException, after a new item has already
        // been put in the map.
        switch(type){
        case Success:
            detail.successCount++;
            break;
        case Warn:
            detail.warnCount++;
            break;
        case Fail:
            detail.errorCount++;
            break;
        }
    }
    
    /**
     * 判断调度方案的执行过程中是否出现过错误结果 .
     * @return boolean 若该方案下某方案项的执行结果中失败次数大于0则返回true, 否则返回false(不包含具体的错误信息)
     */
    public boolean hasError(){
        // An empty map returns false; detail lines marked Fail do not count here, only the
        // errorCount counter.
        for (ItemResultDetail d : itemDetail.values()){
            if (d.errorCount > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断调度方案的执行过程中是否包含执行错误结果或是告警结果.
     * @return boolean 若该方案下某方案项的执行结果中失败次数总和大于等于1, 或某方案项的告警次数大于等于1,
     * 则返回true, 否则返回false.(不包含具体的执行信息)
     */
    public boolean hasWarnOrError(){
        for (ItemResultDetail d : itemDetail.values()){
            // Like hasError, but also true when only warnings were counted, so it is true whenever
            // hasError is.
            if ((d.errorCount > 0) || (d.warnCount > 0)){
                return true;
            }
        }
        return false;
    }
    /**
     * 通过html标签的形式创建调度方案的执行结果信息.
     * @return String 调度方案的友好执行结果
     */
    public String createContent(){
        StringBuffer b = new StringBuffer();
        b.append("<h1>调度方案").append(planName).append("[").append(planCode).append("]执行情况如下:</h1>");
        b.append("<ul>");
        for (ItemResultDetail d : itemDetail.values()){
            b.append("<li><span style='font-size: 24px;'>&#8203;");
            b.append(d.funName).append("[").append(d.funCode).append("]概要情况如下：  ");
            b.append("</span><br></li>");
            // The total is the sum of the three counters; in main each item gets 2 fails, 3
            // successes and 4 warnings, so it prints 9.
            b.append("&nbsp; &nbsp; &nbsp; &nbsp; 共").append(d.successCount + d.errorCount + d.warnCount).append("项，其中");
            b.append("成功").append(d.successCount).append("条，");
            b.append("失败").append(d.errorCount).append("条，");
            b.append("警告").append(d.warnCount).append("条。<br>");
            // The detail block, with its title and numbered lines, appears only when at least one
            // DetailContent was attached.
            if (d.getDetails() != null && d.getDetails().size() > 0){
                // Rendering writes the default title back into the item when
                // StringUtil.IsNullOrEmpty holds for it, so createContent can change the object it
                // reports on.
                if (StringUtil.IsNullOrEmpty( d.getDetailTitle() )){
                    d.setDetailTitle( "详细信息如下：" );
                }                
                b.append("<li><span style='font-size: 18px;'>&#8203;");
                b.append(d.getDetailTitle());
                b.append("</span></li>"); 
                // Numbering restarts at 1 for each item.
                int index = 1;
                for (DetailContent dc : d.getDetails()){
                    b.append("&nbsp; &nbsp; &nbsp; &nbsp; ").append(index ++).append(") ");
                    // Fail and Warn share the red branch; a null type would throw here.
                    switch( dc.getType() ){
                    case Fail:
                    case Warn:
                        b.append("<font color='red'>").append(dc.getContent()).append("</font><br>");
                        break;
                    case Success:
                        b.append(dc.getContent()).append("<br>");
                        break;
                    default:break;
                    }
                }
            }
            b.append("<br><br>");
        }
        b.append("</ul>");
        return b.toString();
    }

    /**
     * Builds two items with the same counts, gives the first a custom detail title and leaves the
     * second with the default, then prints the resulting HTML.
     */
    public static void main( String[] args ){
        DispatchResult r = new DispatchResult();
        r.planCode = "testPlan";
        r.planName = "测试方案";
        for(int i = 0; i < 2;i++){
            r.addOneReult( "testImport", "测试导入", ResultType.Fail );
        }
        for(int i = 0; i < 3;i++){
            r.addOneReult( "testImport", "测试导入", ResultType.Success );
        }
        for(int i = 0; i < 4;i++){
            r.addOneReult( "testImport", "测试导入", ResultType.Warn );
        }       
        ItemResultDetail d = r.getResultDetailByCode( "testImport" );
        d.setDetailTitle( "失败信息如下：" );
        DetailContent c = new DetailContent();
        c.setContent( "接口INFI_TEST执行失败：未找到部署的接口" );
        c.setType( ResultType.Fail );
        d.addDetailContent( c );
        c = new DetailContent();
        c.setContent( "接口INFI_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入" );
        c.setType( ResultType.Fail );
        d.addDetailContent( c );
        
        for(int i = 0; i < 2;i++){
            r.addOneReult( "testExport", "测试导出", ResultType.Fail );
        }
        for(int i = 0; i < 3;i++){
            r.addOneReult( "testExport", "测试导出", ResultType.Success );
        }
        for(int i = 0; i < 4;i++){
            r.addOneReult( "testExport", "测试导出", ResultType.Warn );
        }
        d = r.getResultDetailByCode( "testExport" );
        c = new DetailContent();
        c.setContent( "接口INFO_TEST执行失败：未找到部署的接口" );
        c.setType( ResultType.Fail );
        d.addDetailContent( c );
        c = new DetailContent();
        c.setContent( "接口INFO_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入接口INFI_TEST2执行s失败：无法将null插入" );
        c.setType( ResultType.Fail );
        d.addDetailContent( c );     
        System.out.println( r.createContent() );
    }

}
