#!/bin/bash
# Maven's part that Android's build would do: unpack the AARs into target/classes, copy the
# fonts into the assets, and run aapt over the app's and the libraries' resources to make R and
# the resource apk that Robolectric reads.
set -e
FRAMEWORK="$1"
T=target
rm -rf $T/assets
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets
cp -r src/main/assets/. $T/assets/ 2>/dev/null || true
F=/usr/share/fonts/truetype/dejavu
cp $F/DejaVuSans-Bold.ttf $T/assets/brandon_bld.otf
cp $F/DejaVuSans-Bold.ttf $T/assets/brandon_blk.otf
cp $F/DejaVuSans.ttf $T/assets/brandon_med.otf
cp $F/DejaVuSans.ttf $T/assets/tradegothicnextltpro.otf
cp $F/DejaVuSans-Bold.ttf $T/assets/tradegothicnextltpro_bold.otf
RES=(-S src/main/res)
PKGS=()
for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qq -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
    if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    case "$n" in com.android.support.*|android.arch.*) continue ;; esac
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' \
            -e 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        RES+=(-S "$d/res")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${RES[@]}" \
    -A $T/assets -I "$FRAMEWORK" --extra-packages "$EXTRA" \
    -J $T/generated-sources/r -F $T/app.ap_
