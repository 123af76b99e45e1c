#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the AARs that maven-dependency-plugin listed,
# puts their classes into target/classes, links the resources with Debian's aapt into
# target/resources.ap_ and R.java, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
list=$(tr ':' '\n' < "$t/aars.txt" | sort)
if [ "$list" != "$(cat "$t/aars/list" 2>/dev/null)" ]; then
    rm -rf "$t/aars"; mkdir -p "$t/aars" "$t/classes"
    for aar in $list; do
        d=$t/aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -d "$t/classes"
        done
    done
    echo "$list" > "$t/aars/list"
fi
res=(); pkgs=()
for d in "$t"/aars/*/; do
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.quadarel.countdownwidgetpro
PROPS
