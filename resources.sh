#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path (target/classes) and links its res as an overlay, then has Debian's
# aapt make R for the app and every AAR package, and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
# Robolectric finds the resources and the manifest through this file on the class path
cat > "$out/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.talrezo.exomusiclyrics_kpopoffline
END
