#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that maven-dependency-plugin copied to
# target/aars (classes into target/classes, the test-only ones into target/test-classes), makes R
# for the app and every AAR package with Debian's aapt, and writes Robolectric's test_config.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar-x
rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$X/$name
  unzip -qo "$aar" -d "$dir"
  case $name in
    monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;;
    *) dest=$T/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest"
  done
  [ "$dest" = "$T/classes" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.torlavio.pro.freebudsassistent
PROPS
