#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and runs Debian's aapt once over the app's
# resources and every AAR's res/: it writes R (final ids) and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r src/main/assets

resdirs=() packages=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar) aar=$T/aars/$(basename "$file" .aar)
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  # androidx.test (monitor, espresso-idling-resource) comes with Robolectric: test class path only
  dest=$T/classes; case "$name" in androidx.test*) dest=$T/test-classes;; esac
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    resdirs+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "com.duowan.framework:com.duowan.datacore:${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.duowan.yytvmain
PROPS
