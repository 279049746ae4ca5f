#!/usr/bin/env bash
# Starts the server stand-in (stubs/server) in its own JVM on 127.0.0.1:80 and :443, after
# making its TLS key (with a SAN for every host in stubs/hosts) and the trust store the app's JVM
# is given. A stand-in started before, from any checkout, is stopped first by the process id that
# its start wrote to one pid file. Needs org.json in target/stubs/lib, which the Maven build
# copies there.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stubs
pidfile=${TMPDIR:-/tmp}/shiftercleaning-stand-in.pid
mkdir -p "$dir/classes"
if [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null; then
    for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null || break; sleep 0.1; done
fi
if [ ! -f "$dir/truststore.p12" ]; then
    san=$(awk 'NF > 1 { printf "%sdns:%s", sep, $2; sep = "," }' stubs/hosts)
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in -ext "SAN=$san" \
        -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass standin -keypass standin
    keytool -exportcert -alias standin -keystore "$dir/keystore.p12" -storepass standin -file "$dir/standin.cer"
    keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass standin
fi
javac -nowarn -d "$dir/classes" -cp "$dir/lib/*" stubs/server/*.java
setsid nohup java -cp "$dir/classes:$dir/lib/*" StandIn "$dir/keystore.p12" stubs/places.json > "$dir/stand-in.log" 2>&1 < /dev/null &
echo $! > "$pidfile"
for _ in $(seq 100); do
    if (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
    sleep 0.1
done
echo "the stand-in did not start:" >&2
cat "$dir/stand-in.log" >&2
exit 1
