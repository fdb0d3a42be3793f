#!/usr/bin/env bash
# Builds the app and runs Maven on it: `bash build.sh` builds and runs every test; other Maven
# goals and flags may be given instead (README). Installs aapt and the framework resources when
# they are missing, links su for the root stand-in, fetches the aars, makes R and the resource
# apk (build/prepare.py) and the native library stand-in (stubs/native).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
# Root stand-in: this machine's own su, also where a rooted device has it (RootDetector looks there)
[ -e /system/xbin/su ] || { mkdir -p /system/xbin && ln -s "$(command -v su)" /system/xbin/su; }
[ -d target/aars ] || mvn -q -B -P aars dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aars
python3 build/prepare.py
bash stubs/native/build.sh target/native
mvn -B "${@:-test}"
