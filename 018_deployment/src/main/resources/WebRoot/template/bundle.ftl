<#-- 插件列表 -->
<table border="1" cellpadding="4">
<tr><th>编码</th><th>名称</th><th>版本</th><th>启动级别</th><th>状态</th><th>依赖</th></tr>
<#list bundleInfoList as bundle>
<tr><td>${bundle.code!}</td><td>${bundle.name!}</td><td>${bundle.version!}</td><td>${bundle.level}</td><td>${bundle.state!}</td><td><pre>${bundle.requireBundles!}${bundle.importPackage!}</pre></td></tr>
</#list>
</table>
