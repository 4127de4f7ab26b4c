#!/usr/bin/env bash
# The start: builds what it needs, lays out stubs/server/target/runtime from the config files in
# stubs/server/src/main/runtime and starts the server stand-in. Port: first argument (default 8080).
# SIGTERM or Ctrl-C stops it.
set -e
cd "$(dirname "$0")/../.."
mvn -B -ntp -q install -DskipTests
cd stubs/server
exec java -Dfile.encoding=UTF-8 -Duser.language=zh -Duser.country=CN -cp "target/classes:target/runtime/WEB-INF/eclipse/plugins/*" server.ServerMain "$@"
