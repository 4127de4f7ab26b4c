<#-- 配置详情：每个明细项一个输入框，保存时以JSON提交 -->
<h3>${title}</h3>
<form id="detailForm" onsubmit="return saveDetail('${title?js_string}')">
<table border="1" cellpadding="4">
<#list detailConfigList as detail>
<tr>
<td>${detail.name!detail.code}<#if detail.must>*</#if></td>
<td>
<#if detail.inputType == "SELECT">
<select name="${detail.code}" <#if detail.readOnly>disabled</#if>>
<#list detail.selectMap?keys as key><option value="${key}" <#if (detail.value!'') == key>selected</#if>>${detail.selectMap[key]}</option></#list>
</select>
<#else>
<input name="${detail.code}" type="<#if detail.inputType == "PASSWORD">password<#else>text</#if>" value="${detail.value!}" <#if detail.readOnly>readonly</#if>/>
</#if>
</td>
<td>${(detail.toolTip.toolTip)!}</td>
</tr>
</#list>
</table>
<input type="submit" value="保存"/>
</form>
