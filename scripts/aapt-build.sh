#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) against the Android-10 framework-res.apk.
# Usage: aapt-build.sh <project basedir> [<build dir>, default <basedir>/target]
#   reads:  src/main/AndroidManifest.xml, src/main/res, src/main/assets, target/aars/*/ (unpacked AARs),
#           the three given R.java files (fixed ids; no R is generated for their packages)
#   writes: target/app-res.apk, target/generated-sources/aapt/**/R.java, target/aapt-public/values/public.xml
set -euo pipefail
B=$(cd "$1" && pwd)
T=${2:-$B/target}; mkdir -p "$T"; T=$(cd "$T" && pwd)
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
J=$B/src/main/java
GIVEN_RS=("$J/com/android/foundation/R.java" "$J/androidx/cardview/R.java" "$J/androidx/lifecycle/runtime/R.java")
# packages of the project's own code that import <pkg>.R besides the manifest package
OWN_PACKAGES=com.calvolia.foundation
GEN=$T/generated-sources/aapt
PUB=$T/aapt-public
OUT=$T/app-res.apk
rm -rf "$GEN" "$PUB" "$T/aapt-pass1" "$T/aapt-ids" "$OUT"
mkdir -p "$GEN" "$PUB/values" "$T/aapt-pass1"

app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
given_pkgs=()
for r in "${GIVEN_RS[@]}"; do
  given_pkgs+=("$(sed -n 's/^[[:space:]]*package[[:space:]]\+\([^;[:space:]]*\).*/\1/p' "$r" | head -1)")
done

# aapt v1 cannot read <id name=".."/> nor format= on android: attrs in library values: fix the unpacked copies
for f in "$T"/aars/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done

# library res dirs and packages (one subdir per unpacked AAR)
lib_res=()
pkgs=()
for d in "$T"/aars/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then lib_res+=(-S "$d/res"); has_res=1; fi
  if [ $has_res = 1 ] || [ -s "$d/R.txt" ]; then
    skip=0
    for g in "$app_pkg" "${given_pkgs[@]}"; do [ "$p" = "$g" ] && skip=1; done
    [ $skip = 0 ] && pkgs+=("$p")
  fi
done
extra=$( (printf '%s\n' "${pkgs[@]}"; echo "$OWN_PACKAGES" | tr : '\n') | sort -u | paste -sd: -)

assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")

# aapt v1 cannot resolve a forward reference @id/x: declare every @+id/ of all res dirs up front
mkdir -p "$T/aapt-ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T"/aars/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aapt-ids/values/ids.xml"

# pass 1: only to learn which resources exist (R.java of the app package)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" \
  -S "$B/src/main/res" -S "$T/aapt-ids" "${lib_res[@]}" -J "$T/aapt-pass1"

# public.xml: pin the ids of the given R files, only for resources that exist.
# aapt v1 insists that attr is the lowest type id ("First type is not attr!"), while the given ids put
# anim at 0x01 and attr at 0x04. So aapt builds with the two exchanged (attr pinned at 0x01, anim at
# 0x04, same entry ids) and swap-types.py exchanges them back in the apk and the generated R.java.
# Every other type of the table that the given R files lack (e.g. animator, interpolator, plurals, xml)
# gets a free slot above 0x04, so that no unpinned type takes a slot below attr.
# style names hold dots where R has underscores: map each R name back to the real one
grep -rhoE '<style[^>]* name="[^"]+"' "$B/src/main/res" "$T"/aars/*/res 2>/dev/null | sed -E 's/.* name="([^"]+)"/\1/' | sort -u |
  awk '{ f=$0; gsub(/\./,"_",f); print f, $0 }' > "$T/aapt-style-names.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '
    FILENAME ~ /aapt-style-names/ { real[$1]=$2; next }
    FILENAME ~ /aapt-pass1/ {   # pass-1 R.java of the app package: remember existing type/name
      if (match($0, /static final class [A-Za-z_]+/)) { split(substr($0,RSTART,RLENGTH),a," "); t=a[4]; if (t!="styleable" && !(t in first)) first[t]="" }
      else if (match($0, /static final int [A-Za-z0-9_]+ *=/)) { split(substr($0,RSTART,RLENGTH),a,/[ =]+/); have[t "/" a[4]]=1; if (first[t]=="") first[t]=a[4] }
      next }
    FNR==1 { t="" }
    {           # a given R.java
      if (match($0, /static final class [A-Za-z_]+/)) { split(substr($0,RSTART,RLENGTH),a," "); t=a[4]; next }
      if (t=="styleable") next
      if (match($0, /static final int [A-Za-z0-9_]+ *= *(0[xX][0-9a-fA-F]+|[0-9]+)/)) {
        s=substr($0,RSTART,RLENGTH); sub(/.*static final int /,"",s)
        n=s; sub(/ *=.*/,"",n); v=s; sub(/.*= */,"",v)
        if (v ~ /^0[xX]/) { h=tolower(substr(v,3)); v=0; for (i=1;i<=length(h);i++) v=v*16+index("0123456789abcdef",substr(h,i,1))-1 } else { v=v+0 }
        if (t=="anim" || t=="attr") v = v - 65536 * (int(v / 65536) % 256) + 65536 * (t=="anim" ? 4 : 1)
        type_id[t]=int(v / 65536) % 256; used[type_id[t]]=1
        if (((t "/" n) in have) && !((t "/" n) in done)) { done[t "/" n]=1; if (t=="style") n=real[n]; printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v }
      }
    }
    END {
      used[1]=1; used[2]=1; used[3]=1; used[4]=1; slot=5
      for (t in first) {
        if (t=="styleable" || (t in type_id) || first[t]=="") continue
        while (slot in used) slot++
        used[slot]=1
        n=first[t]; if (t=="style") n=real[n]; printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, n, slot
      }
    }' "$T/aapt-style-names.txt" "$T/aapt-pass1/$(echo "$app_pkg" | tr . /)/R.java" "${GIVEN_RS[@]}"
  echo '</resources>'
} > "$PUB/values/public.xml"

# pass 2: the real build (resources apk + R.java for the app, own and library packages; not for the given ones)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" \
  -S "$B/src/main/res" -S "$PUB" -S "$T/aapt-ids" "${lib_res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$OUT"

python3 "$B/scripts/swap-types.py" "$OUT" "$GEN" 0x01 0x04

# verify: ids in the compiled table == given values (public.xml holds them before the swap)
aapt dump resources "$OUT" > "$T/aapt-dump.txt"
bad=0
while read -r _ type name id; do
  t=$(( (id >> 16) & 255 )); [ $t = 1 ] && t=4 || { [ $t = 4 ] && t=1; }
  id=$(printf '0x%08x' $(( (id & 0xff00ffff) | (t << 16) )))
  grep -q "resource $id $app_pkg:$type/$name:" "$T/aapt-dump.txt" || { echo "MISMATCH: $type/$name expected $id"; bad=1; }
done < <(sed -n 's/.*<public type="\([^"]*\)" name="\([^"]*\)" id="\([^"]*\)".*/x \1 \2 \3/p' "$PUB/values/public.xml")
[ $bad = 0 ] || { echo "public.xml ids not honoured" >&2; exit 1; }
echo "aapt: $(grep -c '<public ' "$PUB/values/public.xml") pinned ids verified in $OUT"
