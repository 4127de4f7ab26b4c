<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>部署权限分配</title>
</head>
<body>
<h3>部署权限分配：${typeCode}</h3>
<h4>用户</h4>
<pre id="users"></pre>
<div>用户 <input id="userId"> <button onclick="query()">查询分组权限</button></div>
<h4>用户的分组与部署项权限</h4>
<pre id="grid"></pre>
<div>权限数据（JSON） <textarea id="dataList" cols="80" rows="4"></textarea>
	<button onclick="call('save_GroupDeployRight', {userId: val('userId'), dataList: val('dataList')}, query)">保存</button></div>
<h4>分组</h4>
<div>分组 <input id="groupCode"> <button onclick="call('user_rightGrid_query', {groupCode: val('groupCode')}, show)">查询分组的用户权限</button></div>
<pre id="msg"></pre>
<script>
var url = "${bundlePath}";
function val(id) { return document.getElementById(id).value; }
function show(rs) { document.getElementById("msg").textContent = JSON.stringify(rs, null, 2); }
function call(oper, data, done) {
	var body = "operate=" + oper + "&type=${typeCode}&typeCode=${typeCode}";
	for (var k in data) { body += "&" + k + "=" + encodeURIComponent(data[k]); }
	var xhr = new XMLHttpRequest();
	xhr.open("POST", url);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
	xhr.send(body);
}
function query() {
	call("group_rightGrid_query", {userId: val("userId")}, function (rs) { document.getElementById("grid").textContent = JSON.stringify(rs.data, null, 2); });
}
call("query_DeployUser", {}, function (rs) { document.getElementById("users").textContent = JSON.stringify(rs.data, null, 2); });
</script>
</body>
</html>
