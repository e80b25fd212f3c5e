#!/bin/sh
# Android's part of the build, run by Maven before compiling (pom.xml, antrun "android"):
# 1. unpacks each AAR that Maven copied to target/aars: its classes go to target/classes;
# 2. compiles src/main/res with each AAR's res through Debian's aapt and writes R for the app,
#    for each AAR's package and for every R package the code names;
# 3. tells Robolectric where the compiled resources and the manifest are.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r

RES="-S src/main/res"
PKGS="com.potato.chat.app:com.example.qiyu.comp_cardswipe:com.galmeto.base:com.galmeto.imglist:com.galmeto.live:com.galmeto.module.chat:com.galmeto.module.search:com.galmeto.moudule.user:com.quararen.moment:com.galmeto.biz.login"
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # classes.jar and the jars under libs/ (Bugly keeps its code there and ships an empty
    # classes.jar: unzip's warning code 1 is no failure)
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d $T/classes || [ $? -le 1 ]; fi
    done
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
mkdir -p src/main/res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$PKGS" $( [ -d src/main/assets ] && echo "-A src/main/assets" )

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.talbevia.live
PROPS
