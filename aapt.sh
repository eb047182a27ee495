#!/usr/bin/env bash
# Run by the build in target/: unzips each AAR that target/aars holds, puts its classes in
# target/classes, and links the app's resources with theirs into gov.app.res.R (target/r) and
# target/resources.ap_ with Debian's aapt. Usage: aapt.sh <manifest> <res dir> <framework-res.apk>
set -e
rm -rf aar r && mkdir -p aar r classes
res=() packages=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  # PictureSelector gives its classes alone (ToastUtils needs no resources).
  case $f in *pictureselector*) continue ;; esac
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    # aapt v1 rejects <id name=...> in values.
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s/<\/id>/<\/item>/g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$1" -I "$3" -J r -F resources.ap_ -S "$2" "${res[@]}" --extra-packages "$extra"
