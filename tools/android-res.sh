#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR of the build into target/aars).
#  1. installs Debian's aapt (v1) and android-framework-res (API 29) if missing;
#  2. unpacks each AAR: its classes.jar (and libs/*.jar) go into target/classes, so javac and
#     the test runtime see them (Maven itself never puts an .aar on a class path);
#  3. runs aapt once over the app's res and every AAR's res: R.java for the app package and
#     for every library package (--extra-packages), plus a binary resource apk;
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail

BASE="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
T="$BASE/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"

missing=()
command -v aapt  >/dev/null 2>&1 || missing+=(aapt)
[ -f "$FRAMEWORK_RES" ]           || missing+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
if [ ${#missing[@]} -gt 0 ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
  echo "android-res.sh: apt-get install ${missing[*]}"
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q "${missing[@]}"
fi

rm -rf "$T/aar" "$T/generated-sources/aapt" "$T/aapt"
mkdir -p "$T/aar" "$T/generated-sources/aapt" "$T/aapt" "$T/classes" \
         "$T/test-classes/com/android/tools"

res_args=()
pkgs=()
shopt -s nullglob
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -qq -o "$jar" -d "$T/classes"
  done
  pkg="$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')"
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done

app_res=()
[ -d "$BASE/src/main/res" ] && app_res=(-S "$BASE/src/main/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/aapt" "${extra[@]}" \
  -F "$T/aapt/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/aapt/resources.ap_
PROPS
echo "android-res.sh: ${#pkgs[@]} AARs, R.java for $(find "$T/generated-sources/aapt" -name R.java | wc -l) packages"
