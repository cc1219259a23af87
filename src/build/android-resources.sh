#!/usr/bin/env bash
# Unpacks the AARs' classes into the build's class folders and runs aapt over the project's and
# the AARs' resources: R.java for every package that reads its R, and the resource package
# (resources.ap_) that Robolectric loads.
set -euo pipefail
target=$(cd "$1" && pwd)
framework=$2
base=$(cd "$(dirname "$0")/../.." && pwd)

unpack_classes() { # folder of AARs, class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
  done
  rm -rf "$2/META-INF"
}
unpack_classes "$target/aar" "$target/classes"
[ -d "$target/aar-test" ] && unpack_classes "$target/aar-test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=cn.lanlarex.businessbase:cn.lanlarex.leasebase
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --no-crunch --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
