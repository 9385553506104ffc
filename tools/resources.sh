#!/usr/bin/env bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class path, rewrites their res/ so that
# Debian's aapt (v1) accepts it, and makes R for the app and every library package plus the resources apk
# that Robolectric loads (found through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/libres $T/generated-sources/r $T/classes/com/android/tools
for a in $T/aarfiles/*.aar; do
  n=$(basename "$a" .aar); [ -d "$T/aars/$n" ] || unzip -qo "$a" -d "$T/aars/$n"
done
for d in $T/aars/*/; do
  n=$(basename "$d")
  if [ ! -e "$T/libres/$n.done" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d $T/classes; done
    rm -rf "$T/libres/$n" "$T/libres/$n.fixed"; [ -d "$d/res" ] && cp -r "$d/res" "$T/libres/$n"
    touch "$T/libres/$n.done"
  fi
done
python3 - "$T/libres" <<'PY'
import os, re, sys, shutil
root = sys.argv[1]
for lib in os.listdir(root):
    base = os.path.join(root, lib)
    if not os.path.isdir(base) or os.path.exists(base + '.fixed'): continue
    macros = {}
    for d in os.listdir(base):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) >= 30: shutil.rmtree(os.path.join(base, d)); continue
    for d in os.listdir(base):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(base, d)):
                s = open(os.path.join(base, d, f), encoding='utf-8').read()
                for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s): macros[k] = v
    for d in os.listdir(base):
        for f in os.listdir(os.path.join(base, d)):
            p = os.path.join(base, d, f)
            if not f.endswith('.xml'): continue
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            if d.startswith('values'):
                s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
                s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
                s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
                def dedup(m):
                    seen = set(); out = []
                    for line in m.group(0).split('\n'):
                        a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                        if a:
                            if a.group(1) in seen: continue
                            seen.add(a.group(1))
                        out.append(line)
                    return '\n'.join(out)
                s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedup, s, flags=re.S)
            else:
                s = s.replace('"@id/', '"@+id/')
            open(p, 'w', encoding='utf-8').write(s)
    open(base + '.fixed', 'w').close()
PY
if [ ! -f $T/lstar.apk ]; then
  mkdir -p $T/lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
  cat > $T/lstar/res/values/public.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -I $FW -F $T/lstar.apk
fi
pkgs=com.ixvalia.app; res=()
for d in $T/aars/*/; do
  n=$(basename "$d")
  [ -d "$T/libres/$n" ] && res+=(-S "$T/libres/$n")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -I $T/lstar.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs" > $T/aapt.log 2>&1 \
  || { grep -v -i "entry count" $T/aapt.log; echo "aapt failed"; exit 1; }
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixvalia.app.wallpaper
PROPS
