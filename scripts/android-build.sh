#!/bin/sh
# Android build steps that Maven has no plugin for: puts the classes of the AAR dependencies
# (copied to target/aar/main and target/aar/test by maven-dependency-plugin) on the class path,
# runs Debian's aapt over the app's and the AARs' resources to make R.java and the resources apk,
# and writes the file through which Robolectric finds them.
# Usage: android-build.sh <project dir> <framework-res.apk>
set -e
base="$1"; framework="$2"
target="$base/target"
work="$target/aar/unpacked"
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=""; packages=""
extract() { # <aar> <classes dir> <collect resources: yes|no>
    name=$(basename "$1" .aar); dir="$work/$name"
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$2" || [ $? -eq 11 ]   # 11: empty jar
    done
    [ "$3" = yes ] || return 0
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
    case "$name" in androidx.*) return 0 ;; esac   # their resources clash with the support library's
    [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
    return 0
}
for aar in "$target"/aar/main/*.aar; do extract "$aar" "$target/classes" yes; done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || extract "$aar" "$target/test-classes" no
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" $res_args -A "$base/src/main/assets" \
    --extra-packages "${packages#:}" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
