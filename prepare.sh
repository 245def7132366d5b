#!/bin/sh
# Run by Maven before compiling: puts the classes of React Native (from its npm package) and of the
# aars $2... into target/classes, those of androidx.test:monitor ($1) into target/monitor.jar, and
# has aapt make R.java and target/resources.ap_ (manifest, resources and assets, for Robolectric).
set -e
mkdir -p target/classes target/r && cd target
rn=package/android/com/facebook/react/react-native/0.57.8/react-native-0.57.8.aar
[ -f $rn ] || { npm pack -q react-native@0.57.8 >/dev/null && tar xzf react-native-0.57.8.tgz $rn; }
unzip -p "$1" classes.jar > monitor.jar
shift
for aar in $rn "$@"; do unzip -p "$aar" classes.jar > aar.jar && unzip -o -q aar.jar -d classes; done
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
