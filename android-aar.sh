#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that target/aar holds (copied there by
# the pom), puts its classes where javac and the tests find them, and runs Debian's aapt over the
# app's and the libraries' resources to make R and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res_args=()
packages=()
for scope in main test; do
    classes=$T/classes
    [ "$scope" = test ] && classes=$T/test-classes
    mkdir -p "$classes"
    for aar in "$T"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; }
        done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ -n "$package" ] && packages+=("$package")
        fi
    done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.norvavik.waterfalldpphotoframes
PROPS
