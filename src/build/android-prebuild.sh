#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs Debian's aapt: R for every package, resources.ap_ for Robolectric.
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${FRAMEWORK_RES:?}" "${APPLICATION_ID:?}"
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
AAR_DIR=$BUILD_DIR/aar; UNPACKED=$BUILD_DIR/aar-unpacked; GEN=$BUILD_DIR/generated-sources/aapt
mkdir -p "$UNPACKED" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"
res_args=(); pkgs=()
for scope in main test; do
  [ "$scope" = main ] && classes=$BUILD_DIR/classes || classes=$BUILD_DIR/test-classes
  for aar in "$AAR_DIR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$UNPACKED/$scope/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${EXTRA_PACKAGES:+$EXTRA_PACKAGES${pkgs:+:}}${pkgs[*]:-}")
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --rename-manifest-package "$APPLICATION_ID" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$BUILD_DIR/resources.ap_"
