<#-- 检测结果（邮件正文） -->
<table border="1" cellpadding="4">
<tr><th>名称</th><th>值</th><th>检测结果</th><th>说明</th></tr>
<#list data as main>
<tr><td>${main.name!}</td><td>${main.value!}</td><td>${(main.checkResult.mainCheckResult)!'SUCCESS'}</td><td>${(main.checkResult.mainCheckResultDesc)!}</td></tr>
</#list>
</table>
