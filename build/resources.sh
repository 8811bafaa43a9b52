#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved
# (target/aars.txt) onto the classpath, and runs Debian's aapt over the app's and the
# libraries' resources: R classes for the app, com.welmelor and each library, and the
# resource package that Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
T=${1:-target}; A=$T/aar
mkdir -p $A $T/classes $T/generated-sources/r
res=(-S src/main/res); pkgs=com.welmelor
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$A/$(basename "$aar" .aar)
  if [ ! -f $d/.done ]; then
    rm -rf $d; mkdir -p $d; unzip -qo "$aar" -d $d
    if [ -d $d/res ]; then
      find $d/res -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find $d/res -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch $d/.done
  fi
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true; }
  done
  [ -d $d/res ] && res+=(-S $d/res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
