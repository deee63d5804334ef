#!/usr/bin/env bash
# The start: builds the app and the launcher, then runs the launcher in its own JVM with this
# terminal's input. Settings pass through as JVM options, e.g. scripts/start.sh -Dclst.flavor=china
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -XX:TieredStopAtLevel=1 "$@" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.iflytek.clst.android.Launcher
