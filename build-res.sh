#!/bin/sh
# Compiles and links src/main/res with aapt2 (Debian package aapt), writes R for the app package
# and the test_config.properties that Robolectric reads.
set -e
T=target
mkdir -p $T/aar $T/generated-sources/r $T/classes/com/android/tools $T/res
(cd $T/aar && unzip -o -q monitor-1.8.0.aar classes.jar && mv classes.jar monitor.jar)
rm -f $T/res/compiled.zip
aapt2 compile --dir src/main/res -o $T/res/compiled.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml -A src/main/assets --java $T/generated-sources/r $T/res/compiled.zip
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.renlaren.cjsgkaudwjs\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $T/classes/com/android/tools/test_config.properties
