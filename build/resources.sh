#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes where javac, kotlinc and Surefire see them, then has Debian's
# aapt make R (for the app's package, the packages whose R the code uses, and the AAR packages)
# and the resource APK that Robolectric loads. Run by Maven in generate-sources; $1 is framework-res.apk.
set -eu
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

res_dirs=()
packages=(com.fentadex.logistics.lib_common_business com.ixdetor.lib_common com.lorvonix.lib.commonbusiness.ymmbase
  com.ixdetor.lib_wallet com.lorvonix.lib.album com.lorvonix.lib.ui com.fentadex.logistics.common com.fentadex.logistics.getpic
  com.lorvonix.lib.util com.lorvonix.lib.capture com.lorvonix.lib.imageloader.impl.glide com.fentadex.ymm.widget
  com.ixdetor.authentication.utils com.lorvonix.lib.lib_oss_service)
for a in $t/aar/*.aar; do
  d=${a%.aar}/
  [ "$a" -nt "$d" ] && { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  out=$t/classes
  case "$d" in */androidx.test.*) out=$t/test-classes ;; esac
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? = 11 ]   # 11: nothing but META-INF
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res_dirs+=(-S "${d}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

# The first commit holds the app's Manifest class already (its custom permission): build that copy.
find $t/generated-sources/r -name Manifest.java -delete

# The AAR packages' R (android.support.*) is compiled here, not left among the sources: a package
# that kotlinc sees in sources hides the nested classes of its binary classes.
rm -rf $t/r-aar && mkdir -p $t/r-aar
mv $t/generated-sources/r/android $t/r-aar/
javac -nowarn -source 8 -target 8 -d $t/classes $(find $t/r-aar -name R.java) 2>&1 | grep -v "^warning: \[options\]\|^1 warning" || true

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.ixdetor.express
PROPS
