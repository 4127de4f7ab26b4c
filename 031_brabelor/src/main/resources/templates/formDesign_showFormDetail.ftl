<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>表单详情</title>
</head>
<body>
${html}
</body>
</html>
