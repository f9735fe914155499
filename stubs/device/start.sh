#!/usr/bin/env bash
# Stand-in for a device: builds the app and starts it under Robolectric, which plays the phone
# (com.belvinor.device.Device). Commands come from the file given as $1, else from standard input.
# Usage: stubs/device/start.sh [commands-file]
set -e
commands=${1:+$(realpath "$1")}
cd "$(dirname "$0")/../.."
mvn -B -q -DskipTests test-compile < /dev/null
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt < /dev/null
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Ddevice.commands="$commands" -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore com.belvinor.device.Device
