#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/aar-test (all scopes),
# puts their classes on the class path, and runs Debian's aapt over the app's and the libraries'
# resources: R.java for every package goes to target/generated-sources/r, the resources APK to
# target/resources.ap_, and Robolectric is told where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-unpacked $T/aar-res

packages=()
resdirs=()
for aar in $T/aar-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$T/aar/$name.aar" ]; then classes=$T/classes; else classes=$T/test-classes; fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ -f "$T/aar/$name.aar" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 rejects <id name="x"/> and a format on an android: attr in a declare-styleable.
        rm -rf "$T/aar-res/$name" && cp -r "$dir/res" "$T/aar-res/$name"
        find "$T/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
        resdirs+=(-S "$T/aar-res/$name")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    "${assets[@]}" -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" \
    -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telnotix.forumixbt
PROPS

# The forum stand-in's https certificate for 127.0.0.1, made with the JDK's keytool. Surefire
# hands the runs this store as their key store (the stand-in serves with it) and trust store.
if [ ! -f $T/stub-tls.p12 ]; then
    keytool -genkeypair -alias forumstub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 \
        -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore $T/stub-tls.p12 -storepass forumstub
fi
