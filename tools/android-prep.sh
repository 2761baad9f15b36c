#!/usr/bin/env bash
# Maven generate-sources step (called by exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR dependency to target/aar/<scope>/*.aar.
#  0. unzip each AAR to target/aar/<scope>/<name>/
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main scopes) or target/test-classes (test scope)
#  2. aapt: app res + all AAR res -> R.java for the app and every AAR package, and target/resources.ap_
#  3. Robolectric's com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target; A=$T/aar; RDIR=$T/generated-sources/r; AP=$T/resources.ap_
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FRAMEWORK ] ||
  { echo "android-prep: needs 'apt-get install aapt android-framework-res unzip'" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 0. unpack
for f in $A/*/*.aar; do d=${f%.aar}; rm -rf "$d"; unzip -q "$f" -d "$d"; done
# aapt (v1) does not know the aapt2 shorthand <id name="x"/>
sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' $A/*/*/res/values*/*.xml
# framework-res.apk is API 29: drop uses of newer android: attributes (e.g. android:lStar, API 31)
aapt dump resources $FRAMEWORK | grep -o 'android:attr/[A-Za-z0-9_]*' | cut -d/ -f2 | sort -u > $T/fw-attrs.txt
for n in $(grep -rhoE '<(attr|item) name="android:[A-Za-z0-9_]+"| android:[A-Za-z0-9_]+="' $A/*/*/res \
           | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - $T/fw-attrs.txt); do
  echo "android-prep: dropping android:$n (not in framework-res.apk)"
  grep -rlE "android:$n\b" $A/*/*/res | xargs -r sed -i -E "/<(attr|item) name=\"android:$n\"/d; s/ android:$n=\"[^\"]*\"//g"
done

# 1. library classes
for d in $A/*/*/; do
  out=$T/classes; [[ $d == $A/test/* ]] && out=$T/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x META-INF/MANIFEST.MF >/dev/null; fi
  done
done

# 2. resources. Libraries with an R.txt that isn't empty get their own R class (--extra-packages).
res=(); pkgs=()
for d in $A/*/*/; do
  if [ -d "$d"res ]; then res+=(-S "$d"res); fi
  if [ -s "$d"R.txt ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)"); fi
done
# generated into a fresh folder that replaces the old one only when aapt succeeds
rm -rf $RDIR.new && mkdir -p $RDIR.new
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FRAMEWORK \
  -J $RDIR.new -F $AP \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
rm -rf $RDIR && mv $RDIR.new $RDIR

# 3. Robolectric: where the merged manifest / binary resources are
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.oblerex.friends
PROPS
