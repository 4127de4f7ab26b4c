<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>上传部署</title>
</head>
<body>
<h3>上传部署：${typeCode}</h3>
<form method="post" enctype="multipart/form-data"
	action="${bundlePath}?operate=uploadFile&type=${typeCode}&productLine=${currProductLine!}&coverflag=true">
	<input type="file" name="file" multiple> <button type="submit">部署</button>
</form>
<p>产品线：${currProductLineValue!"全部"}</p>
</body>
</html>
