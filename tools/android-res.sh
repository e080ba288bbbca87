#!/usr/bin/env bash
# Links src/main/res and the AARs' resources with Debian's aapt into R classes and a resources
# package that Robolectric reads, and puts the AARs' classes into target/classes.
# Called by Maven in generate-sources; $1 is the build directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aar/*.aar; do
    d="$target/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$d/res" ]; then
        # aapt stops on <id name="..."/> in values; it reads the same as an item of type id.
        find "$d/res" -path '*values*' -name '*.xml' \
            -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.telvetro.unitconverter
PROPS
