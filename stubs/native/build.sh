#!/bin/sh
# Builds the stand-in for the app's missing native library recforge-lib (JNI for
# dje073.android.audiorecorderlib.NativeLibRecForge) over Debian's FFmpeg, TagLib and SoundTouch.
# Usage: build.sh <outdir>  ->  <outdir>/librecforge-lib.so
set -e
out="${1:?usage: build.sh <outdir>}"
dir=$(cd "$(dirname "$0")" && pwd)
[ -n "$JAVA_HOME" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
libs=$(pkg-config --cflags --libs libavformat libavcodec libswresample libavutil taglib soundtouch)
mkdir -p "$out"
g++ -shared -fPIC -O2 -Wl,--no-undefined -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	"$dir"/recforge_av.cpp "$dir"/recforge_tag.cpp $libs -o "$out/librecforge-lib.so"
