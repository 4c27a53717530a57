#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied
# into target/aars and target/aars-test, makes the database asset from its SQL schema, and runs
# aapt v1 to make R.java for the app and every library package, and target/resources.ap_.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/tmp" "$target/generated-sources/r" "$target/assets"

res_args=()
packages=()
unpack() { # unpack <aar folder> <classes output>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        # the test scope holds the app's AARs too: unpack only the test-only ones there
        [ "$1" = "$target/aars-test" ] && [ -e "$target/aars/$(basename "$aar")" ] && continue
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 rejects <id name="x"/> in values files
            find "$dir/res" -path '*values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
        fi
        if [ -d "$dir/res" ] || [ -e "$dir/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

# The prebuilt database that DatabaseHelper copies from the assets
rm -f "$target/assets/Rudi_db.db"
python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[2]); db.executescript(open(sys.argv[1]).read()); db.close()' \
    "$root/src/main/db/Rudi_db.sql" "$target/assets/Rudi_db.db"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" -A "$target/assets" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
