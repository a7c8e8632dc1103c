#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin has copied
# every AAR to target/aar-files/main (compile/runtime) and target/aar-files/test (test scope).
#   link-resources.sh <basedir> <build directory> <app package> [more R packages, a:b]
# 1. installs Debian's aapt (with aapt2) and android-framework-res when they are missing;
# 2. unzips each AAR; its classes go to target/classes (test AARs: target/aar-test-classes);
# 3. compiles the app's and the libraries' res/ and links them in one aapt2 run against
#    framework-res.apk: R.java for the app, each library and each extra package, and
#    target/resources.ap_ for Robolectric. Ids in res/values/public.xml stay as pinned.
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build directory}
APP_PACKAGE=${3:?app package}
EXTRA_R=${4:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt2 >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
    SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
    $SUDO apt-get update -q
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res
fi

rm -rf "$OUT/aar" "$OUT/aar-test"
mkdir -p "$OUT/aar" "$OUT/aar-test" "$OUT/classes" "$OUT/aar-test-classes" "$OUT/generated-sources/r"
for f in "$OUT"/aar-files/main/*.aar; do [ -f "$f" ] && unzip -qo "$f" -d "$OUT/aar/$(basename "$f" .aar)"; done
for f in "$OUT"/aar-files/test/*.aar; do [ -f "$f" ] && unzip -qo "$f" -d "$OUT/aar-test/$(basename "$f" .aar)"; done
# copy-dependencies never deletes: a removed AAR must not linger
rm -rf "$OUT/aar-files"
unpack_classes() { # <aar dir> <destination>
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}
for d in "$OUT"/aar/*/; do [ -d "$d" ] && unpack_classes "$d" "$OUT/classes"; done
for d in "$OUT"/aar-test/*/; do [ -d "$d" ] && unpack_classes "$d" "$OUT/aar-test-classes"; done

# aapt2 overlays: the last -R wins, so libraries go smallest first and the app last
FLAT="$OUT/aapt2-flat"; rm -rf "$FLAT"; mkdir -p "$FLAT/app-res"
cp -r "$BASE/src/main/res/." "$FLAT/app-res/"; rm -f "$FLAT/app-res/values/public.xml"
sed -n "s|.*<public type=\"\([^\"]*\)\" name=\"\([^\"]*\)\" id=\"\([^\"]*\)\".*|$APP_PACKAGE:\1/\2 = \3|p" \
    "$BASE/src/main/res/values/public.xml" > "$FLAT/stable-ids.txt"
overlays=()
packages=()
while read -r _ d; do
    d=${d%/}; name=$(basename "$d")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$FLAT/$name.zip"
        overlays+=(-R "$FLAT/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
done < <(for d in "$OUT"/aar/*/; do [ -d "$d" ] && echo "$(cat "$d/R.txt" 2>/dev/null | wc -l) $d"; done | sort -k1,1n -k2)
aapt2 compile --dir "$FLAT/app-res" -o "$FLAT/app.zip"
overlays+=(-R "$FLAT/app.zip")
[ -n "$EXTRA_R" ] && IFS=: read -r -a more <<< "$EXTRA_R" && packages+=("${more[@]}")
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
cmd=(aapt2 link -o "$OUT/resources.ap_" -I "$FRAMEWORK_RES"
     --manifest "$BASE/src/main/AndroidManifest.xml"
     --java "$OUT/generated-sources/r" --auto-add-overlay
     --stable-ids "$FLAT/stable-ids.txt" "${overlays[@]}")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
[ -d "$BASE/src/main/assets" ] && cmd+=(-A "$BASE/src/main/assets")
"${cmd[@]}"
