#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds, links the app's and
# the libraries' resources with Debian's aapt into R classes and target/resources.ap_, builds the
# native-lib stand-in, and writes the file through which Robolectric finds the resources.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native
res=() packages=()
for a in $t/aars/*.aar; do
    n=$(basename "$a" .aar)
    unzip -qo "$a" -d $t/aar/$n
    [ -f $t/aar/$n/classes.jar ] && unzip -qo $t/aar/$n/classes.jar -d $t/classes -x 'META-INF/*'
    for j in $t/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
    if [ -d $t/aar/$n/res ]; then
        v=$t/aar/$n/res/values/values.xml
        if [ -f $v ]; then
            sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g;
                s#(<attr [^>]*name="android:[^"]+")[^>]*format="[^"]*"#\1#g;
                s#(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]+")#\1\2#g;
                s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' $v
        fi
        res+=(-S $t/aar/$n/res)
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml | head -1)
    [ -n "$p" ] && packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native-lib/native-lib.c -o $t/native/libnative-lib.so
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorsaria.gpsphotolocation
P
