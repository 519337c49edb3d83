#!/bin/sh
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar, puts its classes in target/classes, links src/main/res with the AARs' resources
# through Debian's aapt (writing R), and tells Robolectric where the manifest and resources are.
set -e
t=$PWD/target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res= pkgs=
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && mkdir $d && (cd $d && jar xf $a)
  if [ -f $d/classes.jar ]; then (cd $t/classes && jar xf $d/classes.jar); fi
  if [ -n "$(find $d/res -type f 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  if [ -s $d/R.txt ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages ${pkgs#:} -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.qualenix.mandolin
END
