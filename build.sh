#!/usr/bin/env bash
# Run by Maven in generate-sources: links the app's and the libraries' resources (R classes and
# the resource package), unpacks the libraries' classes, builds the native-lib stand-in and makes
# the stub server's key and hosts file.  $1 = build directory, $2 = the stub server's address.
set -euo pipefail
t=$1; ip=${2:-127.0.0.1}
mkdir -p $t/generated-sources/r $t/classes $t/test-classes $t/native $t/tls
res=(-S src/main/res); pkgs=(com.ralvotor.whitelabel)
for a in $t/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d $t/classes 2>/dev/null
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ralvotor.sanjivsaigal
P
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native/native-lib.c -o $t/native/libnative-lib.so
hosts="default.apimobi.example api.site.example api.site-alt.example mcms-api.site.example mcms-api.site-alt.example www.site.example"
echo "$ip localhost $hosts" > $t/tls/hosts
if [ ! -f $t/tls/stub.p12 ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' $h; done)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=default.apimobi.example" \
    -ext "SAN=${san}ip:$ip" -keystore $t/tls/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
