<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>部署项权限</title>
</head>
<body>
<h3>部署项权限：${typeCode}</h3>
<div>部署项 <input id="itemCode"> <button onclick="call('user_itemRightGrid_query', {itemCode: val('itemCode')}, show)">查询用户权限</button></div>
<div>权限数据（JSON） <textarea id="dataList" cols="80" rows="4"></textarea>
	<button onclick="call('save_UserDeployItemRight', {itemCode: val('itemCode'), dataList: val('dataList')}, show)">保存</button></div>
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
</script>
</body>
</html>
