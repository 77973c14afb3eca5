#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, links the app's and their resources with
# Debian's aapt (v1) into target/aapt/resources.ap_ and writes the R classes: the app's from aapt,
# each library's from its own R.txt with the final ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aapt/ids/values" "$T/generated-sources/r" "$T/classes"

libs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  libs+=("$d")
  # aapt v1 rejects <id name="x"/> and a format on <attr name="android:...">.
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
done

# Every id of the libraries declared up front, so a layout's @id/x may come before its @+id/x.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "${libs[@]/%//R.txt}" | awk '$1 == "int" && $2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'
} > "$T/aapt/ids/values/ids.xml"

res=(-S src/main/res -S "$T/aapt/ids")
for d in "${libs[@]}"; do [ -d "$d/res" ] && res+=(-S "$d/res"); done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  -F "$T/aapt/resources.ap_" --output-text-symbols "$T/aapt"

# One R class per library package, holding its own symbols with the app's final values.
for d in "${libs[@]}"; do
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  out="$T/generated-sources/r/${pkg//.//}"
  [ -f "$out/R.java" ] && continue
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; final[$1 " " $2 " " $3] = v; next }
    {
      key = $1 " " $2 " " $3; v = (key in final) ? final[key] : $4
      if (!(key in final)) for (i = 5; i <= NF; i++) v = v " " $i
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$T/aapt/R.txt" "$d/R.txt" > "$out/R.java"
done
