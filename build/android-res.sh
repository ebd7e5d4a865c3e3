#!/bin/bash
# Compiles app + AAR resources with Debian's aapt (API 29 framework-res) and
# writes Robolectric's test_config.properties.
# Usage: android-res.sh <basedir> <buildDir>
set -euo pipefail
BASE="$1"; BUILD="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR_FILES="${AAR_FILES:-$BUILD/aar-files}"
AAR_DIR="$BUILD/aar"
CLASSES="$BUILD/classes"
GEN="$BUILD/generated-sources/r"
APK="$BUILD/resources.ap_"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# extract a jar's contents into a classes dir (unzip exits 11 only because an exclude pattern matched nothing)
extract_classes() {
  local rc=0
  unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' >/dev/null 2>&1 || rc=$?
  [ "$rc" = 0 ] || [ "$rc" = 11 ] || { echo "unzip $1 failed ($rc)" >&2; exit 1; }
}

# Unpack each AAR into target/aar/<artifactId>-<version>/ and its classes into target/classes.
rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR" "$CLASSES"
shopt -s nullglob
for f in "$AAR_FILES"/*.aar; do
  d="$AAR_DIR/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then extract_classes "$j" "$CLASSES"; fi
  done
done
# test-only AARs: classes go to target/test-classes, resources are not compiled
for f in "$BUILD/aar-files-test"/*.aar; do
  d="$BUILD/aar-test/$(basename "$f" .aar)"
  rm -rf "$d"; mkdir -p "$d" "$BUILD/test-classes"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then extract_classes "$j" "$BUILD/test-classes"; fi
  done
done
shopt -u nullglob

# aapt 1 compatibility fixes for values written by newer AGP/aapt2:
#  - top-level <id name="x"/> -> <item type="id" name="x"/>   (aapt1: "Found tag id where item is expected")
#  - <attr format=".." name="android:x"/> in declare-styleable -> drop format (aapt1: "Attribute android:x has already been defined")
find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'

#  - aapt1 rejects forward references (@id/x before the @+id/x that declares it, e.g. material's
#    timepicker layouts): pre-declare every @+id/ used in any layout/menu/xml as a values id.
IDS="$BUILD/generated-res/ids"
rm -rf "$IDS"; mkdir -p "$IDS/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$AAR_DIR"/*/res --include='*.xml' 2>/dev/null || true; } \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/values/ids.xml"

res_args=(-S "$BASE/src/main/res")
pkgs=()
if [ -d "$AAR_DIR" ]; then
  for d in "$AAR_DIR"/*/; do
    d="${d%/}"
    p=""
    [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    # RES_EXCLUDE_PKG: regex of AAR manifest packages whose res/ is left out, e.g. the pre-AndroidX
    # support libraries (their attrs clash with androidx.core: 'Attribute "fontStyle" already defined
    # with incompatible format'); their classes stay on the classpath for non-jetified libraries.
    if [ -n "${RES_EXCLUDE_PKG:-}" ] && [[ "$p" =~ $RES_EXCLUDE_PKG ]]; then continue; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    # A library needs its own R class when it has resources (non-empty R.txt).
    if [ -s "$d/R.txt" ] && [ -n "$p" ]; then pkgs+=("$p"); fi
  done
fi
res_args+=(-S "$IDS")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.dravono.wallpaper.beauty' | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
     -M "$MANIFEST" -I "$FRAMEWORK"
     "${res_args[@]}" -A "$BASE/src/main/assets"
     -J "$GEN" -F "$APK")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
echo "${cmd[@]}" > "$BUILD/aapt-command.txt"
"${cmd[@]}"

CFG="$BUILD/test-classes/com/android/tools"
mkdir -p "$CFG"
# Binary resources mode needs only android_resource_apk (the manifest, incl. <application android:name>
# and <meta-data>, and the assets are read from the apk). android_merged_manifest is optional.
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, $(echo "$extra" | tr ':' '\n' | grep -c .) extra packages -> $APK"
