#!/usr/bin/env bash
# Unpacks the AARs that the pom names (each one's classes into target/classes), then links src/main/res with
# their res into R classes for the app and each AAR package, and into the resource APK that Robolectric reads.
set -euo pipefail
target=$1
repository=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
gen=$target/generated-sources/r
mkdir -p "$aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=()
aars=$(sed -n 's|.*<groupId>\([^<]*\)</groupId><artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*|\1 \2 \3|p' "$root/pom.xml")
while read -r group artifact version; do
  file=$repository/${group//.//}/$artifact/$version/$artifact-$version.aar
  dir=$aar/$(basename "$file" .aar)
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"
    unzip -q -o "$file" -d "$dir"
    # this aapt rejects <id name="x"/> in values; it takes <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g'
    fi
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done <<< "$aars"
# packages of the project whose files import an R of their own package; their resources live in src/main/res
packages+=(com.qihoo.recorder co.talmevel.lib.ad com.media.supplement com.dratalia.videoplayer com.engine.logger)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.media.editor' | sort -u | paste -sd:)
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.media.editor
PROPS
