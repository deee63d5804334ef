#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml):
#  1. unpacks the AARs that copy-dependencies put in target/aar and target/aar-test: their classes
#     into target/classes / target/test-classes, their resources into target/aar-res;
#  2. lays out target/src: src/main/java less the first-commit files named in outside-build.txt,
#     and target/stubs-src: every stubs/<thing> folder but the server (a test-side host);
#  3. runs aapt once for every R the code imports, and writes Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-res

# 1. AARs (unpacked again only when the AAR set changes)
unpack() { # aar-dir classes-dir
  local stamp="$1/.unpacked"
  [ -f "$stamp" ] && [ -z "$(find "$1" -name '*.aar' -newer "$stamp")" ] && return 0
  for aar in "$1"/*.aar; do
    [ "$1" != $T/aar ] && [ -f "$T/aar/$(basename "$aar")" ] && continue
    local d=$T/aar-res/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    # aapt v1 reads these resources written for aapt2 only after a few fix-ups
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  touch "$stamp"
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

# 2. Sources
rm -rf $T/src $T/stubs-src; mkdir -p $T/src $T/stubs-src
cp -rs "$PWD/src/main/java/." $T/src/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' outside-build.txt | { grep -v '^$' || true; } | while read -r f; do rm -f "$T/src/$f"; done
for s in stubs/*/; do
  [ "$s" = stubs/server/ ] || cp -rs "$PWD/$s." $T/stubs-src/
done

# 3. R for the app's packages and for each AAR whose resources its classes read
res=(); pkgs=(com.iflytek.library_business com.iflytek.ksf com.iflytek.clst.user com.iflytek.clst.question
  com.iflytek.clst.hsk com.iflytek.clst.region com.iflytek.clst.component_main com.iflytek.clst.component_ko
  com.iflytek.clst.component_live com.iflytek.clst.component_homework com.iflytek.clst.component_textbook
  com.iflytek.clst.component_skillup com.iflytek.clst.component_aicourse com.iflytek.clst.component_pinyin
  com.iflytek.clst.component_culture com.iflytek.clst.component_pk)
for d in $T/aar-res/*/; do
  case "$d" in */support-*) continue;; esac   # android.support: classes only, for ARouter
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.iflytek.clst.android
PROPS
