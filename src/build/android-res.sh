#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Unpacks the AARs listed by
# maven-dependency-plugin:build-classpath, puts their classes.jar contents on the class path
# (target/classes for main AARs, target/test-classes for test-only AARs such as
# androidx.test:monitor) and runs Debian's aapt v1 to make R.java files + the resource apk.
# Usage: android-res.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; fw=$3
work=$out/aar-unpacked; gen=$out/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes"

res_args=(-S "$base/src/main/res"); pkgs=(com.google.android.ads.nativetemplates)  # TemplateViewSmall reads R in its own package
unpack() {  # $1 = .aar path, $2 = where its classes go, $3 = yes if its res/ goes to aapt
  local dir=$work/$(basename "$1" .aar) j p
  mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  [ "$3" = yes ] || return 0
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then  # library code may read <its package>.R: generate it
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$p")
  fi
}
IFS=: read -r -a main_aars < <(cat "$out/aars-main.txt"; echo)
IFS=: read -r -a test_aars < <(cat "$out/aars-test.txt"; echo)
for a in "${main_aars[@]}"; do
  if [ -n "$a" ]; then unpack "$a" "$out/classes" yes; fi
done
for a in "${test_aars[@]}"; do  # test-only AARs (androidx.test:monitor, espresso-idling-resource)
  if [ -n "$a" ] && [[ ":$(cat "$out/aars-main.txt"):" != *":$a:"* ]]; then
    unpack "$a" "$out/test-classes" no
  fi
done

# aapt2-only shorthand that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
find "$work" -path '*/res/values*/*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +

extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
