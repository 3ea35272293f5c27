#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs (their classes onto the class
# path), makes R.java with Debian's aapt from the app's and the libraries' resources, and writes
# the hosts file and trust store that point the app's backend host names at this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar
res_args=()
packages=()
for aar in $T/aars/main/*/*.aar $T/aars/test/*/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  case "$aar" in $T/aars/test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
  fi
  if [ "$dest" = $T/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/app.ap_
# aapt also writes Manifest.java for the declared permission; the app holds its own.
find $T/generated-sources/r -name Manifest.java -delete

hosts="service.example api.example apollo.example update.example localhost"
for h in $hosts; do echo "127.0.0.1 $h"; done > $T/hosts
if [ ! -f $T/backend.jks ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=apollo.example \
    -ext SAN=dns:apollo.example,dns:api.example,dns:service.example,dns:update.example,dns:localhost \
    -keystore $T/backend.jks -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
fi
