#!/bin/sh
# Starts the stand-in server (StubServer.java) for the company backend and Google's directions
# service. Makes, once, a certificate whose SAN list names every host of stubs/hosts (keystore for
# the server, trust store for the app's JVM), then serves http on 127.0.0.1:80 and https on :443.
# Usage: start.sh <project dir> <org.json jar (android-all)>
set -e
base="$1"; jar="$2"; out="$base/target"
mkdir -p "$out"
if [ ! -f "$out/stub-trust.p12" ]; then
    san=$(tr ' ' '\n' < "$base/stubs/hosts" | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
    rm -f "$out/stub-server.p12" "$out/stub.cer"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
        -ext "SAN=$san" -keystore "$out/stub-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -alias stub -keystore "$out/stub-server.p12" -storepass changeit -file "$out/stub.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/stub-trust.p12.tmp" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    mv "$out/stub-trust.p12.tmp" "$out/stub-trust.p12"
fi
exec java -cp "$jar" "$base/stubs/server/StubServer.java" "$base/stubs/data" "$out/stub-server.p12"
