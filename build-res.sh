#!/bin/bash
# Unpacks the AARs fetched into <build dir>/aar, puts their classes on the class path and links all resources with aapt into R.
set -e
cd "$(dirname "$0")"
T=${1:-$PWD/target}
mkdir -p $T/classes $T/generated-sources/r $T/res/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar-x/$n
  rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  unzip -q -o $d/classes.jar -x 'META-INF/*' -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/res/resources.ap_ \
  --extra-packages com.alvalin.prosdk$P
cat > $T/res/com/android/tools/test_config.properties <<P
android_resource_apk=$T/res/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.alvalin.formalwork
P
