# Unpacks each AAR's classes into target/classes, links all res and assets into target/app.apk with
# Debian's aapt, and makes R for the app and for every AAR package.
set -e
cd target
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
mkdir -p r
aapt p -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets -F app.apk -J r --extra-packages ${P#:}
javac -d classes $(find r -name R.java)
