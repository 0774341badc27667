#!/usr/bin/env bash
# Build step run by exec-maven-plugin in generate-sources.
# 1. Unpacks the AARs that maven-dependency-plugin copied: their classes go to target/classes
#    (test AARs to target/test-classes), since Maven puts no AAR on a class path.
# 2. Runs Debian's aapt once over the app's and the AARs' resources: it writes R.java for the app
#    and for each AAR's package, and target/resources.ap_, which Robolectric loads.
# Usage: android-resources.sh <folder of copied AARs> <folder for R.java>
set -euo pipefail
aars=$1 rdir=$2
target=$(dirname "$aars")
res=() packages=()
unpack() { # <AAR folder> <classes folder>
  for aar in "$aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$1" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"
mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"
