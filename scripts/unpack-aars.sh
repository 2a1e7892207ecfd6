#!/usr/bin/env bash
# Unpack each AAR copied by maven-dependency-plugin:copy-dependencies into its own folder,
# then extract its classes.jar and libs/*.jar into a classes directory that is on the class path.
# Usage: unpack-aars.sh <dir with *.aar> <dir to unpack into> <classes dir>
set -euo pipefail
mkdir -p "$1" "$2" "$3"; src=$(cd "$1" && pwd); dst=$(cd "$2" && pwd); classes=$(cd "$3" && pwd)
rm -rf "$dst"; mkdir -p "$dst" "$classes"
shopt -s nullglob
for aar in "$src"/*.aar; do
  d="$dst/$(basename "$aar" .aar)"
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
done
# signature files from repackaged jars would break class loading
rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
echo "unpack-aars: $(ls "$src"/*.aar 2>/dev/null | wc -l) AARs -> $classes"
