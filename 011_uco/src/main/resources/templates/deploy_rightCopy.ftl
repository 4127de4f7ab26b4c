<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>权限复制</title>
</head>
<body>
<h3>权限复制：${typeCode}</h3>
<div>来源分组 <input id="groupCode"> 目标分组（JSON） <input id="copyGroupList">
	<button onclick="call('copyGroupRight', {groupCode: val('groupCode'), copyGroupList: val('copyGroupList')})">复制分组权限</button></div>
<div>来源部署项 <input id="itemCode"> 目标部署项（JSON） <input id="copyItemList">
	<button onclick="call('copyItemRight', {itemCode: val('itemCode'), copyItemList: val('copyItemList')})">复制部署项权限</button></div>
<div>来源用户 <input id="userCode"> 目标用户（JSON） <input id="copyUserList">
	<button onclick="call('copyUserRight', {userCode: val('userCode'), copyUserList: val('copyUserList')})">复制用户权限</button></div>
<div><button onclick="call('group_rightCopyGrid_query', {})">分组</button> <button onclick="call('item_rightCopyGrid_query', {})">部署项</button>
	<button onclick="call('user_rightCopyGrid_query', {})">用户</button></div>
<pre id="msg"></pre>
<script>
var url = "${bundlePath}";
function val(id) { return document.getElementById(id).value; }
function call(oper, data) {
	var body = "operate=" + oper + "&type=${typeCode}&typeCode=${typeCode}";
	for (var k in data) { body += "&" + k + "=" + encodeURIComponent(data[k]); }
	var xhr = new XMLHttpRequest();
	xhr.open("POST", url);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.onload = function () { document.getElementById("msg").textContent = JSON.stringify(JSON.parse(xhr.responseText), null, 2); };
	xhr.send(body);
}
</script>
</body>
</html>
