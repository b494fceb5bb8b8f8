#!/bin/sh
# Compiles res/ with the support libraries' resources into target/resources.ap_ and R.java, and puts the libraries' classes on the class path.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
S=""; P=""; A=""
[ -d src/main/assets ] && A="-A src/main/assets"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $A $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}:com.telmelor.spacethreefaculty.lib.base:com.liaoinstan.springview
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.telmelor.spacethreefaculty
P
