#!/bin/bash
# Stands in for the portal servers' certificates: makes a PKCS12 keystore for every name in a hosts file. Usage: keystore.sh <hosts> <out.p12>
set -e
[ -e "$2" ] && exit 0
mkdir -p "$(dirname "$2")"
names=$(grep -v '^#' "$1" | awk '{ for (i = 2; i <= NF; i++) printf "dns:%s,", $i }')
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example -ext "SAN=${names}ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$2" -storepass changeit -keypass changeit
