/*
 * Parses a fixed HTML form fragment with jsoup. It first selects the label elements and then
 * replaces that selection with the form controls, which the loop then visits in turn.
 */
package com.brabelor.uco.workflow.test;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @description：jsoup 测试案例
 */
public class JsoupTest {

    /**
     * The fragment holds a header, a text input, a textarea, a select with two options, a number
     * input and a hidden input, each with a name and matching id.
     */
    public static void main(String[] args) {
        // The label query matches four labels: name-tag, input-tag, 性别 and 数值. The header carries
        // text but is not a label, so it is not included; Jsoup.parse places the fragment inside a
        // generated html and body.
        String htmlContent = "<div class=\"rendered-form\">                                                                <div class=\"\">                                                                             <header id=\"control-4425685\">表单设计</header>                                                 </div>                                                                                       <div class=\"fb-text form-group field-name\">                                                <label for=\"name\" class=\"fb-text-label\">name-tag</label>                                 <input type=\"text\" class=\"form-control\" name=\"name\" id=\"name\">                       </div>                                                                                       <div class=\"fb-textarea form-group field-input-name\">                                      <label for=\"input-name\" class=\"fb-textarea-label\">input-tag</label>                      <textarea type=\"textarea\" class=\"form-control\" name=\"input-name\" id=\"input-name\"></textarea></div>                                                                                       <div class=\"fb-select form-group field-sex\">                                               <label for=\"sex\" class=\"fb-select-label\">性别</label>                                      <select class=\"form-control\" name=\"sex\" id=\"sex\">                                      <option value=\"0\" selected=\"true\" id=\"sex-0\">男</option>                                <option value=\"1\" id=\"sex-1\">女</option>                                                  </select>                                                                                    </div>                                                                                       <div class=\"fb-number form-group field-name-number\">                                       <label for=\"name-number\" class=\"fb-number-label\">数值</label>                              <input type=\"number\" class=\"form-control\" name=\"name-number\" id=\"name-number\">       </div>                                                                                       <input type=\"hidden\" name=\"key\" value=\"hidden-value\" id=\"key\">                       </div>";
        //1.解析
        Document doc = Jsoup.parse(htmlContent);
        ///2.获取标签内容
        Elements elements = doc.select("label");
        //3.获取标签内容
        elements = doc.select("input,textarea,select");
        // The group selector matches in document order: input name, textarea input-name, select
        // sex, input name-number and the hidden input key. That is five elements, and the hidden
        // input counts because the tag is input whatever its type.
        for(Element e:elements){
        }
    }

}
