#!/usr/bin/env bash
# Runs before compiling (Maven's generate-sources phase):
# 1. unpacks each AAR from target/aars: its classes (classes.jar, libs/*.jar) go into target/classes,
#    its res/ is rewritten for aapt 1 into target/aar-res/<name>;
# 2. build-tools/gen_public.py pins the committed R.java's ids (res/values/public.xml, ids.xml);
#    aapt 1 compiles src/main/res with the AARs' resources into target/resources.ap_ and writes the
#    library packages' R classes to target/generated-sources/r (the app's R is the committed R.java);
# 3. makes the backend stand-in's TLS key and writes Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p "$T/classes" "$T/aar-res" "$T/aars-unpacked"
packages=()
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aars-unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # The old support library (needed by hellocharts at run time) adds only the classes still missing:
    # androidx core holds newer copies of some, and its resources clash with androidx core's.
    mode=-o; [[ $name == support-* ]] && { mode=-n; rm -rf "$dir/res"; }
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq $mode "$jar" -d "$T/classes"
    done
    rm -rf "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA \
      "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/classes/META-INF/versions"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      python3 build-tools/fix_aar_res.py "$dir/res" "$T/aar-res/$name"
    fi
    touch "$dir/.done"
  fi
  if [ -d "$T/aar-res/$name" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    res_args+=(-S "$T/aar-res/$name")
  fi
done
# aapt runs again only when the resources, the manifest, the assets or R.java changed.
if [ -f "$T/resources.ap_" ] && [ -d "$T/generated-sources/r/androidx" ] && [ -z "$(find src/main/res src/main/assets \
    src/main/AndroidManifest.xml src/main/java/guru/screentime/android/R.java build-tools -newer "$T/resources.ap_" \
    ! -name public.xml ! -name ids.xml -print -quit)" ]; then
  aapt_needed=false
else
  aapt_needed=true
fi
if $aapt_needed; then
python3 build-tools/gen_public.py src/main/res src/main/java/guru/screentime/android/R.java "$T"/aar-res/*
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package guru.screentime.android --extra-packages "$extra" > "$T/aapt.log" 2>&1 \
  || { cat "$T/aapt.log"; exit 1; }
# framework-res is API 29, so android:lStar (API 31) was dropped from the libraries' styleables:
# the libraries that read <styleable>_android_lStar get the index of their own lStar attribute.
{ find "$T/generated-sources/r" -name R.java -exec grep -L '_android_lStar' {} + || true; } | xargs -r sed -i -E \
  's/^(\s*public static final int )(\w+)_lStar( *= *[0-9]+;)/&\n\1\2_android_lStar\3/'
# The app's own R stays the committed src/main/java/guru/screentime/android/R.java.
rm -f "$T/generated-sources/r/guru/screentime/android/R.java"
fi
# The backend stand-in's TLS key (stubs/standin/backend): made once, trusted by the test and start runs
# through -Djavax.net.ssl.trustStore (pom.xml).
if [ ! -f "$T/standin-tls.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$T/standin-tls.p12" \
    -storepass standin -keypass standin > /dev/null 2>&1
fi
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=guru.screentime.android
PROPS
