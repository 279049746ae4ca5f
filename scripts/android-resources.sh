#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven leaves off the class path, links the app's resources
# with theirs through aapt (R.java and resources.ap_), and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
classes=$target/aar-classes
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$aars" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
res_args=()
packages=()
IFS=: read -ra paths < "$target/aars.txt" || true
for aar in "${paths[@]}"; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$package" in com.google.*|androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -m -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
