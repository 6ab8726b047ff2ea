#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copied to target/aars (their classes into target/classes, where
# both compilers and the tests find them), then makes R (for the app and for each library package that has resources) and the compiled
# resources that Robolectric loads, with Debian's aapt. Called by pom.xml in generate-sources.
set -euo pipefail
base=$1; target=$2; framework=$3
out=$target/generated-sources/r
rm -rf "$out"; mkdir -p "$out" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d" classes.jar 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true
    python3 "$base/tools/fixres.py" "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds an AAR's top-level functions through its .kotlin_module files.
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
  fi
done
res=(-S "$base/src/main/res")
pkgs=()
for d in "$target"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Packages of this repo whose R the code names.
pkgs+=(rasp app resources com.sc.idv com.drabelio.builder com.drateria.sdk.support com.elneria.prepaid
       com.zenvonix.faceoff.fingerprint com.drateria.sdk.fourf com.drateria.sdk.fourf.ui
       com.drateria.sdk.fingerselector com.drateria.sdk.defaults.biometricsettingsdefaultui)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" ${assets[@]+"${assets[@]}"} \
  -I "$framework" -J "$out" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.sc.retail.scmobile
PROPS
