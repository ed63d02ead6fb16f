#!/usr/bin/env bash
# Build step run by pom.xml in target/aar: unpacks each AAR that Maven copied there, puts its classes on the
# class path and links the app's resources with every AAR's by Debian's aapt into R.java and target/app.ap_.
# Arguments: the project folder and its target folder.
set -e
base=$1 target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res= pkgs=
for a in *.aar; do
  d=$(basename "$a" .aar)
  rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$a")
  if [ -f "$d/classes.jar" ]; then (cd "$target/classes" && jar xf "$target/aar/$d/classes.jar"); fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -F "$target/app.ap_"
