# Unpacks each AAR from target/aar onto the class path and runs aapt over the app's and the AARs' resources.
set -e
cd target
mkdir -p aar-x classes generated-sources/r classes/com/android/tools
res=""
packages="com.yc.basis"
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*' >/dev/null 2>&1
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*' >/dev/null 2>&1; done
    [ -d "$d/res" ] && res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
    -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
echo "android_resource_apk=$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
