#!/bin/sh
# Starts the game (see README): builds it, then runs the example PlayGame, which reads touches
# from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false $JAVA_OPTS \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.game.PlayGame
