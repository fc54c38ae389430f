#!/usr/bin/env bash
# Part of the Maven build (pom.xml, phase generate-sources): makes R and the resources package with
# Debian's aapt, from src/main/res and the res/ of every AAR that the dependency plugin unpacked.
#   tools/resources.sh <target dir> <the app's R package> <framework-res.apk>
set -euo pipefail
out=$1 rpkg=$2 framework=$3
aars=$out/aars

# unpack each AAR that the dependency plugin copied, once
for aar in "$out"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  rm -f "$out/aar-classes/.done"

done

# aapt v1 refuses three things in these libraries' resources; rewrite them in the unpacked copies.
for res in "$aars"/*/res; do
  [ -d "$res" ] || continue
  find "$res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
  find "$res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

# one aapt run: the app's resources first (they win), then each library's; an R class for each package
args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
# the app's assets and every library's, in one folder (aapt's -A and Robolectric's merged assets)
rm -rf "$out/merged-assets"
mkdir -p "$out/merged-assets"
for dir in "$aars"/*/assets src/main/assets; do
  [ -d "$dir" ] && cp -r "$dir"/. "$out/merged-assets"/
done
assets=(-A "$out/merged-assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --custom-package "$rpkg" --extra-packages "$extra"

# the libraries' classes, in one folder for every class path
if [ ! -f "$out/aar-classes/.done" ]; then
  rm -rf "$out/aar-classes"
  mkdir -p "$out/aar-classes"
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out/aar-classes" && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF')
  done
  touch "$out/aar-classes/.done"
fi

# BuildConfig, as an Android build makes it, in the package that the code imports it from
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
mkdir -p "$out/generated-sources/r/com/ralmetia/loans/client/s__7470"
cat > "$out/generated-sources/r/com/ralmetia/loans/client/s__7470/BuildConfig.java" <<JAVA
package com.ralmetia.loans.client.s__7470;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$pkg";
}
JAVA
