#!/usr/bin/env bash
# Turns the AARs that Maven resolved into things javac, aapt and Robolectric can use:
#   1. unzips every AAR into <aars-dir>/<name>/ (classes.jar, res/, R.txt, AndroidManifest.xml ...)
#   2. extracts each main AAR's classes.jar (and libs/*.jar) into target/classes, each test-scope
#      AAR's (androidx.test:monitor ...) into target/test-classes: that puts them on the class path
#   3. runs Debian's aapt (v1) on the app's res/ plus every AAR's res/: R.java for the manifest
#      package and for each library package (--extra-packages), and resources.ap_
#   4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
# --extra-packages adds R packages that the app's code names but no AAR brings.
# Called by Maven (exec-maven-plugin, generate-sources) with the AAR lists that
# maven-dependency-plugin:build-classpath wrote. Needs: aapt, android-framework-res, unzip
# (scripts/install-android-tools.sh installs them).
set -euo pipefail

AAPT=aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR_LIST= TEST_AAR_LIST= EXTRA_PACKAGES= AARS_DIR= CLASSES= TEST_CLASSES= MANIFEST= RES= ASSETS= GEN= APK= TEST_CONFIG=
while [ $# -gt 0 ]; do
  case "$1" in
    --aapt) AAPT=$2 ;;
    --framework) FRAMEWORK=$2 ;;
    --aar-list) AAR_LIST=$2 ;;
    --test-aar-list) TEST_AAR_LIST=$2 ;;
    --aars-dir) AARS_DIR=$2 ;;
    --classes) CLASSES=$2 ;;
    --test-classes) TEST_CLASSES=$2 ;;
    --manifest) MANIFEST=$2 ;;
    --res) RES=$2 ;;
    --assets) ASSETS=$2 ;;
    --extra-packages) EXTRA_PACKAGES=$2 ;;
    --gen) GEN=$2 ;;
    --apk) APK=$2 ;;
    --test-config) TEST_CONFIG=$2 ;;
    *) echo "prepare-android.sh: unknown argument $1" >&2; exit 2 ;;
  esac
  shift 2
done
for v in AAR_LIST AARS_DIR CLASSES MANIFEST RES GEN APK; do
  [ -n "${!v}" ] || { echo "prepare-android.sh: missing --$(echo $v | tr A-Z_ a-z-)" >&2; exit 2; }
done

missing=()
command -v "$AAPT" >/dev/null 2>&1 || missing+=("aapt ($AAPT)")
[ -f "$FRAMEWORK" ] || missing+=("android-framework-res ($FRAMEWORK)")
command -v unzip >/dev/null 2>&1 || missing+=("unzip")
if [ ${#missing[@]} -gt 0 ]; then
  echo "prepare-android.sh: missing ${missing[*]}: run scripts/install-android-tools.sh" >&2
  exit 1
fi

# "a:b:c" file (maven-dependency-plugin:build-classpath) -> lines
read_list() { if [ -n "$1" ] && [ -s "$1" ]; then { cat "$1"; echo; } | tr ':' '\n' | sed '/^$/d'; fi; }
# .../<group>/<artifactId>/<version>/<artifactId>-<version>.aar -> <last group segment>.<artifactId>-<version>
# (android.arch.core:runtime and android.arch.lifecycle:runtime share a file name)
aar_name() { local v a g; v=$(dirname "$1"); a=$(dirname "$v"); g=$(dirname "$a"); echo "$(basename "$g").$(basename "$1" .aar)"; }
# the package="..." attribute of <manifest> (not android:package or the like)
manifest_package() { sed -n 's/\(^\|.*[[:space:]]\)package="\([^"]*\)".*/\2/p' "$1" | head -n 1; }

# 1 + 2: unzip each AAR once (again when the AAR file is newer than the unzipped copy)
unpack() { # aar dir classes-dir
  local aar=$1 dir=$2 out=$3
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  mkdir -p "$out"
  # -u: only entries newer than what is there; keeps the jar's timestamps
  local jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # META-INF is kept (services files); a clash there is last-one-wins, as in any fat class dir
    unzip -qq -u -o "$jar" -d "$out"
  done
  return 0
}
shopt -s nullglob
main_dirs=() main_aars=()
while read -r aar; do
  main_aars+=("$aar")
  dir="$AARS_DIR/$(aar_name "$aar")"
  unpack "$aar" "$dir" "$CLASSES"
  main_dirs+=("$dir")
done < <(read_list "$AAR_LIST")
test_count=0
if [ -n "$TEST_CLASSES" ]; then
  while read -r aar; do
    unpack "$aar" "$AARS_DIR/test/$(aar_name "$aar")" "$TEST_CLASSES"
    test_count=$((test_count + 1))
  done < <(read_list "$TEST_AAR_LIST")
fi

# 3: aapt. -S order matters: the first directory that defines a resource wins, so the app
# comes first, then the libraries in Maven's class-path order.
APP_PACKAGE=$(manifest_package "$MANIFEST")
args=(package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" -S "$RES")
extra=()
# library R packages that the app's own code names (their resources are defined in the app's res/)
[ -n "$EXTRA_PACKAGES" ] && IFS=: read -r -a extra <<< "$EXTRA_PACKAGES"
for i in "${!main_dirs[@]}"; do
  dir=${main_dirs[$i]}
  # androidx (utilcode's base) is the support library renamed: its resources clash in format with
  # the support library's, so only the support ones are compiled; androidx's R classes are made from them
  if [[ "${main_aars[$i]}" != */androidx/* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
  fi
  # a library whose R.txt lists symbols has code that reads <its package>.R
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [[ " ${extra[*]-} " != *" $pkg "* ]]; then
      extra+=("$pkg")
    fi
  fi
done
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
[ -n "$ASSETS" ] && [ -d "$ASSETS" ] && args+=(-A "$ASSETS")

mkdir -p "$GEN" "$(dirname "$APK")"
tmp=$(mktemp -d "$(dirname "$APK")/aapt.XXXXXX")
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$tmp/r"
"$AAPT" "${args[@]}" -J "$tmp/r" -F "$tmp/resources.ap_" --output-text-symbols "$tmp"

# copy only what changed, so that an unchanged build stays incremental for javac
(cd "$tmp/r" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$tmp/r/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$tmp/r/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do [ -f "$tmp/r/$f" ] || rm -f "$GEN/$f"; done
cmp -s "$tmp/resources.ap_" "$APK" || cp "$tmp/resources.ap_" "$APK"
cp "$tmp/R.txt" "$(dirname "$APK")/R.txt"

# 4: Robolectric reads this from the test class path
if [ -n "$TEST_CONFIG" ]; then
  mkdir -p "$(dirname "$TEST_CONFIG")"
  {
    echo "android_merged_manifest=$MANIFEST"
    echo "android_resource_apk=$APK"
    if [ -n "$ASSETS" ] && [ -d "$ASSETS" ]; then echo "android_merged_assets=$ASSETS"; fi
    echo "android_custom_package=$APP_PACKAGE"
  } > "$TEST_CONFIG"
fi

echo "prepare-android: ${#main_dirs[@]} AARs (+$test_count test), R for $APP_PACKAGE + ${#extra[@]} library packages, $(grep -c . "$tmp/R.txt") symbols -> $APK"
