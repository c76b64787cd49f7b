#!/usr/bin/env bash
# Build step (generate-sources): jetifies the AARs built on the old support library, puts every AAR's classes
# into target/classes, and runs Debian's aapt over the app's and the libraries' resources to make R and the
# resource APK that Robolectric loads (found through com/android/tools/test_config.properties).
set -euo pipefail
jetifier_classpath="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
work="$target/aar-work"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/jetified" "$target/classes" "$target/generated-sources/r"

old=()
for aar in "$target"/aars/*.aar; do
    case "$(basename "$aar")" in
        androidx.*|com.google.android.gms.*) ;;
        *) old+=("$aar" "$work/jetified/$(basename "$aar")") ;;
    esac
done
java -cp "$jetifier_classpath" "$base/build/Jetify.java" "${old[@]}"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    [ -f "$work/jetified/$name.aar" ] && aar="$work/jetified/$name.aar"
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -m -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zaldelix.sportsolutions
PROPS
