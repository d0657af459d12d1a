#!/bin/sh
# Rewrites the pom's <excludes> from the plan lists that are in the build (and the single
# first-commit files of later lists that those need, listed in tools/in-build.txt).
# POM=<file> rewrites another copy of the pom (a build of a part not yet in).
set -eu
cd "$(dirname "$0")/.."
EX=$(mktemp)
python3 tools/excludes.py "$@" tools/in-build.txt > "$EX"
EX="$EX" POM="${POM:-pom.xml}" python3 - <<'PY'
import re, os
s = open(os.environ["POM"]).read()
ex = open(os.environ["EX"]).read()
s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + ex.rstrip("\n") + m.group(2), s, flags=re.S)
open(os.environ["POM"], "w").write(s)
PY
rm -f "$EX"
