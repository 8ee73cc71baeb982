#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project root. Unpacks the AAR libraries that Maven
# copied into target/aar, puts their classes into target/classes, and links the app's resources
# with theirs through Debian's aapt: R.java for every package into target/r, and target/app.ap_,
# the resource apk that Robolectric reads (src/test/resources/.../test_config.properties).
set -euo pipefail
t=target
rm -rf "$t/aar-x" "$t/r"
mkdir -p "$t/aar-x" "$t/r" "$t/classes"
res=(-S src/main/res)
packages=()
for aar in $(find "$t/aar" -name '*.aar' | sort); do
    d="$t/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    -J "$t/r" -F "$t/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
