#!/bin/sh
# Builds the stand-in libnexus.so (see nexus.c) with this machine's gcc against the JDK's JNI
# headers. Usage: stubs/native/build.sh [outdir]   (default: stubs/native/out)
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/out}
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libnexus.so" "$here/nexus.c"
