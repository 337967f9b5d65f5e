#!/usr/bin/env bash
# Unpacks each AAR (copied to target/aar-files by the build) into target/aar/<artifact> and its
# classes.jar and libs/*.jar into target/classes, so that they stand on the class path. Then links src/main/res with the res of every AAR (unpacked under target/aar by the build) into the
# resource APK that Robolectric loads, writes R for each library package into
# target/generated-sources/r, and points Robolectric at both (test_config.properties).
# The app's own R is src/main/java/com/r7/ucall/R.java; the public.xml that build/public-xml.py writes pins its numbers.
set -euo pipefail
base=$1; target=$2; framework=$3
gen=$target/generated-sources/r
classes=$target/classes
mkdir -p "$target/aar" "$classes"
attrs=$target/framework-attrs.txt
aapt dump resources "$framework" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$attrs"
for f in "$target"/aar-files/*.aar; do
  d=$target/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
    done
    # aapt 1 knows no navigation resources
    rm -rf "$d"/res/navigation*
    if [ -d "$d/res" ]; then python3 "$base/build/filter-res.py" "$d/res" "$attrs" "$target/newer-attrs.txt"; fi
  fi
done
rm -rf "$gen"; mkdir -p "$gen"
libres=(); pkgs=()
for f in "$target"/aar-files/*.aar; do
  d=$target/aar/$(basename "$f" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then libres+=(-S "$d/res"); fi
  pkg=$([ -f "$d/AndroidManifest.xml" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 || true)
  # the photo editor's R stands in the sources
  if [ -n "$pkg" ] && [ "$pkg" != ja.burhanrashid52.photoeditor ]; then pkgs+=("$pkg"); fi
done
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt 1 links against API 29, which knows no foreground service type newer than it: its copy of
# the manifest leaves such a service's types out
manifest=$target/manifest/AndroidManifest.xml; mkdir -p "$target/manifest"
sed -E 's/ android:foregroundServiceType="[^"]*(camera|microphone|specialUse)[^"]*"//' "$base/src/main/AndroidManifest.xml" > "$manifest"
# first pass: which resources there are (R.txt); then public.xml pins the numbers that R.java gives
pub=$target/public-res
rm -rf "$pub" "$target/symbols"; mkdir -p "$pub/values" "$target/symbols"
echo "<resources/>" > "$pub/values/public.xml"; rm -f "$pub/values/ids.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" \
  -S "$pub" -S "$base/src/main/res" "${libres[@]}" -I "$framework" -J "$target/symbols" --output-text-symbols "$target/symbols"
python3 "$base/build/public-xml.py" "$pub" "$target/symbols/R.txt" "$base/src/main/res" $(printf '%s\n' "${libres[@]}" | grep -v '^-S$')
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" \
  -S "$pub" -S "$base/src/main/res" "${libres[@]}" "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
rm -f "$gen/com/r7/ucall/R.java"
touch "$target/newer-attrs.txt"
python3 "$base/build/newer-attrs.py" "$target/newer-attrs.txt" "$gen"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.r7.ucall
PROPS
