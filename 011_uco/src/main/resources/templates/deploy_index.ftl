<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>统一部署</title>
</head>
<body>
<h3>统一部署</h3>
<div>部署类型 <select id="type" onchange="load()"></select>
	<a href="#" onclick="open_('_right')">权限分配</a> <a href="#" onclick="open_('_linkRight')">部署项权限</a>
	<a href="#" onclick="open_('_rightCopy')">权限复制</a> <a href="#" onclick="open_('_upload')">上传部署</a></div>
<h4>分组与部署项</h4>
<pre id="groups"></pre>
<div>分组名称 <input id="groupName"> <button onclick="call('group_save', {groupName: val('groupName'), addType: 'group'}, load)">新增分组</button></div>
<h4>未分组的部署项</h4>
<pre id="ungrouped"></pre>
<h4>卸载与下载</h4>
<div>部署项数据代码 <input id="bizids"> 部署项代码 <input id="myids"> <label><input type="checkbox" id="delflag">同时删除部署项</label>
	<button onclick="call('uninstall', {bizids: val('bizids'), myids: val('myids'), delflag: document.getElementById('delflag').checked}, load)">卸载</button>
	<button onclick="location.href = url + '?operate=download&type=' + type() + '&bizids=' + encodeURIComponent(val('bizids'))">下载</button></div>
<pre id="msg"></pre>
<script>
var url = "${bundlePath}";
function val(id) { return document.getElementById(id).value; }
function type() { return document.getElementById("type").value; }
function open_(oper) { location.href = url + "?operate=" + oper + "&typeCode=" + type() + "&type=" + type(); }
function call(oper, data, done) {
	var body = "operate=" + oper + "&typeCode=" + encodeURIComponent(type()) + "&type=" + encodeURIComponent(type());
	for (var k in data) { body += "&" + k + "=" + encodeURIComponent(data[k]); }
	var xhr = new XMLHttpRequest();
	xhr.open("POST", url);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.onload = function () {
		var rs = JSON.parse(xhr.responseText);
		document.getElementById("msg").textContent = rs.message || "";
		if (done) { done(rs); }
	};
	xhr.send(body);
}
function load() {
	call("group_query", {}, function (rs) { document.getElementById("groups").textContent = JSON.stringify(rs.data, null, 2); });
	call("unGroup_query", {}, function (rs) { document.getElementById("ungrouped").textContent = JSON.stringify(rs.data, null, 2); });
}
call("type_query", {}, function (rs) {
	var select = document.getElementById("type");
	(rs.data || []).forEach(function (t) { select.add(new Option(t.text, t.nodid, false, t.nodid == "${typeCode}")); });
	load();
});
</script>
</body>
</html>
