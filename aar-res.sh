#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project dir.
# Input: target/aars.txt = every AAR of the build (transitive, all scopes) in
# class-path order, written just before by dependency:build-classpath.
# Output: AAR classes.jar (+ libs/*.jar) unpacked into target/classes; R classes
# for the app and each AAR package compiled into target/classes; the resource apk
# target/resources.ap_ and Robolectric's com/android/tools/test_config.properties.
set -eu
command -v aapt >/dev/null && command -v unzip >/dev/null || {
  echo "aar-res.sh: needs aapt and unzip: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=${BUILD_DIR:-$PWD/target}   # the pom passes its build directory
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
APP=$(pkg_of src/main/AndroidManifest.xml)
rm -rf "$T/aar" "$T/r"
mkdir -p "$T/aar" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"
RES="-S src/main/res"   # first -S wins: app, then AARs in class-path order
PKGS="com.taldalix.mvp"   # the MVP framework reads its layouts, styles and colours from com.taldalix.mvp.R
n=0
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  n=$((n + 1))
  d=$T/aar/$(printf %03d $n)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    # aapt2 accepts things aapt 1 rejects; rewrite them (meaning unchanged):
    # <id name="x"/> -> <item type="id" name="x"/>; <attr format=".." name="android:x"/>
    # (re-declared framework attr) -> <attr name="android:x"/>; forward @id/x -> @+id/x
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' ! -path '*/raw*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  PKGS="$PKGS $(pkg_of "$d/AndroidManifest.xml")"
done
ASSETS=""
if [ -d src/main/assets ] || ls -d "$T"/aar/*/assets >/dev/null 2>&1; then
  rm -rf "$T/assets"; mkdir -p "$T/assets"   # aapt 1 takes one -A: merge, app wins
  if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
  for a in "$T"/aar/*/assets; do if [ -d "$a" ]; then cp -rn "$a/." "$T/assets/"; fi; done
  ASSETS="-A $T/assets"
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $RES $ASSETS -I "$FW" -J "$T/r" -F "$T/resources.ap_"
# Library code reads <its package>.R$<type>.<name> with getstatic, which the JVM
# also resolves in superclasses: give every AAR package an R whose nested
# classes extend the app's (made non-final), instead of a full copy of R each.
AR=$T/r/$(echo "$APP" | tr . /)/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$AR"
TYPES=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$AR")
for p in $(echo $PKGS | tr ' ' '\n' | sort -u); do
  if [ "$p" = "$APP" ]; then continue; fi
  f=$T/r/$(echo "$p" | tr . /)/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$f"
done
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" $(find "$T/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
PROPS
