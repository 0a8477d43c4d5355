#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes
# and links all resources with aapt into target/app.ap_ plus R.java sources.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=(); pk=()
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n
  unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes 
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes ; done
  # aapt reads no <id> tags in values files: the same ids written as items
  [ -d $d/res ] && find $d/res -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then res+=(-S $d/res); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -f $d/R.txt ] && [ -s $d/R.txt ] && pk+=($p)
done
# ids that library layouts name before they define them, declared up front for aapt
mkdir -p $T/aar-x/ids/res/values
{ echo '<resources>'; grep -rhoE '@id/[A-Za-z0-9_]+' $T/aar-x/*/res | sort -u | sed 's#@id/\(.*\)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aar-x/ids/res/values/ids.xml
res+=(-S $T/aar-x/ids/res)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$extra:com.sylarex.openSystemSdk" -F $T/app.ap_
