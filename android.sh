#!/bin/sh -e
# Run by maven-antrun-plugin with the path of every AAR dependency: puts each
# AAR's classes.jar into target/classes, compiles the app's and the needed
# libraries' res/ with Debian's aapt into target/res.apk (read by Robolectric via
# src/test/resources/com/android/tools/test_config.properties) and compiles the
# generated R classes into target/classes.
mkdir -p target/classes target/gen target/aar
for a; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
done
cd target
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  -S aar/appcompat-v7-*/res -S aar/support-compat-*/res -S aar/recyclerview-v7-*/res -S aar/exoplayer-ui-*/res \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:com.google.android.exoplayer2.ui \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk
javac -d classes $(find gen -name R.java)
