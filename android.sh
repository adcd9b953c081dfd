#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt): their classes go into target/classes,
# their res and assets into one aapt run with the app's, which writes the resource apk, the R
# classes of the app and of every library package, and Robolectric's test_config.properties.
set -euo pipefail
t=target; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools
res=() assets=() pkgs=com.jess.arms
for aar in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    # constructs that only aapt2 knows
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#"@id/#"@+id/#g' {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
man=src/main/AndroidManifest.xml
if [ ! -f $t/res.ap_ ] || [ -n "$(find src/main/res $man pom.xml -newer $t/res.ap_ | head -1)" ]; then
  rm -rf $t/r && mkdir -p $t/r
  a=(); [ -d src/main/assets ] && a=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay -M $man -S src/main/res "${res[@]}" "${a[@]}" "${assets[@]}" \
    -I $fw -J $t/r --extra-packages $pkgs -F $t/res.ap_
  javac -nowarn -d $t/classes $(find $t/r -name '*.java')
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$man
android_resource_apk=$PWD/$t/res.ap_
android_custom_package=com.obdatra.xiche
P
