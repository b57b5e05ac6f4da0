#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class paths, runs aapt
# for R and the resource APK, and writes the test config Robolectric reads without the Gradle plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/assets
res_args=(); packages=ie.renvalix.android.incab.infrastructure.lib
extract() { # $1 aar, $2 class output
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$1")
    # aapt v1 knows ids only as <item type="id">
    [ -d "$d/res/values" ] && sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' "$d"/res/values*/*.xml
  fi
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$OLDPWD/$d/classes.jar")
  rm -rf "$2/META-INF/"*.kotlin_module 2>/dev/null || true
}
for a in $T/aars/main/*.aar; do
  extract "$a" $T/classes
  d=$T/aar/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || extract "$a" $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ie.renvalix.android.incab.performance
PROPS
