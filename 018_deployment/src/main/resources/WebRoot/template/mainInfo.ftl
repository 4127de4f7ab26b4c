<#-- 配置总览：每组一个表格，每个配置项一行，点名称看详情 -->
<#list formedInfoList as formed>
<h3>${formed.title!}</h3>
<table border="1" cellpadding="4">
<tr><th>名称</th><th>值</th><th>检测结果</th><th>说明</th><th>建议值</th></tr>
<#list formed.mainConfigList![] as main>
<tr>
<td><#if formed.canChange><a href="#" onclick="return loadDetail('${main.name?js_string}')">${main.name!}</a><#else>${main.name!}</#if></td>
<td>${main.value!}</td>
<td class="${(main.checkResult.mainCheckResult)!'SUCCESS'}">${(main.checkResult.mainCheckResult)!'SUCCESS'}</td>
<td>${(main.checkResult.mainCheckResultDesc)!}</td>
<td>${main.suggestValue!}</td>
</tr>
</#list>
</table>
</#list>
