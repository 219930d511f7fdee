#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies that Maven copied to aars and
# test-aars in the build folder (first argument, default target), puts their classes on the main
# and test class paths, makes R for the app's packages and each AAR's package with Debian's aapt,
# packs the resources for Robolectric and points Robolectric at them.
set -e
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done
for j in $t/aars/*/classes.jar; do unzip -qo "$j" -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; done
for j in $t/test-aars/*/classes.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/test-classes -x 'META-INF/*' || [ $? = 11 ]; done
res=()
pkgs=com.teltarex.www.common:com.teltarex.www.checkout:com.teltarex.www.me:com.teltarex.www.product:com.teltarex.homedelivery
for d in $t/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.teltarex.www\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  > $t/test-classes/com/android/tools/test_config.properties
