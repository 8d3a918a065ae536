#!/bin/sh
# Compiles app + library resources with Debian's aapt, generates R.java for the
# app and every AAR package, and puts each AAR's classes.jar on the class path
# (by extracting it into target/classes).
# Usage: build-res.sh <basedir> <target dir> <java.home>
set -eu
BASE=$1; TARGET=$2; JAVA_HOME=$3
AARS=$TARGET/aar                    # AARs unpacked here, one dir each
GEN=$TARGET/generated-sources/aapt  # R.java output
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$AARS"; mkdir -p "$GEN" "$AARS" "$TARGET/classes" "$TARGET/assets"
# maven-dependency-plugin:copy-dependencies put the .aar files in target/aar-files
for f in "$TARGET"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"; mkdir -p "$d"
  (cd "$d" && "$JAVA_HOME/bin/jar" xf "$f")
done
# aapt (v1) does not know the aapt2 shorthand <id name="x"/>; rewrite to <item type="id" .../>
for v in "$AARS"/*/res/values*/*.xml; do
  [ -f "$v" ] && sed -i -e 's/<id\([[:space:]]\)/<item type="id"\1/g' -e 's#</id>#</item>#g' "$v"
done
set -- -S "$BASE/src/main/res"
PKGS=""
for d in "$AARS"/*/; do
  d=${d%/}
  # library package name, from the AAR manifest
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then
    case ":$PKGS:" in *":$pkg:"*) ;; *) PKGS="${PKGS:+$PKGS:}$pkg";; esac
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then set -- "$@" -S "$d/res"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$TARGET/classes" && "$JAVA_HOME/bin/jar" xf "$j")
  done
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "$@" \
  -I "$FRAMEWORK" \
  --extra-packages "$PKGS" \
  -J "$GEN" -F "$TARGET/resources.ap_"
