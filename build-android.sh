#!/bin/bash
# Called by the pom in generate-sources: puts the classes of each AAR on the class path, makes R
# and the resources package with Debian's aapt, and writes the test_config.properties that
# Robolectric reads.
set -euo pipefail
T="$1"
BASE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

RES=()
PACKAGES=()
for scope in main test; do
    [ "$scope" = main ] && OUT="$T/classes" || OUT="$T/test-classes"
    for aar in "$T/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        X="$T/aar/x/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$X"
        for jar in "$X/classes.jar" "$X"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$OUT"
        done
        [ "$scope" = main ] || continue
        [ -d "$X/assets" ] && cp -r "$X/assets/." "$T/assets/"
        # An AAR's classes use the R of its own package, whose ids aapt gives with the app's.
        [ -d "$X/res" ] && [ -n "$(ls -A "$X/res")" ] && RES+=(-S "$X/res")
        if [ -s "$X/R.txt" ]; then
            PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/AndroidManifest.xml" | head -1)")
        fi
    done
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.tool.callvoicechanger
EOF
