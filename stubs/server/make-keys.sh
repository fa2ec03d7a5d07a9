#!/bin/bash
# Makes the stub server's self-signed certificate in DIR (default target/stub-keys), once:
# DIR/stub-keystore.p12 (server key, password changeit), DIR/stub-truststore.p12 (the certificate
# alone, for -Djavax.net.ssl.trustStore) and DIR/stub-cert.pem (for curl --cacert).
set -e
dir=${1:-target/stub-keys}
mkdir -p "$dir"
[ -f "$dir/stub-keystore.p12" ] && [ -f "$dir/stub-truststore.p12" ] && [ -f "$dir/stub-cert.pem" ] && exit 0
rm -f "$dir/stub-keystore.p12" "$dir/stub-truststore.p12" "$dir/stub-cert.pem"
san=dns:catalogue.example,dns:media.example,dns:upload.example,dns:api2-16-h2.musical.ly,dns:api2-19-h2.musical.ly,dns:api2-t2.musical.ly
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=catalogue.example \
  -ext "SAN=$san" -keystore "$dir/stub-keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$dir/stub-keystore.p12" -storepass changeit -file "$dir/stub-cert.pem"
keytool -importcert -noprompt -alias stub -file "$dir/stub-cert.pem" \
  -keystore "$dir/stub-truststore.p12" -storetype PKCS12 -storepass changeit
