#!/bin/sh
# Build step run by Maven in generate-sources: opens the aar libraries, compiles the resources with
# Debian's aapt into R and resources.ap_, and builds the native stand-in library (stubs/native).
# Usage: prepare.sh <build directory>
set -e
out=$1
cd "$(dirname "$0")/.."
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/native"
res=""
pkgs=""
for a in "$out"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$out/aar/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs:$p"
  fi
done
# Google sign-in needs Play services, which the host lacks: these served classes give way to their stand-ins.
rm -f "$out/classes/com/google/android/gms/auth/api/Auth.class" \
  "$out/classes/com/google/android/gms/auth/api/signin/GoogleSignIn.class"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "${pkgs#:}"
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/baseurl.c -o "$out/native/libbaseurl.so"
