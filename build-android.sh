#!/usr/bin/env bash
# Run by the pom (generate-sources): puts the AARs' classes on the class path, makes R and
# target/resources.apk with aapt, and builds the native library that holds the server's URL.
# Arguments: the build directory, the framework-res.apk to link against, the server URL.
set -euo pipefail
out=$1 framework=$2 url=$3
classes=$out/classes res_args=() packages=()
mkdir -p "$classes" "$out/generated-sources/r" "$out/native"
for aar in "$out"/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not read <id name="x"/>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.apk"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" -DSERVER_URL="\"$url\"" \
  -o "$out/native/libnative-lib.so" src/main/cpp/native-lib.c
