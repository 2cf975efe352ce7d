# Unpacks the aars (classes to target/classes, res/ to aapt) and makes R and the resource file Robolectric reads.
set -e
T=$PWD/target; mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
args=(); pk=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  (cd $T/classes && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); find "$d/res" -name "*.xml" -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
for a in $T/aar-compile/*.aar; do (cd $T/classes && unzip -p "$a" classes.jar > $T/c.jar && jar xf $T/c.jar); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.altarix.nz
P
for a in $T/aar-test/*.aar; do [ -e $T/aar/$(basename $a) ] && continue; (cd $T/test-classes && unzip -p "$a" classes.jar > $T/c.jar && jar xf $T/c.jar); done
