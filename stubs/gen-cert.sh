#!/bin/sh
# Stand-in network setup, made at build time (nothing binary is committed):
# one certificate whose SAN lists every host the app names (server.p12), a trust store for the
# test JVM (truststore.p12) and a hosts file (jdk.net.hosts.file) that sends those hosts to 127.0.0.1.
# Usage: gen-cert.sh <out dir> [ip=127.0.0.1]
set -eu
OUT=$1; IP=${2:-127.0.0.1}; mkdir -p "$OUT"; cd "$OUT"
HOSTS="config.example service.example signin.example api.tvservice.example stream.example backend.example
 tvlist.example media.example feeds.example content.example api.example updates.example downloads.example
 www.downloads.example ads.example scores.example mp3quran.net server.mp3quran.net itunes.apple.com
 www.youtube.com i.ytimg.com media.api-sports.io api.open-meteo.com podcasts.example radio.example
 de1.api.radio-browser.info"
SAN=""; for h in $HOSTS; do SAN="${SAN:+$SAN,}dns:$h"; done
# keep them while the host list is the same: a running stand-in holds this key
[ -f server.p12 ] && [ -f truststore.p12 ] && grep -qxF "$IP $(echo $HOSTS)" hosts 2>/dev/null && exit 0
rm -f server.p12 truststore.p12 standin.pem
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=standin" -ext "SAN=$SAN" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore server.p12 -storepass changeit -file standin.pem
keytool -importcert -noprompt -alias standin -file standin.pem \
  -keystore truststore.p12 -storetype PKCS12 -storepass changeit
{ echo "# jdk.net.hosts.file: <ip> <name> [<name>...]"; echo "127.0.0.1 localhost $(hostname)"; echo "$IP $(echo $HOSTS)"; } > hosts
