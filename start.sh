#!/bin/sh
# Builds, then starts the stand-in dedicated server with the mod; "--username NAME" starts the stand-in
# client instead. Java options (-Dmeytopia.debug=true) go before it. Standard input is the console.
set -e
cd "$(dirname "$0")"
mvn -B -q -ntp install -DskipTests < /dev/null
mvn -B -q -ntp -f mod/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile < /dev/null
main=net.minecraft.server.Main
opts=""
for a in "$@"; do
    case "$a" in
        -D*) opts="$opts $a" ;;
        --username) main=net.minecraft.client.main.Main ;;
    esac
done
args=$(printf '%s\n' "$@" | grep -v '^-D' | tr '\n' ' ')
exec java -javaagent:stubs/target/meytopia-stubs-1.0.0.jar $opts -cp "mod/target/classes:$(cat mod/target/classpath.txt)" $main $args
