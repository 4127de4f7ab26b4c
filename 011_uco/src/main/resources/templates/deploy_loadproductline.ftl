<#list productLineList as line><label><input type="checkbox" name="productLine" value="${line}">${line.value}</label>
</#list>
