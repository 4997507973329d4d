#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks each AAR that copy-dependencies put in target/aars, adds its classes
# to target/classes, and compiles the app's and the libraries' resources with aapt into the R sources and the
# resource apk (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/unpacked target/classes target/generated-sources/r
res=(-S src/main/res -A src/main/assets)
packages=()
for aar in target/aars/*.aar; do
    dir="target/unpacked/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.done" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then res+=(-A "$dir/assets"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
    -J target/generated-sources/r -F target/resources.ap_
