#!/bin/sh
# Called by maven-antrun-plugin (generate-sources) after maven-dependency-plugin copied every
# AAR to <build>/aar/<scope>/<groupId>.<artifactId>-<version>.aar. It
#  1. unpacks each AAR beside itself (classes.jar, res/, AndroidManifest.xml, R.txt),
#  2. runs Debian's aapt over the app's manifest and res/ plus the res/ of every compile-scope AAR:
#     <build>/generated-sources/r/**/R.java for the app package and for the package of every AAR
#     that has resources (library code reads its own R), and <build>/app.ap_ for Robolectric.
# Usage: sh aapt.sh <project basedir> <build dir>
set -eu
base=$1
build=$2
gen=$build/generated-sources/r

for aar in "$build"/aar/*/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}"
    unzip -q -o "$aar" -d "${aar%.aar}"
done

# -S order is precedence order: the app's res first, then each AAR's res (as overlays).
set -- -S "$base/src/main/res"
# intro/ and aws/ read the same resources through app.sda.airtab.R
pkgs=app.sda.airtab
for dir in "$build"/aar/compile/*; do
    [ -d "$dir" ] || continue
    if [ -d "$dir/res" ]; then
        set -- "$@" -S "$dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs=${pkgs:+$pkgs:}$pkg ;; esac
    fi
done
if [ -d "$base/src/main/assets" ]; then
    set -- "$@" -A "$base/src/main/assets"
fi

rm -rf "$gen"
mkdir -p "$gen"
exec aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" ${pkgs:+--extra-packages "$pkgs"} \
    -F "$build/app.ap_" "$@"
