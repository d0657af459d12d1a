#!/bin/sh
# Rewrites the pom's <excludes> from the plan lists that are in the build.
set -eu
cd "$(dirname "$0")/.."
python3 tools/excludes.py "$@" > target/excludes.txt
python3 - <<'PY'
import re
s = open("pom.xml").read()
ex = open("target/excludes.txt").read()
s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + ex.rstrip("\n") + m.group(2), s, flags=re.S)
open("pom.xml", "w").write(s)
PY
